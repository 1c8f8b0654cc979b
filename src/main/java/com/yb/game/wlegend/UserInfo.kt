/*
 * Plain value holding a user's id, image string and display name.
 */
package com.yb.game.wlegend

data class UserInfo(val userId: String, val userImg: String, val userName: String)
