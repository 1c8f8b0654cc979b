/*
 * Immutable record of five strings, totalHarm and zombieBoxId included, compared by value.
 */
package com.yb.game.zombies

data class User(
    val totalHarm: String,
    val userId: String,
    val userImg: String,
    val userName: String,
    val zombieBoxId: String
)
