/*
 * Container view that holds one child scene at a time: ZombiesScene1, ZombiesSceneSWCL or
 * ZombiesScene2. Each show call clears the old child and copies both callback fields into the new
 * one, so set those fields before calling it. Later updates and stop() reach the child at index 0
 * only when it has the matching type; otherwise they are dropped.
 */
package com.yb.game.zombies

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.yb.game.common.SoundPlayManager

class ZombiesScene(context: Context) : FrameLayout(context) {

    companion object{
        val mapIsShowNote = "mapIsShowNote" // 是否显示地图操作说明
        val bossIsShowNote = "bossIsShowNote" // 是否显示Boss说明
    }

    /**
     * Each new child gets a copy at show time, so reassigning this afterwards does not reach the
     * current child.
     */
    var zombiesSceneListener : ZombiesSceneListener? = null
    var zombiesItemAttack: ZombiesItemAttack? = null


    fun  showScene1(map : ZMap, aId : String){
        removeAllViews()
        val scene = ZombiesScene1(context, map, aId)
        scene.zombiesSceneListener = zombiesSceneListener
        scene.zombiesItemAttack = zombiesItemAttack
        addView(scene)
        scene.setZombiesData()
        // The preference defaults to true, so on first use this fires action code 1 with null
        // data. Once the note dialog is dismissed, the stored false suppresses it.
        if (SPUtils.getInstance().getBoolean(mapIsShowNote,true)) zombiesSceneListener?.action(1, null)
    }

    /**
     * 生存挑战 视图
     */
    fun showSceneSwcl(map : ZMap, aId : String){
        removeAllViews()
        val mView = ZombiesSceneSWCL(context, map, aId)
        mView.zombiesSceneListener = zombiesSceneListener
        mView.zombiesItemAttack = zombiesItemAttack
        addView(mView)
        mView.setZombiesData()
        if (SPUtils.getInstance().getBoolean(mapIsShowNote,true)) zombiesSceneListener?.action(1, null)
    }

    fun showScene2(aId : String){
        removeAllViews()
        val view = ZombiesScene2(context, aId)
        view.zombiesSceneListener = zombiesSceneListener
        view.zombiesItemAttack = zombiesItemAttack
        // Unlike the map scenes, this one starts loading data before it is attached.
        view.getData()
        addView(view)
    }

    /**
     * Only the two map scene types are stopped, but the sound manager is released in every case,
     * even when there is no child.
     */
    fun stop(){
        val view: View? = getChildAt(0)
        if (view is ZombiesScene1) view.stop()
        else if (view is ZombiesSceneSWCL) view.stop()
        SoundPlayManager.release()

    }

    /**
     * Boss updates reach only a ZombiesScene2 child; with any other child or none, they are
     * ignored.
     */
    fun setZBossReset(data: ZBossReset) {
        val child: View? = getChildAt(0)
        if (child is ZombiesScene2){
            child.setZBossReset(data)
        }
    }
    fun setBossRank(data: User) {
        val child: View? = getChildAt(0)
        if (child is ZombiesScene2){
            child.setBossRank(data)
        }
    }

    fun setZBossBeat(data: ZBossBeat) {
        val child: View? = getChildAt(0)
        if (child is ZombiesScene2){
            child.setZBossBeat(data)
        }
    }
    fun setZBossDie(data: ZBossDie) {
        val child: View? = getChildAt(0)
        if (child is ZombiesScene2){
            child.setZBossDie(data)
        }
    }

    fun interface ZombiesSceneListener{
        fun action(code : Int,  data : Any?)
    }

    interface ZombiesItemAttack{
        fun money(money : String)
    }
}
