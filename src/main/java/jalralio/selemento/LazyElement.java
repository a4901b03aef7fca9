/*
 * Lets a bundle publish a PanelElement without building it. registerService registers a factory
 * under the PanelElement name, and when a bundle first gets the service the framework calls
 * getService, which constructs the panel through its no-argument constructor.
 */
package jalralio.selemento;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers a PanelElement service whose panel is created from its class only when the host
 * first gets it.
 */
public class LazyElement implements ServiceFactory<PanelElement> {

    private final Class<? extends PanelElement> clase;

    private LazyElement(Class<? extends PanelElement> clase) {
        this.clase = clase;
    }

    public static void registerService(BundleContext context, Class<? extends PanelElement> clase) {
        // Null properties register the service with only the properties the framework adds itself.
        context.registerService(PanelElement.class.getName(), new LazyElement(clase), null);
    }

    @Override
    public PanelElement getService(Bundle bundle, ServiceRegistration<PanelElement> registration) {
        try {
            // A construction failure is logged and null returned, and the framework then gives the
            // requesting bundle no service.
            return clase.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException ex) {
            Logger.getLogger(LazyElement.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    /**
     * Nothing is released when a bundle ungets the panel.
     */
    @Override
    public void ungetService(Bundle bundle, ServiceRegistration<PanelElement> registration, PanelElement service) {
    }
}
