/*
 * Static focus handlers for text fields, wired as a pair from one FocusAdapter: one selects all
 * the text on entry, and the other drops the selection on exit.
 */
package jalralio.sutil;

import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public final class Focus {

    private Focus() {
    }

    /**
     * Selects the text of the field that gained focus, so typing replaces it.
     */
    public static void gainFocus(FocusEvent evt) {
        ((JTextComponent) evt.getComponent()).selectAll();
    }

    /**
     * Clears the selection of the field that lost focus, leaving the caret where it is.
     */
    public static void looseFocus(FocusEvent evt) {
        JTextComponent field = (JTextComponent) evt.getComponent();
        // Setting the caret to its own position collapses the selection onto the caret.
        field.setCaretPosition(field.getCaretPosition());
    }
}
