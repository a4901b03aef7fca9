/*
 * Keeps the category list that screens bind to. The list is reloaded by a JPQL query that leaves
 * out deleted categories and categories of deleted departments, ordered by department name and
 * then by category name. JpaController triggers the reload through updateLista when busqueda
 * changes and after each create or edit. The class also answers the duplicate-name and removal
 * checks.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import jalralio.smodulos.jpa.Categoria;

/**
 * The categories that are not deleted, in departments that are not deleted, filtered by busqueda.
 */
public class CategoriaController extends JpaController<Categoria> {

    /**
     * Starts as an empty list, so bindings have a list to show before the first reload.
     */
    private List<Categoria> listaCategorias = new ArrayList<Categoria>();

    public CategoriaController() {
        super(Categoria.class);
    }

    public List<Categoria> getListaCategorias() {
        return listaCategorias;
    }

    public void updateListaCategorias() {
        List<Categoria> oldLista = listaCategorias;
        listaCategorias = listar("SELECT c FROM Categoria c WHERE c.status <> -1 AND c.departamento.status <> -1"
                + " AND LOWER(c.nombre) LIKE :busqueda ORDER BY c.departamento.nombre, c.nombre");
        // PropertyChangeSupport skips the event when the old and new lists are equal. That happens
        // when an empty list replaces an empty list. Lists with rows hold fresh entity instances
        // from a new EntityManager, so they are never equal.
        changeSupport.firePropertyChange("listaCategorias", oldLista, listaCategorias);
    }

    @Override
    protected void updateLista() {
        updateListaCategorias();
    }

    /**
     * The category of the department with the same name, ignoring case, other than catId, whatever
     * its status; null when there is none.
     */
    public Categoria buscarCategoriaDep(String nombre, int catId, int depId) {
        // Both sides are lowercased, so "ARROZ" finds "Arroz". The name is not trimmed, and
        // deleted categories count too.
        List<Categoria> lista = consultar(em -> em.createQuery("SELECT c FROM Categoria c WHERE LOWER(c.nombre) = :nombre"
                + " AND c.catId <> :catId AND c.departamento.depId = :depId", Categoria.class)
                .setParameter("nombre", nombre.toLowerCase())
                .setParameter("catId", catId)
                .setParameter("depId", depId)
                .getResultList());
        // When several rows match, the first is returned.
        return lista.isEmpty() ? null : lista.get(0);
    }

    /**
     * A category that an article uses can't be removed.
     */
    public boolean puedeRemoverse(Integer catId) {
        // Every Articulo row counts, since Articulo carries no status.
        return ninguno("SELECT COUNT(a) FROM Articulo a WHERE a.categoria.catId = :id", catId);
    }
}
