package com.raltevex.mym.ui.activity.main

import com.hjq.http.model.ResponseClass
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.GoodsDetailBean

/**
 * desc: 详情响应类
 */
class GoodsDetailOfPublicResponse : ResponseClass<HttpData<GoodsDetailBean>>()
