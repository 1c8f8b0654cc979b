/*
 * Holds one zombie's full blood and current blood; only zombieBloodNow and isDie are var, so they
 * can change as it takes hits.
 */
package com.yb.game.zombies

data class Zombie(
    val gameListKey: String,  //动物编号
    val zombieBloodTotal: Int,  //动物满血数量
    val gameListId: String,
    var zombieBloodNow: Int,  //动物当前血量
    val gameListImg: String,
    val gameListName: String,
    var isDie: Int  //0未死亡 1已死亡
)
