package com.raltevex.mym.ui.activity.main

import com.hjq.http.model.ResponseClass
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PrivilegeDetailBean

/**
 * 没登录时商品详情的响应类型
 */
class NoLoginDetailResponse : ResponseClass<HttpData<PrivilegeDetailBean>>()
