/*
 * Shows one boss in a FrameLayout: its name, health bar and looping Lottie picture while alive, or
 * an opened chest with the dropped gift once dead. setBossData picks the state; a live boss may
 * first play an intro clip before showBoss sets up a debounced tap on the picture that calls
 * play(). play() posts one attack request at a time, guarded by isCanAttack. The response updates
 * health, plays the hit overlay, and then either floats the damage text or opens the chest and
 * shows the gift. Progress reaches the host through ZombiesItemBeat.beatZombies codes: 0 when the
 * request is sent, 1 or 3 when a hit finishes (manual or auto), and 2 on failure.
 */
package com.yb.game.zombies

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.collection.ArrayMap

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.R
import com.yb.game.common.SoundManager
import com.yb.game.net.IpConfig

import org.json.JSONObject
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class ZombiesItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Host callbacks, all called with ?. so the item runs without them; with no listener set,
     * nothing about hits, new waves or level reaches the host.
     */
    var zombiesItemBeat: ZombiesItemBeat? = null
    var zombiesItemAttack: ZombiesScene.ZombiesItemAttack? = null

    /**
     * Shared by the tap handler and play(). It is false from the moment a request is sent until
     * its response or error arrives, so a second request for this boss cannot start meanwhile.
     * showBoss also sets it back to true.
     */
    var isCanAttack = true

    /**
     * Set by setBossData and read by play() to build the request. Call setBossData before play(),
     * because the response handler dereferences zombie with !!.
     */
    private var zombie: Zombie? = null
    private var aId: String? = null
    private var mapId: String? = null

    /**
     * beatZombies code values come from this class: 0 request sent, 1 hit finished from a tap, 3
     * hit finished with isAuto, 2 request failed.
     */
    interface ZombiesItemBeat {
        fun canAttach(v: ZombiesItem, isCanAttack: Boolean)
        fun beatZombies(v: ZombiesItem, zombie: Zombie?, code: Int)
        fun newZombies(it: List<Zombie>)
        fun level(level: String)
    }

    private val zProgress: ZProgress
    private val tv_count: TextView
    private lateinit var iv_attack_anim: LottieAnimationView
    private val pic: LottieAnimationView
    private val attackFl: FrameLayout

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
        }

        override fun onAnimationEnd(animation: Animator?) {
            iv_attack_anim.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationStart(animation: Animator?) {
        }
    }

    init {
        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // gives it match_parent (-1) in both directions instead.
        val view = LayoutInflater.from(context).inflate(
            R.layout.view_zombies_item,
            null
        )
        addView(view, LayoutParams(-1, -1))

        zProgress = view.findViewById(R.id.pg_count)
        tv_count = view.findViewById(R.id.tv_count)
        pic = view.findViewById(R.id.iv_pic)

        attackFl = view.findViewById(R.id.fl_attack)

        // Looked up through this rather than view; this works because the inflated tree is already
        // attached by addView above.
        iv_attack_anim = this.findViewById(R.id.iv_attack_anim)
        // Hides the hit overlay when it ends; play() clears every listener on this view before
        // each new hit and adds this one back.
        iv_attack_anim.addAnimatorListener(animatorListener)
    }

    /**
     * A boss with isDie 1 goes straight to the final chest frame. Otherwise, when pos is 0 or
     * more, the intro clip "zombie/boss_show{pos}.json" plays first (pos 2 loads boss_show2.json)
     * and showBoss runs when it ends. A null or negative pos (-1 by default) skips the intro.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setBossData(zombie: Zombie, aId: String, mapId: String, pos: Int? = -1) {
        this.zombie = zombie
        this.aId = aId
        this.mapId = mapId

        if (zombie.isDie == 1) {
            this.findViewById<View>(R.id.cl_gift).visibility = View.VISIBLE
            this.findViewById<View>(R.id.cl_boss).visibility = View.GONE
            this.findViewById<View>(R.id.ll_gift).visibility = View.GONE
            this.findViewById<ImageView>(R.id.iv_box).setBackgroundResource(R.drawable.kaibx_00020)
        } else {
            // Taps on the picture are dropped during the intro; showBoss attaches the handler
            // again.
            pic.setOnClickListener(null)
            if ((pos ?: -1) >= 0) {
                this.findViewById<View>(R.id.cl_gift).visibility = View.GONE
                this.findViewById<View>(R.id.cl_boss).visibility = View.GONE
                val showBoss = this.findViewById<LottieAnimationView>(R.id.boss_show)
                showBoss.visibility = View.VISIBLE
                // Clears listeners from earlier calls, so a repeated setBossData ends in one
                // showBoss call rather than several.
                showBoss.removeAllAnimatorListeners()
                showBoss.setAnimation("zombie/boss_show${pos ?: 0}.json")
                showBoss.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        showBoss(zombie)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                showBoss.playAnimation()
            } else {
                showBoss(zombie)
            }

        }
    }

    private fun showBoss(zombie: Zombie) {
        this.findViewById<LottieAnimationView>(R.id.boss_show).visibility = View.GONE
        this.findViewById<View>(R.id.cl_gift).visibility = View.GONE
        this.findViewById<View>(R.id.cl_boss).visibility = View.VISIBLE
        iv_attack_anim.visibility = View.GONE

        this.findViewById<TextView>(R.id.tv_name).text = zombie.gameListName
        // Shows current over total health, for example "350/1000".
        tv_count.text = "${zombie.zombieBloodNow}/${zombie.zombieBloodTotal}"

        zProgress.setMax(zombie.zombieBloodTotal)
        zProgress.setProgress(zombie.zombieBloodNow)
        // The looping picture is picked by gameListId; an id of "12" loads
        // zombie/attack/attack12.json.
        pic.setAnimation("zombie/attack/attack${zombie.gameListId}.json")
        pic.playAnimation()
        isCanAttack = true
        // Taps within 500 ms of each other count once. The handler reads the same zombie object
        // that play() updates, so after a killing hit sets isDie to 1, further taps send nothing.
        ClickUtils.applySingleDebouncing(pic, 500L) {
            if (!isCanAttack) return@applySingleDebouncing
            if (zombie.isDie == 0) {
                // The numeric id reaches play(), which uses it only to choose the hit overlay.
                play(false, JSONUtils.toNumber(zombie.gameListId).toInt())
            }
        }
        zombiesItemBeat?.canAttach(this, isCanAttack)
    }

    /**
     * Called by the tap handler with isAuto false; isAuto only changes which code (1 or 3) the
     * host gets after the hit finishes.
     */
    fun play(isAuto: Boolean, gameListId: Int) {
        if (!isCanAttack) return

        // Cleared before the request is posted; the success and error callbacks both set it back
        // to true.
        isCanAttack = false
        zombiesItemBeat?.beatZombies(this, zombie, 0)
        // Request body: boss id and key, map and anchor ids from setBossData, plus fixed gameCount
        // and gameBaseId values.
        val map = ArrayMap<String, Any?>()
        map["gameListId"] = zombie?.gameListId
        map["gameListKey"] = zombie?.gameListKey
        map["baseGameMapId"] = mapId
        map["anchorId"] = aId
        map["gameCount"] = 1
        map["gameBaseId"] = 16
        IpConfig.post(
            "api1_0_0/Game/startZombie", map,
            0,
            object : CallBack(this) {
                override fun onResponseSuccess(requestCall: RequestCall) {
                    super.onResponseSuccess(requestCall)
                    if (requestCall.isSuccess()) {
                        val data = requestCall.data as JSONObject
                        val attack =
                            JSONUtils.getClass(
                                JSONUtils.getJStr(data, "startZombie"),
                                Attack::class.java
                            )
                        // Stops any overlay still playing before the file is swapped, so the new
                        // hit starts from its first frame.
                        iv_attack_anim.cancelAnimation()
                        // This drops any death listener left by an earlier hit; the hide listener
                        // from init is added back, so it and those attached below fire for this hit.
                        iv_attack_anim.removeAllAnimatorListeners()
                        iv_attack_anim.addAnimatorListener(animatorListener)
                        // The crit overlay needs both a crit and an id above 47: id 48 with isCrit
                        // 1 loads sd2.json, while id 47 with a crit still loads sd.json.
                        val file = if (gameListId > 47 && attack.isCrit == 1) {
                            "zombie/attack/sd2.json";
                        } else {
                            "zombie/attack/sd.json";
                        }
                        iv_attack_anim.setAnimation(file)
                        iv_attack_anim.visibility = View.VISIBLE
                        iv_attack_anim.playAnimation()

                        zombiesItemAttack?.money(attack.userMoney)
                        // Saving the death flag on the shared zombie stops the tap handler from
                        // attacking a dead boss.
                        zombie!!.isDie = attack.isDie
                        SoundManager.getInstance().play(context, R.raw.z_min_boss)
                        // On a kill, the chest and gift wait for the hit overlay to finish. Only
                        // the first entry of gameGiftList is shown, so the list must not be empty.
                        if (attack.isDie == 1) {
                            // Once the hit animation ends, open the box and show the dropped gift
                            iv_attack_anim.addAnimatorListener(object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animation: Animator?) {
                                }

                                override fun onAnimationEnd(animation: Animator?) {
                                    this@ZombiesItem.boxAnim()
                                    beatBoss(
                                        attack.gameGiftList[0],
                                        attack.zombieList,
                                        attack.isAllDie == 1,
                                        isAuto,
                                        attack.level
                                    )
                                }

                                override fun onAnimationCancel(animation: Animator?) {
                                }

                                override fun onAnimationStart(animation: Animator?) {
                                }
                            })
                        } else {
                            // A hit that does not kill shows floating damage text instead.
                            attackAction(attack.isCrit == 1, attack.dropBlood, isAuto)
                        }
                        // Health is updated on both paths, so a killing hit sets the bar and text
                        // to its final value, for example "0/1000".
                        zombie?.zombieBloodNow = attack.zombieBloodNow
                        tv_count.text = "${zombie?.zombieBloodNow}/${zombie?.zombieBloodTotal}"
                        zProgress.setProgress(attack.zombieBloodNow)
                    } else {
                        // The server refused the hit: its message is shown and the host gets code
                        // 2.
                        ToastUtils.showShort(requestCall.msg)
                        zombiesItemBeat?.beatZombies(this@ZombiesItem, zombie, 2)
                        // Code 40 is handled as a boss that is already dead, showing the same
                        // closed chest frame that setBossData shows for isDie 1.
                        if (requestCall.requestCode == 40) {//40 Boss死了
                            zombie!!.isDie = 1
                            this@ZombiesItem.findViewById<View>(R.id.cl_gift).visibility =
                                View.VISIBLE
                            this@ZombiesItem.findViewById<View>(R.id.cl_boss).visibility =
                                View.GONE
                            this@ZombiesItem.findViewById<View>(R.id.ll_gift).visibility =
                                View.GONE
                            this@ZombiesItem.findViewById<ImageView>(R.id.iv_box)
                                .setBackgroundResource(
                                    R.drawable.kaibx_00020
                                )
                        }
                    }
                    isCanAttack = true
                }

                // Network or parse failure: the host gets code 2, and the guard is cleared so the
                // boss can be tapped again.
                override fun onResponseError(throwable: Throwable?, call: RequestCall?) {
                    super.onResponseError(throwable, call)
                    zombiesItemBeat?.beatZombies(this@ZombiesItem, zombie, 2)
                    isCanAttack = true;
                }

            }
        )
    }

    /**
     * Shape of the "startZombie" object in the response, filled by JSONUtils.getClass.
     */
    data class Attack(
        val dropBlood: String,
        val gameGiftList: List<GameGift>,
        val isCrit: Int,
        val isDie: Int,
        val isAllDie: Int,
        val userMoney: String,
        val level: String,
        val zombieBloodNow: Int,
        val zombieList: List<Zombie>
    )

    /**
     * Of these fields, only giftImgUrl, giftName and gameGiftCount are used here.
     */
    data class GameGift(
        val gameGiftCount: String,
        val gameGiftId: String,
        val giftId: String,
        val giftImgUrl: String,
        val giftName: String,
        val giftZuan: String
    )


    /**
     * Plays the chest-opening frames. The cast needs z_box_ainm to be a frame animation; it
     * replaces the closed frame set elsewhere.
     */
    internal fun boxAnim() {
        val iv = this.findViewById<ImageView>(R.id.iv_box)
        iv.setBackgroundResource(R.drawable.z_box_ainm)
        val animationDrawable = iv.background as AnimationDrawable
        animationDrawable.start()
    }

    /**
     * Swaps the boss panel for the gift panel and animates the gift label in.
     */
    internal fun beatBoss(
        data: GameGift,
        zombieList: List<Zombie>,
        isAllDie: Boolean,
        isAuto: Boolean,
        level: String
    ) {

        this.findViewById<View>(R.id.cl_boss).visibility = View.GONE
        this.findViewById<View>(R.id.cl_gift).visibility = View.VISIBLE
        val iv = this.findViewById<ImageView>(R.id.iv_gift)
        ImgUtils.Glide(iv, data.giftImgUrl)

        // If other bosses remain, the host hears about the hit after 500 ms. If the whole wave is
        // dead, it gets newZombies and level only when the gift animation ends.
        if (!isAllDie) {
            iv.postDelayed({
                zombiesItemBeat?.beatZombies(this@ZombiesItem, zombie, if (isAuto) 3 else 1)
            }, 500L)
        }

        // Name followed by count, e.g. giftName "Rose" and gameGiftCount "3" give "RoseX3".
        this.findViewById<TextView>(R.id.tv_gift_name).text = "${data.giftName}X${data.gameGiftCount}"

        val ll_gift = this.findViewById<View>(R.id.ll_gift)
        ll_gift.visibility = View.VISIBLE
        // The scale runs for 1 s, the fade-in for 0.5 s and the 30 dp rise for 2 s; the set ends
        // with the longest, after 2 s.
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(ll_gift, "scaleX", 0.2f, 1.0f, 1.0f).setDuration(1000),
            ObjectAnimator.ofFloat(ll_gift, "scaleY", 0.2f, 1.0f, 1.0f).setDuration(1000),
            ObjectAnimator.ofFloat(ll_gift, "alpha", 0f, 1.0f, 1.0f).setDuration(500),
            ObjectAnimator.ofFloat(ll_gift, "translationY", 0f, -SizeUtils.dp2px(30f).toFloat()).setDuration(2000),
        )
        set.start()
        // Attached after start(), but the end callback still fires, because the set finishes on
        // later frames.
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                ll_gift.visibility = View.GONE
                if (isAllDie) {
                    zombiesItemBeat?.newZombies(zombieList)
                    zombiesItemBeat?.level(level)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
    }

    /**
     * Builds the floating damage label, full width and pinned to the bottom of attackFl. A crit
     * with dropBlood "120" reads "暴击-120"; a normal hit reads "-120".
     */
    private fun getAttackText(isCrit: Boolean, dropBlood: String): TextView {
        val tv_attack = TextView(context)
        tv_attack.text = "${if (isCrit) "暴击" else ""}-$dropBlood"
        tv_attack.setTextColor(0xFFFD7475.toInt())
        tv_attack.textSize = 10f
        tv_attack.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC)
        tv_attack.gravity = Gravity.CENTER
        val lp = LayoutParams(-1, -2)
        lp.gravity = Gravity.BOTTOM
        tv_attack.layoutParams = lp

        return tv_attack
    }

    /**
     * Each hit adds its own label, so quick hits can overlap. The host is told the hit finished
     * when the 500 ms fade-in ends, before the 1 s float and scale finish. The label is removed
     * from attackFl when the whole set ends.
     */
    private fun attackAction(isCrit: Boolean, dropBlood: String, isAuto: Boolean) {
        val tv_attack = getAttackText(isCrit, dropBlood)
        attackFl.addView(tv_attack)
        val set = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(tv_attack, "alpha", 0f, 1.0f, 1.0f).setDuration(500)
        alpha.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                zombiesItemBeat?.beatZombies(this@ZombiesItem, zombie, if (isAuto) 3 else 1)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        set.playTogether(
            ObjectAnimator.ofFloat(tv_attack, "scaleX", 1.0f, 2.2f, 1.0f).setDuration(1000),
            ObjectAnimator.ofFloat(tv_attack, "scaleY", 1.0f, 2.5f, 1.0f).setDuration(1000),
            alpha,
            ObjectAnimator.ofFloat(tv_attack, "translationX", 0f, SizeUtils.dp2px(5f).toFloat())
                .setDuration(1000),
            ObjectAnimator.ofFloat(tv_attack, "translationY", 0f, -SizeUtils.dp2px(40f).toFloat())
                .setDuration(1000)
        )
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                attackFl.removeView(tv_attack)
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        set.start()
    }

    /**
     * Applies one color to the name, the health text and the progress bar.
     */
    fun setStyle(color: Int) {
        this.findViewById<TextView>(R.id.tv_name).setTextColor(color)
        tv_count.setTextColor(color)
        zProgress.setProColor(color)
    }
}
