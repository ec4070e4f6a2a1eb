/*
 * Wraps one mutable upload token string, which starts as null.
 */
package com.raltevex.mym.http.model.bean

class QiNiuTokenBean {
    var qiuNiuUpdateToken: String? = null

}
