/*
 * Holds one training participant's identity and class details, without logic.
 */
package com.raltevex.mym.http.model.bean

class TrainPeoPleBean {

    var name:String?=null
    var IDcard:String?=null
    var peopleType:String?=null
    var classTpyeName:String?=null
    var IcCheck:Boolean?=false

}
