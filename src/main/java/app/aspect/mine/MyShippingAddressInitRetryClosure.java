/*
 * AspectJ closure that proceeds into MyShippingAddress.init_aroundBody2 instead of
 * init_aroundBody0, with the same three captured slots.
 */
package app.aspect.mine;

import android.os.Bundle;

import com.raltevex.mym.ui.activity.mine.MyShippingAddress;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyShippingAddressInitRetryClosure extends AroundClosure {
	public MyShippingAddressInitRetryClosure(Object[] args) {
		super(args);
	}

	/**
	 * The declared NoSuchMethodException lets that checked exception from the body reach the
	 * advice.
	 */
	@Override
	public Object run(Object[] args) throws NoSuchMethodException {
		Object[] state = this.state;
		MyShippingAddress.init_aroundBody2((MyShippingAddress) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
