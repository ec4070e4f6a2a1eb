/*
 * Resumes an intercepted ImageSelectActivity initView call for around advice through
 * initView_aroundBody0.
 */
package app.aspect2;

import com.raltevex.mym.ui.activity.image.ImageSelectActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ImageSelectInitViewClosure extends AroundClosure {

    public ImageSelectInitViewClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the activity and state[1] the join point; null is returned.
        Object[] state = this.state;
        ImageSelectActivity.initView_aroundBody0((ImageSelectActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
