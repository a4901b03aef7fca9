/*
 * Hands the bundle context and the PCategorias class to LazyElement.registerService when the OSGi
 * bundle starts; stopping the bundle does nothing.
 */
package jalralio.secategoria;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class CategoriaActivator implements BundleActivator {

    @Override
    public void start(BundleContext context) throws Exception {
       LazyElement.registerService(context,PCategorias.class);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        
    }

}
