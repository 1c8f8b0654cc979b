/*
 * Shows a world-boss screen, loads its state from the server, and lets the user attack the boss
 * and open reward boxes. getData sends anchorId, parses the reply into boss, and then rebuilds the
 * boxes, the boss display and the attack buttons; it runs again on a reset push, 1500 ms after a
 * death push, and when the coin animation of a killing hit ends. Attacks pass through the
 * isCanAttack flag, which is cleared before each request and reopened on failure or while the boss
 * lives. Box counts live in mapBox and are rebound to their views after each open, while blood
 * pushes only redraw the progress bar.
 */
package com.yb.game.zombies

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.R
import com.yb.game.common.SoundManager
import com.yb.game.net.IpConfig
import org.json.JSONObject
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * aId is kept as anchorId and sent with every load and attack request; the two listener fields
 * stay null until set from outside, and every call on them is null-safe.
 */
class ZombiesScene2(context: Context, aId: String) : FrameLayout(context) {

    var zombiesItemAttack: ZombiesScene.ZombiesItemAttack? = null
    var zombiesSceneListener: ZombiesScene.ZombiesSceneListener? = null
    /**
     * Allows one attack request at a time; cleared in attack before posting and in setZBossDie,
     * and set again after a load, after a hit the boss survives, or on a failed or errored
     * request.
     */
    private var isCanAttack: Boolean = true
    /**
     * Null until the first successful getData and replaced whole on each reload; methods that need
     * it return early while it is null.
     */
    private var boss: Boss? = null
    /**
     * Keyed by each box's zombieBoxId; only the keys "1", "2" and "3" map to the views clBox1 to
     * clBox3, and the map is cleared and refilled on every load.
     */
    val mapBox: MutableMap<String, ZombieBox> = ArrayMap()
    private val anchorId: String = aId
    /**
     * Plays the attack animation file chosen by animAttack.
     */
    private var iv_boss_attack: LottieAnimationView
    /**
     * Holds the floating coin labels, which beatBossAnim adds and then removes.
     */
    private val attackFl: FrameLayout
    private val clBox1: ViewGroup
    private val clBox2: ViewGroup
    private val clBox3: ViewGroup

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_z_scene2, this)
        attackFl = view.findViewById(R.id.fl_attack)
        // Each of these three buttons passes a fixed action code to zombiesSceneListener; the game
        // button passes the current boss content, or null before the first load.
        view.findViewById<View>(R.id.iv_user).setOnClickListener {
            zombiesSceneListener?.action(3, null)
        }
        view.findViewById<View>(R.id.iv_game).setOnClickListener {
            zombiesSceneListener?.action(1, boss?.worldZombieInfo?.baseWorldZombieContent)
        }
        view.findViewById<View>(R.id.iv_history).setOnClickListener {
            zombiesSceneListener?.action(2, 1)
        }
        iv_boss_attack = view.findViewById(R.id.iv_boss_attack)
        clBox1 = view.findViewById(R.id.cl_box1)
        clBox2 = view.findViewById(R.id.cl_box2)
        clBox3 = view.findViewById(R.id.cl_box3)
        // These taps pass no dialog, so showOpenBox sends a request only while that box's
        // boxCountNow is above zero.
        clBox1.setOnClickListener { showOpenBox("1", null) }
        clBox2.setOnClickListener { showOpenBox("2", null) }
        clBox3.setOnClickListener { showOpenBox("3", null) }
    }

    /**
     * Opens a ZBoxOpenDialog for the given User; when the dialog asks to open, the box keyed by
     * data.zombieBoxId is opened with the dialog passed along, which skips the count check and
     * sends the result back into that dialog.
     */
    fun setBossRank(data: User) {
        val openDialog = ZBoxOpenDialog(context, data)
        openDialog.setOpenBox(object : ZBoxOpenDialog.OpenBox {
            override fun openBox() {
                showOpenBox(data.zombieBoxId, openDialog)
            }
        })
        openDialog.show()
    }

    /**
     * Does nothing before boss has loaded or when type is not a key in mapBox.
     */
    private fun showOpenBox(type: String, openDialog: ZBoxOpenDialog?) {
        if (boss == null) return
        val box = mapBox[type]
        if (box != null) {
            if (box.boxCountNow > 0 || openDialog != null) {
                val map = ArrayMap<String, Any>()
                map["zombieBoxId"] = box.zombieBoxId
                IpConfig.post("api1_0_0/Game/openWorldZombieBox", map, 0, object : CallBack(this) {
                    override fun onResponseSuccess(call: RequestCall) {
                        super.onResponseSuccess(call)
                        if (call.isSuccess) {
                            // Only the first gift in the list is shown; with an empty list no
                            // dialog appears, but the count below is still updated.
                            val openWorldZombieBox = JSONUtils.getJJson(call.data as JSONObject, "openWorldZombieBox")
                            val boxCountNow = JSONUtils.getJNum(openWorldZombieBox, "boxCountNow")
                            val gameGiftList = JSONUtils.getJJsonArr(openWorldZombieBox, "gameGiftList")
                            if (gameGiftList.length() > 0) {
                                // Reuses the caller's dialog while it is still showing; otherwise
                                // a new dialog is built from the gift JSON and the box key.
                                if (openDialog != null && openDialog.isShowing) {
                                    openDialog.setBoxData(gameGiftList[0].toString())
                                } else {
                                    ZBoxOpenDialog(this@ZombiesScene2.context, gameGiftList[0].toString(), type).show()
                                }
                            }
                            // Changes the ZombieBox held in mapBox and rebinds its view; a
                            // returned count of 0, for example, hides that box's icon and number.
                            box.boxCountNow = boxCountNow
                            // A key other than "1" to "3" still gets its new count but has no view
                            // to rebind.
                            when (type) {
                                "1" -> {
                                    bindBoxData(box, clBox1)
                                }
                                "2" -> {
                                    bindBoxData(box, clBox2)
                                }
                                "3" -> {
                                    bindBoxData(box, clBox3)
                                }
                            }
                        } else {
                            ToastUtils.showShort(call.msg)
                        }
                    }
                })
            }
        }
    }

    fun getData() {
        val map = ArrayMap<String, Any>()
        map["anchorId"] = anchorId
        IpConfig.post("api1_0_0/Game/getWorldZombieInfo", map, 0, object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    // boss must be assigned before the calls below, because setBoxData,
                    // setBossInfo and initAttack all read it through !!.
                    boss = JSONUtils.getClass(JSONUtils.getJStr(call.data as JSONObject, "getWorldZombieInfo"), Boss::class.java)
                    // Reopens attacks after setZBossDie or a killing hit left them blocked.
                    isCanAttack = true
                    zombiesItemAttack?.money(boss!!.userMoney)
                    zombiesSceneListener?.action(4, boss?.worldZombieGameRecordList)
                    setBoxData()
                    setBossInfo()
                    initAttack()
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }

    /**
     * The three buttons share one listener; setting it again on each reload replaces the old one
     * rather than adding another.
     */
    private fun initAttack() {
        findViewById<View>(R.id.iv_attack).setOnClickListener(attackClick)
        findViewById<View>(R.id.iv_skills1).setOnClickListener(attackClick)
        findViewById<View>(R.id.iv_skills2).setOnClickListener(attackClick)
    }

    /**
     * The payload is ignored, and a full reload picks up the new boss.
     */
    fun setZBossReset(data: ZBossReset) {
        //boss 刷新
        getData()
    }

    /**
     * Applies a pushed blood value to boss and redraws the bar as "now/max", e.g. 350/1000; it
     * leaves isDie and the attack gate as they are.
     */
    fun setZBossBeat(data: ZBossBeat) {
        //boss 消息
        if (boss == null) return
        val findViewById = findViewById<ZBossProgress>(R.id.zbp)
        boss!!.worldZombieInfo.baseWorldZombieBloodNow = data.baseWorldZombieBloodNow
        boss!!.worldZombieInfo.baseWorldZombieBlood = data.baseWorldZombieBlood
        findViewById.setText("${boss!!.worldZombieInfo.baseWorldZombieBloodNow}/${boss!!.worldZombieInfo.baseWorldZombieBlood}")
        findViewById.setMax(boss!!.worldZombieInfo.baseWorldZombieBlood)
        findViewById.setProgress(boss!!.worldZombieInfo.baseWorldZombieBloodNow)
    }

    /**
     * Blocks attacks at once and reloads 1500 ms later through this view's message queue.
     */
    fun setZBossDie(data: ZBossDie) {
        //boss 死亡 刷新世界boss 信息
        isCanAttack = false
        postDelayed({ getData() }, 1500)
    }

    /**
     * Maps the three buttons to skill types 1, 2 and 3 and ignores taps once the boss is marked
     * dead (isDie == 1).
     */
    private val attackClick: OnClickListener = OnClickListener { v ->
        if (boss!!.worldZombieInfo.isDie == 1) return@OnClickListener

        when (v.id) {
            R.id.iv_attack -> {
                attack(1)
            }
            R.id.iv_skills1 -> {
                attack(2)
            }
            R.id.iv_skills2 -> {
                attack(3)
            }
        }
    }

    /**
     * Does nothing while a request is still in flight or before boss has loaded.
     */
    private fun attack(type: Int) {
        if (isCanAttack && boss != null) {
            // Clearing the flag before posting drops repeated taps until the reply arrives.
            isCanAttack = false
            val map = ArrayMap<String, Any>()
            map["baseWorldZombieId"] = boss!!.worldZombieInfo.baseWorldZombieId
            map["markId"] = boss!!.worldZombieInfo.markId
            map["skillType"] = type
            map["anchorId"] = anchorId
            IpConfig.post("api1_0_0/Game/startWorldZombie", map, 0, object : CallBack(this) {
                override fun onResponseSuccess(call: RequestCall) {
                    if (call.isSuccess) {
                        val attackBoss = JSONUtils.getClass(JSONUtils.getJStr(call.data as JSONObject, "startWorldZombie"), AttackBoss::class.java)
                        zombiesItemAttack?.money(attackBoss.userMoney)
                        // The gate reopens only if the boss is still alive; after a kill it stays
                        // closed until getData reloads.
                        if (attackBoss.worldZombieInfo.isDie == 0) {
                            isCanAttack = true
                        }
                        // Stores the new isDie, so attackClick ignores further taps after a kill.
                        boss!!.worldZombieInfo.isDie = attackBoss.worldZombieInfo.isDie
                        setAttackData(attackBoss.gameGiftList, attackBoss.worldZombieInfo, type)
                    } else {
                        ToastUtils.showShort(call.msg)
                        isCanAttack = true
                    }
                }

                override fun onResponseError(t: Throwable, call: RequestCall) {
                    super.onResponseError(t, call)
                    // A network error reopens the gate so the user can attack again.
                    isCanAttack = true
                }
            })
        }
    }

    /**
     * Shows a floating "+coinNum" label, redraws the bar from the returned blood, and plays the
     * sound and animation for the skill type.
     */
    private fun setAttackData(gift: GameGiftList, data: AttackWorldZombieInfo, type: Int) {
        if (boss == null) return
        //掉金币动画
        val tvAttack = LayoutInflater.from(context).inflate(R.layout.view_z_boss_attack, null) as TextView
        tvAttack.text = "+${gift.coinNum}"
        // On a killing hit, the reload waits until this label's animation ends.
        beatBossAnim(tvAttack, data.isDie == 1)

        val findViewById = findViewById<ZBossProgress>(R.id.zbp)
        boss!!.worldZombieInfo.baseWorldZombieBloodNow = data.baseWorldZombieBloodNow
        boss!!.worldZombieInfo.baseWorldZombieBlood = data.baseWorldZombieBlood
        findViewById.setText("${boss!!.worldZombieInfo.baseWorldZombieBloodNow}/${boss!!.worldZombieInfo.baseWorldZombieBlood}")
        findViewById.setMax(boss!!.worldZombieInfo.baseWorldZombieBlood)
        findViewById.setProgress(boss!!.worldZombieInfo.baseWorldZombieBloodNow)

        //播放音效和攻击动画
        when (type) {
            // Types outside 1 to 3 play no sound, though animAttack still falls back to the third
            // animation.
            1 -> SoundManager.getInstance().play(context, R.raw.z_boss1)
            2 -> SoundManager.getInstance().play(context, R.raw.z_boss2)
            3 -> SoundManager.getInstance().play(context, R.raw.z_boss3)
        }
        animAttack(type)
    }

    /**
     * Picks an animation file by type; any value other than 1 or 2 uses the third file, and
     * setting a new animation replaces the one playing.
     */
    private fun animAttack(type: Int) {
        val url = when (type) {
            1 -> {
                "zombie/attack/boss_attack1.json"
            }
            2 -> {
                "zombie/attack/boss_attack2.json"
            }
            else -> {
                "zombie/attack/boss_attack3.json"
            }
        }
        iv_boss_attack.setAnimation(url)
        iv_boss_attack.playAnimation()
    }

    private fun beatBossAnim(tvAttack: TextView, isDie: Boolean) {
        // The label is placed at the bottom of attackFl, then grows from 0.2 to 1.5 and settles at
        // 0.8 over 1000 ms while moving 70dp up and 35dp right; its alpha rises over the first 500
        // ms and then holds.
        attackFl.addView(tvAttack, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })

        AnimatorSet().apply {
            playTogether(ObjectAnimator.ofFloat(tvAttack, "scaleX", 0.2f, 1.5f, 0.8f).setDuration(1000),
                    ObjectAnimator.ofFloat(tvAttack, "scaleY", 0.2f, 1.5f, 0.8f).setDuration(1000),
                    ObjectAnimator.ofFloat(tvAttack, "alpha", 0.3f, 1.0f, 1.0f).setDuration(500),
                    ObjectAnimator.ofFloat(tvAttack, "translationY", 0.0f, -SizeUtils.dp2px(70f).toFloat()).setDuration(1000),
                    ObjectAnimator.ofFloat(tvAttack, "translationX", 0.0f, SizeUtils.dp2px(35f).toFloat()).setDuration(1000)
            )
            start()
            // The set runs for 1000 ms, so this listener, attached just after start, still
            // receives the end.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}

                override fun onAnimationEnd(animation: Animator?) {
                    // Removing the label keeps attackFl from filling up with old labels; after a
                    // kill the scene then reloads.
                    attackFl.removeView(tvAttack)
                    if (isDie) {
                        getData()
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {}

                override fun onAnimationRepeat(animation: Animator?) {}
            })
        }
    }

    /**
     * Switches between a dead and a live layout based on isDie; the dead layout shows rfl_boss,
     * whose first child must be a TextView, with the reset time appended.
     */
    private fun setBossInfo() {
        val bossName: TextView = findViewById(R.id.yb_boss_name)
        val bossProgressBar: ZBossProgress = findViewById(R.id.zbp)
        val layout: ViewGroup = findViewById(R.id.rfl_boss)
        if (boss!!.worldZombieInfo.isDie == 1) {
            findViewById<View>(R.id.iv_boss).visibility = View.GONE
            bossName.visibility = View.GONE
            bossProgressBar.visibility = View.GONE
            layout.visibility = View.VISIBLE
            (layout.getChildAt(0) as TextView).text = "当前世界boss已被玩家消灭，请等待下一轮boss刷新" + "次boss出现时间：  " + boss!!.worldZombieInfo.resetTime
        } else {
            layout.visibility = View.GONE
            val iv_boss: LottieAnimationView = findViewById(R.id.iv_boss)
            iv_boss.visibility = View.VISIBLE
            iv_boss.setAnimation("zombie/boss.json")
            bossName.visibility = View.VISIBLE
            bossProgressBar.visibility = View.VISIBLE
            bossProgressBar.setMax(boss!!.worldZombieInfo.baseWorldZombieBlood)
            bossProgressBar.setProgress(boss!!.worldZombieInfo.baseWorldZombieBloodNow)
            bossName.text = boss!!.worldZombieInfo.baseWorldZombieName
            bossProgressBar.setText("${boss!!.worldZombieInfo.baseWorldZombieBloodNow}/${boss!!.worldZombieInfo.baseWorldZombieBlood}")
        }
    }

    /**
     * Rebuilds mapBox from the server list, where a repeated zombieBoxId keeps the last entry; a
     * container whose key is missing keeps its previous binding.
     */
    private fun setBoxData() {
        mapBox.clear()
        val size = boss!!.zombieBoxList.size
        for (i in 0 until size) {
            mapBox[boss!!.zombieBoxList[i].zombieBoxId] = boss!!.zombieBoxList[i]
        }
        mapBox["1"]?.let { bindBoxData(it, clBox1) }
        mapBox["2"]?.let { bindBoxData(it, clBox2) }
        mapBox["3"]?.let { bindBoxData(it, clBox3) }
    }

    /**
     * Expects child 0 of the container to be the box icon and child 2 the count TextView; the old
     * pulse set saved in the icon's tag has its listeners removed before it is ended, so its
     * restart listener cannot start it again.
     */
    private fun bindBoxData(data: ZombieBox, view: ViewGroup) {
        val iv = view.getChildAt(0)
        (iv.tag as? AnimatorSet)?.let { it.removeAllListeners(); it.end() }
        val set = AnimatorSet()
        set.playTogether(
                ObjectAnimator.ofFloat(iv, "scaleX", 1.0f, 1.65f, 1.0f).setDuration(2000),
                ObjectAnimator.ofFloat(iv, "scaleY", 1.0f, 1.65f, 1.0f).setDuration(2000)
        )
        set.interpolator = LinearInterpolator()
        // keep the box pulsing while it is shown
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                if (iv.visibility == View.VISIBLE) {
                    set.start()
                }
            }
        })
        // Saving the set in the tag lets the next bind find and stop it.
        iv.tag = set

        val tvCount: TextView = view.getChildAt(2) as TextView
        // A count of zero or below hides the icon and the count and ends the pulse; the end
        // listener sees the icon GONE and does not restart it.
        if (data.boxCountNow <= 0) {
            tvCount.visibility = View.GONE
            iv.visibility = View.GONE
            (iv.tag as AnimatorSet).end()
        } else {
            // A positive count, e.g. 3, is shown, and the icon pulses from 1.0 to 1.65 and back
            // over 2000 ms, again and again.
            tvCount.visibility = View.VISIBLE
            tvCount.text = data.boxCountNow.toString()
            iv.visibility = View.VISIBLE
            (iv.tag as AnimatorSet).start()
        }
    }

    /**
     * Built by getData from the getWorldZombieInfo reply; userMoney goes to zombiesItemAttack, and
     * the record list goes to the listener with code 4.
     */
    data class Boss(val userMoney: String,
                    val worldZombieInfo: WorldZombieInfo,
                    val zombieBoxList: List<ZombieBox>,
                    val worldZombieGameRecordList: List<BossHis>)

    /**
     * The blood values and isDie are vars because pushes and attack replies change them in place;
     * isDie is tested against 1 for dead and 0 for alive.
     */
    data class WorldZombieInfo(val baseWorldZombieBgImg: String,
                               var baseWorldZombieBlood: Int,
                               var baseWorldZombieBloodNow: Int,
                               val baseWorldZombieContent: String,
                               val baseWorldZombieId: String,
                               val baseWorldZombieImg: String,
                               val baseWorldZombieName: String,
                               val isReset: Int, var isDie: Int,
                               val markId: String,
                               val resetTime: String)

    /**
     * boxCountNow is a var because each box-open reply overwrites it.
     */
    data class ZombieBox(var boxCountNow: Int,
                         val boxImg: String,
                         val boxName: String,
                         val zombieBoxId: String)

    /**
     * Built from the startWorldZombie reply; gameGiftList holds a single gift object, not a list.
     */
    data class AttackBoss(val worldZombieInfo: AttackWorldZombieInfo,
                          val gameGiftList: GameGiftList,
                          val userMoney: String)

    /**
     * Only the two blood values and isDie are read here, and they are copied into boss.
     */
    data class AttackWorldZombieInfo(val baseWorldZombieBlood: Int,
                                     val baseWorldZombieBloodNow: Int,
                                     val dropBlood: String,
                                     val isDie: Int)

    /**
     * Only coinNum is used in this class, as the floating label's text.
     */
    data class GameGiftList(val coinNum: String,
                            val giftCount: String,
                            val giftImgUrl: String,
                            val giftName: String)

    /**
     * The list of these records is passed to the listener with code 4 on each load.
     */
    data class BossHis(val gameOutZuan: String,
                       val userName: String,
                       val worldZombieGameRecordId: String)
}
