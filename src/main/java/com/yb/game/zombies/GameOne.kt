/*
 * Immutable record of one Int and five String fields; equality compares all six.
 */
package com.yb.game.zombies

data class GameOne(
    val gameBaseId: Int,
    val gameListActive: String,
    val gameListId: String,
    val gameListName: String,
    val gameListSmallImg: String,
    val gameName: String
)
