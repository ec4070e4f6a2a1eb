/*
 * Keeps the arguments of an intercepted ImageSelectActivity.Companion start call and replays them
 * into start_aroundBody0 when around advice proceeds.
 */
package app.aspect2;

import com.hjq.base.BaseActivity;
import com.raltevex.mym.ui.activity.image.ImageSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectPickClosure extends AroundClosure {

    public ImageSelectPickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots: companion, activity, boxed int, listener, join point; unlike the 3_5 variant
        // there is no ArrayList slot.
        Object[] state = this.state;
        ImageSelectActivity.Companion.start_aroundBody0((ImageSelectActivity.Companion) state[0], (BaseActivity) state[1], 
               Conversions.intValue(state[2]), (ImageSelectActivity.OnPhotoSelectListener) state[3], (JoinPoint) state[4]);
        return null;
    }
}
