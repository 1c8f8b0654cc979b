/*
 * Scrolls wish labels across this view from right to left, one after another, looping over the
 * list given to setDatas. Handler message 0 picks the next wish: a pending inserted wish first,
 * otherwise the next item in mQueue, which is refilled from datas whenever it runs empty. showRoll
 * builds a label for that wish and doAnimate moves it across at a constant speed. Once the label
 * has moved in far enough, it sends message 0 again, so only one label is ever entering at a time.
 * setDatas must be called before anything scrolls, and detaching stops everything until the view
 * is attached again.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.WishBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WishView extends ViewGroup {

    /**
     * Gap, in pixels, that a moving label must leave between its right edge and this view's right
     * edge before the next wish is started.
     */
    private static final int DP_15 = SizeUtils.dp2px(15);
    /**
     * Width of this view, cached by doAnimate on first use; while it reads 0 it is fetched again
     * from getWidth, so a call made before layout retries on the next label.
     */
    private int w;
    /**
     * Scroll speed in pixels per millisecond, since doAnimate divides the travel distance in
     * pixels by it to get a duration in milliseconds.
     */
    private float speed = 0.2f;
    private ConcurrentLinkedQueue<WishBean> mQueue;
    private List<WishBean> datas;
    /**
     * True while the newest label has not yet cleared the right edge; it stops message 0 from
     * starting a second label too early.
     */
    private boolean isShow;
    /**
     * Running scroll animators, kept so onDetachedFromWindow can cancel them; each one removes
     * itself when it ends.
     */
    private final List<ValueAnimator> animators = new ArrayList<>();

    /**
     * Message 0 is the only message handled, and it starts the next wish. It does nothing once the
     * hosting Activity is destroyed, while a label is still entering, or before setDatas has
     * created the queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getContext() instanceof Activity) {
                if (((Activity) getContext()).isDestroyed()) {
                    return;
                }
            }
            if (msg.what == 0) {
                if (isShow) return;
                if (mQueue != null) {
                    if (mQueue.isEmpty()) {
                        mQueue.addAll(datas);
                    }
                    // A pending inserted wish jumps the queue and is appended to datas, so it also
                    // shows in every later round; it is then cleared so it is inserted only once.
                    if (inserWish != null) {
                        datas.add(inserWish);
                        showRoll(inserWish);
                        inserWish = null;
                    } else {
                        showRoll(mQueue.poll());
                    }
                }
            }
        }
    };

    public void setSpeed(float speed) {
        this.speed = speed;
    }
    // 0: bg_ry_wish background, otherwise bg_qd_wish
    private int type;
    public void setType(int type) {
        this.type = type;
    }

    public WishView(Context context) {
        this(context, null);
    }

    public WishView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Builds one label for a wish, sized to its text width plus 40dp and 30dp tall, adds it as a
     * child and starts it scrolling. A getIsSelf value of "-1" gives bold yellow text instead of
     * white.
     */
    private void showRoll(WishBean wishContent) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(type == 0 ? R.drawable.bg_ry_wish : R.drawable.bg_qd_wish);
        tv.setTextColor(Color.WHITE);
        tv.setText(wishContent.getWishContent());
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(wishContent.getIsSelf().equals("-1") ? Color.rgb(255, 252, 1) : Color.WHITE);
        if(wishContent.getIsSelf().equals("-1")) tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        Paint paint = tv.getPaint();
        float w = paint.measureText(tv.getText().toString());
        addView(tv, new ViewGroup.LayoutParams((int) (w + SizeUtils.dp2px(40)), SizeUtils.dp2px(30)));
        doAnimate(tv);
        setVisibility(View.VISIBLE);
    }

    /**
     * Moves v from the right edge (x = this.w) to just past the left edge (x = minus its width) at
     * constant speed. For example, a 1080 px view, a 200 px label and speed 0.2 give a run of
     * (1080 + 200) / 0.2 = 6400 ms.
     */
    private void doAnimate(View v) {
        isShow = true;
        int w = SizeUtils.getMeasuredWidth(v);
        if (this.w == 0) this.w = getWidth();
        v.setX(this.w);
        ValueAnimator animator = ValueAnimator.ofFloat(this.w, -w);
        int time = (int) ((this.w + w) / speed);
        animator.setDuration(time);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the finished label keeps children from piling up, and removing its
                // animator keeps the list to running ones only.
                animators.remove(animation);
                removeView(v);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                v.setX(x);
                // This holds once the label's right edge sits DP_15 inside the view, that is x + w
                // <= this.w - DP_15. Later frames also pass the test, so the tag records that the
                // next wish was already requested.
                if (x <= WishView.this.w - w - DP_15) {
                    if (v.getTag() == null) {
                        v.setTag("true");
                        isShow = false;
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
        animators.add(animator);
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rolling when the view is attached again, because detaching cleared the messages
        // and canceled the animators.
        if (mQueue != null && datas != null && !datas.isEmpty()) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
        // Iterates over a copy because cancel also ends the animator, and its end listener removes
        // it from animators and drops its label during the loop.
        for (ValueAnimator a : new ArrayList<>(animators)) {
            a.cancel();
        }
        // Reset so the first message 0 after the view is attached again is not blocked.
        isShow = false;
    }

    /**
     * Stores the caller's list itself, not a copy, and restarts the round from its first item. A
     * null or empty list is stored but leaves the queue and any running labels as they were.
     */
    public void setDatas(List<WishBean> datas) {
        this.datas = datas;
        if (datas == null || datas.isEmpty()) return;
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        mQueue.clear();
        mQueue.addAll(datas);
        handler.sendEmptyMessage(0);
    }

    public List<WishBean> getWishData() {
        return datas;
    }
    private WishBean inserWish;
    /**
     * With no current data, this starts rolling at once with a new one-item list. Otherwise the
     * wish waits in inserWish for the next message 0, and a second call before then replaces the
     * first.
     */
    public void inserWish(WishBean wishBean) {
        if(datas == null || datas.isEmpty()) {
            datas = new ArrayList<>();
            datas.add(wishBean);
            setDatas(datas);
            return;
        }
        this.inserWish = wishBean;
    }
    /**
     * Takes the given size for AT_MOST and EXACTLY and 0 for UNSPECIFIED; measureChildren gives
     * each label the fixed pixel size set in showRoll.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }

        return 0;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }

        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is laid out at the top left with its measured size; its horizontal position
        // comes only from the setX calls in doAnimate.
        int i = 0;
        for (int count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            int mHeight = child.getMeasuredHeight();
            child.layout(0, 0, child.getMeasuredWidth(), mHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
