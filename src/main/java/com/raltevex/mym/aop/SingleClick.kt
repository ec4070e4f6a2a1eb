package com.raltevex.mym.aop

/**
 * 防重复点击: a second call of the marked method within [value] ms is dropped (SingleClickAspect).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class SingleClick(
    /** 快速点击的间隔 (ms) */
    val value: Long = 1000
)
