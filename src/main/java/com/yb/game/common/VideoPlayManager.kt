/*
 * Plays a raw video resource in the given VideoView by building an android.resource URI from the
 * app package name and starting playback once the player is prepared.
 */
package com.yb.game.common

import android.net.Uri
import android.widget.VideoView
import androidx.annotation.RawRes
import com.blankj.utilcode.util.SPUtils

class VideoPlayManager(private val videoView: VideoView) {

    fun start(@RawRes videoRes: Int) {
        videoView.setVideoURI(Uri.parse("android.resource://${videoView.context.packageName}/${videoRes}"))
        videoView.setOnPreparedListener { mp ->
            val mute = SPUtils.getInstance().getBoolean("gamemute")
            if (mute) {
                mp.setVolume(0f, 0f)
            }
            videoView.start()
        }
    }
}
