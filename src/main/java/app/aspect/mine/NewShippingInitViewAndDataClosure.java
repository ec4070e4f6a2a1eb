/*
 * AspectJ closure that proceeds into NewMyShippingActivity.initViewAndData_aroundBody0 with the
 * captured activity, Bundle and JoinPoint.
 */
package app.aspect.mine;

import android.os.Bundle;

import com.raltevex.mym.ui.activity.mine.NewMyShippingActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewShippingInitViewAndDataClosure extends AroundClosure {
	public NewShippingInitViewAndDataClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The slots are read in that order, and if the state is ordered differently a cast throws
		// ClassCastException.
		NewMyShippingActivity.initViewAndData_aroundBody0((NewMyShippingActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
