/*
 * Declares a one-method callback interface whose implementers perform a close action.
 */
package com.yb.game.common

interface CloseListener {
    fun close()
}
