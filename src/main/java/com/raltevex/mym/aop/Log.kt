package com.raltevex.mym.aop

/**
 * 方法日志: the call, its arguments and its time are logged (LogAspect).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
annotation class Log(val value: String = "")
