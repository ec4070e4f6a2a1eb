/*
 * Lets around advice resume an intercepted CameraActivity.Companion start call: the constructor
 * keeps the captured arguments and run replays them into start_aroundBody1.
 */
package app.aspect2;

import com.hjq.base.BaseActivity;
import com.raltevex.mym.ui.activity.image.CameraActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraCaptureClosure extends AroundClosure {

    public CameraCaptureClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        // Slots: companion, activity, boxed boolean, listener, join point; run's own args are
        // ignored and null is returned.
        Object[] state = this.state;
        CameraActivity.Companion.start_aroundBody1((CameraActivity.Companion) state[0], (BaseActivity) state[1], 
               Conversions.booleanValue(state[2]), (CameraActivity.OnCameraListener) state[3], (JoinPoint) state[4]);
        return null;
    }
}
