package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.TypedQuery;

import jalralio.smodulos.jpa.Departamento;

/**
 * What the category and department controllers share. Each operation uses its own
 * EntityManager and closes it; create and edit reload the bound list, which the screens show.
 */
public abstract class JpaController<T> {

    protected final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private final Class<T> entityClass;
    private EntityManagerFactory emf;
    private String busqueda;

    protected JpaController(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public T find(Integer id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(entityClass, id);
        } finally {
            em.close();
        }
    }

    public void create(T entity) throws Exception {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            em.persist(entity);
            em.getTransaction().commit();
        } finally {
            em.close();
        }
        updateLista();
    }

    public void edit(T entity) throws Exception {
        EntityManager em = getEntityManager();
        try {
            em.getTransaction().begin();
            em.merge(entity);
            em.getTransaction().commit();
        } finally {
            em.close();
        }
        updateLista();
    }

    /**
     * There is no user or permission model here, so nobody may use a restricted department.
     */
    public boolean restringirArticulo(Departamento departamento) {
        return Boolean.TRUE.equals(departamento.getRestringido());
    }

    public String getBusqueda() {
        return busqueda;
    }

    public void setBusqueda(String busqueda) {
        String oldBusqueda = this.busqueda;
        this.busqueda = busqueda;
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
        EntityManager em = getEntityManager();
        try {
            TypedQuery<T> query = em.createQuery(jpql, entityClass);
            query.setParameter("busqueda", "%" + (busqueda == null ? "" : busqueda.toLowerCase()) + "%");
            return query.getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * True when the count query, with :id set, finds nothing.
     */
    protected boolean ninguno(String jpql, Integer id) {
        EntityManager em = getEntityManager();
        try {
            return em.createQuery(jpql, Long.class).setParameter("id", id).getSingleResult() == 0;
        } finally {
            em.close();
        }
    }
}
