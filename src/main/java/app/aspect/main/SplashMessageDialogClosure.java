/*
 * AspectJ closure that proceeds into SplashActivity.showMessageDialog_aroundBody0 with the
 * arguments captured at construction.
 */
package app.aspect.main;

import com.raltevex.mym.ui.activity.main.SplashActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import aop.runtime.support.conversion.PrimitiveBoxer;

public class SplashMessageDialogClosure extends AroundClosure {
	public SplashMessageDialogClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slot 1 is passed through PrimitiveBoxer.unbox rather than cast. Slots 2 and 3 must be
		// Strings and slot 4 the JoinPoint.
		SplashActivity.showMessageDialog_aroundBody0((SplashActivity) state[0], PrimitiveBoxer.unbox(state[1]), (String) state[2], (String) state[3], (JoinPoint) state[4]);
		return null;
	}
}
