/*
 * Lets ActionAspect's around advice run the edit action: run ignores its argument and calls
 * editar_aroundBody2 with the panel and join point held in state.
 */
package jalralio.secategoria;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCategorias$AjcClosure3 extends AroundClosure {
    public PCategorias$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] ajc$this_) {
        PCategorias.editar_aroundBody2((PCategorias) state[0], (JoinPoint) state[1]);
        return null;
    }
}
