/*
 * Groups four mutable string fields into one data class value.
 */
package com.yb.game.bean

data class BetInfo(
    var duobaoGiftId:String,
    var duobaoTotalHasCount:String,
    var hasMan:String,
    var manLaterTime:String
)
