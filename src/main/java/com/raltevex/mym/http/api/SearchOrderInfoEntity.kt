/*
 * Holds one orderStatus filter that cannot be null and starts empty.
 */
package com.raltevex.mym.http.api

class SearchOrderInfoEntity(var orderStatus: String = "")
