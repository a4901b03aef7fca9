/*
 * A static key filter that caps typed input at a JTextField's column count, called from keyTyped.
 */
package jalralio.sutil;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public final class Limite {

    private Limite() {
    }

    /**
     * Refuses a typed character once the field holds as many characters as its columns.
     */
    public static void limitar(KeyEvent evt) {
        JTextField field = (JTextField) evt.getComponent();
        // With 45 columns, the 46th keystroke is consumed.
        if (field.getText().length() >= field.getColumns()) {
            evt.consume();
        }
    }
}
