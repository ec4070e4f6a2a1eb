/*
 * AspectJ closure that proceeds into Merchant_ShopPayActivity.callPhone_aroundBody2 with its
 * captured activity and JoinPoint.
 */
package app.aspect.main.shop;

import com.raltevex.mym.ui.activity.main.shop.Merchant_ShopPayActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MerchantShopPayCallPhoneClosure extends AroundClosure {
	public MerchantShopPayCallPhoneClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// It reads the state supplied by the constructor, and run's args go unused.
		Object[] state = this.state;
		Merchant_ShopPayActivity.callPhone_aroundBody2((Merchant_ShopPayActivity) state[0], (JoinPoint) state[1]);
		return null;
	}
}
