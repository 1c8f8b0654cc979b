/*
 * Three-way scene picker with left, center and right choices. Each choice has a normal image and a
 * selected overlay. Tapping a normal image shows its overlay, hides the previous one, re-spaces
 * the side images and plays a select sound. Tapping the visible overlay reports the chosen index
 * to the listener. The view starts with the left choice (0) selected. setNoteImg loads a separate
 * note image from a URL.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.yb.game.common.SoundManager
import org.calmedex.common.ImgUtils

class RacingChooseSceneView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * 0 is left, 1 is center, 2 is right; the value is -1 only until init calls setScene(0, true).
     */
    private var chooseScene = -1
    var chooseSceneListener: ChooseSceneListener? = null

    private lateinit var leftImg: ImageView
    private lateinit var centerImg: ImageView
    private lateinit var rightImg: ImageView
    private lateinit var leftImgNor: ImageView
    private lateinit var centerImgNor: ImageView
    private lateinit var rightImgNor: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_racing_choose_scene, this)
        leftImg = findViewById(R.id.iv_left_sel)
        centerImg = findViewById(R.id.iv_center_sel)
        rightImg = findViewById(R.id.iv_right_sel)
        leftImgNor = findViewById(R.id.iv_left_nor)
        leftImgNor.setOnClickListener(this)
        centerImgNor = findViewById(R.id.iv_center_nor)
        centerImgNor.setOnClickListener(this)
        rightImgNor = findViewById(R.id.iv_right_nor)
        rightImgNor.setOnClickListener(this)
        leftImg.setOnClickListener(this)
        centerImg.setOnClickListener(this)
        rightImg.setOnClickListener(this)
        // With chooseScene still -1, the inner hide call matches no branch, so only the left
        // overlay shows. No sound plays, since setLRMargin isn't called here.
        setScene(0, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_left_nor -> {
                if (chooseScene == 0) return
                setLRMargin(false)
                setScene(0, true)
            }
            R.id.iv_center_nor -> {
                if (chooseScene == 1) return
                setLRMargin(true)
                setScene(1, true)
            }
            R.id.iv_right_nor -> {
                if (chooseScene == 2) return
                setLRMargin(false)
                setScene(2, true)
            }
            // Only the visible overlay can receive taps because the others are GONE, so this
            // reports the current choice.
            R.id.iv_left_sel, R.id.iv_center_sel, R.id.iv_right_sel -> {
                chooseSceneListener?.chooseScene(chooseScene)
            }
        }
    }

    fun setNoteImg(noteImgUrl: String?) {
        val ivNote = findViewById<ImageView>(R.id.iv_note)
        ImgUtils.Glide(ivNote, noteImgUrl)
    }

    /**
     * For a choice, this shows the new overlay, then recursively hides the old one with isChoose
     * false, then records the new index. For example, with chooseScene 0, setScene(2, true) shows
     * rightImg, hides leftImg, and sets chooseScene to 2.
     */
    private fun setScene(type: Int, isChoose: Boolean) {
        when (type) {
            0 -> {
                leftImg.visibility = if (isChoose) View.VISIBLE else View.GONE
            }
            1 -> {
                centerImg.visibility = if (isChoose) View.VISIBLE else View.GONE
            }
            2 -> {
                rightImg.visibility = if (isChoose) View.VISIBLE else View.GONE
            }
        }
        if (isChoose){
            // The hide must run before chooseScene is overwritten; otherwise it would hide the
            // overlay just shown.
            setScene(chooseScene,false)
            chooseScene = type
        }
    }

    /**
     * Side images get 100dp inner margins when the center is chosen and 95dp otherwise. Every tap
     * that changes the choice also plays the select sound from here.
     */
    private fun setLRMargin(isCenter: Boolean) {
        val params = leftImgNor.layoutParams as ConstraintLayout.LayoutParams
        params.rightMargin = SizeUtils.dp2px(if (isCenter) 100f else 95f)
        leftImgNor.layoutParams = params
        val params2 = rightImgNor.layoutParams as ConstraintLayout.LayoutParams
        params2.leftMargin = SizeUtils.dp2px(if (isCenter) 100f else 95f)
        rightImgNor.layoutParams = params2
        SoundManager.getInstance().play(context, R.raw.select)
    }

    /**
     * Receives 0, 1 or 2 when the selected overlay is tapped.
     */
    interface ChooseSceneListener {
        fun chooseScene(chooseScene: Int)
    }
}
