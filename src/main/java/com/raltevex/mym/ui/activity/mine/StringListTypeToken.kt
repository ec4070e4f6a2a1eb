/*
 * Gson type token that keeps the List<String> element type past erasure for parsing.
 */
package com.raltevex.mym.ui.activity.mine

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>()
