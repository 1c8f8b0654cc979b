/*
 * Holds one nullable JSONObject, null until a caller assigns it.
 */
package com.yb.game.bean

import org.json.JSONObject

class RabbitData {
    var jo:JSONObject?= null
}
