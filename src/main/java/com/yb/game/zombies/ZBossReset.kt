/*
 * Holds only a zombie's name and small image reference as strings.
 */
package com.yb.game.zombies

data class ZBossReset(
    val baseWorldZombieName: String,
    val baseWorldZombieSmallImg: String
)
