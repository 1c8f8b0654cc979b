/*
 * Downloads a zip of game resources into the app's inner game folder, unpacks it into a folder
 * named by dirName, and reports progress, success or failure to resDownloadProgress. OkGo drives
 * the download callbacks. The unzip runs on a newly started thread, so onSuccess and any unzip
 * failure are reported from that thread, not from the download callbacks.
 */
package com.yb.game

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import org.calmedex.common.FileAccessor
import java.io.File

class ResDownManager {
    /**
     * Names both the downloaded zip and the folder it is unpacked into, so it must be set before
     * downRes is called.
     */
    var dirName = "tuya"

    var resDownloadProgress: ResDownloadProgress? = null

    fun downRes(url: String) {
        OkGo.get<File>(url)
            .tag(ActivityUtils.getTopActivity())
            .execute(
                object : FileCallback(
                    String.format("%s/game/", FileAccessor.INNER_PATH),
                    "$dirName.zip"
                ) {
                    override fun onSuccess(response: Response<File>) {
                        // Here totalSize carries the length of the downloaded zip, and currentSize
                        // is always 0.
                        resDownloadProgress?.progress(
                            1,
                            FileUtils.getLength(response.body()),
                            0
                        )

                        var files: List<File>? = null
                        // Unzipping runs off the callback thread. Any exception, including a null
                        // file list failing the non-null assertion, is reported through onError
                        // instead of onSuccess.
                        Thread {
                            try {
                                val zipFile = response.body()
                                files = ZipUtils.unzipFile(
                                    zipFile, File(
                                        String.format(
                                            "%s/game/%s",
                                            FileAccessor.INNER_PATH,
                                            dirName
                                        )
                                    )
                                )
                                // If unzipFile throws, this delete is skipped and the zip stays on
                                // disk.
                                FileUtils.delete(response.body())
                                resDownloadProgress?.onSuccess(files!!)
                            } catch (e: Exception) {
                                resDownloadProgress?.onError()
                            }
                        }.start()
                    }

                    override fun downloadProgress(progress: Progress) {
                        // super is called first so that OkGo's own progress handling still runs
                        // before the listener is told.
                        super.downloadProgress(progress)
                        resDownloadProgress?.progress(
                            0,
                            progress.totalSize,
                            progress.currentSize
                        )
                    }

                    override fun onError(response: Response<File>) {
                        super.onError(response)
                        resDownloadProgress?.onError()
                    }
                })
    }

    interface ResDownloadProgress {
        // type: 0 while downloading, 1 once the download is finished and unzipping starts
        fun progress(type: Int, totalSize: Long, currentSize: Long)
        /**
         * Called for either a failed download or a failed extraction.
         */
        fun onError()
        /**
         * Receives the extracted files from the unzip thread, so any UI work must switch threads.
         */
        fun onSuccess(files: List<File>?)
    }
}
