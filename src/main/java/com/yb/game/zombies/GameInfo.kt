/*
 * Immutable data class of three strings, with generated value equality and copy.
 */
package com.yb.game.zombies

data class GameInfo(
    val gameBaseContent: String,
    val gameBaseId: String,
    val gameName: String
)
