/*
 * Wraps a single mutable org.json JSONObject in a data class.
 */
package com.yb.game.bean

import org.json.JSONObject

data class BetResult(
    var data: JSONObject
)
