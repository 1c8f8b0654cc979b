package com.yb.game.wlegend

/**
 * WLMatch shows blueUserInfo on the left side and redUserInfo on the right.
 */
data class WLMatchInfo(
    val blueUserInfo: UserInfo,
    val redUserInfo: UserInfo,
    val result: Result
)
