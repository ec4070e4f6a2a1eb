/*
 * Holds one nullable cashType filter that starts as an empty string.
 */
package com.raltevex.mym.http.api

class SearchCashInfoEntity(var cashType : String? = "")
