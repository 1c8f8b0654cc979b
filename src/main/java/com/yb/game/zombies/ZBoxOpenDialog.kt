package com.yb.game.zombies

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yb.game.R
import org.calmedex.common.BaseDialog
import org.calmedex.common.ImgUtils
import org.calmedex.net.JSONUtils
import org.json.JSONObject

/**
 * A world-boss treasure box. Made with the user's boss-rank row it shows the box with an open
 * button (OpenBox asks the server, which answers through setBoxData); made with a gift JSON
 * ({giftImgUrl, giftName, giftCount}) and the box id it shows that gift at once.
 */
class ZBoxOpenDialog : BaseDialog {

    interface OpenBox {
        fun openBox()
    }

    private var user: User? = null
    private var gift: String? = null
    private var type: String = ""
    private var openBox: OpenBox? = null

    constructor(context: Context, user: User) : super(context, R.style.dialog_bottom_anim_style) {
        this.user = user
        this.type = user.zombieBoxId
    }

    constructor(context: Context, gift: String, type: String) : super(context, R.style.dialog_bottom_anim_style) {
        this.gift = gift
        this.type = type
    }

    fun setOpenBox(openBox: OpenBox) {
        this.openBox = openBox
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_zbox_open)
        setMatch(Gravity.CENTER)
        findViewById<View>(R.id.zbox_close).setOnClickListener { dismiss() }
        val title = findViewById<TextView>(R.id.zbox_title)
        val u = user
        title.text = if (u != null) "恭喜${u.userName}获得${type}号宝箱\n累计伤害：${u.totalHarm}" else "${type}号宝箱"
        findViewById<View>(R.id.zbox_open).setOnClickListener { openBox?.openBox() }
        val g = gift
        if (g != null) setBoxData(g) else findViewById<View>(R.id.zbox_gift).visibility = View.GONE
    }

    fun setBoxData(gift: String) {
        this.gift = gift
        val gift_view = findViewById<View>(R.id.zbox_gift) ?: return
        val jo = try {
            JSONObject(gift)
        } catch (e: Exception) {
            JSONObject()
        }
        gift_view.visibility = View.VISIBLE
        findViewById<View>(R.id.zbox_open).visibility = View.GONE
        ImgUtils.Glide(findViewById<ImageView>(R.id.zbox_gift_img), JSONUtils.getJStr(jo, "giftImgUrl"))
        findViewById<TextView>(R.id.zbox_gift_name).text =
            "${JSONUtils.getJStr(jo, "giftName")} x${JSONUtils.getJStr(jo, "giftCount")}"
    }
}
