package com.yb.game.zombies

//"zombieBoxGiftId": 1,//怪物箱子ID
//"giftId": 1,//礼物id
//"giftTotalZuan": 1,//该礼物总钻石
//"giftCount": 1,//个数
//"giftZuan": 1,//每个礼物价值钻石
data class BoxGift(
    val giftCount: Int,
    val giftId: Int,
    val giftImgUrl: String,
    val giftName: String,
    val giftTotalZuan: Int,
    val giftZuan: Int,
    val zombieBoxGiftId: Int
)
