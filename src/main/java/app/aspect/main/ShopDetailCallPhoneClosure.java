/*
 * AspectJ closure that proceeds into BSY_ShopDetailActivity.callPhone_aroundBody2 with the
 * activity and JoinPoint held in its state array.
 */
package app.aspect.main;

import com.raltevex.mym.ui.activity.main.BSY_ShopDetailActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShopDetailCallPhoneClosure extends AroundClosure {
	public ShopDetailCallPhoneClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Slot 0 is cast to the activity and slot 1 to the JoinPoint.
		BSY_ShopDetailActivity.callPhone_aroundBody2((BSY_ShopDetailActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
