/*
 * AspectJ closure that proceeds into MTDCWebActivity.location_aroundBody0 with the captured
 * activity and JoinPoint.
 */
package app.aspect.main.web;

import com.raltevex.mym.ui.activity.main.web.MTDCWebActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MTDCWebLocationClosure extends AroundClosure {
	public MTDCWebLocationClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Exception {
		Object[] state = this.state;
		// Slot 0 is the activity and slot 1 the JoinPoint.
		MTDCWebActivity.location_aroundBody0((MTDCWebActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
