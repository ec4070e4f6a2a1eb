/*
 * AspectJ closure that proceeds into Merchant_signingActivity.initView_aroundBody0 with the
 * activity and JoinPoint captured at construction.
 */
package app.aspect.mine;

import com.raltevex.mym.ui.activity.mine.Merchant_signingActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MerchantSigningInitViewClosure extends AroundClosure {
	public MerchantSigningInitViewClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// Only state is read, and run's args are ignored.
		Object[] state = this.state;
		Merchant_signingActivity.initView_aroundBody0((Merchant_signingActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
