/*
 * Builds a dismissable overlay that pages through either the boss list or the hero list, showing
 * one looping Lottie animation per page with that entry's name and description in a text block.
 * Two tab images switch lists by changing type and calling setData, which builds a fresh adapter
 * and directly runs the page listener for page 0. The shared position field is written by that
 * listener and stepped by the left and right arrows, which move the pager and so trigger the
 * listener again. The arrows are hidden at either end of the list.
 */
package com.yb.game.zombies

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.SpanUtils
import com.yb.game.R
import org.calmedex.net.JSONUtils

class ZombiesUserNote(
    context: Context,
    private val bossData: MutableList<ZBoss>?,
    private val heroData: MutableList<ZHero>?
) : FrameLayout(context) {
    /**
     * 0 shows bossData and highlights the boss tab; 1 shows heroData and highlights the hero tab.
     */
    private var type = 0
    private lateinit var tv_note: TextView
    private lateinit var viewPager: ViewPager
    private val iv_boss: ImageView
    private val iv_hero: ImageView
    private lateinit var iv_left: ImageView
    private lateinit var iv_right: ImageView
    private var position = 0

    private val pageChange: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // For an empty list the count is 0, so on page 0 both tests pass (0 >= -1 and 0 <= 0)
            // and both arrows are hidden.
            if (position >= viewPager.adapter!!.count - 1) {
                iv_right.visibility = GONE
            } else {
                iv_right.visibility = VISIBLE
            }
            if (position <= 0) {
                iv_left.visibility = GONE
            } else {
                iv_left.visibility = VISIBLE
            }

            // The bound check keeps an empty list from being indexed: with a count of 0 the data
            // is null and the note text is left unchanged.
            val data = if (position < viewPager.adapter!!.count) (viewPager.adapter as PAdapter).getData(position) else null
            if (data is ZBoss) {
                // The name is set in 13 sp serif bold italic, followed by a blank line, and then
                // the body text, in which each literal backslash-n is turned into a real line
                // break.
                SpanUtils.with(tv_note).append(data.gameListName).setFontSize(13, true).setTypeface(Typeface.SERIF).setBoldItalic().append("\n\n")
                    .append(data.gameListContent.replace("\\n", "\n")).create()
            } else if (data is ZHero) {
                SpanUtils.with(tv_note).append(data.roleNmae).setFontSize(13, true).setTypeface(Typeface.SERIF).setBoldItalic().append("\n\n")
                    .append(data.roleContent.replace("\\n", "\n")).create()
            }
            this@ZombiesUserNote.position = position
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    private val clickListener = OnClickListener { v: View -> onItemClick(v) }


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_z_user_note, this)
        // A click listener that does nothing still makes the overlay consume taps, so views
        // underneath it do not receive them.
        view.setOnClickListener { }
        view.findViewById<View>(R.id.iv_dismiss).setOnClickListener {
            (parent as ViewGroup).removeView(this)
        }
        tv_note = view.findViewById(R.id.tv_note)
        viewPager = view.findViewById(R.id.viewPage)
        iv_boss = view.findViewById(R.id.iv_boss)
        iv_boss.setOnClickListener(clickListener)
        iv_hero = view.findViewById(R.id.iv_hero)
        iv_hero.setOnClickListener(clickListener)
        iv_left = view.findViewById(R.id.iv_left)
        iv_left.setOnClickListener(clickListener)
        iv_right = view.findViewById(R.id.iv_right)
        iv_right.setOnClickListener(clickListener)
        setData()
    }

    private fun setData() {
        iv_boss.setImageResource(if (type == 0) {
            R.drawable.ic_z_boss_sel
        } else {
            R.drawable.ic_z_boss_nor
        })
        iv_hero.setImageResource(if (type == 0) {
            R.drawable.ic_z_hero_nor
        } else {
            R.drawable.ic_z_hero_sel
        })
        // The !! operators throw if either list passed to the constructor is null.
        viewPager.adapter = PAdapter(bossData!!, heroData!!, type)
        viewPager.addOnPageChangeListener(pageChange)
        position = 0
        // Called directly so that the arrows and the note text match page 0 without waiting for a
        // page change.
        pageChange.onPageSelected(0)
    }

    private fun onItemClick(view: View) {
        when (view.id) {
            R.id.iv_boss -> {
                // Tapping the tab that is already active returns early and skips the rebuild.
                if (type == 0) return
                type = 0
                setData()
            }

            R.id.iv_hero -> {
                if (type == 1) return
                type = 1
                setData()
            }

            // Setting currentItem fires onPageSelected, which writes the same position back.
            R.id.iv_left -> if (viewPager.adapter != null && position > 0) {
                position--
                viewPager.currentItem = position
            }

            R.id.iv_right -> if (viewPager.adapter != null && position < viewPager.adapter!!.count) {
                position++
                viewPager.currentItem = position
            }
        }
    }

    /**
     * Each page is a Lottie view created on demand, and the type fixed at construction decides
     * which list supplies the data.
     */
    class PAdapter(
        private val bossData: MutableList<ZBoss>,
        private val heroData: MutableList<ZHero>,
        private val type: Int
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return if (type == 0) bossData.size else heroData.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // A page is matched by identity, because instantiateItem returns the same view that it
            // adds to the container.
            return view == obj
        }

        fun getData(position: Int): Any {
            return if (type == 0) bossData[position] else heroData[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LottieAnimationView(container.context)
            // The animation loops without end for as long as the page view exists.
            view.repeatCount = ValueAnimator.INFINITE
            val data = getData(position)
            if (data is ZBoss) {
                // A boss whose id converts to a number above 60 loads a single file, so id 61
                // loads zombie/zlboss61.json; lower ids load boss.json, with its images, from
                // their own zombie/zl<id> folder.
                if (JSONUtils.toNumber(data.gameListId) > 60) {
                    view.setAnimation("zombie/zlboss" + data.gameListId + ".json")
                } else {
                    view.setImageAssetsFolder("zombie/zl" + data.gameListId + "/images/")
                    view.setAnimation("zombie/zl" + data.gameListId + "/boss.json")
                }
            } else {
                // Every hero page plays the same animation, whichever hero it shows.
                view.setImageAssetsFolder("zombie/zlmfs/images/")
                view.setAnimation("zombie/zlmfs/hero.json")
            }
            view.playAnimation()
            container.addView(view)
            return view
        }
    }
}
