/*
 * Same argument layout as ImageSelect3_5PickClosure but replays into start_aroundBody1, so the two
 * closures are not interchangeable when advice proceeds.
 */
package app.aspect2;

import com.hjq.base.BaseActivity;
import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelect3_5SelectClosure extends AroundClosure {

    public ImageSelect3_5SelectClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws NoSuchMethodException {
        // Slots: companion, activity, boxed int unboxed by Conversions, ArrayList, listener, join
        // point; run's own args are ignored.
        Object[] state = this.state;
        ImageSelect3_5Activity.Companion.start_aroundBody1((ImageSelect3_5Activity.Companion) state[0], (BaseActivity) state[1], 
               Conversions.intValue(state[2]), (ArrayList) state[3], (ImageSelect3_5Activity.OnPhotoSelectListener) state[4], (JoinPoint) state[5]);
        return null;
    }
}
