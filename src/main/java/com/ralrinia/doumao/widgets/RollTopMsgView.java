/*
 * Shows a queue of room messages as single-line TextViews that scroll from the right edge past the
 * left edge of this top strip. addRollData enqueues a bean and asks the handler for a row only
 * when nothing is on screen or the newest row has cleared its start gap. showRoll reuses a
 * detached TextView from the pool or creates one, fills it and hands it to doAnimate. The update
 * listener clears isShow once the row has moved its width plus 15dp in, which lets the next row
 * start. The end listener detaches the TextView back into the pool, and onDestroy cancels the
 * running animators.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.nineoldandroids.view.ViewHelper;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.helper.RollTextUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.Logs;

/**
 * 横向滚动view - 顶部
 */

public class RollTopMsgView extends ViewGroup {

    /**
     * Gap in pixels, from 15dp, that the newest row's tail must clear from the right edge before
     * the next row may start.
     */
    private static final int DP_15 = SizeUtils.dp2px(15);

    /**
     * Pixels per millisecond: a 1000 px track and a 200 px row give 1200 / 0.11, about 10909 ms.
     */
    private static final float SPEED = 0.11f;

    /**
     * Reusable TextViews; a TextView with no parent is free because removeView detached it when
     * its scroll ended. The pool only grows, up to the most rows ever on screen at once.
     */
    private ArrayList<TextView> pool = new ArrayList<>();

    /**
     * Pending messages, created lazily by addRollData and drained one at a time by the handler.
     */
    private ConcurrentLinkedQueue<RoomChatBean> mQueue;

    private Handler handler;

    private RollTextUtils textUtils;

    /**
     * True while the newest row is still inside its start gap; while it is set the handler starts
     * no new row.
     */
    private boolean isShow;

    private ValueAnimator objectAnimator;

    /**
     * Animators not yet ended, kept for onDestroy; each end listener removes its own entry.
     */
    private ArrayList<ValueAnimator> animators = new ArrayList<>();

    public RollTopMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textUtils = new RollTextUtils(context);

