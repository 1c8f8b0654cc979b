/*
 * Holds fourteen string fields in a data class; only duobaoNumber, duobaoTotalHasCount and
 * userHasCount are var, so only they can change after construction.
 */
package com.yb.game.bean

data class IndianaBean (
    val duoBaoStatus:String,
    val duobaoGiftId:String,
    val duobaoLimitCount:String,
    val duobaoMoneyImgUrl:String,
    var duobaoNumber:String,
    val duobaoOneMoney:String,
    val duobaoTotalCount:String,
    var duobaoTotalHasCount:String,
    val giftId:String,
    val giftImgUrl:String,
    val giftName:String,
    val giftZuan:String,
    val kaiLastTime:String,
    var userHasCount:String
)
