/*
 * Lifecycle contract for a game: start, attach to a ViewGroup with two ids, distory.
 */
package com.yb.game

import android.view.ViewGroup

interface Game {
    fun start()
    fun attach(vp: ViewGroup,aId:String,uId:String)
    fun distory()
}
