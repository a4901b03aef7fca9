/*
 * Base of the panels the host shows. The host stores its frame and EntityManagerFactory into each
 * panel, and setEntityManagerFactory passes the factory to the subclass through
 * initEntityManagerFactory. The host sets the factory before it first calls onSelected.
 */
package jalralio.selemento;

import java.awt.Frame;

import javax.persistence.EntityManagerFactory;
import javax.swing.JPanel;

/**
 * A panel that the host's main window shows. The host hands in its main frame and the
 * EntityManagerFactory, and calls onSelected each time it shows the panel.
 */
public abstract class PanelElement extends JPanel {

    private Frame mainFrame;
    private EntityManagerFactory entityManagerFactory;

    public Frame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    /**
     * Stores the factory and lets the panel hand it to its controllers.
     */
    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
        // Called after the field is stored, so the subclass hook can already read
        // getEntityManagerFactory.
        initEntityManagerFactory(entityManagerFactory);
    }

    public abstract void onSelected();

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);
}
