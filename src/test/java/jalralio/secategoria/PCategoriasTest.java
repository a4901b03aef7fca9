/*
 * Exercises the categories panel as the main window hosts it. setUp seeds a fresh in-memory
 * database with the department Granos and its category Arroz, then builds a frame around
 * PCategorias on the event thread and runs its first load through onSelected. Tests call the
 * panel's actions with Prueba.despues because those actions may open modal dialogs. They answer
 * the dialogs through Prueba and check the result both in the table and through the controllers.
 * agregarEnGranos and guardar chain the category dialog, the department selector and the save
 * button as a user would.
 */
package jalralio.secategoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import jalralio.smodulos.controller.CategoriaController;
import jalralio.smodulos.controller.DepartamentoController;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.Departamento;

/**
 * The category jobs, driven through the panel as the host joins it and through the dialogs as a
 * user answers them.
 */
public class PCategoriasTest {

    /**
     * Answers for the yes/no questions the panel asks.
     */
    private static final int SI = JOptionPane.YES_OPTION;
    private static final int NO = JOptionPane.NO_OPTION;
    private EntityManagerFactory emf;
    private PCategorias panel;
    private JTable tabla;
    private CategoriaController categorias = new CategoriaController();
    private DepartamentoController departamentos = new DepartamentoController();
    private Departamento granos;
    private Categoria arroz;

    @Before
    public void setUp() throws Exception {
        emf = Prueba.emf();
        categorias.setEntityManagerFactory(emf);
        departamentos.setEntityManagerFactory(emf);
        granos = ControladoresTest.departamento(departamentos, "Granos");
        arroz = ControladoresTest.categoria(categorias, granos, "Arroz", 1);
        // Swing components are built and shown on the event thread; after onSelected, Arroz is
        // already listed without any recargar.
        Prueba.en(() -> {
            JFrame frame = new JFrame();
            panel = new PCategorias();
            panel.setMainFrame(frame);
            panel.setEntityManagerFactory(emf);
            frame.add(panel);
            panel.onSelected();
            frame.pack();
            frame.setVisible(true);
            tabla = Prueba.buscar(panel, JTable.class);
        });
    }

    private void seleccionar(int fila) throws Exception {
        // Row indexes follow the table's name order: 0 is Arroz, 1 the category after it.
        Prueba.en(() -> tabla.setRowSelectionInterval(fila, fila));
    }

    /** Opens the category dialog through the panel's agregar, with Granos picked as a user picks it. */
    private JDialog agregarEnGranos() throws Exception {
        Prueba.despues(panel::agregar);
        JDialog d = Prueba.dialogo("Categoría");
        // bDep opens the modal department selector on top of the category dialog, so the click is
        // posted.
        Prueba.despues(Prueba.buscar(d, JButton.class, "bDep")::doClick);
        JDialog sel = Prueba.dialogo("Seleccionar Departamento");
        JTable deps = Prueba.buscar(sel, JTable.class);
        // Row 0 is Granos, the only department these tests create; Enter picks it, and the
        // selector must close before the category dialog is used again.
        Prueba.en(() -> deps.setRowSelectionInterval(0, 0));
        Prueba.tecla(deps, KeyEvent.VK_ENTER);
        Prueba.cerrado(sel);
        return d;
    }

    private void guardar(JDialog d, String nombre) throws Exception {
        Prueba.en(() -> Prueba.buscar(d, JTextField.class, "tfCategoria").setText(nombre));
        Prueba.despues(Prueba.buscar(d, JButton.class, "bGuardar")::doClick);
    }

    @Test
    public void listaYBusqueda() throws Exception {
        assertEquals(1, (int) Prueba.leer(tabla::getRowCount));
        ControladoresTest.categoria(categorias, granos, "Frijol", 1);
        Prueba.en(panel::recargar);
        assertEquals(2, (int) Prueba.leer(tabla::getRowCount));
        // Column 0 holds the department and column 1 the category name.
        assertEquals("Granos", Prueba.leer(() -> tabla.getValueAt(1, 0)));

        JTextField buscar = Prueba.buscar(panel, JTextField.class);
        Prueba.en(() -> {
            buscar.setText("fri");
            // postActionEvent fires the field's action as Enter would, filtering the list by fri.
            buscar.postActionEvent();
        });
        assertEquals(1, (int) Prueba.leer(tabla::getRowCount));
        // With one row left, the panel reports Frijol as the current category.
        assertEquals("Frijol", Prueba.leer(panel::getCategoria).getNombre());
        Prueba.tecla(tabla, KeyEvent.VK_BACK_SPACE);
        // Backspace on the table clears the current category; esperar polls because the key is
        // posted.
        Prueba.esperar(() -> panel.getCategoria() == null);
    }

