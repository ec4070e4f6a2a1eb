/*
 * AspectJ closure that proceeds into Merchant_AllianceActivity.location_aroundBody0 with the
 * captured activity and JoinPoint.
 */
package app.aspect.main.shop;

import com.raltevex.mym.ui.activity.main.shop.Merchant_AllianceActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MerchantAllianceLocationClosure extends AroundClosure {
	public MerchantAllianceLocationClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The casts assume slot 0 is the activity and slot 1 the JoinPoint.
		Merchant_AllianceActivity.location_aroundBody0((Merchant_AllianceActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
