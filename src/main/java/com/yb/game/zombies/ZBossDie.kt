/*
 * Holds a zombie's name, small image reference and reset time, all strings.
 */
package com.yb.game.zombies

data class ZBossDie(
    val baseWorldZombieName: String,
    val baseWorldZombieSmallImg: String,
    val resetTime: String
)
