/*
 * Describes one menu type entry; only id, typeImg and typeName can be set from outside the class.
 * typeImg and typeExplain are Any?, so their shape is unchecked.
 */
package com.raltevex.mym.http.model.bean

class NineMenuBean {
    var createTime: String? = null
        private set
    var delState: Int? = null
        private set
    var id: Int? = null
    var parentId: Int? = null
        private set
    var showSort: Int? = null
        private set
    var typeExplain: Any? = null
        private set
    var typeImg: Any? = null
    var typeLevel: Int? = null
        private set
    var typeName: String? = null

}
