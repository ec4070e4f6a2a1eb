/*
 * Two nullable text fields, each left null when the reply omits it.
 */
package com.raltevex.mym.http.model.bean

/**
 * One extra input a privilege good asks for (PrivilegeDetailBean.attach): its label and input hint.
 */
class XBAttachInfoEntity {
    val title: String? = null
    val hint: String? = null
}
