/*
 * AspectJ closure that lets around advice proceed into ResetPasswordHandler.resetPasswordAround,
 * using the arguments it captured at construction.
 */
package app.aspect.login;

import android.content.Context;

import com.raltevex.mym.ui.activity.login.ResetPasswordActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResetPasswordClosure extends AroundClosure {
	public ResetPasswordClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// The slot order is handler, Context, String, JoinPoint. Run's args are ignored, and it
		// always returns null.
		ResetPasswordActivity.ResetPasswordHandler.resetPasswordAround((ResetPasswordActivity.ResetPasswordHandler) state[0], (Context) state[1], (String) state[2], (JoinPoint) state[3]);
		return null;
	}
}
