/*
 * Hosts a zombie game panel inside a parent ViewGroup, implementing Game. attach inflates the
 * layout, wires the dismiss, balance and mute controls, then fetches zombie info from the server.
 * A successful response stores zInfo, fills the balance text and the winner ticker, and shows mode
 * selection. The step field records which screen fills fl_content: 0 is mode selection, 1 is map
 * selection, 2 is a map game and 3 is the boss game. Each show method swaps the single child and
 * the dismiss icon, and the dismiss button walks back through these steps. The boss event setters
 * reach the running ZombiesScene only while step is 3.
 */
package com.yb.game.zombies

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.yb.game.Game
import com.yb.game.R
import com.yb.game.bean.EventData
import com.yb.game.common.CloseListener
import com.yb.game.common.GameVibrateUtils
import com.yb.game.common.SoundManager
import com.yb.game.common.SoundPlayManager
import com.yb.game.net.IpConfig
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.calmedex.Logs
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

/**
 * attach must run before any other member, because rootView stays null until then and several
 * methods dereference it with !!.
 */
class ZombiesView(context: Context) : Game, View.OnClickListener {

    private var bgImg: ImageView? = null
    private var tvMoney: TextView? = null


    /**
     * Kept only so setBossRank can find the current user's entry in a rank list.
     */
    private var uId: String? = null
    /**
     * Sent as anchorId with the info request and passed to every scene the view starts.
     */
    private var aId = ""
    private var rootView: ViewGroup? = null
    /**
     * Null until the first fetch succeeds, and replaced on each later one; showSelMap and
     * showUserNote pass its fields on even while it is still null.
     */
    private var zInfo: ZombieInfo? = null
    /**
     * Sent as gameBaseId with every info request.
     */
    private val gameId = "16"
    /**
     * Checked by onClick, distory and the boss setters to decide what the current fl_content child
     * is and what back means.
     */
    private var step = 0
    /**
     * Assigned in init and used to build child views and dialogs; the root layout itself is
     * inflated from the parent's context.
     */
    private val context: Context

    var closeListener: CloseListener? = null

    override fun attach(vp: ViewGroup, aId: String, uId: String) {
        rootView = LayoutInflater.from(vp.context).inflate(R.layout.view_zombies, null) as ViewGroup
        // -1 and -2 mean match_parent width and wrap_content height.
        vp.addView(rootView, ViewGroup.LayoutParams(-1, -2))
        rootView?.findViewById<View>(R.id.iv_dismiss)?.setOnClickListener(this)
        tvMoney = rootView?.findViewById(R.id.tv_money)
        // Tapping the balance closes the game and posts a ToWallet event on the default EventBus.
        tvMoney?.setOnClickListener{
            closeListener?.close()
            EventBus.getDefault().post(EventData.ToWallet())
        }
        bgImg = rootView?.findViewById(R.id.iv_bg)
        this.aId = aId
        this.uId = uId

        val iv_mute = rootView!!.findViewById<ImageView>(R.id.iv_mute)
        // The preference is reset to false on every attach, so the read below always picks the
        // open icon and the tag starts out matching it.
        SPUtils.getInstance().put(zombiesMute, false)
        iv_mute.tag = false
        iv_mute.setImageResource(if (SPUtils.getInstance().getBoolean(zombiesMute, false)) R.drawable.iv_racing_video_close else R.drawable.iv_racing_video_open)
        iv_mute.setOnClickListener {
            GameVibrateUtils.vibrate()
            // The tag, not the preference, holds the current state; each tap flips it and then
            // writes it back to the preference.
            val mute = !(iv_mute.tag as Boolean)
            iv_mute.tag = mute
            SPUtils.getInstance().put(zombiesMute, mute)
            iv_mute.setImageResource(if (mute) R.drawable.iv_racing_video_close else R.drawable.iv_racing_video_open)
            SoundManager.getInstance().isMute = mute
            if (mute) {
                SoundPlayManager.pause()
            } else {
                SoundPlayManager.restart()
            }
        }

        // Unmutes the sound manager to match the mute state just reset above.
        SoundManager.getInstance().isMute = false

        getData()
    }

