/*
 * Drives the department selector the way the category dialog opens it, on a fresh in-memory
 * database holding Granos and Abarrotes for each test. setUp seeds the data and calls abrir, which
 * starts the modal selector later on the event thread and completes elegido with whatever it
 * returns, so the test thread stays free to find the dialog and work it. Each test then presses
 * keys or clicks and reads the outcome from elegido, the table or the controller. tearDown presses
 * Escape and waits on elegido so no selector outlives its test.
 */
package jalralio.secategoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.DepartamentoController;
import jalralio.smodulos.jpa.Departamento;

/**
 * The department jobs, through DSelDepartamento.abrir as DCategoria opens it.
 */
public class DSelDepartamentoTest {

    private EntityManagerFactory emf;
    private DepartamentoController departamentos = new DepartamentoController();
    private Departamento granos;
    private Departamento abarrotes;
    /**
     * Holds the selector's result for the current abrir; Escape completes it with null.
     */
    private CompletableFuture<Departamento> elegido;
    private JDialog sel;
    private JTable tabla;
    private JTextField buscar;

    @Before
    public void setUp() throws Exception {
        emf = Prueba.emf();
        departamentos.setEntityManagerFactory(emf);
        granos = ControladoresTest.departamento(departamentos, "Granos");
        abarrotes = ControladoresTest.departamento(departamentos, "Abarrotes");
        abrir();
    }

    private void abrir() throws Exception {
        // A new future for each opening, kept in a local so the lambda completes this one even
        // after a later abrir replaces elegido.
        CompletableFuture<Departamento> futuro = elegido = new CompletableFuture<Departamento>();
        // Posted rather than run inline because abrir blocks until the modal dialog closes.
        Prueba.despues(() -> futuro.complete(DSelDepartamento.abrir(new JFrame(), true, emf, true)));
        // Waits up to about ten seconds for the dialog to show before looking up its parts.
        sel = Prueba.dialogo("Seleccionar Departamento");
        tabla = Prueba.buscar(sel, JTable.class);
        buscar = Prueba.buscar(sel, JTextField.class, "tfBuscar");
    }

    @After
    public void tearDown() throws Exception {
        // Escape on the search field closes the selector, and waiting on elegido confirms it; when
        // the test already closed it, the future is complete and get returns at once.
        Prueba.tecla(buscar, KeyEvent.VK_ESCAPE);
        elegido.get(10, TimeUnit.SECONDS);
    }

    private void seleccionar(String nombre) throws Exception {
        Prueba.en(() -> {
            for (int i = 0; i < tabla.getRowCount(); i++) {
                // Column 0 holds the name; every matching row is selected in turn, so with
                // duplicate names the last one wins, and with no match the selection is left as it
                // was.
                if (nombre.equals(tabla.getValueAt(i, 0))) {
                    tabla.setRowSelectionInterval(i, i);
                }
            }
        });
    }

    private JDialog guardar(String nombre) throws Exception {
        // Found by title, which works both for a fresh editor and for one still open after a
        // refused save.
        JDialog d = Prueba.dialogo("Departamento");
        Prueba.en(() -> Prueba.buscar(d, JTextField.class, "tfNombre").setText(nombre));
        // Posted, since the save may raise a modal message.
        Prueba.despues(Prueba.buscar(d, JButton.class, "bGuardar")::doClick);
        return d;
    }

    @Test
    public void elegir() throws Exception {
        // Abarrotes comes first although it was created second, so the list is in name order.
        assertEquals("Abarrotes", Prueba.leer(() -> tabla.getValueAt(0, 0)));
        seleccionar("Granos");
        Prueba.tecla(tabla, KeyEvent.VK_ENTER);
        assertEquals(granos.getDepId(), elegido.get(10, TimeUnit.SECONDS).getDepId());

        abrir();
        seleccionar("Abarrotes");
        // A MOUSE_CLICKED with a click count of 2 at (5,5) picks the selected row as a double
        // click would.
        Prueba.despues(() -> tabla.dispatchEvent(new MouseEvent(tabla, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
        assertEquals("Abarrotes", elegido.get(10, TimeUnit.SECONDS).getNombre());

        abrir();
        seleccionar("Granos");
        Prueba.tecla(buscar, KeyEvent.VK_ESCAPE);
        // Escape gives null even with a row selected.
        assertNull(elegido.get(10, TimeUnit.SECONDS));
    }

    @Test
    public void agregar() throws Exception {
        Prueba.tecla(buscar, KeyEvent.VK_F3);
        // A name of only spaces is refused, and the editor stays open for the next guardar.
        guardar("  ");
        assertEquals("Debes establecer un nombre para el departamento", Prueba.responder(JOptionPane.OK_OPTION));
        Prueba.cerrado(guardar("Carnes"));
        assertEquals(3, (int) Prueba.leer(tabla::getRowCount));
        // With three rows in name order, Carnes sits at index 1, between Abarrotes and Granos.
        assertEquals("Carnes", Prueba.leer(() -> tabla.getValueAt(1, 0)));
    }

    @Test
    public void editar() throws Exception {
        seleccionar("Granos");
        Prueba.despues(Prueba.buscar(sel, JButton.class, "bEdi")::doClick);
        Prueba.cerrado(guardar("Semillas"));
        assertEquals("Semillas", departamentos.find(granos.getDepId()).getNombre());
        // Renamed to Semillas, the row stays at index 1 after Abarrotes.
        assertEquals("Semillas", Prueba.leer(() -> tabla.getValueAt(1, 0)));

        Departamento semillas = departamentos.find(granos.getDepId());
        semillas.setRestringido(true);
        departamentos.edit(semillas);
        // The flag is set straight through the controller, so the selector is closed and reopened
        // to load it.
        tearDown();
        abrir();
        seleccionar("Semillas");
        Prueba.tecla(buscar, KeyEvent.VK_F4);
        assertEquals("No tienes permisos para editar un departamento restringido", Prueba.responder(JOptionPane.OK_OPTION));
    }

    @Test
    public void eliminar() throws Exception {
        CategoriaController categorias = new CategoriaController();
        categorias.setEntityManagerFactory(emf);
        ControladoresTest.categoria(categorias, granos, "Arroz", 1);
        seleccionar("Granos");
        // F6 on the search field asks to delete, and the category Arroz blocks it.
        Prueba.tecla(buscar, KeyEvent.VK_F6);
        assertEquals("El departamento no puede ser eliminado debido a que tiene asignado una o varias categorías",
                Prueba.responder(JOptionPane.OK_OPTION));

        seleccionar("Abarrotes");
        Prueba.despues(Prueba.buscar(sel, JButton.class, "bDel")::doClick);
        assertEquals("Estás seguro de eliminar el departamento seleccionado?", Prueba.responder(JOptionPane.YES_OPTION));
        // The row leaves the list, but the record stays with status -1.
        Prueba.esperar(() -> tabla.getRowCount() == 1);
        assertEquals(-1, departamentos.find(abarrotes.getDepId()).getStatus());
    }
}
