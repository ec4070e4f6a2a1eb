/*
 * AspectJ closure that proceeds into DuckMainActivity.initLocationOption_aroundBody2 instead of
 * initLocationOption_aroundBody0, with the captured activity and JoinPoint.
 */
package app.aspect.main;

import com.raltevex.mym.ui.activity.main.DuckMainActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DuckMainLocationOptionRetryClosure extends AroundClosure {
	public DuckMainLocationOptionRetryClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws NoSuchMethodException {
		Object[] state = this.state;
		// Only state is read, and run always returns null.
		DuckMainActivity.initLocationOption_aroundBody2((DuckMainActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
