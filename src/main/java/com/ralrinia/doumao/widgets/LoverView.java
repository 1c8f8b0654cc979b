/*
 * Full-screen overlay that plays a fire video and then drops cards down the screen in four columns
 * until a deadline passes. Tapping one card stops the stream, flies that card to the centre and
 * spins it while a server request fetches a number, which then appears over a looping Lottie
 * background. The main-looper handler drives the card stream: message 2 follows the video's end
 * and message 1 spawns a card. lastTime, isSel, isEnd and column are shared across the handler,
 * the animator listeners and the click listeners. attachContent starts a round; reset ends it and
 * detaches the view, which allows the next attachContent to proceed.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Constraints;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class LoverView extends ConstraintLayout {
    private ViewGroup contentView;
    private AnimView  animView;
    private LottieAnimationView animationView;
    private TextView num;
    /**
     * Message 1 spawns one card and message 2 hides the finished video. Both arrive on the main
     * looper, so the view changes they make happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Once the deadline has passed, no card is added and nothing is rescheduled,
                // because only addCardView posts the next message 1; this ends the chain.
                if (TimeUtils.getNowMills() >= lastTime) return;
                column = getColumn();
                addCardView();
            }else if (msg.what == 2){
                animView.stopPlay();
                animView.setVisibility(GONE);
                // The first card appears 500 ms after the video completes.
                handler.sendEmptyMessageDelayed(1,500);
            }
        }
    };
    /**
     * Deadline in epoch milliseconds, set by attachContent. reset puts it to 0, so any later
     * message 1 returns at once.
     */
    private long lastTime;
    /**
     * Set only after a picked card's number sequence finishes; until then, taps on the overlay are
     * ignored.
     */
    private boolean isEnd = false;
    /**
     * Becomes true when a card is picked. It blocks taps on other cards, stops new spawns and
     * suppresses the automatic reset in doAnim.
     */
    private boolean isSel = false;
    private Random random = new Random();
    /**
     * Column of the last spawned card; -1 means none yet, which lets getColumn choose any of the
     * four.
     */
    private int column = -1;


    public LoverView(Context context) {
        this(context,null);
    }

    public LoverView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Because this is passed as the root, the layout's children are attached directly to this
        // view, and the returned group is this view itself.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_lover,this);
        animView = contentView.findViewById(R.id.anim);
        animationView = contentView.findViewById(R.id.lottie);
        num = contentView.findViewById(R.id.num);

        // The Lottie background loops until reset cancels it.
        animationView.setRepeatCount(-1);
        animView.setLoop(1);
        animView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(AnimConfig animConfig) {
                return true;
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int i, AnimConfig animConfig) {

            }

            @Override
            public void onVideoComplete() {
                // The video's completion hands control to the handler as message 2, which starts
                // the card stream.
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onVideoDestroy() {

            }

            @Override
            public void onFailed(int i, String s) {

            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the number sequence ends, taps on empty overlay space do nothing.
                if (isEnd) reset();
            }
        });

    }

    /**
     * Returns the widget to its idle, detached state. removeCallbacksAndMessages(null) drops
     * pending card spawns and any queued message 2. column keeps its last value.
     */
    public void reset(){

        isEnd = false;
        lastTime = 0;
        animationView.setVisibility(GONE);
        animationView.cancelAnimation();
        handler.removeCallbacksAndMessages(null);
        isSel = false;
        num.setText("");
        num.setVisibility(GONE);
        // Leaving the parent is what lets attachContent succeed again, because attachContent
        // returns early while a parent exists.
        if (getParent() != null)((ViewGroup) getParent()).removeView(this);
    }

    /**
     * Removes every direct ImageView child with no tag, so the tagged picked card stays. Children
     * are collected first and removed afterwards, so removal does not shift the indices being
     * iterated.
     */
    private void clearCard(){
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ImageView && getChildAt(i).getTag() == null)views.add(getChildAt(i));
        }
        for (int i = 0; i < views.size(); i++) {
            removeView(views.get(i));
        }
    }

    /**
     * time is in seconds and is turned into a millisecond deadline, so "30" gives 30000. The call
     * is ignored for a null container or while this view is already attached. The view fills the
     * container with MATCH_PARENT in both directions, and cards start only after the video
     * completes.
     */
    public void attachContent(ViewGroup viewGroup,String time){
        if (viewGroup == null || getParent() != null) return;
        lastTime = JSONUtils.toLongNumber(time)*1000;
        viewGroup.addView(this,new ViewGroup.LayoutParams(-1,-1));
        animView.setVisibility(VISIBLE);
        animView.startPlay(getContext().getAssets(),"lover_fire.mp4");
    }

    private void addCardView(){

        // A card is 80 dp wide, wraps its height and is anchored at the top. Its horizontal slot
        // comes from column: the outer columns sit 20 dp from an edge and the inner two use
        // computed margins.
        ImageView card = new ImageView(getContext());
        card.setImageResource(R.drawable.lover_card);

        int width = SizeUtils.dp2px(80);
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(width,-2);
        layoutParams.topMargin = 0;

        switch (column){
            case 0:
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                layoutParams.leftMargin = SizeUtils.dp2px(20);
                break;
            case 1:
                layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
                // On a 1080 px wide screen at density 3, this gives (540 - 60 + 120) / 2 = 300 px
                // from the left.
                layoutParams.leftMargin = (ScreenUtils.getAppScreenWidth()/2-SizeUtils.dp2px(20)+width/2)/2;
                break;
            case 2:
                layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                // On the same screen, this gives (1080 - 30 - 540) / 2 = 255 px from the right.
                layoutParams.rightMargin = (ScreenUtils.getAppScreenWidth()-SizeUtils.dp2px(10)-ScreenUtils.getAppScreenWidth()/2)/2;
                break;
            case 3:
                layoutParams.rightToRight = ConstraintSet.PARENT_ID;
                layoutParams.rightMargin = SizeUtils.dp2px(20);
                break;
        }

        addView(card,layoutParams);
        doAnim(card);
        // The next card is scheduled 200 to 499 ms later, because nextInt(300) yields 0 to 299.
        if (!isSel) handler.sendEmptyMessageDelayed(1,random.nextInt(300)+200);
    }

    private void doAnim(View card){
        // The card falls linearly for 4 s, from 112 dp above its top-anchored slot down to a
        // translation equal to the screen height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(card,"translationY",-SizeUtils.dp2px(112),ScreenUtils.getAppScreenHeight()).setDuration(4000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so the tag check is
                // what keeps the picked card alive.
                if (card.getTag() == null) removeView(card);
                // Closes the overlay by itself when the deadline has passed, nothing is picked and
                // at most one child remains.
                if (TimeUtils.getNowMills() >= lastTime && getChildCount() <= 1 && !isSel) reset();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        card.setOnClickListener(view -> {
            // Only the first tapped card is accepted; later taps on other cards return here.
            if (isSel) return;
            isSel = true;
            // The tag must be set before cancel below, because cancel triggers onAnimationEnd,
            // which removes untagged cards.
            card.setTag(true);
            animator.cancel();
            handler.removeMessages(1);
            clearCard();
            // Reading the animated value after cancel gives the position where the card stopped,
            // so the flight starts from there.
            showAnim(card, (Float) animator.getAnimatedValue());
        });
    }

    /**
     * Moves the card to the centre over 1 s. Each target subtracts half the card size (56 dp and
     * 40 dp), so the card ends up centred on the screen.
     */
    private void showAnim(View card,Float fromY){
        float toY = ScreenUtils.getAppScreenHeight()/2 - SizeUtils.dp2px(56);
        float toX = ScreenUtils.getAppScreenWidth()/2 - SizeUtils.dp2px(40);

        AnimatorSet set = new AnimatorSet();
        // Repeating the end value means the card reaches the target at the halfway point and holds
        // there for the rest of the second.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(card,"translationY",fromY,toY,toY);
        // translationX is relative to the card's laid-out left edge, so getLeft is subtracted. At
        // 1080 px and density 3, toX is 420, and a column-0 card (left 60) moves 360 px.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(card,"translationX",0f,toX - card.getLeft(),toX - card.getLeft());;
        set.playTogether(animator1,animator2);
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showNum(card);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void showNum(View card){
        // Spins 0→360→0 degrees every 1.5 s and repeats until cancelled. The request is sent 800
        // ms after the spin starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(card,"rotationY",0f,360f,0f).setDuration(1500);
        animator.setRepeatCount(-1);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs when a response cancels the spin: the card fades out and the Lottie
                // background fades in.
                card.animate().alpha(0);
                animationView.setAlpha(0f);
                animationView.setVisibility(VISIBLE);
                animationView.animate().alpha(1f);
                animationView.setAnimation("lover_num_bg.json");
                animationView.playAnimation();
                animationView.postDelayed(()->{
                    removeView(card);
                    // If a failed response has already called reset, isSel is false and the round
                    // is not marked as ended.
                    if (isSel) isEnd = true;
                },1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        postDelayed(new Runnable() {
            @Override
            public void run() {

                Api.get("api1_0_0/Active/getHeartPlate", new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall requestCall) {
                        super.onResponseSuccess(requestCall);
                        // The spin is cancelled before the branch, so the fade sequence runs for
                        // both success and failure.
                        animator.cancel();
                        if (requestCall.isSuccess()){
                            num.setVisibility(VISIBLE);
                            num.setAlpha(0f);
                            // Displays the string at data.getHeartPlate.plateNum from the
                            // response.
                            num.setText(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) requestCall.getData(),"getHeartPlate"),"plateNum"));
                            num.animate().alpha(1);
                        }else {
                            ToastUtils.showShort(requestCall.getMsg());
                            reset();
                        }
                    }

                    @Override
                    public void onResponseError(Throwable ex, RequestCall requestCall) {
                        super.onResponseError(ex, requestCall);
                        ToastUtils.showShort(requestCall.getMsg());
                        animator.cancel();
                        reset();
                    }
                });
            }
        },800);
    }

    //根据当前列选出下一张卡片的列，避开相邻列
    private int getColumn() {
        // For example, after column 0 the next is 2 or 3, after 3 it is 0 or 1, after 1 it is 3,
        // after 2 it is 0, and with no previous card it is any of 0 to 3.
        switch (column){
            case 0:
                return random.nextInt(2) + 2;
            case 1:
                return  3;
            case 2:
                return  0;
            case 3:
                return  random.nextInt(2);
            default:
                return random.nextInt(4);
        }

    }

}
