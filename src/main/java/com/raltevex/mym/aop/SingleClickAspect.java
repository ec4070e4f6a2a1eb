/*
 * Guards methods marked @SingleClick. It builds a tag from the full signature and the argument
 * values and compares it with the last one. The call is skipped, returning null, only when the
 * tags match and DoubleClickHelper also reports a click within the interval.
 */
package com.raltevex.mym.aop;

import com.raltevex.mym.other.DoubleClickHelper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.Arrays;

/**
 * Gives {@link SingleClick} its behaviour: a repeat call of the same method with the same
 * arguments inside the interval is dropped.
 */
@Aspect
public class SingleClickAspect {

    /** 最近一次点击的标记 (method + arguments) */
    private String mLastTag;

    @Pointcut("execution(@com.raltevex.mym.aop.SingleClick * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(singleClick)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        // Arguments are part of the tag, so the same handler called with different views counts as
        // different clicks.
        String tag = joinPoint.getSignature().toLongString() + Arrays.toString(joinPoint.getArgs());
        // The helper is asked on every call, including when the tags differ.
        boolean doubleClick = DoubleClickHelper.INSTANCE.isOnDoubleClick((int) singleClick.value());
        if (doubleClick && tag.equals(mLastTag)) {
            android.util.Log.i("SingleClick", singleClick.value() + " 毫秒内发生快速点击：" + tag);
            return null;
        }
        // The tag is recorded only for calls that go ahead.
        mLastTag = tag;
        return joinPoint.proceed();
    }
}
