/*
 * Keeps the arguments of an intercepted ImagePreviewActivity.Companion start call and replays them
 * into start_aroundBody0 when around advice proceeds.
 */
package app.aspect2;

import android.content.Context;

import com.raltevex.mym.ui.activity.image.ImagePreviewActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewClosure extends AroundClosure {

    public ImagePreviewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Slots: companion, context, list, one boxed int, join point; run's args are ignored and
        // null is returned.
        Object[] state = this.state;
        ImagePreviewActivity.Companion.start_aroundBody0((ImagePreviewActivity.Companion) state[0], (Context) state[1], (List) state[2], 
               Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}
