/*
 * Shows an overlay that requests a card from the server, reveals it with a scale-and-rotate
 * animation and then removes itself. show() attaches the view, hides the card and glow images
 * until the response arrives, starts the request and loads a blurred background. On success, the
 * card id picks the image, is passed to cardGetListener, and the current time in seconds is stored
 * under a per-user key. On failure, a toast shows the server message and the overlay hides.
 */
package com.yb.game.wlegend

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.request.RequestOptions
import com.yb.game.GImageView
import com.yb.game.R
import com.yb.game.net.IpConfig
import jp.wasabeef.glide.transformations.BlurTransformation
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall
import org.json.JSONObject

class WLCardGet(contentView: ViewGroup, aId: String, uId: String) : WlBase(contentView, aId, uId) {

    /**
     * Optional listener; it is told the card id right after the reveal animation starts, not when
     * the animation ends.
     */
    var cardGetListener: CardGetListener? = null
    override fun contentViewId(): Int {
        return R.layout.view_wl_card_get
    }

    fun show() {
        attach()

        // Both images stay hidden until doAnim runs, so nothing shows while the request is pending
        // or after a failed request.
        viewHolder.findViewById<GImageView>(R.id.iv_card).visibility = View.GONE
        viewHolder.findViewById<GImageView>(R.id.iv_guang).visibility = View.GONE

        getCard()

        //背景
        ImgUtils.Glide(view.findViewById<ImageView>(R.id.iv_card_bg), WLRes.jpg("bg_wl_versus_history"),
            RequestOptions.bitmapTransform(BlurTransformation(25, 8)))
    }

    private fun getCard() {
        IpConfig.post("api1_0_0/Game/getCard", 0, object : CallBack(this) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    // Reads data.getCard.cardId. The id then goes through HeroRole.formValue, so
                    // an unknown id shows the Warriors card.
                    val getCard = JSONUtils.getJNum(JSONUtils.getJJson(call.data as JSONObject, "getCard"), "cardId")
                    doAnim(getCard)
                    cardGetListener?.getCard(getCard)

                    // Stores seconds, not milliseconds, under WlHome.INTERTIME plus userId, so
                    // each user keeps a separate timestamp.
                    SPUtils.getInstance().put(WlHome.INTERTIME + userId, TimeUtils.getNowMills() / 1000)
                } else {
                    ToastUtils.showShort(call.msg)

                    hide()
                }
            }
        })
    }

    private fun doAnim(cardId: Int) {
        val ivCard = viewHolder.findViewById<GImageView>(R.id.iv_card)
        ivCard.visibility = View.VISIBLE
        ivCard.setResPath(HeroRole.formValue(cardId).cardRoleCard)

        val ivGuang: View = viewHolder.findViewById<GImageView>(R.id.iv_guang)
        ivGuang.visibility = View.VISIBLE

        val set = AnimatorSet()
        // Three evenly spaced keyframes over 1500 ms: the card scales from 0.3 to 1 in the first
        // 750 ms, then holds at 1.
        val anim1 = ObjectAnimator.ofFloat(ivCard, "scaleX", 0.3f, 1f, 1f)
        val anim2 = ObjectAnimator.ofFloat(ivCard, "scaleY", 0.3f, 1f, 1f)

        // The glow rotates from -90 to 0 degrees in the same first 750 ms, then holds.
        val anim4 = ObjectAnimator.ofFloat(ivGuang, "rotation", -90f, 0f, 0f)
        set.playTogether(anim1, anim2, anim4)
        set.duration = 1500
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {

            }

            // The overlay removes itself only after the reveal has fully played.
            override fun onAnimationEnd(animation: Animator) {
                hide()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

        })
        set.start()
    }

    interface CardGetListener {
        fun getCard(cardId: Int)
    }
}
