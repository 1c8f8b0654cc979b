package com.yb.game.bean

/**
 * A state push of the big-stomach-king game (from the room messages). type: 1 betting, 2 betting
 * closed, 3 result shown until the next round. time: seconds left to bet; endTime: epoch seconds
 * when the next round starts; detail: the result JSON of state 3.
 */
class BigStomachKing {
    var type: Int = 0
    var endTime: Int = 0
    var time: Long = 0
    var detail: String = ""
}
