/*
 * Holds game info, a slayer flag and reassignable lists of ZombieHis, ZBoss, ZMap and ZHero, plus
 * money.
 */
package com.yb.game.zombies

data class ZombieInfo (
    val gameInfo : GameInfo,
    var userGameList : MutableList<ZombieHis>,
    var baseGameList : MutableList<ZBoss>,
    var baseGameMapList : MutableList<ZMap>,
    var baseGameRoleList : MutableList<ZHero>,
    var userMoney : String,
    val slayerOpen : Int,
){
}
