/*
 * Checks from end to end that the built bundle, run under Felix through Host.iniciar, yields a
 * PCategorias panel. Once the panel has an EntityManagerFactory and has been selected, it must
 * list a category inserted into the database.
 */
package jalralio.secategoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.nio.file.Files;

import javax.persistence.EntityManagerFactory;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import ejemplo.Host;
import jalralio.selemento.PanelElement;

public class CategoriaActivatorTest {

    @Test
    public void elBundleRegistraElPanelQueElHostUsa() throws Exception {
        // The reference: URL makes Felix use target/classes in place instead of copying it, and a
        // new temporary cache keeps runs apart.
        final PanelElement panel = Host.iniciar("reference:" + new File("target/classes").toURI(),
                Files.createTempDirectory("felix").toFile());
        assertEquals(PCategorias.class.getName(), panel.getClass().getName());
        // The class name is the same but the Class object differs, because the bundle's class
        // loader loaded the panel rather than the test classpath.
        assertNotSame(PCategorias.class, panel.getClass());

        final EntityManagerFactory emf = Prueba.emf();
        Prueba.sql(emf, "INSERT INTO DEPARTAMENTO (NOMBRE, STATUS, PORCENTAJE, RESTRINGIDO) VALUES (?, 1, 0, FALSE)", "Abarrotes");
        // The category points at depId 1, the id expected for the department inserted just above.
        // DEPARTAMENTO_DEPID is JPA's default join column name for the departamento relation.
        Prueba.sql(emf, "INSERT INTO CATEGORIA (NOMBRE, STATUS, DEPARTAMENTO_DEPID) VALUES (?, 1, 1)", "Arroz");
        // invokeAndWait runs the setup on the Swing thread, as Host does, and returns only when it
        // is done, so the table is read afterwards.
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                panel.setEntityManagerFactory(emf);
                panel.onSelected();
            }
        });
        JTable tabla = Prueba.buscar(panel, JTable.class);
        // Column 1 of the first row is expected to hold the category name.
        assertEquals("Arroz", Prueba.leer(() -> tabla.getValueAt(0, 1)));
    }
}
