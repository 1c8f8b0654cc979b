/*
 * Bundles four val string fields; none can be reassigned after construction.
 */
package com.yb.game.bean

data class RankBean(
    val money:String,
    val rabbit:String,
    val userName:String,
    val userId:String
)
