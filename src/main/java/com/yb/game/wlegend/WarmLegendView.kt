/*
 * Implements the `Game` entry screen. It inflates a layout into the host parent and plays a
 * looping video whose splash fades once the video is prepared. It downloads resources through
 * `WLRes` and shows an entry image when the download succeeds. Tapping that image, or a config
 * status of 1 right after download, swaps the splash for a `WlHome` inside `fl_content`. Close
 * requests from the buttons, the home screen and download errors all go to `closeListener`.
 * `onKeyDown` lets the host pop the topmost overlay stacked beside the content.
 */
package com.yb.game.wlegend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.blankj.utilcode.util.ToastUtils
import com.yb.game.GImageView
import com.yb.game.Game
import com.yb.game.R
import com.yb.game.ResDownManager
import com.yb.game.common.CloseListener
import java.io.File

class WarmLegendView(var content: Context) : Game {
    override fun start() {

    }

    override fun distory() {

    }

    /**
     * This must run before `showHome`, since it sets `contentView` and the ids that `showHome`
     * reads. The layout is inflated with no root and then added with -1 by -1, meaning
     * match-parent in both directions.
     */
    override fun attach(vp: ViewGroup, aId: String, uId: String) {
        this.anchorId = aId
        this.uId = uId
        val contentView = LayoutInflater.from(content).inflate(R.layout.view_warm_legend, null)
        vp.addView(contentView, ViewGroup.LayoutParams(-1, -1))
        this.contentView =  contentView.findViewById(R.id.fl_content);
        val vv = contentView.findViewById<VideoView>(R.id.vv);
        vv.setVideoPath(WLRes.mp4)
        // Looping is set on the prepared player. The `ic_splash` cover fades to alpha 0 only after
        // the video is ready to play.
        vv.setOnPreparedListener {
            it.start()
            it.isLooping = true
            contentView.findViewById<View>(R.id.ic_splash).animate().alpha(0f)
        }
        vv.start()
        contentView.findViewById<ViewGroup>(R.id.fl_splash).let {
            loadRes(it)
        }
    }

    var anchorId = ""
    var uId = ""
    /**
     * This is null until `attach` assigns `fl_content` to it, which is the container that each
     * `WlHome` fills.
     */
    var contentView: ViewGroup? = null
    var wlHome: WlHome? = null
    var closeListener: CloseListener? = null
    /**
     * Each call builds a new `WlHome`, so any previous one is replaced. The home's close is
     * forwarded to this view's `closeListener`. The content is cleared before `show` runs so that
     * only the new home remains.
     */
    internal fun showHome() {
        wlHome = WlHome(contentView!!,anchorId,uId)
        wlHome?.closeListener = object :CloseListener{
            override fun close() {
                closeListener?.close()
            }
        }
        contentView?.removeAllViews()
        wlHome?.show(anchorId)
    }





    /**
     * The key press is consumed only when `fl_content` is the first child of its parent and at
     * least one more child exists. For example, a parent holding `fl_content` plus one overlay
     * loses the overlay and returns true, while `fl_content` alone returns false.
     */
    fun onKeyDown(): Boolean {
        val parent = contentView?.parent  as ViewGroup
        if (parent.childCount>=2 && parent.getChildAt(0)==contentView){
            parent.removeViewAt(parent.childCount-1)
            return true
        }
        return false
    }
    /**
     * `vp` is the splash container. Both the dismiss button and the back button close the whole
     * game.
     */
    private fun loadRes(vp: ViewGroup) {
        vp.findViewById<View>(R.id.iv_dismiss).setOnClickListener { closeListener?.close() }
        vp.findViewById<View>(R.id.ic_back).setOnClickListener { closeListener?.close()}
        val splash = vp.findViewById<GImageView>(R.id.giv_into)
        splash.visibility = View.GONE
        // Tapping the entry image opens the home screen, pauses the video and removes the entire
        // splash container from its parent.
        splash.setOnClickListener { showHome()
            vp.findViewById<VideoView>(R.id.vv).pause()
            (vp.parent as ViewGroup).removeView(vp)
        }
        val resDlManager = WLRes()
        val tvZipMsg = vp.findViewById<TextView>(R.id.tv_zip_msg)
        resDlManager.downloadProgress = object : ResDownManager.ResDownloadProgress {
            // Only `type` picks the message: 0 shows the loading text and any other value shows
            // the unzip text. The two sizes are not shown.
            override fun progress(type: Int, totalSize: Long, currentSize: Long) {
                if (type == 0) {
                    tvZipMsg.text = "资源加载中。。。"
                } else {
                    tvZipMsg.text = "资源解压中。。。"
                }
            }

            override fun onSuccess(files: List<File>?) {
                // These view changes are posted to the entry image's message queue rather than
                // applied directly inside the callback.
                splash.post {
                    splash.setResPath("ic_wl_into_game")
                    splash.visibility = View.VISIBLE
                    tvZipMsg.visibility = View.GONE
                }
                // When the downloaded config has status 1, the tap step is skipped and the home
                // screen opens at once. `showMatch` is posted so that it runs after the code
                // already queued on `contentView`.
                if (WLRes.config?.status==1){
                    //显示开始匹配
                    showHome()
                    vp.findViewById<VideoView>(R.id.vv).pause()
                    (vp.parent as ViewGroup).removeView(vp)
                    contentView?.post { wlHome?.showMatch() }
                }

            }

            override fun onError() {
                ToastUtils.showShort("资源加载出错!")
                closeListener?.close()
            }

        }
        // The download starts only after the progress listener is set, so every callback reaches
        // it.
        resDlManager.initRes()
    }


    /**
     * Match data is dropped when no home screen exists or when `isShow` is false.
     */
    fun setMatchData(data: WLMatchInfo) {
      wlHome?.let {
          if (it.isShow)
          it.setMatchData(data)
      }
    }
}
