/*
 * Queues announcement banners for red-pack and nobility items and slides them across the view one
 * after another. setItemData adds an item to mQueue and calls showItemView when nothing is
 * entering. showItemView inflates a banner by type, and doAnimate slides it in from the right
 * edge. Five seconds after the banner arrives, the handler's message 0 calls paoOut to slide it
 * off to the left, and when that ends the view is removed and message 1 shows the next queued
 * item. isShow is the shared flag that decides whether a new item waits or starts at once, and it
 * clears partway through a slide.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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
import com.blankj.utilcode.util.SpanUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.im.RoomBean;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.ImgUtils;

public class RedPackView extends ViewGroup {
    /**
     * True while a banner is entering and has not yet passed the threshold checked in the update
     * listeners.
     */
    private boolean isShow;
    private static final int DP_15 = SizeUtils.dp2px(15);
    public RedPackView(Context context) {
        this(context,null);
    }
    /**
     * Container width taken from getWidth on the first animation and kept for every later banner.
     */
    private int w;
    public RedPackView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public RedPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }
    private ConcurrentLinkedQueue<Object> mQueue;
    /**
     * Created without an explicit Looper, so it handles messages on the looper of the thread that
     * constructs this view. Message 1 ends a banner and starts the next queued one, and message 0
     * carries the banner that should slide out.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                isShow = false;
                if (mQueue == null||mQueue.isEmpty())return;
                showItemView(mQueue.poll());
            }else if (msg.what ==0){
                View view  = (View) msg.obj;
                paoOut(view);
            }
        }
    };
    private void paoOut(final View view) {
        final int w = SizeUtils.getMeasuredWidth(view);
        // Runs from the resting x of 5 dp to minus the banner's width, which ends with the banner
        // fully past the left edge.
        ValueAnimator va = ValueAnimator.ofFloat(SizeUtils.dp2px(5), -w);
        va.setDuration(500);
        va.setInterpolator(new LinearInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(view);
                // The banner is removed before message 1 is sent, so it is gone before the next
                // queued item is shown.
                handler.sendEmptyMessage(1);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                view.setX(f);
                // Same threshold as in doAnimate. The "true" tag makes sure isShow is cleared at
                // most once per banner.
                if (f<= RedPackView.this.w-w-DP_15&&view.getTag()==null) {
                    view.setTag("true");
                    isShow = false;
                }
            }
        });
        va.start();
    }

    private String getPlaceTx(){
        return "";
    }

    class PaoVh{
        View view;
        private TextView tv_text;
        private View bg;
        public PaoVh(View view){
            this.view = view;
            tv_text = view.findViewById(R.id.tv_text);
            tv_text.setTextColor(0xFFFFFFFF);
            bg = view.findViewById(R.id.ll_content);
        }
        public void setData(final RoomBean.RedPackPao data){
            String userName = data.getUserName();
            // Names longer than four characters are cut to four plus "..", so "abcdef" becomes
            // "abcd..".
            if (userName.length()>4){
                userName = userName.substring(0,4)+"..";
            }
            com.blankj.utilcode.util.SpanUtils spanUtils = new com.blankj.utilcode.util.SpanUtils()
                    .append(userName).setForegroundColor(0xFFFFFC00)
                    .append("发出了一个人气红包，速来参与!");
            tv_text.setText(spanUtils.create());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap posts Event.ChangeLive on the default EventBus with the anchor's user
                    // id.
                    EventBus.getDefault().post(new Event.ChangeLive(data.getAnchorOne().getUserId(),null));
                }
            });
        }
        private ImageView avatar;
        public void setData(final RoomBean.Noble noble){
            // The background drawable is chosen by ResUtils.getNobleRes from the nobility base id.
            bg.setBackground(getResources().getDrawable(ResUtils.getNobleRes(noble.getNobilityInfo().getNobilityBaseId())));
            avatar = view.findViewById(R.id.avatar);
            ImgUtils.Glide(avatar,noble.getUserImg());
            String userName = noble.getUserName();
            // The cut is at six characters here, so "abcdefgh" becomes "abcdef..".
            if (userName.length()>6){
                userName = userName.substring(0,6)+"..";
            }
            SpanUtils.with(tv_text)
                    .append("恭喜 ").append(userName).setForegroundColor(0xFFCFC41A)
                    .append(" 开通").append(noble.getNobilityInfo().getNobilityBaseName()).append("!")
                    .create();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.ChangeLive(noble.getAnchorId(),null));
                }
            });
        }
    }
    public void setItemData(Object object){
        // The queue is created on first use, so reSet before any item leaves it null.
        if (mQueue==null) mQueue = new ConcurrentLinkedQueue<>();
        mQueue.add(object);
        // While a banner is entering, the item waits in the queue until message 1 or a later call
        // picks it up.
        if (isShow) return;
        showItemView(mQueue.poll());
    }
    private void showItemView(Object object){
        View itemView = null;
        // An object of neither type leaves itemView null, and doAnimate then returns without
        // setting isShow.
        if (object instanceof RoomBean.RedPackPao){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_red_pak_pao, null);
            PaoVh vh = new PaoVh(itemView);
            vh.setData((RoomBean.RedPackPao) object);
            addView(itemView,new LayoutParams(SizeUtils.dp2px(350),SizeUtils.dp2px(35)));
        }else if (object instanceof RoomBean.Noble){
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_noble, null);
            PaoVh vh = new PaoVh(itemView);
            vh.setData((RoomBean.Noble) object);
            addView(itemView,new LayoutParams(SizeUtils.dp2px(320),SizeUtils.dp2px(63)));
        }
        doAnimate(itemView);
    }
    private void doAnimate(final View view){
        if (view==null)return;
        isShow=true;
        final int w = SizeUtils.getMeasuredWidth(view);
        if (this.w==0)this.w =getWidth();
        // Starting at x = w places the banner just beyond the right edge.
        view.setX(this.w);

        // Worked example: with w = 1080 px, a banner 700 px wide and DP_15 = 45 px, the threshold
        // is 1080 - 700 - 45 = 335. isShow clears once x reaches 335, so the next queued banner
        // may start while this one is still moving to 5 dp.
        ValueAnimator va = ValueAnimator.ofFloat(this.w, SizeUtils.dp2px(5));
        va.setDuration(1000);
        va.setInterpolator(new LinearInterpolator());
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Message msg = handler.obtainMessage(0, view);
                // The banner rests for 5 seconds before message 0 triggers paoOut.
                handler.sendMessageDelayed(msg,5*1000);
            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                view.setX(f);
                if (f<= RedPackView.this.w-w-DP_15&&view.getTag()==null) {
                    view.setTag("true");
                    isShow = false;
                }
            }
        });
        va.start();
    }
    /**
     * Empties the pending queue and removes every banner currently attached.
     */
    public void reSet(){
        if (mQueue!=null)mQueue.clear();
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        int measureWidth = measureWidth(widthMeasureSpec);
        int measureHeight = measureHeight(heightMeasureSpec);
        // Children are measured here because onLayout places them at their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureWidth, measureHeight);
    }
    /**
     * UNSPECIFIED yields 0, while AT_MOST and EXACTLY both take the full spec size.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                //如果没有指定大小，就设置为默认大小
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                //如果没有指定大小，就设置为默认大小
                break;
            case MeasureSpec.AT_MOST:
                result = specSize;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        for (int index = 0; index <getChildCount() ; index++) {
            View child = getChildAt(index);
            int measuredHeight = child.getMeasuredHeight();
            // Every child is laid out at the top-left corner, and its horizontal position comes
            // only from the setX calls in the animators.
            child.layout(0, 0,child.getMeasuredWidth(), measuredHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }
}
