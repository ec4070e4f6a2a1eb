/*
 * Describes one goods type; typeImg, the cart, elite and material fields, id and typeName can be
 * assigned by any caller, while the rest are read-only outside the class.
 */
package com.raltevex.mym.http.model.bean

class MymGoodsTypeBean{
    var createTime: String? = null
        private set
    var delState: Int? = null
        private set
    /**
     * Typed Any?, so callers must check the runtime type before using it.
     */
    var parentId: Any? = null
        private set
    var showSort: Int? = null
        private set
    var typeExplain: Any? = null
        private set
    var typeImg: String? = null
    var cartId: String? = null
    var cartName: String? = null
    var eliteId: String? = null
    var eliteName: String? = null
    var id: Int? = null
    var materialId: String? = null
    var typeLevel: Int? = null
        private set
    var typeName: String? = null

}
