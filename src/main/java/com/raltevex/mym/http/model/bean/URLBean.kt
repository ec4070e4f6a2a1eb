/*
 * Carries one nullable URL string, meituanUrl, which stays null until assigned.
 */
package com.raltevex.mym.http.model.bean

class URLBean {

    var meituanUrl: String? = null
}
