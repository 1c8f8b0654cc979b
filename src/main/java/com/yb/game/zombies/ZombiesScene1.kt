/*
 * A FrameLayout scene that shows three menu buttons, an auto-attack toggle, a hero Lottie
 * animation and three boss ZombiesItem slots. setZombiesData binds the first three entries of
 * mapData.zombieList to the slots and gives every slot the same ZombiesItemBeat callback. Slot
 * callbacks replay the hero animation, move indexBoss and chain auto attacks through autoBeat,
 * which plays the next living boss. isAuto is shared state: the toggle flips it, and action 2,
 * stop() or no living boss turn it off.
 */
package com.yb.game.zombies

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.yb.game.R
import org.calmedex.Logs
import org.calmedex.net.JSONUtils

class ZombiesScene1(context: Context, map: ZMap, aId: String) : FrameLayout(context) {

    var zombiesSceneListener: ZombiesScene.ZombiesSceneListener? = null

    private lateinit var iv_auto: ImageView

    private lateinit var mapData: ZMap

    private val aId: String

    /**
     * Slot in bossItem that autoBeat attacks next, set from beatZombies with indexOf and advanced
     * past dead bosses.
     */
    private var indexBoss: Int = 0

    private lateinit var iv_hero: LottieAnimationView

    /**
     * Empty until setZombiesData runs, then holds the slots in order boss1, boss2, boss3.
     */
    private val bossItem = ArrayList<ZombiesItem>()

    private var isAuto = false

    init {
        mapData = map
        this.aId = aId
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_z_scene1, this)
        // Each button reports its own code (0, 1 or 2) with the map; with no listener set, a click
        // does nothing.
        inflate.findViewById<View>(R.id.iv_user).setOnClickListener {
            zombiesSceneListener?.action(0, map)
        }
        inflate.findViewById<View>(R.id.iv_game).setOnClickListener {
            zombiesSceneListener?.action(1, map)
        }
        inflate.findViewById<View>(R.id.iv_history).setOnClickListener {
            zombiesSceneListener?.action(2, map)
        }
        iv_auto = inflate.findViewById(R.id.iv_auto)
        // Turning auto on attacks at once; turning it off makes autoBeat return early. The close
        // icon is shown while auto is on.
        iv_auto.setOnClickListener {
            isAuto = !isAuto
            iv_auto.setImageResource(if (isAuto) R.drawable.ic_z_auto_attack_close else R.drawable.ic_z_auto_attack)
            autoBeat()
        }

        iv_hero = inflate.findViewById(R.id.iv_hero)
        iv_hero.setAnimation("zombie/attack/mfs_attack.json")
        iv_hero.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            // Rewinds to the first frame so the hero rests in its start pose between attacks.
            override fun onAnimationEnd(animation: Animator) {
                iv_hero.progress = 0f
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Copied into each slot only when setZombiesData runs, so it must be set before that call.
     */
    var zombiesItemAttack: ZombiesScene.ZombiesItemAttack? = null

    private val newZombies = object : ZombiesItem.ZombiesItemBeat {
        // Replaces the map's zombie list and rebinds all three slots.
        override fun newZombies(zombieList: List<Zombie>) {
            mapData.zombieList = zombieList
            setZombiesData()
        }

        override fun canAttach(item: ZombiesItem, attack: Boolean) {
            // Only the targeted slot can start the next auto attack, so reports from other slots
            // are ignored.
            if (item == bossItem[indexBoss]) {
                autoBeat()
            }
        }

        override fun beatZombies(item: ZombiesItem, zombie: Zombie?, action: Int) {
            // Cancel before play restarts the hero animation even if it is mid-run, then targets
            // the hit slot.
            if (action == 0) {
                iv_hero.cancelAnimation()
                iv_hero.playAnimation()
                indexBoss = bossItem.indexOf(item)
            }
            if (isAuto && action == 1) {
                indexBoss = bossItem.indexOf(item)
            }
            // Action 2 always ends auto mode, whatever isAuto was.
            if (action == 2) {
                Logs.i("ZombiesScene1","action == 2")
                isAuto = false
                iv_auto.setImageResource(R.drawable.ic_z_auto_attack)
            }
            if (isAuto && action == 3) {
                autoBeat()
            }
        }

        override fun level(level: String) {}
    }

    /**
     * Needs at least three zombies; entries 0 to 2 go to slots 1 to 3. Each tag holds its Zombie
     * for autoBeat's isDie checks.
     */
    fun setZombiesData() {
        bossItem.clear()
        val boss1 = findViewById<ZombiesItem>(R.id.zi_boss1)
        bossItem.add(boss1)
        boss1.setStyle(-9175102)
        boss1.zombiesItemAttack = zombiesItemAttack
        boss1.zombiesItemBeat = newZombies
        boss1.tag = mapData.zombieList[0]

        val boss2 = findViewById<ZombiesItem>(R.id.zi_boss2)
        bossItem.add(boss2)
        boss2.setStyle(-35981)
        boss2.zombiesItemAttack = zombiesItemAttack
        boss2.zombiesItemBeat = newZombies
        boss2.tag = mapData.zombieList[1]

        val boss3 = findViewById<ZombiesItem>(R.id.zi_boss3)
        bossItem.add(boss3)
        boss3.setStyle(-1049401)
        boss3.zombiesItemAttack = zombiesItemAttack
        boss3.zombiesItemBeat = newZombies
        boss3.tag = mapData.zombieList[2]

        boss1.setBossData(mapData.zombieList[0] as Zombie, aId, mapData.baseGameMapId)
        boss2.setBossData(mapData.zombieList[1] as Zombie, aId, mapData.baseGameMapId)
        boss3.setBossData(mapData.zombieList[2] as Zombie, aId, mapData.baseGameMapId)
    }

    /**
     * Example: with indexBoss 2 dead and slot 0 alive, indexBoss becomes 3, wraps to 0, and the
     * recursive call plays slot 0. The recursion stops because the loop above found a boss with
     * isDie 0.
     */
    private fun autoBeat() {
        if (!isAuto) return
        // set when at least one zombie is still alive
        var alldie = false
        for (i in bossItem.indices) {
            if ((bossItem[i].tag as Zombie).isDie == 0) {
                alldie = true
            }
        }
        // Auto mode ends when no shown boss in bossItem is alive or indexBoss is past the
        // last slot, so bossItem is never indexed beyond its size here.
        if (!alldie || indexBoss > bossItem.size - 1) {
            isAuto = false
            iv_auto.setImageResource(R.drawable.ic_z_auto_attack)
            return
        }
        val zombie = bossItem[indexBoss].tag as Zombie
        if (zombie.isDie == 1) {
            // skip dead bosses, cycling through the three slots
            indexBoss++
            if (indexBoss==3)indexBoss=0
            autoBeat()
        } else {
            // Starts the attack on that slot with the zombie's gameListId converted to a number.
            bossItem[indexBoss].play(true, JSONUtils.toNumber(zombie.gameListId))
        }
    }

    /**
     * Later canAttach or action 3 callbacks then do nothing, since autoBeat returns at once.
     */
    fun stop(){
        isAuto = false
        iv_auto.setImageResource(R.drawable.ic_z_auto_attack)
    }
}
