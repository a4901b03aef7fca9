/*
 * Shared helpers: emf hands each test its own in-memory H2 database under the project's
 * persistence unit, and sql writes rows straight into it. The rest play a user on the Swing
 * screens from the test thread. despues and tecla post work to the event thread without waiting,
 * so a modal dialog they open can't block the test, while en and leer run there and wait. esperar
 * polls a condition there for about ten seconds, and dialogo, cerrado and responder build on it to
 * wait for windows to show, hide or be answered.
 */
package jalralio.secategoria;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: an in-memory catalogue, and a user's hands on the Swing screens.
 */
final class Prueba {

    /**
     * Counts the databases created, so each emf call gets a new name, such as prueba1 and then
     * prueba2, and no test sees another's rows.
     */
    private static final AtomicInteger BASES = new AtomicInteger();

    private Prueba() {
    }

    /** The project's persistence unit over a new in-memory database. */
    static EntityManagerFactory emf() {
        // This url replaces the unit's own; DB_CLOSE_DELAY=-1 keeps the in-memory database alive
        // while no connection is open, where H2 would otherwise drop it.
        return Persistence.createEntityManagerFactory("jalralioPU", Collections.singletonMap("javax.persistence.jdbc.url",
                "jdbc:h2:mem:prueba" + BASES.incrementAndGet() + ";MODE=LEGACY;DB_CLOSE_DELAY=-1"));
    }

    static void sql(EntityManagerFactory emf, String sql, Object... valores) {
        EntityManager em = emf.createEntityManager();
        em.getTransaction().begin();
        Query query = em.createNativeQuery(sql);
        for (int i = 0; i < valores.length; i++) {
            // Native query parameters are numbered from 1.
            query.setParameter(i + 1, valores[i]);
        }
        query.executeUpdate();
        em.getTransaction().commit();
        em.close();
    }

    /** The first component of the type, and of the name when one is given, inside c. */
    static <T> T buscar(Container c, Class<T> tipo, String nombre) {
        // Depth-first: a child is checked before its own children, the first match wins, and null
        // comes back when nothing matches.
        for (Component hijo : c.getComponents()) {
            if (tipo.isInstance(hijo) && (nombre == null || nombre.equals(hijo.getName()))) {
                return tipo.cast(hijo);
            }
            if (hijo instanceof Container) {
                T t = buscar((Container) hijo, tipo, nombre);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static <T> T buscar(Container c, Class<T> tipo) {
        return buscar(c, tipo, null);
    }

    /** Runs on the event thread without waiting: a modal dialog may block it. */
    static void despues(Runnable accion) {
        SwingUtilities.invokeLater(accion);
    }

    static void en(Runnable accion) throws Exception {
        // Blocks until the action has run, so it must never get an action that opens a modal
        // dialog.
        SwingUtilities.invokeAndWait(accion);
    }

    /** Reads the screen on the event thread. */
    static <T> T leer(Callable<T> lectura) throws Exception {
        FutureTask<T> tarea = new FutureTask<T>(lectura);
        SwingUtilities.invokeAndWait(tarea);
        // An exception thrown by the read comes back from get wrapped in an ExecutionException.
        return tarea.get();
    }

    static <T> T esperar(Callable<T> condicion) throws Exception {
        for (int i = 0; i < 200; i++) {
            T valor = leer(condicion);
            // Any non-null value other than false ends the wait, so a condition may return a
            // Boolean or the object sought; 200 tries at 50 ms each come to about ten seconds.
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen didn't get there in time");
    }

    /** Waits for the showing dialog of that title. */
    static JDialog dialogo(final String titulo) throws Exception {
        return esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && titulo.equals(((JDialog) w).getTitle())
                        && buscar((JDialog) w, JOptionPane.class) == null) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits for the hiding of the dialog. */
    static void cerrado(final JDialog d) throws Exception {
        esperar(() -> !d.isShowing());
    }

    /** Waits for a showing option pane, answers it and returns its message. */
    static String responder(final int opcion) throws Exception {
        return esperar(() -> {
            for (Window w : Window.getWindows()) {
                JOptionPane pane = w.isShowing() && w instanceof JDialog ? buscar((JDialog) w, JOptionPane.class) : null;
                if (pane != null) {
                    // Setting the value is what closes a dialog that JOptionPane made.
                    pane.setValue(opcion);
                    return String.valueOf(pane.getMessage());
                }
            }
            return null;
        });
    }

    /** Presses a key on the component, as the keyboard would. */
    static void tecla(final Component c, final int codigo) throws Exception {
        // Only a key press is sent, with no typed or release event, and it is posted so that a key
        // opening a modal dialog doesn't block the test.
        despues(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED)));
    }
}
