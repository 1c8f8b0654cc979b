/*
 * Builds a game scene with three boss slots taken from a ZMap, a hero attack animation, a level
 * label and an auto-attack toggle. The user, game and history buttons pass codes 0, 1 and 2 with
 * the map to zombiesSceneListener, while the reward and rank buttons open dialogs. setZombiesData
 * ties each slot to one entry of mapData.zombieList and to the shared newZombies callback. Slot
 * events come back through that callback, which plays the hero animation, moves indexBoss, updates
 * the level label, rebinds slots and drives autoBeat. Both zombiesItemAttack and the slot list
 * must be in place through setZombiesData before auto attack can reach any slot.
 */
package com.yb.game.zombies

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.yb.game.R

import org.calmedex.Logs
import org.calmedex.common.ImgUtils
import org.calmedex.net.JSONUtils

class ZombiesSceneSWCL(context: Context, map: ZMap, private val aId: String) :
    FrameLayout(context) {
    /**
     * Copied into each slot only when setZombiesData runs, so a later assignment reaches the slots
     * only after the next rebind.
     */
    var zombiesItemAttack: ZombiesScene.ZombiesItemAttack? = null
    var zombiesSceneListener: ZombiesScene.ZombiesSceneListener? = null
    private lateinit var mapData: ZMap
    private lateinit var iv_hero: LottieAnimationView
    private lateinit var iv_auto: ImageView
    private lateinit var level: TextView
    init {
        mapData = map
        val view = LayoutInflater.from(context).inflate(R.layout.view_z_scene_swcl, this)
        ImgUtils.Glide(findViewById(R.id.hong), R.drawable.z_g_red)
        ImgUtils.Glide(findViewById(R.id.huang), R.drawable.z_g_yellew)
        level = view.findViewById(R.id.level)
        view.findViewById<View>(R.id.iv_user).setOnClickListener {
            zombiesSceneListener?.action(0, map)
        }
        view.findViewById<View>(R.id.iv_game).setOnClickListener {
            zombiesSceneListener?.action(1, map)
        }
        view.findViewById<View>(R.id.iv_history).setOnClickListener {
            zombiesSceneListener?.action(2, map)
        }
        view.findViewById<View>(R.id.reward).setOnClickListener {
            ZLevelRewardDialog(context).show()
        }
        view.findViewById<View>(R.id.rank).setOnClickListener {
            ZRankDialog(context).show()
        }
        iv_auto = view.findViewById(R.id.iv_auto)
        iv_auto.setOnClickListener {
            // Turning auto on makes autoBeat start at the current indexBoss; turning it off makes
            // autoBeat return at once, and the close icon shows while auto is on.
            isAuto = !isAuto
            iv_auto.setImageResource(if (isAuto) R.drawable.ic_z_auto_attack_close else R.drawable.ic_z_auto_attack)
            autoBeat()
        }
        iv_hero = view.findViewById(R.id.iv_hero)
        // Map id "2" gets the second attack asset and every other id gets the default one.
        iv_hero.setAnimation(if (map.baseGameMapId == "2") "zombie/attack/mfs_attack2.json" else "zombie/attack/mfs_attack.json")
        iv_hero.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // Resetting to frame 0 leaves the hero on its first frame until the next attack.
                iv_hero.setProgress(0f)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Later changes come only through the level callback.
        level.text = "第${map.userGameMap2Level}层"
    }

    /**
     * The order of this list gives slot indices 0 to 2, which indexBoss and the wrap at 3 in
     * autoBeat rely on.
     */
    private val bossItem = ArrayList<ZombiesItem>()
    fun setZombiesData() {
        // Clearing first keeps exactly three entries when newZombies calls this again.
        bossItem.clear()
        val zengItem0 = findViewById<ZombiesItem>(R.id.zi_boss1)
        bossItem.add(zengItem0)
        zengItem0.apply {
            setStyle(-9175102)
            zombiesItemAttack = this@ZombiesSceneSWCL.zombiesItemAttack
            zombiesItemBeat = newZombies
            // autoBeat reads the isDie flag from this tag, and zombieList needs at least three
            // entries or the index read throws.
            tag = mapData.zombieList[0]
        }
        val zengItem1 = findViewById<ZombiesItem>(R.id.zi_boss2)
        bossItem.add(zengItem1)
        zengItem1.apply {
            setStyle(-35981)
            zombiesItemAttack = this@ZombiesSceneSWCL.zombiesItemAttack
            zombiesItemBeat = newZombies
            tag = mapData.zombieList[1]
        }
        val zengItem2 = findViewById<ZombiesItem>(R.id.zi_boss3)
        bossItem.add(zengItem2)
        zengItem2.apply {
            setStyle(-1049401)
            zombiesItemAttack = this@ZombiesSceneSWCL.zombiesItemAttack
            zombiesItemBeat = newZombies
            tag = mapData.zombieList[2]
        }
        // Each slot is given its data only after all three are wired, and it receives its own
        // index 0 to 2.
        zengItem0.setBossData(mapData.zombieList[0] as Zombie, aId, mapData.baseGameMapId, 0)
        zengItem1.setBossData(mapData.zombieList[1] as Zombie, aId, mapData.baseGameMapId, 1)
        zengItem2.setBossData(mapData.zombieList[2] as Zombie, aId, mapData.baseGameMapId, 2)
    }

    private var isAuto = false
    /**
     * Pops the label from scale 0 up to 1.1 and back to 1 on both axes over 500 ms.
     */
    private fun levelAnim() {
        //动画集合：AnimatorSet
        val set = AnimatorSet()
        val animators = arrayOf<Animator>(
            ObjectAnimator.ofFloat(level, "scaleX",0f, 1.1f, 1f),
            ObjectAnimator.ofFloat(level, "scaleY", 0f, 1.1f, 1f)
        )
        set.playTogether(*animators)
        set.duration = 500
        set.start()
    }

    /**
     * Slot that auto attack aims at; beat events set it and autoBeat moves it past dead bosses.
     */
    private var indexBoss = 0
    private val newZombies: ZombiesItem.ZombiesItemBeat = object : ZombiesItem.ZombiesItemBeat {
        override fun canAttach(item: ZombiesItem, attack: Boolean) {
            // Only the current target's report continues the auto-attack chain.
            if (item == bossItem[indexBoss]){
                autoBeat()
            }
        }
        override fun newZombies(zombieList: List<Zombie>) {
            // Rebinds all three slots and keeps indexBoss as it was.
            mapData.zombieList = zombieList
            setZombiesData()
        }

        override fun level(levelStr: String) {
            val i = JSONUtils.toNumber(levelStr)
            // A value such as "5" while the stored level is 4 updates and animates the label,
            // while "0" or the same level is ignored.
            if (i > 0){
                if (mapData.userGameMap2Level != i) {
                    mapData.userGameMap2Level = i
                    level.text = "第${levelStr}层"
                    levelAnim()
                }
            }
        }

        override fun beatZombies(item: ZombiesItem, zombie: Zombie?, action: Int) {
            // Action codes: 0 plays the hero and retargets, 1 retargets only in auto mode, 2 ends
            // auto mode and 3 moves auto mode on to the next attack.
            if (action == 0) {
                // Cancelling first restarts the attack from the beginning even while a previous
                // one is still playing.
                iv_hero.cancelAnimation()
                iv_hero.playAnimation()
                indexBoss = bossItem.indexOf(item)
            }
            if (isAuto && action == 1) {
                indexBoss = bossItem.indexOf(item)
            }
            if (action == 2) {
                Logs.i("ZombiesScene1", "action == 2")
                isAuto = false
                iv_auto.setImageResource(R.drawable.ic_z_auto_attack)
            }
            if (isAuto && action == 3) {
                autoBeat()
            }
        }
    }
    /**
     * Recurses past dead slots, wrapping after slot 2. With indexBoss 1, slots 1 and 2 dead and
     * slot 0 alive, it goes 1, 2, 0 and plays slot 0. The alive check on the slots keeps this from
     * looping forever.
     */
    private fun autoBeat() {
        if (!isAuto) return
        var hasLive = false
        for (i in bossItem.indices) {
            if ((bossItem[i].tag as Zombie).isDie == 0) hasLive = true
        }
        // An index outside the list falls to the else branch, which switches auto mode off.
        if (hasLive && indexBoss < bossItem.size) {
            val data = bossItem[indexBoss].tag as Zombie
            // Skip dead bosses and move on to the next one
            if (data.isDie == 1) {
                indexBoss++
                if (indexBoss == 3) indexBoss = 0
                autoBeat()
                return
            }
            // Attacks with the boss's gameListId converted to a number.
            bossItem[indexBoss].play(true, JSONUtils.toNumber(data.gameListId))
        } else {
            isAuto = false
            Logs.i("ZombiesScene1", "hasLive")
            iv_auto.setImageResource(R.drawable.ic_z_auto_attack)
        }
    }

    /**
     * Only clears the flag and the icon, so later action 3 or canAttach callbacks stop at
     * autoBeat's first check.
     */
    fun stop() {
        isAuto = false
        iv_auto.setImageResource(R.drawable.ic_z_auto_attack)
    }
}
