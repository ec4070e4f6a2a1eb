/*
 * AspectJ closure that proceeds into Travel_Select_stationActivity.location_aroundBody0 with its
 * stored activity and JoinPoint.
 */
package app.aspect.main.travel;

import com.raltevex.mym.ui.activity.main.travel.Travel_Select_stationActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TravelSelectStationLocationClosure extends AroundClosure {
	public TravelSelectStationLocationClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Exception {
		// Both values come from state, not args, so construction must capture them in this order.
		Object[] state = this.state;
		Travel_Select_stationActivity.location_aroundBody0((Travel_Select_stationActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
