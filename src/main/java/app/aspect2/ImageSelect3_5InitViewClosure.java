/*
 * Lets around advice resume an intercepted ImageSelect3_5Activity initView call through
 * initView_aroundBody0.
 */
package app.aspect2;

import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageSelect3_5InitViewClosure extends AroundClosure {

    public ImageSelect3_5InitViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Only two slots: the activity instance, then the join point; null is returned.
        Object[] state = this.state;
        ImageSelect3_5Activity.initView_aroundBody0((ImageSelect3_5Activity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