    @Test
    public void agregar() throws Exception {
        Prueba.despues(panel::agregar);
        JDialog d = Prueba.dialogo("Categoría");
        // Saving with no name is refused with a message, and the dialog stays up until it is
        // hidden here.
        Prueba.despues(Prueba.buscar(d, JButton.class, "bGuardar")::doClick);
        assertEquals("Debes establecer un nombre para la categoría", Prueba.responder(JOptionPane.OK_OPTION));
        Prueba.en(() -> d.setVisible(false));

        // The test keeps working through d after this, so it expects agregar to show that same
        // dialog again; cerrado(d) then waits for the save to hide it.
        guardar(agregarEnGranos(), "Frijol");
        Prueba.cerrado(d);
        assertEquals(2, (int) Prueba.leer(tabla::getRowCount));
        assertEquals("Frijol", Prueba.leer(() -> tabla.getValueAt(1, 1)));

        // Spaces around the name and a change of case don't make it new: arroz clashes with Arroz.
        guardar(agregarEnGranos(), " arroz ");
        assertEquals("Ya existe una categoría con ese nombre, debes cambiarla", Prueba.responder(JOptionPane.OK_OPTION));
        // Escape in the name field closes the dialog without saving, leaving two rows.
        Prueba.tecla(Prueba.buscar(d, JTextField.class, "tfCategoria"), KeyEvent.VK_ESCAPE);
        Prueba.cerrado(d);
        assertEquals(2, (int) Prueba.leer(tabla::getRowCount));
    }

    @Test
    public void agregarRecuperaLaEliminadaConSuDepartamento() throws Exception {
        // Trigo is created with -1, the status the panel treats as eliminated.
        Categoria trigo = ControladoresTest.categoria(categorias, granos, "Trigo", -1);
        JDialog d = agregarEnGranos();
        // Granos is marked eliminated after it was picked, so the save meets a deleted category
        // under a deleted department.
        granos.setStatus(-1);
        departamentos.edit(granos);
        guardar(d, "trigo");
        assertEquals("La categoría que intentas crear está eliminada deseas recuperarla?", Prueba.responder(SI));
        assertEquals("La categoría ha sido recuperada deseas abrirla?", Prueba.responder(NO));
        Prueba.en(() -> d.setVisible(false));
        // Recovering the category puts it back to status 1 and brings its department back with it.
        assertEquals(1, categorias.find(trigo.getCatId()).getStatus());
        assertEquals(1, departamentos.find(granos.getDepId()).getStatus());
    }

    @Test
    public void editar() throws Exception {
        Prueba.despues(panel::editar);
        // With nothing selected, editar only shows a message.
        assertEquals("Debes seleccionar una categoría de la lista para editarla.", Prueba.responder(JOptionPane.OK_OPTION));

        seleccionar(0);
        Prueba.despues(panel::editar);
        JDialog d = Prueba.dialogo("Categoría");
        guardar(d, "Arroz blanco");
        Prueba.cerrado(d);
        assertEquals("Arroz blanco", categorias.find(arroz.getCatId()).getNombre());
        assertEquals("Arroz blanco", Prueba.leer(() -> tabla.getValueAt(0, 1)));
    }

    @Test
    public void eliminar() throws Exception {
        Categoria frijol = ControladoresTest.categoria(categorias, granos, "Frijol", 1);
        // A bare article row pointing at Arroz is enough to make that category undeletable.
        Prueba.sql(emf, "INSERT INTO ARTICULO (CATEGORIA_CATID) VALUES (?)", arroz.getCatId());
        Prueba.en(panel::recargar);
        seleccionar(0);
        Prueba.despues(panel::eliminar);
        // Only the start of the message is checked.
        assertTrue(Prueba.responder(JOptionPane.OK_OPTION).startsWith("La categoría no puede ser eliminada"));

        seleccionar(1);
        Prueba.despues(panel::eliminar);
        assertEquals("Estás seguro de eliminar la categoría seleccionada?", Prueba.responder(SI));
        Prueba.esperar(() -> tabla.getRowCount() == 1);
        assertEquals(-1, categorias.find(frijol.getCatId()).getStatus());
        // Arroz, which has an article, keeps status 1, while Frijol is set to -1.
        assertEquals(1, categorias.find(arroz.getCatId()).getStatus());
    }

    @Test
    public void laMatrizBloqueaElCatalogo() throws Exception {
        // A NUBECFG row with RESTRINGIRCAMBIOPRECIO set makes the panel refuse both adding and
        // deleting categories.
        Prueba.sql(emf, "INSERT INTO NUBECFG (ID, RESTRINGIRCAMBIOPRECIO) VALUES (?, ?)", 1, true);
        Prueba.despues(panel::agregar);
        assertTrue(Prueba.responder(JOptionPane.OK_OPTION).startsWith("No se puede agregar categorías"));

        seleccionar(0);
        Prueba.despues(panel::eliminar);
        assertTrue(Prueba.responder(JOptionPane.OK_OPTION).startsWith("No se puede eliminar las categorías"));
        // After the refusal the panel ends up hidden, and Arroz is left as it was.
        Prueba.esperar(() -> !panel.isVisible());
        assertEquals(1, categorias.find(arroz.getCatId()).getStatus());
    }
}
