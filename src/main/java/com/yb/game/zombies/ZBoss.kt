/*
 * Holds one zombie boss game entry, including its total blood.
 */
package com.yb.game.zombies

data class ZBoss(
    val gameListId: String,
    val gameListName: String,
    val gameListImg: String,
    val gameMoney: String,
    val zombieBloodTotal: String,
    val gameListContent: String,
)
