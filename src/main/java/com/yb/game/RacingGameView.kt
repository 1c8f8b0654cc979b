/*
 * Runs one race round in one of two modes chosen by `chooseType`. `prepare` sets up the screen for
 * the mode. `RacingCarView` then calls back through `RacingPlayListener`. Mode 0 counts down,
 * plays an SVGA animation once and ramps a speed readout; `onStep` uses the frame number to drive
 * the progress bar, background swaps, speed-ups and the finish. Other modes play a raw video
 * instead. In both modes the round ends through `racingGameListener.gameEnd()`, while car choices
 * are forwarded as `gameStart` maps.
 */
package com.yb.game

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yb.game.common.SoundManager
import com.yb.game.common.VideoPlayManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RacingGameView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), RacingCarView.RacingPlayListener, SVGACallback {

    private val tv_speed: TextView
    lateinit var svgaImg: SVGAImageView
    lateinit var sceneImg: ImageView
    private val numImg: ImageView
    private val progressBar: RacingProgressView
    var racingCarView: RacingCarView? = null

    /**
     * Scene 0 and scene 1 have their own assets. Any other value, including the default -1, falls
     * through to the third set in `getSvgaPath` and `getBgPath`.
     */
    var chooseScene = -1
    var chooseType = -1
    var ranks: List<Int>? = null

    /**
     * Makes sure `end` is called at most once per animation run. `playAnim` resets it to false.
     */
    var isEnd = false

    /**
     * Last speed-up frame seen, so that `onStep` reporting the same frame again does not call
     * `speed()` twice.
     */
    var frame = 0

    /**
     * Holds the target of the latest `setSpeed` ramp, not the number on screen partway through a
     * ramp.
     */
    private var speed = 0

    var racingGameListener: RacingGameListener? = null

    private var parser: SVGAParser? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_racing_game, this)
        racingCarView = RacingCarView(context)
        addView(racingCarView, FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        sceneImg = view.findViewById(R.id.iv_scene)
        svgaImg = view.findViewById(R.id.svgaImg)
        progressBar = view.findViewById(R.id.progressBar)
        numImg = view.findViewById(R.id.iv_num)
        tv_speed = view.findViewById(R.id.tv_speed)

        // With one loop the animation plays once, and `onFinished` fires after that single pass.
        svgaImg.visibility = View.GONE
        svgaImg.loops = 1
        svgaImg.callback = this
        racingCarView?.racingPlayListener = this
    }

    /**
     * `chooseType` and `chooseScene` must be set before this call, because both are read here.
     */
    fun prepare() {
        if (chooseType == 0) {
            findViewById<View>(R.id.iv_speed).visibility = View.VISIBLE
            tv_speed.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            progressBar.max = 155f
            progressBar.progress = 0f
            tv_speed.text = "0/KM"
            speed = 0
            racingCarView?.setScene1()
        } else {
            progressBar.visibility = View.GONE
            tv_speed.visibility = View.GONE
            findViewById<View>(R.id.iv_speed).visibility = View.GONE
            racingCarView?.setScene4()
        }
        sceneImg.setImageResource(getBgPath(true))
    }

    override fun type1Play() {
        speed = 0
        numImg.visibility = View.VISIBLE
        SoundManager.getInstance().play(context, R.raw.countdown)
        // The interval emits 0, 1, 2 and 3 one second apart. `take(4)` completes after the fourth
        // value, about three seconds after subscribing.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {
                        numImg.visibility = View.GONE
                        playAnim()
                        racingCarView?.play()
                        setSpeed(0, 100)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Long) {
                        // 0 shows num3, 1 shows num2 and 2 shows num1. The value 3 matches no
                        // branch, so num1 stays on screen until `onComplete` hides it.
                        when (t.toInt()) {
                            1 -> {
                                numImg.setImageResource(R.drawable.rac_num2)

                            }
                            2 -> {
                                numImg.setImageResource(R.drawable.rac_num1)

                            }
                            0 -> {
                                numImg.setImageResource(R.drawable.rac_num3)

                            }
                            -1 -> {
                                numImg.setImageResource(R.drawable.rac_num4)
                            }
                            -2 -> {
                                numImg.setImageResource(R.drawable.rac_num5)
                            }
                        }

                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * `speed` jumps to `end` at once so that chained calls build on the target. The readout ticks
     * every 20 ms for end - start + 1 values; for example, 0 to 100 gives 101 ticks over about 2
     * s, ending at "100/KM".
     */
    private fun setSpeed(start: Int, end: Int) {
        speed = end
        Observable.interval(0, 20, TimeUnit.MILLISECONDS)
                .take((end - start + 1).toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Long) {
                        tv_speed.text = "${start + t}/KM"
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    private fun playAnim() {
        isEnd = false
        // The parser is created on the first run and reused afterwards.
        if (parser == null) {
            parser = SVGAParser(context)
        }
        svgaImg.visibility = View.VISIBLE
        // The callback is set again here because `onFinished` clears it.
        svgaImg.callback = this
        parser?.decodeFromAssets(getSvgaPath(), object : SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                svgaImg.setImageDrawable(drawable)
                svgaImg.startAnimation()
            }
        })

    }

    private fun getSvgaPath(): String {
        return when (chooseScene) {
            0 -> "rac1.svga"
            1 -> "rac2.svga"
            else -> "rac3.svga"
        }
    }

    /**
     * `true` gives the background shown before the race and restored at the end. `false` gives the
     * one swapped in at frame 10.
     */
    private fun getBgPath(isRes: Boolean): Int {
        return when (chooseScene) {
            0 -> if (isRes) R.drawable.sd2a else R.drawable.sd2b
            1 -> if (isRes) R.drawable.sd3a else R.drawable.sd3b
            else -> if (isRes) R.drawable.hjha_1 else R.drawable.che0165
        }
    }

    /**
     * Each call adds 20 to the last target; for example, after the 0 to 100 ramp, one call ramps
     * 100 to 120.
     */
    override fun selSpeed() {
        setSpeed(speed, speed + 20)
    }

    /**
     * Video path: the round ends when the video completes, not through the SVGA callbacks.
     */
    override fun type4Play() {
        sceneImg.visibility = View.GONE
        racingCarView?.play()
        val videoView = findViewById<VideoView>(R.id.video_view)
        videoView.visibility = View.VISIBLE
        videoView.setOnCompletionListener {
            videoView.visibility = View.GONE
            racingGameListener?.gameEnd()
        }
        val videoPlayManager = VideoPlayManager(videoView)
        videoPlayManager.start(R.raw.dm_normal_video)
    }

    override fun type1SelCar(car: Int) {
        // A single chosen car is sent under key 0.
        val map = mutableMapOf<Int, Int>()
        map[0] = car
        racingGameListener?.gameStart(map)
    }

    override fun type4SelCar(map: Map<Int, Int>) {
        racingGameListener?.gameStart(map)
    }

    override fun onFinished() {
        racingGameListener?.gameEnd()
        // Clearing the callback stops `onStep` and `onFinished` from reaching this view until
        // `playAnim` sets it again.
        svgaImg.callback = null
        sceneImg.visibility = View.VISIBLE
    }

    override fun onPause() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
        // Progress is the raw frame index, measured against the max of 155 set in `prepare`.
        progressBar.progress = frame.toFloat()
        if (frame == 5) {
            sceneImg.visibility = View.GONE
        }
        if (frame == 10) {
            sceneImg.setImageResource(getBgPath(false))
        }
        // For example, frames 50, 50, 75 call `speed()` twice, not three times.
        if (frame == 50 || frame == 75 || frame == 100) {
            if (this.frame != frame) {
                racingCarView?.speed()
            }
            this.frame = frame
        }
        if (frame == 120) {
            // The finish fires only in mode 0 and only once, using the first entry of `ranks`, or
            // 0 when `ranks` is null.
            if (!isEnd && chooseType == 0) {
                racingCarView?.end(ranks?.get(0) ?: 0)
            }
            isEnd = true
        }
    }

    override fun type1Results(carRes: Map<Int, Int>) {
        racingGameListener?.type1Results(carRes)
    }

    interface RacingGameListener {
        fun gameEnd()
        fun gameStart(intArray: Map<Int, Int>)
        fun type1Results(carRes: Map<Int, Int>)
    }
}
