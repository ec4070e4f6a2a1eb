/*
 * AspectJ closure that lets around advice proceed into LoginLauncher.startWithFromAround, using
 * the arguments it captured when it was built.
 */
package app.aspect.login;

import android.content.Context;

import com.raltevex.mym.ui.activity.login.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginActivityClosure extends AroundClosure {
	public LoginActivityClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Run's own args are ignored. The state slots must hold, in order, the launcher, a
		// Context, two Strings and a JoinPoint, or a cast throws ClassCastException.
		LoginActivity.LoginLauncher.startWithFromAround((LoginActivity.LoginLauncher) state[0], (Context) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
		return null;
	}
}
