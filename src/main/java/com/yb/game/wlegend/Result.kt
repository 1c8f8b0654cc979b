/*
 * Groups a list of Data entries with an overall integer result.
 */
package com.yb.game.wlegend

data class Result(val data: List<Data>, val result: Int)
