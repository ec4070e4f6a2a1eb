/*
 * Wraps an AspectJ around-advice closure whose run hands the captured application instance
 * (state[0]) and join point (state[1]) to AppApplication.runStartupInit, always returning null.
 */
package app.aspect;

import com.raltevex.mym.app.AppApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AppInitClosure extends AroundClosure {
    public AppInitClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppApplication.runStartupInit((AppApplication) state[0], (JoinPoint) state[1]);
        return null;
    }
}
