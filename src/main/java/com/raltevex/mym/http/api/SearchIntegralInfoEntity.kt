/*
 * Holds the integralType and integralStatus filters; neither can be null, and both start empty.
 */
package com.raltevex.mym.http.api

class SearchIntegralInfoEntity(var integralType: String ="",
                               var integralStatus: String = "")