    private fun getData() {
        val params = ArrayMap<String, Any>()
        params["gameBaseId"] = gameId
        params["anchorId"] = aId
        IpConfig.post("api1_0_0/Game/getZombieInfo", params, 0, object : CallBack(this@ZombiesView) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                // Only the getZombieInfo object of the response is parsed into ZombieInfo.
                this@ZombiesView.zInfo = JSONUtils.getClass(JSONUtils.getJStr(call.data as JSONObject, "getZombieInfo"), ZombieInfo::class.java)
                tvMoney?.text = zInfo?.userMoney
                Logs.longI("Http", "data:" + JSONUtils.getJStr(call.data as JSONObject, "getZombieInfo"))
                // showSelType resets step to 0 before the ticker is filled, so a refetch always
                // lands on mode selection.
                showSelType()
                setHisData()
            }
        })
    }

    /**
     * Boss-history overload, fed by boss scene action 4; a null or empty list leaves the current
     * ticker untouched.
     */
    private fun setHisData(datas: List<ZombiesScene2.BossHis?>?) {
        if (datas.isNullOrEmpty()) return
        val vf = rootView!!.findViewById<ViewFlipper>(R.id.vf)
        // Clearing first makes the flipper hold only the new list instead of appending to the old
        // one.
        vf!!.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (his in datas) {
            val v = inflater.inflate(R.layout.item_rank, null)
            bindHis(his, v)
            vf.addView(v)
        }
    }

    private fun bindHis(data: ZombiesScene2.BossHis?, v: View?) {
        val tv = v!!.findViewById<TextView>(R.id.tv_title)
        var uname = data!!.userName
        // Names of five or more characters keep their first five and get a dot, so "abcdefg" and
        // "abcde" both become "abcde.", while "abcd" stays as is.
        if (uname.length >= 5) {
            uname = uname.substring(0, 5) + "."
        }
        // Builds one spanned line: a fixed prefix, the name in a fixed colour, then the amount and
        // fixed suffix text.
        SpanUtils.with(tv)
                .append("恭喜")
                .append(uname)
                .setForegroundColor(-371371)
                .append("获得 ")
                .append(data.gameOutZuan)
                .append("猫粮").append("!")
                .create()
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, begin
        // scrolling.
        tv.isSelected = true
    }


    /**
     * Map-game history from the last fetched zInfo; it also restores the ticker when leaving boss
     * mode, since the boss scene may have replaced it.
     */
    private fun setHisData() {
        val datas = zInfo?.userGameList
        if (datas.isNullOrEmpty()) return
        val vf = rootView!!.findViewById<ViewFlipper>(R.id.vf)
        vf.removeAllViews()
        val inflater = LayoutInflater.from(context)
        for (his in datas) {
            val v = inflater.inflate(R.layout.item_rank, null)
            bindHis(his, v)
            vf.addView(v)
        }
    }

    /**
     * Same truncation as the boss overload, but the line ends with the gift name, an X and the
     * gift count.
     */
    private fun bindHis(data: ZombieHis, v: View?) {
        val tv = v!!.findViewById<TextView>(R.id.tv_title)
        var uname = data.userName
        if (uname.length >= 5) {
            uname = uname.substring(0, 5) + "."
        }
        SpanUtils.with(tv)
                .append("恭喜")
                .append(uname)
                .setForegroundColor(-371371)
                .append("获得 ")
                .append(data.giftList.giftName)
                .append("X")
                .append(data.giftList.gameGiftCount)
                .append("!")
                .create()
        tv.isSelected = true
    }

    /**
     * Type 0 opens map selection; any other value opens the boss game.
     */
    private fun showSelType() {
        step = 0
        rootView?.findViewById<ImageView>(R.id.iv_dismiss)?.setImageResource(R.drawable.ic_z_dismiss)
        bgImg?.setImageResource(R.drawable.bg_z_main)
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        layout1?.removeAllViews()
        val view = ZombiesSelTypeView(context)
        view.zombiesSelType = object : ZombiesSelTypeView.ZombiesSelType {
            override fun selType(type: Int) {
                if (type == 0) {
                    showSelMap()
                } else {
                    showGameBoss()
                }
            }
        }
        layout1?.addView(view)
    }

    private fun showSelMap() {
        step = 1
        rootView?.findViewById<ImageView>(R.id.iv_dismiss)?.setImageResource(R.drawable.ic_z_back)
        bgImg?.setImageResource(R.drawable.bg_z_sel_map)
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        layout1?.removeAllViews()
        val view = ZombiesSelMapView(context)
        // The slayer flag is true only when slayerOpen equals 1.
        view.setMapDatas(zInfo?.baseGameMapList, zInfo?.slayerOpen == 1)
        view.zombiesSelMap = object : ZombiesSelMapView.ZombiesSelMap {
            override fun selMap(map: ZMap) {
                showGame(map)
            }

            override fun mall() {
                ZExchangeDialog(context).show()
            }
        }
        layout1?.addView(view, ViewGroup.LayoutParams(-1, -1))
    }

    /**
     * The map id "1" or "2" picks the scene; any other id adds a scene with its listeners set but
     * no scene started.
     */
    private fun showGame(map: ZMap) {
        step = 2
        rootView?.findViewById<ImageView>(R.id.iv_dismiss)?.setImageResource(R.drawable.ic_z_back)
        bgImg?.setImageResource(R.drawable.bg_z_type1_game)
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        layout1?.removeAllViews()
        val view = ZombiesScene(context)
        view.zombiesItemAttack = object : ZombiesScene.ZombiesItemAttack {
            override fun money(money: String) {
                tvMoney?.text = money
            }
        }
        // 0: user note, 1: map note, 2: gift history of the map
        view.zombiesSceneListener = ZombiesScene.ZombiesSceneListener { action, obj ->
            when (action) {
                0 -> showUserNote()
                1 -> {
                    val zMap = obj as ZMap?
                    if (zMap != null) {
                        // The map's content text is shown with its numeric map id as the note
                        // type.
                        showGameNote(zMap.mapContent, JSONUtils.toNumber(zMap.baseGameMapId))
                    }
                }
                2 -> {
                    val zMap = obj as ZMap?
                    if (zMap != null) {
                        ZGiftHisDialog(this@ZombiesView.context, JSONUtils.toNumber(zMap.baseGameMapId)).show()
                    }
                }
            }
        }
        when (map.baseGameMapId) {
            "1" -> view.showScene1(map, aId)
            "2" -> view.showSceneSwcl(map, aId)
        }
        layout1?.addView(view)
    }


    /**
     * Unlike map games, the boss scene takes no map, and its gift history dialog is opened with id
     * 0.
     */
    private fun showGameBoss() {
        step = 3
        rootView?.findViewById<ImageView>(R.id.iv_dismiss)?.setImageResource(R.drawable.ic_z_back)
        bgImg?.setImageResource(R.drawable.bg_z_type2_game)
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        layout1?.removeAllViews()
        val view = ZombiesScene(context)
        view.zombiesItemAttack = object : ZombiesScene.ZombiesItemAttack {
            override fun money(money: String) {
                tvMoney?.text = money
            }
        }
        // 1: game note, 2: gift history, 3: boss rank, 4: boss history list
        view.zombiesSceneListener = ZombiesScene.ZombiesSceneListener { action, obj ->
            when (action) {
                2 -> ZGiftHisDialog(this@ZombiesView.context, 0).show()
                3 -> ZBoosRankDialog(this@ZombiesView.context).show()
                // The list arrives as an untyped object and is cast here without a check.
                4 -> setHisData(obj as List<ZombiesScene2.BossHis>)
                1 -> if (obj != null && obj is String) {
                    showGameNote(obj, 1)
                }
            }
        }
        view.showScene2(aId)
        layout1?.addView(view)
    }

    /**
     * type is a map id for map games and 1 for the boss game.
     */
    private fun showGameNote(data: String, type: Int) {
        ZombiesGameNote(context, data, type).show()
    }

    /**
     * The overlay is added to rootView rather than fl_content, so the show methods never remove
     * it; height 0 with top and bottom tied to the parent stretches it to the full height.
     */
    private fun showUserNote() {
        val view = ZombiesUserNote(context, zInfo?.baseGameList, zInfo?.baseGameRoleList)
        rootView?.addView(view, ConstraintLayout.LayoutParams(-1, 0).apply {
            topToTop = 0
            bottomToBottom = 0
        })
    }

    /**
     * From step 0 the game closes; from a game step the running scene is stopped first, and every
     * other step returns to mode selection.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.iv_dismiss) {
            if (step == 0) {
                closeListener?.close()
            } else {
                val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
                if (step == 2 || step == 3) {
                    if (layout1!!.childCount > 0 && layout1.getChildAt(0) is ZombiesScene) {
                        (layout1.getChildAt(0) as ZombiesScene).stop()
                    }
                }
                if (step == 3) {
                    setHisData()
                }
                // Leaving a map game refetches info instead of switching at once, so the stopped
                // scene stays visible until the request succeeds.
                if (step == 2) {
                    getData()
                } else {
                    showSelType()
                }
            }
        }
    }

    /**
     * Boss events are forwarded only while the boss scene is shown; in any other step they are
     * dropped.
     */
    fun setZBossReset(data: ZBossReset) {
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        if (step == 3) {
            if (layout1!!.childCount > 0 && layout1.getChildAt(0) is ZombiesScene) {
                (layout1.getChildAt(0) as ZombiesScene).setZBossReset(data)
            }
        }
    }

    fun setZBossBeat(data: ZBossBeat) {
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        if (step == 3) {
            if (layout1!!.childCount > 0 && layout1.getChildAt(0) is ZombiesScene) {
                (layout1.getChildAt(0) as ZombiesScene).setZBossBeat(data)
            }
        }
    }

    fun setZBossDie(data: ZBossDie) {
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        if (step == 3) {
            if (layout1!!.childCount > 0 && layout1.getChildAt(0) is ZombiesScene) {
                (layout1.getChildAt(0) as ZombiesScene).setZBossDie(data)
            }
        }
    }

    /**
     * Linear search for this user's entry; if several match, the last one wins, and no match means
     * nothing is forwarded.
     */
    fun setBossRank(data: ZBossRank) {
        var user: User? = null
        for (i in 0 until data.userList.size) {
            if (StringUtils.equals(uId, data.userList[i].userId)) {
                user = data.userList[i]
            }
        }
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        if (user != null && step == 3) {
            if (layout1!!.childCount > 0 && layout1.getChildAt(0) is ZombiesScene) {
                (layout1.getChildAt(0) as ZombiesScene).setBossRank(user)
            }
        }
    }

    /**
     * Nothing happens here; loading starts in attach.
     */
    override fun start() {

    }

    /**
     * Stops a running scene but leaves the views attached to the parent.
     */
    override fun distory() {
        val layout1 = rootView?.findViewById<FrameLayout>(R.id.fl_content)
        if (step == 2 || step == 3) {
            if (layout1!!.childCount > 0 && layout1.getChildAt(0) is ZombiesScene) {
                (layout1.getChildAt(0) as ZombiesScene).stop()
            }
        }
    }


    init {
        this.context = context
    }

    companion object {
        /**
         * Preference key for the mute state written by the mute button.
         */
        val zombiesMute = "zombiesMute"
    }
}
