/*
 * Queues room join events that carry a guard or car animation and plays them one at a time in an
 * SVGAImageView through SvgaPlayManager. addJoin filters and enqueues, and showGift starts the
 * next entry only while nothing is playing. The finish and error callbacks clear the isShow flag,
 * pull the next entry, and then slide any user info card out. The child layout is inflated lazily
 * and removed again when the queue is empty after an exit animation, so the next event inflates it
 * afresh.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.SvgaPlayManager;
import com.ralrinia.doumao.im.RoomBean;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;

/**
 * 座驾/守护入场动画
 */
public class CarPlayView extends FrameLayout implements SvgaPlayManager.SvgaPlayListener, SVGACallback {

    private ViewGroup ll_play;
    private SVGAImageView svga;

    /**
     * Set from the moment an entry is polled until its animation finishes or fails, and it keeps
     * showGift from starting a second one meanwhile.
     */
    private boolean isShow = false;

    private View userInfoView = null;

    private RoomBean.Join gift;
    private ConcurrentLinkedQueue<RoomBean.Join> mQueue;

    public CarPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CarPlayView(Context context) {
        this(context, null);
    }

    public CarPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }

    private void addView() {
        // Inflates only when empty, so the layout is built on first use and again after out() has
        // removed every child.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_gift_play, this);
            ll_play = (ViewGroup) findViewById(R.id.ll_play);
            svga = (SVGAImageView) findViewById(R.id.svgaImg);
            svga.setClearsAfterStop(true);
            // One loop means onFinished fires after a single run, which is what advances the
            // queue.
            svga.setLoops(1);
            svga.setCallback(this);
        }
    }

    @Override
    public void onFinished() {

        // Cleared before showGift so the entry that just ended does not block the next queued one.
        isShow = false;

        showGift();

        out();

    }

    @Override
    public void onPause() {



    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }


    private void out() {

        if (ll_play.getChildCount() > 0) {
            userInfoView = ll_play.getChildAt(0);
        }


        if (userInfoView != null) {
            // Three values split the second evenly: the view rises 40dp during the first half and
            // holds there for the second.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(userInfoView, "translationY", 0, -SizeUtils.dp2px(40),  -SizeUtils.dp2px(40));
            objectAnimator.setDuration(1000);
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    if (userInfoView != null) {
                        ll_play.removeView(userInfoView);
                    }
                    // Removing all children only when nothing is waiting lets addView inflate the
                    // layout again for the next event.
                    if(mQueue.isEmpty()){
                        removeAllViews();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }




    }




    public void addJoin(RoomBean.Join gift){
        // Drops events that have a user ID when the live config turns entry animations off.
        if (Config.getLiveConfig()!=null &&!Config.getLiveConfig().intoAnimation && !StringUtils.isEmpty(gift.getUserId()))return;
        // An entry needs at least one animation path, otherwise there is nothing to play.
        if (StringUtils.isEmpty(gift.getCarBaseCartoon())&&StringUtils.isEmpty( gift.getGuardBasetoon()))return;
        if (mQueue==null){
            mQueue = new ConcurrentLinkedQueue<>();
        }
        mQueue.add(gift);
        showGift();
    }



    private void showGift(){
        if (isShow)return;
        if (mQueue==null || mQueue.isEmpty())return;
        addView();
        if (ll_play.getChildCount()>0){
            out();
        }
        gift = mQueue.poll();
        isShow = true;
        // Guard wins when both are present: an entry with car and guard paths plays only the guard
        // animation with the guard music.
        if (!StringUtils.isEmpty(gift.getGuardBasetoon())){
            SvgaPlayManager.play(svga,gift.getGuardBasetoon(),gift.getGuardBaseMusic(),this);
        }else {
            SvgaPlayManager.play(svga,gift.getCarBaseCartoon(),gift.getCarBaseMusic(),this);
        }
    }


    private void showUserInfo(RoomBean.Gift gift) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_play, null);
        new Vh(view).setData(gift);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_play.addView(view, layoutParams);

        // Mirrors out(): the card starts 40dp above, reaches its place halfway through the 500ms
        // and stays.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", -SizeUtils.dp2px(40), 0, 0);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }


    @Override
    public void onError(int error) {
        // A failed entry is handled like a finished one so the queue keeps moving.
        isShow =false ;
        showGift();
        out();
    }


    class Vh extends BViewHolder {

        public Vh(View itemView) {
            super(itemView);
        }

        public void setData(RoomBean.Gift gift) {
            ImgUtils.Glide((ImageView) findViewById(R.id.avatar), gift.getUserImg());
            // The gift line reads 送出 followed by the gift name and X with the count, so a name of
            // Rose with count 3 gives 送出 Rose X3.
            text(R.id.tv_name, gift.getUserName())
                    .text(R.id.tv_gift, String.format("送出 %s X%d", gift.getGiftList().getGiftName(),
                            gift.getGiftList().getGiftCount()));
        }
    }

    public void onDestroy(){
        if (mQueue!=null){
            // Only pending entries are discarded; an animation already playing is not stopped
            // here.
            mQueue.clear();
        }
    }

}
