/*
 * Holds one map's details and its zombie list; only userGameMap2Level and zombieList are var, so
 * those two can be changed in place.
 */
package com.yb.game.zombies

data class ZMap(
		val baseGameMapId: String,
		val mapName: String,
		val mapImg: String,
		var userGameMap2Level: Int,  //当前关卡
		val mapImgNo: String,
		val mapBgImg: String,
		val gameListIds: String,
		val mapContent: String,
		val mapOrder: String,
		val mapStatus: String,
		val createTime: String,
		val isOpen: Int,
		var zombieList: List<Zombie>
)
