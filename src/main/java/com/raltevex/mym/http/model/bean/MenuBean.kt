/*
 * Holds a menu entry's icon, name and code, all non-null strings.
 */
package com.raltevex.mym.http.model.bean

data class MenuBean(
    var menuIcon: String,
    var menuName: String,
    var menuCode: String
)
