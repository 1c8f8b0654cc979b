/*
 * Immutable record of one game role, with every field, including time and status, kept as a
 * string.
 */
package com.yb.game.zombies

data class ZHero(
    val baseGameRole: String,   //角色id
    val roleNmae: String,   //角色名字
    val roleImg: String,    //角色图标
    val roleContent: String,    //角色详情
    val roleOrder: String,
    val createTime: String,
    val baseGameRoleStatus: String,
)
