/*
 * Holds the world zombie boss's base blood, current blood and dropped blood.
 */
package com.yb.game.zombies

data class ZBossBeat(
    val baseWorldZombieBlood: Int,
    val baseWorldZombieBloodNow: Int,
    val dropBlood: Int,
)
