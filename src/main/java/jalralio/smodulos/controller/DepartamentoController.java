/*
 * Keeps the department list that screens bind to, reloading it with a JPQL query that leaves out
 * status -1 and matches the search text, ordered by name. JpaController calls updateLista after
 * each create or edit and when busqueda changes, so the list and its property event follow every
 * write.
 */
package jalralio.smodulos.controller;

import java.util.ArrayList;
import java.util.List;

import jalralio.smodulos.jpa.Departamento;

/**
 * The departments that are not deleted, filtered by busqueda.
 */
public class DepartamentoController extends JpaController<Departamento> {

    /**
     * Empty until the first reload, which happens on the first setBusqueda or write.
     */
    private List<Departamento> listaDepartamentos = new ArrayList<Departamento>();

    public DepartamentoController() {
        super(Departamento.class);
    }

    public List<Departamento> getListaDepartamentos() {
        return listaDepartamentos;
    }

    public void updateListaDepartamentos() {
        List<Departamento> oldLista = listaDepartamentos;
        listaDepartamentos = listar("SELECT d FROM Departamento d WHERE d.status <> -1"
                + " AND LOWER(d.nombre) LIKE :busqueda ORDER BY d.nombre");
        // As in CategoriaController, an empty list replacing an empty list fires nothing.
        changeSupport.firePropertyChange("listaDepartamentos", oldLista, listaDepartamentos);
    }

    @Override
    protected void updateLista() {
        updateListaDepartamentos();
    }

    /**
     * A department that a category that is not deleted uses can't be removed; deleted categories
     * don't hold it back, since restoring one restores its department too.
     */
    public boolean puedeRemoverse(Integer depId) {
        return ninguno("SELECT COUNT(c) FROM Categoria c WHERE c.departamento.depId = :id AND c.status <> -1", depId);
    }
}
