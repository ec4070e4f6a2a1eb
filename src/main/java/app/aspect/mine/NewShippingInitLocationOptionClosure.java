/*
 * AspectJ closure that proceeds into NewMyShippingActivity.initLocationOption_aroundBody2 with the
 * captured activity, a Kotlin Function1 and a JoinPoint.
 */
package app.aspect.mine;

import com.raltevex.mym.ui.activity.mine.NewMyShippingActivity;

import kotlin.jvm.functions.Function1;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewShippingInitLocationOptionClosure extends AroundClosure {
	public NewShippingInitLocationOptionClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) throws Exception {
		Object[] state = this.state;
		// Function1 is cast as a raw type, so its parameter and result types are not checked here.
		NewMyShippingActivity.initLocationOption_aroundBody2((NewMyShippingActivity) state[0], (Function1) state[1], (JoinPoint) state[2]);
		return null;
	}
}
