/*
 * AspectJ closure that, when proceeded, runs DuckMainActivity.initLocationOption_aroundBody0 with
 * the activity and JoinPoint captured at construction.
 */
package app.aspect.main;

import com.raltevex.mym.ui.activity.main.DuckMainActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DuckMainLocationOptionClosure extends AroundClosure {
	public DuckMainLocationOptionClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Exception {
		Object[] state = this.state;
		// State slot 0 holds the activity and slot 1 the JoinPoint.
		DuckMainActivity.initLocationOption_aroundBody0((DuckMainActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
