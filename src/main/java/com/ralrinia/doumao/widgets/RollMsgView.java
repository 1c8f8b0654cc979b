/*
 * Queues room messages and scrolls each one as an inflated row from the right edge past the left
 * edge at a fixed speed. addRollData enqueues a bean and posts message 0. The handler then polls
 * one bean and calls showRoll, but only while isShow is false. doAnimate sets isShow and starts a
 * linear animator. Once a row has moved its own width plus 15dp in from the right, its update
 * listener clears isShow and asks for the next bean, so several rows can scroll at once with a gap
 * between them. onDestroy cancels every animator still running.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.helper.RollTextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * 横向滚动view
 */
public class RollMsgView extends ViewGroup {

    /**
     * Minimum gap in pixels, converted once from 15dp, between the right edge of the track and the
     * tail of the newest row before the next queued row may start.
     */
    private static final int DP_15 = SizeUtils.dp2px(15);

    /**
     * Scroll speed in pixels per millisecond, used to derive each duration: a 1000 px track and a
     * 200 px row give (1000 + 200) / 0.1 = 12000 ms, so rows of any width move at the same speed.
     */
    private static final float SPEED = 0.1f;

    private RollTextUtils textUtils;

    /**
     * Pending messages, created lazily by addRollData; the handler takes them out one at a time.
     */
    private ConcurrentLinkedQueue<RoomChatBean> mQueue;

    private Handler handler;

    /**
     * True while the newest row has not yet cleared the start gap; the handler starts nothing
     * while it is set, which keeps rows from overlapping.
     */
    private boolean isShow;

    ValueAnimator objectAnimator;

    /**
     * Animators started by doAnimate that have not ended, kept so onDestroy can cancel them; each
     * end listener removes its own entry.
     */
    private final List<ValueAnimator> runningAnimators = new ArrayList<>();

    public RollMsgView(Context context) {
        this(context, null);
    }

    public RollMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textUtils = new RollTextUtils(context);

        // Handler bound to the looper of the constructing thread; message 0 means start the next
        // queued row if allowed, and it is ignored once the hosting Activity is destroyed.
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
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        // Children get the parent's own specs, so a WRAP_CONTENT row may take up to the full
        // offered width and height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // AT_MOST and EXACTLY both yield the offered size, so the view fills what its parent
        // allows; UNSPECIFIED yields 0.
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
        // Every child is placed at the left edge at its measured size; horizontal position comes
        // only from setX in the animator, so a relayout does not move a scrolling row.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int height = view.getMeasuredHeight();
            int w = view.getMeasuredWidth();
            view.layout(0, 0, w, height);
        }
    }

    /**
     * Track width taken from getWidth by the first animation that sees a nonzero width; once set
     * it is kept, so later size changes alter neither start position nor duration.
     */
    private int rollWidth;

    /**
     * 增加跑道滚动
     *
     * @param chatBean
     */
    public void addRollData(RoomChatBean chatBean) {
        // A missing live config lets messages through; only an explicit runway of false drops
        // them.
        if (Config.getLiveConfig() != null && !Config.getLiveConfig().runway) {
            return;
        }
        if (chatBean == null || chatBean.obj == null) {
            return;
        }
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        // A bean with no uId or another user's uId goes to the tail; the current user's own
        // message is put at the head by rebuilding the queue, so it plays next while earlier items
        // keep their order.
        if (StringUtils.isEmpty(chatBean.uId) || !StringUtils.equals(chatBean.uId, UserInfo.getBaseInfo().getUserId())) {
            mQueue.add(chatBean);
        } else {
            // 自己的消息放在前面播放
            ConcurrentLinkedQueue<RoomChatBean> queue = new ConcurrentLinkedQueue<>();
            queue.add(chatBean);
            queue.addAll(mQueue);
            mQueue = queue;
        }
        // The handler decides whether a row can start now; if one is still inside its start gap,
        // the update listener requests the next row later.
        handler.sendEmptyMessage(0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    private void showRoll(RoomChatBean giftMsgBean) {
        // Each message gets a freshly inflated row, which is removed from this view when its
        // animation ends.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_roll_text, null);
        TextView text = view.findViewById(R.id.tv_text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        render(text, view.findViewById(R.id.iv_level), giftMsgBean);
        doAnimate(view);

        // Background and visibility are set again on every show because the end listener hides the
        // view when its last row leaves.
        setBackgroundColor(0xff092c45);
        setVisibility(VISIBLE);
    }

    // 动画
    private void doAnimate(final View view) {
        isShow = true;
        // Row width as sized by render; it gives both the end value, fully past the left edge, and
        // the duration.
        final int viewW = SizeUtils.getMeasuredWidth(view);

        if (rollWidth == 0) {
            rollWidth = getWidth();
        }

        view.setX(rollWidth);

        objectAnimator = ValueAnimator.ofFloat(rollWidth, 0 - viewW);
        objectAnimator.setDuration((int) ((rollWidth + viewW) / SPEED));
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(view);
                runningAnimators.remove(animation);
                if (getChildCount() == 0) {
                    setVisibility(INVISIBLE);
                }
                // A null tag means the update listener never released the start gap during this
                // scroll, so the next item is requested here instead; the tag keeps the release to
                // once per row.
                if (view.getTag() == null) {
                    view.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float t = (float) valueAnimator.getAnimatedValue();
                view.setX(t);

                // Release point: with rollWidth 1000, viewW 200 and DP_15 of 45 px, t reaches 755
                // when the row's right edge sits 45 px in from the track's right edge, and then
                // the next row may enter behind it.
                if ((t <= rollWidth - viewW - DP_15) && (view.getTag() == null)) {
                    view.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });
        runningAnimators.add(objectAnimator);
        objectAnimator.start();
    }

    /**
     * Detaches each running animator's update listeners before cancelling it, so it cannot start
     * another item. Cancelling still runs its end listener, which removes the view. Pending
     * handler messages are dropped.
     */
    public void onDestroy() {
        for (ValueAnimator animator : new ArrayList<>(runningAnimators)) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void render(TextView text, ImageView iv_level, final RoomChatBean giftMsgBean) {
        // RollTextUtils fills the text and level icon and reports the text width; that width is
        // forced onto the TextView and its parent so the width doAnimate measures matches the
        // content.
        textUtils.setData(giftMsgBean, text, iv_level);
        float wid = textUtils.getTextW(text, giftMsgBean);
        ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
        layoutParams.width = (int) wid;
        text.setLayoutParams(layoutParams);

        ((View) text.getParent()).setLayoutParams(new ViewGroup.LayoutParams((int) wid, ViewGroup.LayoutParams.MATCH_PARENT));
        requestLayout();

        // A tap on the text jumps to the anchor linked to this message through toOther.
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toOther(giftMsgBean);
            }
        });
    }

    private void toOther(RoomChatBean chatBean) {
        // Each handled type casts obj to its payload class and reads the target user's id and
        // stream URL, so obj must match the type or the cast throws; type 14 reads getPkOne, and
        // unlisted types leave target_id null.
        String target_id = null;
        String target_url = null;
        switch (chatBean.type) {
            case 12://礼物跑道
                RoomBean.GiftPao giftPao = (RoomBean.GiftPao) chatBean.obj;
                target_id = giftPao.getAnchorOne().getUserId();
                target_url = giftPao.getAnchorOne().getLiveRtmpUrl();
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
}
