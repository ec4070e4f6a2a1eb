/*
 * AspectJ closure that proceeds into TravelActivity.location_aroundBody2 with the activity and
 * JoinPoint captured at construction.
 */
package app.aspect.main.travel;

import com.raltevex.mym.ui.activity.main.travel.TravelActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TravelLocationClosure extends AroundClosure {
	public TravelLocationClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Exception {
		Object[] state = this.state;
		// Slot 0 is the activity and slot 1 the JoinPoint.
		TravelActivity.location_aroundBody2((TravelActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
