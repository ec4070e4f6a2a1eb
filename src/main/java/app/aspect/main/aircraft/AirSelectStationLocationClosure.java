/*
 * AspectJ closure that proceeds into Air_Select_stationActivity.location_aroundBody0 using the
 * activity and JoinPoint stored in its state.
 */
package app.aspect.main.aircraft;

import com.raltevex.mym.ui.activity.main.aircraft.Air_Select_stationActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AirSelectStationLocationClosure extends AroundClosure {
	public AirSelectStationLocationClosure(Object[] args) {
		super(args);
	}

	/**
	 * The throws Exception clause lets any checked exception from the body propagate to whoever
	 * calls run.
	 */
	@Override
	public Object run(Object[] args) throws Exception {
		Object[] state = this.state;
		Air_Select_stationActivity.location_aroundBody0((Air_Select_stationActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
