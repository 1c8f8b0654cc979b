/*
 * Shows a row of selectable maps along with a mall button. setMapDatas rebuilds the rows from a
 * ZMap list, and each row carries its map as a tag and shares one click listener. A click on an
 * open map (isOpen == 1) is passed to zombiesSelMap.selMap, while any other value shows a toast.
 * The mall button forwards to mall(), and each setMapDatas call shows or hides it.
 */
package com.yb.game.zombies

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ToastUtils
import com.yb.game.R

import org.calmedex.common.ImgUtils

class ZombiesSelMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    lateinit var ll_map: LinearLayout
    var datas: List<ZMap>? = null

    /**
     * Only isOpen == 1 counts as open, and every other value is treated as closed.
     */
    private val mapClickListener = OnClickListener { v ->
        val map = v.tag as ZMap
        if (map.isOpen == 1) {
            zombiesSelMap?.selMap(map)
        }else{
            ToastUtils.showShort("暂未开放")
        }
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_zombies_sel_map, this)
        ll_map = view.findViewById(R.id.ll_map)
        val mall = view.findViewById<ImageView>(R.id.z_mall)
        mall.setOnClickListener(OnClickListener { zombiesSelMap?.mall() })
        ImgUtils.Glide(mall, R.drawable.btn_z_exchange)

    }

    fun setMapDatas(items: List<ZMap>?, isOpenMall: Boolean) {
        this.datas = items
        // Clearing first makes repeated calls replace the rows instead of adding to them, and the
        // mall visibility is still updated when the list turns out to be null or empty.
        ll_map.removeAllViews()
        val mall = findViewById<ImageView>(R.id.z_mall)
        mall.visibility = if (isOpenMall) View.VISIBLE else View.GONE
        if (items == null || items.isEmpty()) return
        for (i in items.indices) {
            ll_map.addView(getMapImg(items[i]))
        }
    }

    private fun getMapImg(zMap: ZMap): View {
        val view = LayoutInflater.from(context).inflate(R.layout.item_z_map, null, false)
        view.tag = zMap
        view.setOnClickListener(mapClickListener)
        ImgUtils.Glide(view.findViewById(R.id.iv_pic), zMap.mapImg)
        val tv_close = view.findViewById<View>(R.id.tv_close)
        // Closed maps show the closed marker and the unselected background.
        tv_close.visibility = if (zMap.isOpen == 1) View.GONE else View.VISIBLE
        val iv_map_bg = view.findViewById<ImageView>(R.id.iv_map_bg)
        ImgUtils.Glide(
            iv_map_bg,
            if (zMap.isOpen == 1) R.drawable.bg_z_map_item_sel else R.drawable.bg_z_map_item_nor
        )
        return view
    }

    /**
     * While this is null, map and mall clicks do nothing.
     */
    var zombiesSelMap: ZombiesSelMap? = null

    interface ZombiesSelMap {
        fun selMap(zMap: ZMap)
        fun mall()
    }
}
