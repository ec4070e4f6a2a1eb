/*
 * Mirror of ImageCropAltClosure that replays the stored crop-start arguments into
 * start_aroundBody0 instead of start_aroundBody1 when around advice proceeds.
 */
package app.aspect2;

import com.hjq.base.BaseActivity;
import com.raltevex.mym.ui.activity.image.ImageCropActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropClosure extends AroundClosure {

    public ImageCropClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slot order must match how the state array was built: companion, activity, file, two
        // boxed ints, listener, join point.
        Object[] state = this.state;
        ImageCropActivity.Companion.start_aroundBody0((ImageCropActivity.Companion) state[0], (BaseActivity) state[1], (File) state[2], 
               Conversions.intValue(state[3]), Conversions.intValue(state[4]), (ImageCropActivity.OnCropListener) state[5], (JoinPoint) state[6]);
        return null;
    }
}
