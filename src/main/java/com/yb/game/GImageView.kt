/*
 * An image view that loads a file from a path built by WLRes. The path is set either by the
 * giv_res attribute at inflation or by setResPath. The giv_pattern attribute picks the file kind
 * through Pattern.formValue, with PNG as the default. setResPath checks that the file exists
 * before handing the full path to ImgUtils.Glide; when it is missing, it logs a warning and
 * returns without loading.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.yb.game.wlegend.WLRes
import java.io.File
import org.calmedex.Logs
import org.calmedex.common.ImgUtils

class GImageView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.GImageView, defStyleAttr, 0)
        val resPath = obtainStyledAttributes.getString(R.styleable.GImageView_giv_res)
        val pattern = obtainStyledAttributes.getInt(
            R.styleable.GImageView_giv_pattern,
            Pattern.PNG.type
        )
        obtainStyledAttributes.recycle()
        resPath?.let {
            setResPath(resPath, Pattern.formValue(pattern))
        }
    }

    fun setResPath(resPath: String) {
        setResPath(resPath, Pattern.PNG)
    }

    fun setResPath(resPath: String, pattern: Pattern) {
        var resPath = resPath
        val resPath2 = getResAllPath(resPath, pattern)
        // Drops the first seven characters of the built path to get the filesystem path used for
        // the existence check, while the untrimmed path is the one loaded.
        val path = resPath2.substring(7)
        if (!File(path).exists()) {
            Logs.w(this, "${resPath2}文件不存在")
            return
        }
        resPath = resPath2
        Logs.i(this, "setResPath load:$resPath")
        ImgUtils.Glide(this, resPath, ImgUtils.getOption(0, 0))
    }

    private fun getResAllPath(resPath: String, pattern: Pattern): String {
        return when (pattern) {
            Pattern.PNG -> WLRes.png(resPath)
            Pattern.JPG -> WLRes.jpg(resPath)
            Pattern.WEBP -> WLRes.webp(resPath)
            Pattern.JSON -> WLRes.json(resPath)
            else -> WLRes.png(resPath)
        }
    }

    enum class Pattern(val type: Int) {
        PNG(0),
        JPG(1),
        JSON(2),
        WEBP(3);

        companion object {
            /**
             * Unknown numbers fall back to PNG, the same as the attribute's default.
             */
            fun formValue(type: Int): Pattern {
                return when (type) {
                    0 -> PNG
                    1 -> JPG
                    2 -> JSON
                    3 -> WEBP
                    else -> PNG
                }
            }
        }
    }
}
