/*
 * Loads a Lottie animation from a file path into a view, passing the file name without its
 * extension as the cache key. If no file exists at the path, the view is left unchanged.
 */
package com.yb.game

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.io.FileInputStream

object LottieTools {
    /**
     *加载动画图
     *@param fileName 动画文件路径
     */
    fun load(pic: LottieAnimationView, fileName: String) {
        val fileInputStream = getFileInputStream(fileName)
        if (fileInputStream != null) {
            pic.setAnimation(fileInputStream, FileUtils.getFileNameNoExtension(fileName))
        }
    }

    /**
     * Returns null when nothing exists at the path, so load skips setting the animation.
     */
    private fun getFileInputStream(fileName: String): FileInputStream? {
        val file = File(fileName)
        if (!file.exists()) {
            return null
        }
        return FileInputStream(file)
    }
}