        // Handler bound to the constructing thread's looper; message 0 starts the next queued row
        // when isShow allows, and is ignored once the hosting Activity is destroyed.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (getContext() instanceof Activity) {
                    if (((Activity) getContext()).isDestroyed()) {
                        return;
                    }
                }
                if (msg.what == 0) {
                    if (!isShow && mQueue != null && mQueue.size() != 0) {
                        showRoll(mQueue.poll());
                    }
                }
            }
        };
        // Lets rows draw outside this view's bounds while they enter at x = rollWidth or leave at
        // a negative x.
        setClipChildren(false);
    }

    public RollTopMsgView(Context context) {
        this(context, null);
    }

    public RollTopMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        // Children get the parent's specs, although showRoll gives each TextView a fixed width and
        // height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST and EXACTLY yield the offered size; UNSPECIFIED yields 0.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return width;
        }
        return 0;
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return height;
        }
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child is placed at left 0; its horizontal position comes only from the translation
        // the animator sets.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int height = view.getMeasuredHeight();
            int w = view.getMeasuredWidth();
            Logs.i(this, "childView w:" + w + " h:" + height);
            view.layout(0, 0, w, height);
        }
    }

    /**
     * Track width cached from the first nonzero getWidth seen in doAnimate; later size changes are
     * not picked up.
     */
    private int rollWidth;

    /**
     * 增加跑道滚动
     *
     * @param chatBean
     */
    public void addRollData(RoomChatBean chatBean) {
        Logs.i(this, "addRollData");
        // Messages are dropped only when a live config exists and its runway flag is false.
        if (Config.getLiveConfig() != null && !Config.getLiveConfig().runway) {
            return;
        }
        if (chatBean == null || chatBean.obj == null) {
            return;
        }
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        // Another user's message, or one without uId, goes to the tail; the current user's own
        // message is put at the head so it plays next.
        if (StringUtils.isEmpty(chatBean.uId) || !StringUtils.equals(chatBean.uId, UserInfo.getBaseInfo().getUserId())) {
            mQueue.add(chatBean);
        } else {
            // 自己的消息放在前面播放
            ConcurrentLinkedQueue<RoomChatBean> queue = new ConcurrentLinkedQueue<>();
            queue.add(chatBean);
            queue.addAll(mQueue);
            mQueue = queue;
        }
        // The handler is asked when nothing is on screen or the newest item has cleared the start
        // gap. Otherwise the next item is started by the start-gap check in doAnimate.
        if (getChildCount() == 0 || !isShow) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private void showRoll(final RoomChatBean msg) {
        TextView textView = null;
        for (int i = 0; i < pool.size(); i++) {
            TextView tv = pool.get(i);
            if (tv.getParent() == null) {
                textView = tv;
                break;
            }
        }
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            pool.add(textView);
        }
        // No level icon here; the returned text width becomes the child's fixed width, and its
        // height is fixed at 25dp.
        textUtils.setData(msg, textView, null);
        float w = textUtils.getTextW(textView, msg);
        // The listener is replaced on each reuse so a tap targets the current message, not the
        // previous one.
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toOther(msg);
            }
        });
        addView(textView, new LayoutParams((int) w, SizeUtils.dp2px(25)));
        doAnimate(textView);

        setVisibility(VISIBLE);
        // Reapplied on every show because the end listener hides the view once its last row
        // leaves.
        setBackground(getResources().getDrawable(R.drawable.shape_gift_play_bg));
    }

    // 动画
    private void doAnimate(final View giftPlayView) {
        isShow = true;
        // Row width that sets the end value, fully past the left edge, and the duration.
        final int viewW = SizeUtils.getMeasuredWidth(giftPlayView);

        if (rollWidth == 0) {
            rollWidth = getWidth();
        }
        Logs.i(this, "w:" + rollWidth + " viewW:" + viewW);
        // Since onLayout puts every child at left 0, the translationX set by the updates is the
        // same coordinate as this X.
        giftPlayView.setX(rollWidth);

        objectAnimator = ValueAnimator.ofFloat(rollWidth, 0 - viewW);
        animators.add(objectAnimator);
        objectAnimator.setDuration((int) ((rollWidth + viewW) / SPEED));
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animators.remove(animation);
                // If the start gap was never released during the scroll, the next item is
                // requested here.
                if (giftPlayView.getTag() == null) {
                    isShow = false;
                    handler.sendEmptyMessage(0);
                }
                // The tag is cleared because the TextView goes back to the pool; a leftover tag
                // would stop the reused row from ever releasing the start gap.
                giftPlayView.setTag(null);
                removeView(giftPlayView);
                if (getChildCount() == 0) {
                    setVisibility(INVISIBLE);
                }
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationX(giftPlayView, t);

                // With rollWidth 1000, viewW 200 and DP_15 of 45 px, t reaches 755 when the row's
                // right edge is 45 px in from the right, so isShow clears and the next row is
                // requested.
                if ((t <= rollWidth - viewW - DP_15) && (giftPlayView.getTag() == null)) {
                    giftPlayView.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });
        objectAnimator.start();
    }

    private void toOther(RoomChatBean chatBean) {
        String target_id = null;
        String target_url = null;
        // Each handled type casts obj to its payload class and reads the target id and stream URL;
        // obj must match the type or the cast throws, type 14 reads getPkOne, and unlisted types
        // leave target_id null.
        switch (chatBean.type) {
            case 12://礼物跑道
                RoomBean.GiftPao giftPao = (RoomBean.GiftPao) chatBean.obj;
                target_id = giftPao.getAnchorOne().getUserId();
                target_url = giftPao.getAnchorOne().getLiveRtmpUrl();
                break;
            case 160://大礼物跑道
                RoomBean.BigGiftPao bigGiftPao = (RoomBean.BigGiftPao) chatBean.obj;
                target_id = bigGiftPao.getAnchorOne().getUserId();
                target_url = bigGiftPao.getAnchorOne().getLiveRtmpUrl();
                break;
            case 14://PK跑道
                RoomBean.PkPao pkPao = (RoomBean.PkPao) chatBean.obj;
                target_id = pkPao.getPkOne().getUserId();
                target_url = pkPao.getPkOne().getLiveRtmpUrl();
                break;
            case 16://活动跑道
                RoomBean.ActivityPao activityPao = (RoomBean.ActivityPao) chatBean.obj;
                target_id = activityPao.getAnchorOne().getUserId();
                target_url = activityPao.getAnchorOne().getLiveRtmpUrl();
                break;
            case 15://守护跑道
                RoomBean.GuardPao guardPao = (RoomBean.GuardPao) chatBean.obj;
                target_id = guardPao.getAnchorOne().getUserId();
                target_url = guardPao.getAnchorOne().getLiveRtmpUrl();
                break;
            case 13://红包跑道
                RoomBean.RedPackPao redPackPao = (RoomBean.RedPackPao) chatBean.obj;
                target_id = redPackPao.getAnchorOne().getUserId();
                target_url = redPackPao.getAnchorOne().getLiveRtmpUrl();
                break;
            // 游戏跑道
            case 11:
                RoomBean.GamePao gamePao = (RoomBean.GamePao) chatBean.obj;
                target_id = gamePao.getAnchorOne().getUserId();
                target_url = gamePao.getAnchorOne().getLiveRtmpUrl();
                break;
            default:
                break;
        }
        // Only a non-empty target id posts a ChangeLive event on the default EventBus.
        if (!StringUtils.isEmpty(target_id)) {
            EventBus.getDefault().post(new Event.ChangeLive(target_id, target_url));
        }
    }

    /**
     * Detaches each running animator's update listeners before cancelling it; its end listener
     * still removes the view. Pending handler messages are dropped.
     */
    public void onDestroy() {
        for (ValueAnimator animator : new ArrayList<>(animators)) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

}
