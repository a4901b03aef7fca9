/*
 * Supplies the single aspect instance that woven action code fetches through aspectOf, and wraps
 * each action. Anything the action throws, Errors included, is logged at SEVERE, and the action
 * returns null instead.
 */
package jalralio.selemento;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The around advice of the panels' actions, called by their already woven code: it runs the
 * action's body and logs what the body throws instead of throwing it on.
 */
public class ActionAspect {

    private static final ActionAspect INSTANCE = new ActionAspect();

    public static ActionAspect aspectOf() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint point) {
        try {
            return point.proceed();
        } catch (Throwable ex) {
            Logger.getLogger(ActionAspect.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
}
