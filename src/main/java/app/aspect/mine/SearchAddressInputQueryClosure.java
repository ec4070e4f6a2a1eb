/*
 * AspectJ closure that proceeds into SearchAddressActivity.getInputquery_aroundBody0 with the
 * captured activity, a String and a JoinPoint.
 */
package app.aspect.mine;

import com.raltevex.mym.ui.activity.mine.SearchAddressActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SearchAddressInputQueryClosure extends AroundClosure {
	public SearchAddressInputQueryClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// A null String in slot 1 passes the cast, so handling null is left to the body.
		SearchAddressActivity.getInputquery_aroundBody0((SearchAddressActivity) state[0], (String) state[1], (JoinPoint) state[2]);
		return null;
	}
}
