/*
 * Lets ActionAspect's around advice run the reload action: run ignores its argument and calls
 * recargar_aroundBody6 with the panel and join point held in state.
 */
package jalralio.secategoria;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PCategorias$AjcClosure7 extends AroundClosure {
    public PCategorias$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] ajc$this_) {
        PCategorias.recargar_aroundBody6((PCategorias) state[0], (JoinPoint) state[1]);
        return null;
    }
}
