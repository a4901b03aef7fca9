/*
 * Runs the bundle inside an embedded Felix framework the way the back-office program would, both
 * for the activator test and for manual runs. iniciar boots the framework with the host's shared
 * packages exported, installs and starts the bundle, and returns its PanelElement service. main
 * then wires that panel to a frame and a persistence unit on the Swing thread, and builds buttons
 * from the panel's named actions.
 */
package ejemplo;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.Felix;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import jalralio.selemento.PanelElement;

/**
 * The example host: it does the back-office program's part. It starts Felix, installs and starts
 * the bundle, gets the panel that the bundle registered, and shows it in a frame with the panel's
 * actions as buttons. Run it with: mvn package exec:exec
 */
public class Host {

    /** The host's packages that the bundle imports from the framework. */
    static final String PAQUETES = "jalralio.selemento,jalralio.smodulos.controller,jalralio.smodulos.jpa,"
            + "jalralio.sutil,javax.persistence,org.aspectj.lang,org.aspectj.lang.reflect,org.aspectj.runtime.internal,"
            + "org.aspectj.runtime.reflect,org.jdesktop.application,org.jdesktop.beansbinding,"
            + "org.jdesktop.swingbinding";

    /**
     * Starts Felix with its cache in the given folder, installs and starts the bundle at
     * ubicacion, and returns the panel service.
     */
    public static PanelElement iniciar(String ubicacion, File cache) throws Exception {
        Map<String, String> config = new HashMap<String, String>();
        config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, PAQUETES);
        config.put(Constants.FRAMEWORK_STORAGE, cache.getAbsolutePath());
        // The cache is wiped on the framework's first initialisation, so a rebuilt bundle is
        // installed afresh instead of reusing a cached copy.
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Felix felix = new Felix(config);
        felix.start();
        BundleContext context = felix.getBundleContext();
        // The service lookup below happens only after start has returned.
        context.installBundle(ubicacion).start();
        // getServiceReference picks one PanelElement registration. When the bundle registered
        // through LazyElement, this getService call is what constructs the panel.
        return (PanelElement) context.getService(context.getServiceReference(PanelElement.class.getName()));
    }

    public static void main(String[] args) throws Exception {
        // The persistence unit is created on the main thread, before the framework starts, and is
        // later shared with the panel.
        final EntityManagerFactory emf = Persistence.createEntityManagerFactory("jalralioPU");
        // args[0] is the path of the bundle file, turned into a file: URL.
        final PanelElement panel = iniciar(new File(args[0]).toURI().toString(), new File("target/felix-cache"));
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame frame = new JFrame("Categorías");
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                panel.setMainFrame(frame);
                // The factory is set before the action map is built and before onSelected, so the
                // panel can query as soon as it is shown.
                panel.setEntityManagerFactory(emf);
                // The Swing Application Framework builds this map from the panel's annotated
                // action methods. A name with no such action gets null and yields a button without
                // an action.
                ActionMap acciones = Application.getInstance().getContext().getActionMap(panel);
                JPanel botones = new JPanel();
                String[][] nombres = {{"agregar", "Agregar"}, {"editar", "Editar"}, {"eliminar", "Eliminar"}, {"recargar", "Recargar"}};
                for (String[] nombre : nombres) {
                    JButton boton = new JButton(acciones.get(nombre[0]));
                    // The label is set after the action so that it replaces any text the action
                    // supplies.
                    boton.setText(nombre[1]);
                    botones.add(boton);
                }
                frame.add(panel, BorderLayout.CENTER);
                frame.add(botones, BorderLayout.SOUTH);
                // onSelected runs before pack, so the loaded content counts toward the frame's
                // size.
                panel.onSelected();
                frame.pack();
                frame.setVisible(true);
            }
        });
    }
}
