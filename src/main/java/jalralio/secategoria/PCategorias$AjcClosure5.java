/*
 * Lets ActionAspect's around advice run the delete action: run ignores its argument and calls
 * eliminar_aroundBody4 with the panel and join point held in state.
 */
package jalralio.secategoria;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCategorias$AjcClosure5 extends AroundClosure {
    public PCategorias$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] ajc$this_) {
        PCategorias.eliminar_aroundBody4((PCategorias) state[0], (JoinPoint) state[1]);
        return null;
    }
}
