/*
 * Commands that RacingCarView forwards to whichever scene it currently shows.
 */
package com.yb.game

interface RacingCarScene {

    fun speed()

    fun end(index: Int)

    fun play()
}
