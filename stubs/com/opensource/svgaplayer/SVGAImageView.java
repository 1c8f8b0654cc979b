// Stand-in for the SVGA player (animation renderer): plays the movie's timeline without drawing it. On the
// main thread it reports onStep(frame, (frame+1)/frames) once per frame at the movie's fps, onRepeat between
// loops, and onFinished after `loops` loops (0 = endless). Detaching from the window stops it silently.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int loops;
    private boolean clearsAfterStop = true;
    private int frame;
    private int loopsDone;
    private boolean animating;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        videoItem = drawable instanceof SVGADrawable ? ((SVGADrawable) drawable).getVideoItem() : null;
    }

    public void startAnimation() {
        stop();
        if (videoItem == null) return;
        frame = 0;
        loopsDone = 0;
        animating = true;
        main.post(tick);
    }

    public void clear() {
        stop();
        super.setImageDrawable(null);
        videoItem = null;
    }

    private void stop() {
        animating = false;
        main.removeCallbacks(tick);
    }

    /**
     * Only reports frame numbers to the callback; nothing is drawn. The SVGA player, by contrast,
     * advances its drawable to each frame and redraws it.
     */
    private void step() {
        SVGAVideoEntity movie = videoItem;
        if (!animating || movie == null) return;
        if (callback != null) callback.onStep(frame, (frame + 1) / (double) movie.frames);
        if (!animating || movie != videoItem) return;
        if (++frame >= movie.frames) {
            if (loops > 0 && ++loopsDone >= loops) {
                stop();
                if (clearsAfterStop) super.setImageDrawable(null);
                if (callback != null) callback.onFinished();
                return;
            }
            frame = 0;
            if (callback != null) callback.onRepeat();
        }
        main.postDelayed(tick, 1000L / movie.fps);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
