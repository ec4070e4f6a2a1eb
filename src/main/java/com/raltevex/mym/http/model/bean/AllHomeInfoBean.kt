/*
 * Holds two nullable mutable lists: home module entries and AppAdvBean adverts.
 */
package com.raltevex.mym.http.model.bean

class AllHomeInfoBean {
    var homeModuleInfoList: MutableList<HomeModuleInfoListBean>? = null
    var mymAdvertInfoList: MutableList<AppAdvBean>? = null
}
