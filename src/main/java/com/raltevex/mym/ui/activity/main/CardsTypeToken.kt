/*
 * Captures the List<String?>? type at runtime so Gson can parse a JSON array of strings.
 */
package com.raltevex.mym.ui.activity.main

import com.google.gson.reflect.TypeToken

internal class CardsTypeToken : TypeToken<List<String?>?>()
