/*
 * AspectJ aspect around the execution of every method marked @Log. It logs an entry line with the
 * arguments at debug level, runs the method, then logs an exit line with the elapsed milliseconds
 * and any non-null result.
 */
package com.raltevex.mym.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Gives {@link Log} its behaviour: the call with its arguments, and its return with the time it
 * took, are written to the log.
 */
@Aspect
public class LogAspect {

    @Pointcut("execution(@com.raltevex.mym.aop.Log * *(..))")
    public void method() {
    }

    @Around("method() && @annotation(log)")
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, Log log) throws Throwable {
        // An empty annotation value falls back to the tag "AppLog".
        String tag = log.value().isEmpty() ? "AppLog" : log.value();
        String name = joinPoint.getSignature().getDeclaringType().getSimpleName() + "."
                + joinPoint.getSignature().getName();
        android.util.Log.d(tag, "⇢ " + name + Arrays.toString(joinPoint.getArgs()));
        long startNanos = System.nanoTime();
        // An exception from the method passes straight out, so no exit line is written for that
        // call.
        Object result = joinPoint.proceed();
        // Rounds down: 2,500,000 ns gives 2 ms.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
        // A null result, as from void methods, leaves off the " = " part.
        android.util.Log.d(tag, "⇠ " + name + " [" + tookMs + "ms]" + (result != null ? " = " + result : ""));
        return result;
    }
}
