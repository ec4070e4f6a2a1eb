/*
 * AspectJ closure that proceeds into FilmWebActivity.location_aroundBody0 with the captured
 * activity and JoinPoint.
 */
package app.aspect.main.web;

import com.raltevex.mym.ui.activity.main.web.FilmWebActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilmWebLocationClosure extends AroundClosure {
	public FilmWebLocationClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Exception {
		Object[] state = this.state;
		// Slot 0 is the activity and slot 1 the JoinPoint.
		FilmWebActivity.location_aroundBody0((FilmWebActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
