/*
 * AspectJ closure that proceeds into MyShippingAddress.init_aroundBody0 with the captured
 * instance, Bundle and JoinPoint.
 */
package app.aspect.mine;

import android.os.Bundle;

import com.raltevex.mym.ui.activity.mine.MyShippingAddress;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyShippingAddressInitClosure extends AroundClosure {
	public MyShippingAddressInitClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The slot order is instance, Bundle, JoinPoint. A null Bundle in slot 1 passes the cast
		// without error.
		MyShippingAddress.init_aroundBody0((MyShippingAddress) state[0], (Bundle) state[1], (JoinPoint) state[2]);
		return null;
	}
}
