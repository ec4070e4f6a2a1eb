package com.raltevex.mym.aop

/**
 * 权限申请: the method runs once all [value] permissions are granted (PermissionsAspect).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Permissions(
    /** 需要申请权限的集合 */
    vararg val value: String
)
