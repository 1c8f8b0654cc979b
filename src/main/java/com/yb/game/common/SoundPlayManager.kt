package com.yb.game.common

/**
 * The sounds of the zombies game that are playing right now: muting pauses them, unmuting lets
 * them go on, leaving the game frees them. They are played through the shared SoundManager.
 */
object SoundPlayManager {

    fun pause() {
        SoundManager.getInstance().pausePlaying()
    }

    fun restart() {
        SoundManager.getInstance().resumePlaying()
    }

    fun release() {
        SoundManager.getInstance().release()
    }
}
