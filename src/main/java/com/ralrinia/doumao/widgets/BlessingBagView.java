/*
 * Plays a blessing-bag opening animation and then pops the awarded items upward one at a time.
 * setData stores the bag and calls show, which inflates a fresh overlay, resets the award counter
 * and plays fd1.json once. When fd1 passes 66% progress, the update listener switches to the
 * looping fd2.json and starts handler message 1. That message adds one award every 300 ms until
 * the list runs out. The dismiss button cancels both animations and removes everything.
 */
package com.ralrinia.doumao.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;

import org.calmedex.common.ImgUtils;

/**
 * Description : 祝福袋
 */

public class BlessingBagView extends FrameLayout {

    private ConstraintLayout view;
    /**
     * Must be set before any tick runs; setData is the only place that assigns it.
     */
    private RoomBean.BlessingBag data;
    /**
     * Index of the next award to show; show resets it to 0.
     */
    private int count = 0;

    public BlessingBagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public BlessingBagView(@NonNull Context context) {
        this(context, null);
    }

    public BlessingBagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void show() {
        // Removes any previous overlay so a replay does not stack two animations.
        if (view != null && view.getParent() != null) {
            removeView(view);
        }
        view = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_bless_bag, null);
        addView(view);
        // Cancels award ticks still pending from an earlier run before the counter restarts.
        handler.removeMessages(1);
        count = 0;
        LottieAnimationView lottie1 = view.findViewById(R.id.lottie1);
        LottieAnimationView lottie = view.findViewById(R.id.lottie);
        view.findViewById(R.id.dismiss).setOnClickListener(v->{
            lottie1.cancelAnimation();
            lottie.cancelAnimation();
            removeAllViews();
            view.removeAllViews();
        });
        lottie.setAnimation("fd2.json");
        lottie.setRepeatCount(LottieDrawable.INFINITE);
        lottie1.setAnimation("fd1.json");
        lottie1.setRepeatCount(0);
        lottie1.playAnimation();
        lottie1.addAnimatorUpdateListener(updateListener);
    }

    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float progress = (Float) animation.getAnimatedValue();
            // Runs on every frame. Removing the update listeners at the end makes the swap happen
            // once per show; without that, later frames would post more ticks and start extra
            // award chains.
            if (progress > 0.660f) {
                handler.sendEmptyMessage(1);

                LottieAnimationView lottie1 = view.findViewById(R.id.lottie1);
                LottieAnimationView lottie = view.findViewById(R.id.lottie);

                lottie1.cancelAnimation();
                lottie1.setVisibility(GONE);

                lottie.setVisibility(VISIBLE);
                lottie.playAnimation();
                lottie1.removeAllUpdateListeners();
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if(msg.what== 1){
                // Stops re-posting once every award is shown; an empty list shows nothing.
                if(count<data.getAwradList().size()) {
                    showItem(data.getAwradList().get(count), count);
                    count++;
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        }
    };

    /**
     * Pins each item at the bottom centre, 310dp up, then grows, fades in and rises it. Earlier
     * items rise higher and animate longer. For example, with 4 awards, item 0 rises 120dp over
     * 3000 ms and item 3 rises 30dp over 750 ms.
     */
    private void showItem(RoomBean.BlessingBag.Gift gift, int i) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.item_bag_gift, null);
        ImgUtils.Glide((ImageView) item.findViewById(R.id.pic), gift.getAwardUrl());
        ((TextView) item.findViewById(R.id.title)).setText(String.format("%sX%s", gift.getAwardName(), gift.getAwardCount()));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.bottomToBottom = 0;
        layoutParams.bottomMargin = SizeUtils.dp2px(310);
        view.addView(item, layoutParams);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration((long) (((float) data.getAwradList().size()-i)  / data.getAwradList().size() * 3000));
        int h = SizeUtils.dp2px(30);
        h = (data.getAwradList().size()-i) * h;
        animatorSet.playTogether(ObjectAnimator.ofFloat(item, "translationY", 0, -h, -h),
                ObjectAnimator.ofFloat(item, "scaleX", 0.5f,1.3f,1),
                ObjectAnimator.ofFloat(item, "scaleY", 0.5f,1.3f,1),
                ObjectAnimator.ofFloat(item, "alpha", 0.5f,1,1));
        animatorSet.start();

    }

    /**
     * Each call restarts the whole sequence with the new bag.
     */
    public void setData(RoomBean.BlessingBag data) {
        this.data = data;
        show();
    }
}
