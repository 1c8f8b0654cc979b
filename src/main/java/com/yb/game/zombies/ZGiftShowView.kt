/*
 * Plays a short gift reveal inside a frame whose child layout is inflated on the first `showType`
 * call. Each call shows the intro image, picks a gift picture from `type`, and 300 ms later hides
 * the intro, sets the title and fades in the gift and title. `dismiss` hides the gift and clears
 * the title but keeps the inflated layout for reuse.
 */
package com.yb.game.zombies

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.yb.game.R
import org.calmedex.common.ImgUtils

class ZGiftShowView : FrameLayout {

    private var view: View? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    fun showType(type: Int, title: String) {
        // Inflates only once, so repeated calls reuse the same child views.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_gift_show, null)
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }

        ImgUtils.Glide(findViewById(R.id.gift_sg), R.drawable.img_z_sglw)
        findViewById<View>(R.id.gift_sg).visibility = VISIBLE
        // A `type` of 1 or 2 picks its own picture; any other value, including 0, falls back to
        // the third.
        val res = when (type) {
            1 -> R.drawable.img_z_dr
            2 -> R.drawable.img_z_dhj
            else -> R.drawable.img_z_clbz
        }
        ImgUtils.Glide(findViewById(R.id.gift), res)
        findViewById<View>(R.id.gift).postDelayed({
            findViewById<View>(R.id.gift_sg).visibility = INVISIBLE
            (findViewById<View>(R.id.title) as TextView).text = title
            // With keyframes 0, 1, 1 over 500 ms, alpha reaches 1 at about 250 ms and then holds.
            ObjectAnimator.ofFloat(findViewById<View>(R.id.gift), "alpha", 0f, 1f, 1f)
                .setDuration(500)
                .start()
            ObjectAnimator.ofFloat(findViewById<View>(R.id.title), "alpha", 0f, 1f, 1f)
                .setDuration(500)
                .start()
        }, 300)

    }

    /**
     * Leaves the intro image and layout as they are, so a later `showType` starts from this state.
     */
    fun dismiss() {
        findViewById<View>(R.id.gift).alpha = 0f
        (findViewById<View>(R.id.title) as TextView).text = ""

    }

}
