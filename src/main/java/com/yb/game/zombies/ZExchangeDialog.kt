/*
 * Shows a bottom-anchored dialog that loads the user's ticket balance and a list of exchangeable
 * items from the server, shows the items in a three-column grid, and lets the user exchange one.
 * Opening the dialog sends the list request with request code 0, and onResponseSuccess on the
 * dialog itself handles the reply. Each item's exchange button sends a separate request with its
 * own callback. When that request succeeds, it replaces the balance text and plays a reveal
 * animation of the awarded item. The reveal overlay closes on a tap after the animation ends, or
 * when a delayed handler message fires five seconds after it starts.
 */
package com.yb.game.zombies

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.yb.game.R
import com.yb.game.net.IpConfig
import net.idik.lib.slimadapter.SlimAdapter
import net.idik.lib.slimadapter.SlimInjector
import net.idik.lib.slimadapter.viewinjector.IViewInjector
import org.json.JSONObject
import org.calmedex.common.BaseDialog
import org.calmedex.common.ImgUtils
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class ZExchangeDialog(context: Context) : BaseDialog(context, R.style.dialog_bottom_anim_style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_z_exchange)
        setMatch(Gravity.BOTTOM)
        findViewById<View>(R.id.iv_dismiss).setOnClickListener { dismiss() }
        // Request code 0 is the value onResponseSuccess checks to treat the reply as the item
        // list.
        IpConfig.post("api1_0_0/Game/getSlayerList", 0, this)
    }

    /**
     * Lazy, so the RecyclerView lookup runs on first use in onResponseSuccess, after
     * setContentView has already run in onCreate.
     */
    private val adapter: SlimAdapter by lazy {
        SlimAdapter.create()
                .register(R.layout.item_z_exchange, object : SlimInjector<Merchandise> {
                    override fun onInject(data: Merchandise, inj: IViewInjector<out IViewInjector<*>>) {
                        // The price label is needSlayerCount with the currency suffix appended, so
                        // "30" shows as "30魔券".
                        inj.text(R.id.name, data.awardName).text(R.id.money, data.needSlayerCount + "魔券")
                                .clicked(R.id.exchange) { exchange(data) }
                        ImgUtils.Glide(inj.findViewById(R.id.pic) as ImageView, data.awardImg)
                    }
                }).attachTo((findViewById<View>(R.id.recyclerView) as RecyclerView).apply {
                    layoutManager = GridLayoutManager(context, 3)
                })
    }

    /**
     * Runs on the main looper so it can change views. Message 1 is the automatic close of the
     * reveal overlay and its mask.
     */
    private val handle: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                findViewById<View>(R.id.gift_root).visibility = View.GONE
                findViewById<View>(R.id.mask).visibility = View.GONE
            }
        }
    }

    internal fun exchange(data: Merchandise) {
        val map: MutableMap<String, Any> = ArrayMap()
        map["slayerBaseId"] = data.slayerBaseId
        IpConfig.post("api1_0_0/Game/exchangeSlayer", map, 1, object : CallBack() {
            override fun onFinishRequest(call: RequestCall) {
                super.onFinishRequest(call)
                if (call.isSuccess) {
                    // The new balance comes from userTicketCount inside the exchangeSlayer object
                    // of the reply.
                    findViewById<TextView>(R.id.money).text = JSONUtils.getJStr(JSONUtils.getJJson(call.data as JSONObject, "exchangeSlayer"), "userTicketCount")
                    anim(data)
                } else {
                    ToastUtils.showShort(call.msg)
                }
            }
        })
    }

    private fun anim(data: Merchandise) {
        findViewById<View>(R.id.mask).visibility = View.VISIBLE
        ImgUtils.Glide(findViewById<ImageView>(R.id.gift), data.awardImg)
        findViewById<TextView>(R.id.gift_name).text = data.awardName
        val view = findViewById<View>(R.id.gift_root)
        // Clears any tap listener so the overlay cannot be closed while it is still growing in.
        view.setOnClickListener(null)
        // Drops a pending close from an earlier exchange, so it cannot hide this new reveal early.
        handle.removeCallbacksAndMessages(null)
        view.visibility = View.VISIBLE
        val animatorSet = AnimatorSet()
        // Each property has three keyframes. It reaches full opacity and size at the midpoint of
        // the 2000 ms run and holds there until the end.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f, 1.0f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f, 1.0f), ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 1.0f, 1.0f))
        animatorSet.duration = 2000
        animatorSet.start()
        // The listener is added after start(), but it still receives the end event, because the
        // animation advances on later frames of the main thread.
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.setOnClickListener {
                    view.visibility = View.GONE
                    findViewById<View>(R.id.mask).visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // If the user has not tapped, the overlay closes 5000 ms after the animation starts, which
        // is about 3000 ms after it ends.
        handle.sendEmptyMessageDelayed(1, 5000)
    }

    override fun onResponseSuccess(call: RequestCall) {
        super.onResponseSuccess(call)
        if (call.isSuccess) {
            // Only request code 0 is expected here. Any other code falls through to a toast.
            if (call.requestCode == 0) {
                val jJson = JSONUtils.getJJson(call.data as JSONObject, "getSlayerList")
                findViewById<TextView>(R.id.money).text = JSONUtils.getJStr(jJson, "userTicketCount")
                // A missing or unparsable list falls back to an empty one, which clears the grid.
                val list = JSONUtils.getList(JSONUtils.getJStr(jJson, "baseSlayerList"), object : TypeToken<List<Merchandise?>?>() {}.type) ?: arrayListOf<Merchandise?>()
                adapter.updateData(list as MutableList<Any?>)
            } else {
                ToastUtils.showShort(call.msg)
            }
        } else {
            ToastUtils.showShort(call.msg)
        }
    }

    /**
     * Every field is a string, so prices stay strings. slayerBaseId is the key sent with the
     * exchange request.
     */
    data class Merchandise(
            val awardCount: String,
            val awardId: String,
            val awardImg: String,
            val awardName: String,
            val needSlayerCount: String,
            val slayerBaseId: String,
            val slayerBaseType: String
    )
}
