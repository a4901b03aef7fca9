/*
 * Lets ActionAspect's around advice run the add action: run ignores its argument and calls
 * agregar_aroundBody0 with the panel and join point held in state.
 */
package jalralio.secategoria;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCategorias$AjcClosure1 extends AroundClosure {
    public PCategorias$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] ajc$this_) {
        PCategorias.agregar_aroundBody0((PCategorias) state[0], (JoinPoint) state[1]);
        return null;
    }
}
