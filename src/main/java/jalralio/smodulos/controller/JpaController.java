/*
 * Holds the EntityManagerFactory, the search text and the property-change support that the
 * category and department controllers build on. Reads run through consultar; writes run through
 * escribir, which wraps the change in a transaction and then calls the subclass's updateLista.
 * setBusqueda also calls updateLista, and listar plugs busqueda into the subclass's query.
 * setEntityManagerFactory must come first, because every operation creates an EntityManager from
 * it.
 */
package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Departamento;

/**
 * What the category and department controllers share. Each operation uses its own
 * EntityManager and closes it; create and edit reload the bound list, which the screens show.
 */
public abstract class JpaController<T> {

    /**
     * Subclasses fire their list properties through this object, so one listener added here hears
     * both busqueda and the list.
     */
    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final Class<T> entityClass;
    private EntityManagerFactory emf;
    /**
     * Null until set; listar treats null like "", which matches every name.
     */
    private String busqueda;

    protected JpaController(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        // Returns a new EntityManager on every call. Callers outside consultar must close it
        // themselves.
        return emf.createEntityManager();
    }

    public T find(Integer id) {
        // The result is detached once consultar closes the EntityManager. A null id makes em.find
        // throw IllegalArgumentException.
        return consultar(em -> em.find(entityClass, id));
    }

    public void create(T entity) throws Exception {
        // With IDENTITY ids the passed entity gets its id set, so callers can read getDepId or
        // getCatId right after create, as the tests do.
        escribir(em -> em.persist(entity));
    }

    public void edit(T entity) throws Exception {
        // merge copies the state into a managed copy. The passed object stays detached, but its
        // changed fields are what get written.
        escribir(em -> em.merge(entity));
    }

    /**
     * Runs the work with an EntityManager of its own and closes it.
     */
    protected <R> R consultar(Function<EntityManager, R> trabajo) {
        EntityManager em = getEntityManager();
        try {
            // The EntityManager is closed even when the work throws, and the exception passes on
            // to the caller.
            return trabajo.apply(em);
        } finally {
            em.close();
        }
    }

    /**
     * Runs the change in a transaction, then reloads the bound list.
     */
    private void escribir(Consumer<EntityManager> cambio) {
        // If the change or the commit throws, the exception leaves escribir before updateLista, so
        // the list is reloaded only after a successful commit.
        consultar(em -> {
            em.getTransaction().begin();
            cambio.accept(em);
            em.getTransaction().commit();
            return null;
        });
        updateLista();
    }

    /**
     * There is no user or permission model here, so nobody may use a restricted department.
     */
    public boolean restringirArticulo(Departamento departamento) {
        // Boolean.TRUE.equals makes a null restringido count as not restricted.
        return Boolean.TRUE.equals(departamento.getRestringido());
    }

    public String getBusqueda() {
        return busqueda;
    }

    public void setBusqueda(String busqueda) {
        String oldBusqueda = this.busqueda;
        this.busqueda = busqueda;
        // The event goes out before the reload, so busqueda listeners still see the old list.
        changeSupport.firePropertyChange("busqueda", oldBusqueda, busqueda);
        updateLista();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected abstract void updateLista();

    /**
     * Runs a list query whose :busqueda parameter takes the search text, ignoring case; an empty
     * search matches every name.
     */
    protected List<T> listar(String jpql) {
        // For busqueda "RR" the pattern is "%rr%". A % or _ typed into the search acts as a LIKE
        // wildcard.
        String patron = "%" + (busqueda == null ? "" : busqueda.toLowerCase()) + "%";
        return consultar(em -> em.createQuery(jpql, entityClass).setParameter("busqueda", patron).getResultList());
    }

    /**
     * True when the count query, with :id set, finds nothing.
     */
    protected boolean ninguno(String jpql, Integer id) {
        // The COUNT comes back as a Long and is unboxed for the comparison, so any positive count
        // gives false.
        return consultar(em -> em.createQuery(jpql, Long.class).setParameter("id", id).getSingleResult() == 0);
    }
}
