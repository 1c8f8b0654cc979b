/*
 * Fetches the legend game config from the server, caches its JSON in SharedPreferences and makes
 * sure the Android resource zip it names is on local storage. initRes parses the response into
 * WLConfig and derives fileUrl, dirName and filePath in the companion object. It then reports
 * success at once if that directory exists, or hands the URL to ResDownManager in loadRes, whose
 * callbacks are forwarded to downloadProgress. The companion's path helpers point into the
 * download directory only after initRes has set filePath.
 */
package com.yb.game.wlegend

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SPUtils
import com.yb.game.ResDownManager
import com.yb.game.net.IpConfig
import java.io.File
import org.json.JSONObject
import org.calmedex.Logs
import org.calmedex.common.FileAccessor
import org.calmedex.net.CallBack
import org.calmedex.net.JSONUtils
import org.calmedex.net.RequestCall

class WLRes {
    /**
     * Set this before initRes; each download event and the already-present case is forwarded to
     * it, and a null listener drops them.
     */
    var downloadProgress: ResDownManager.ResDownloadProgress? = null

    data class WLConfig(
        val androidZip: String,
        val content: String,
        val id: String,
        val iosZip: String,
        val onceGiftId: String,
        val onceGiftImg: String,
        val onceGiftName: String,
        val onceMoney: String,
        val threeTimesGiftId: String,
        val threeTimesGiftImg: String,
        val threeTimesGiftName: String,
        val threeTimesMoney: String,
        val status: Int,
        var time: Int,
        var card: String,
        val waitTime: Int
    )

    fun initRes() {
        IpConfig.get("api1_0_0/Game/getLegendConfig", object : CallBack(this@WLRes) {
            override fun onResponseSuccess(call: RequestCall) {
                super.onResponseSuccess(call)
                if (call.isSuccess) {
                    // Only successful calls get here; the raw JSON is cached first so the config
                    // getter can rebuild config from storage later.
                    val data = JSONUtils.getJStr(call.data as JSONObject, "getLegendConfig")
                    SPUtils.getInstance().put(sp_name, data)
                    config = JSONUtils.getClass(data, WLConfig::class.java)
                    fileUrl = config?.androidZip.toString()
                    dirName = FileAccessor.getFileNameNoEx(fileUrl)
                    // filePath is INNER_PATH/game/<dirName>; isDir checks only that this directory
                    // exists, not what it contains.
                    filePath = String.format("%s/game/%s", FileAccessor.INNER_PATH, dirName)
                    // Resources already unpacked: skip the download
                    if (isDir) {
                        // Success is reported with null files here, unlike a fresh download, so
                        // listeners must accept null.
                        downloadProgress?.onSuccess(null)
                    } else {
                        loadRes()
                    }
                }
            }
        })
    }

    private fun loadRes() {
        val resDownManager = ResDownManager()
        resDownManager.dirName = dirName
        resDownManager.resDownloadProgress = object : ResDownManager.ResDownloadProgress {
            override fun progress(type: Int, totalSize: Long, currentSize: Long) {
                downloadProgress?.progress(type, totalSize, currentSize)
            }

            override fun onError() {
                downloadProgress?.onError()
                Logs.i(this@WLRes, "load onError")
            }

            override fun onSuccess(files: List<File>?) {
                downloadProgress?.onSuccess(files)
                Logs.i(this@WLRes, "load onSuccess")
            }
        }
        resDownManager.downRes(fileUrl)
    }


    companion object {

        val sp_name = "wl_game_config"

        /**
         * While the field is null, each read tries again to parse the JSON cached in
         * SharedPreferences.
         */
        var config: WLConfig? = null
            get() {
                // Fall back to the config cached in SharedPreferences
                if (field == null) {
                    field = JSONUtils.getClass(SPUtils.getInstance().getString(sp_name), WLConfig::class.java)
                }
                return field
            }

        var dirName: String = ""

        var fileUrl: String = ""

        var filePath: String = ""

        val isDir: Boolean
            get() = FileUtils.isDir(filePath)

        val mp4 = "https://oss.example/game/wl_load.mp4"

        fun png(resName: String) = "file://${filePath}/${resName}.png"

        fun jpg(resName: String) = "file://${filePath}/${resName}.jpg"

        fun json(resName: String) = "${filePath}/${resName}.json"

        fun webp(resName: String) = "file://${filePath}/${resName}.webp"

        fun png1(resName: String) = "file:///android_asset/warmlegend/${resName}.png"
    }

}
