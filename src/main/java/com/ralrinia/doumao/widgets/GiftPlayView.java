/*
 * Plays queued room effects one at a time: gift animations and entry effects, each played either
 * as an MP4 through AnimView or as another file through the SVGA view. addGift appends to a
 * concurrent queue and calls showGift. showGift stops while the isShow flag says an effect is
 * playing; otherwise it inflates the layout if needed, polls the next item and hands it to
 * SvgaPlayManager with this view as listener. Completion and error callbacks clear isShow, start
 * the next item and slide the first user-info row out. When that slide ends on an empty queue, all
 * children are removed, so the layout is inflated again later.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.SvgaPlayManager;
import com.ralrinia.doumao.im.RoomBean;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;

public class GiftPlayView extends FrameLayout implements SvgaPlayManager.SvgaPlayListener, SVGACallback, IAnimListener {


    /**
     * This flag is true from the poll in showGift until a completion or error callback, so
     * showGift starts nothing while it is set.
     */
    private boolean isShow = false;
    private ViewGroup ll_play;
    private SVGAImageView svga;
    /**
     * Created on the first addGift call. Only RoomBean.Gift and RoomBean.Join items start
     * playback.
     */
    private ConcurrentLinkedQueue<Object> mQueue;
    private AnimView animView;
    /**
     * The row being slid out by out(). It is kept in a field so the animation end listener removes
     * that same view.
     */
    private View userInfoView = null;

    public GiftPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public GiftPlayView(@NonNull Context context) {
        this(context, null);
    }

    public GiftPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onFinished() {
        // isShow must be cleared before showGift runs, or its early return would skip the next
        // queued item.
        isShow = false;
        showGift();
        out();
    }


    private void out() {
        // Only the first row of ll_play is taken for each call.
        if (ll_play.getChildCount() > 0) {
            userInfoView = ll_play.getChildAt(0);
        }
        if (userInfoView != null) {
            // Moves the row from 0 up to -40dp over one second; the repeated last value holds it
            // there until the end.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(userInfoView, "translationY",0,
                    -SizeUtils.dp2px(40), -SizeUtils.dp2px(40));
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
                    // An empty queue at this point means nothing is pending, so the inflated
                    // layout itself is dropped. addView inflates it again on the next gift because
                    // it checks for zero children.
                    if (mQueue.isEmpty()) {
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

    @Override
    public void onVideoComplete() {
        isShow = false;
        showGift();
        out();
    }

    public void addGift(Object object) {
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        mQueue.add(object);
        showGift();
    }

    private void addView() {
        // Inflation runs only when this view has no children: the first time, and after out() has
        // cleared everything. Both players are set to one loop with this view as callback, and the
        // SVGA view clears itself after it stops.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_gift_play, this);
            ll_play = findViewById(R.id.ll_play);
            svga = findViewById(R.id.svgaImg);
            svga.setClearsAfterStop(true);
            svga.setLoops(1);
            svga.setCallback(this);
            animView = findViewById(R.id.animView);
            animView.setLoop(1);
            animView.setAnimListener(this);
        }
    }

    private void showGift() {
        if (isShow)
            return;
        if (mQueue == null || mQueue.isEmpty())
            return;
        addView();
        // A leftover row from the previous effect is slid out before the next effect starts.
        if (ll_play.getChildCount() > 0) {
            out();
        }
        Object data = mQueue.poll();
        isShow = true;
        if (data instanceof RoomBean.Gift) {
            // post queues the player calls on the view's message queue, so they run on the UI
            // thread whichever thread reached showGift.
            post(()->{
                RoomBean.Gift item = ((RoomBean.Gift) data);
                // The ".mp4" suffix picks the player. MP4 goes to AnimView after the SVGA view is
                // cleared and hidden; anything else goes to the SVGA view after AnimView is
                // stopped. Either way only one player is visible.
                if (item.getGiftList().getGiftCartoon().endsWith(".mp4")){
                    svga.clear();
                    svga.setVisibility(GONE);
                    animView.setVisibility(VISIBLE);
                    SvgaPlayManager.play(animView,item.getGiftList().getGiftCartoon(),item.getGiftList().getGiftCartoonMusic(),this);//播放特效礼物动画
                }else{
                    animView.stopPlay();
                    svga.setVisibility(VISIBLE);
                    animView.setVisibility(GONE);
                    SvgaPlayManager.play(svga,item.getGiftList().getGiftCartoon(),item.getGiftList().getGiftCartoonMusic(),this);//播放特效礼物动画
                }
            });
        } else if (data instanceof RoomBean.Join) {
            post(()->{
                RoomBean.Join join = (RoomBean.Join)data;
                String cartoon;
                String cartoonMusic;
                // The guard effect wins when its cartoon value is non-empty. Otherwise the car
                // effect is used, and its cartoon must be non-null because endsWith is called on
                // it.
                if (!StringUtils.isEmpty(join.getGuardBasetoon())){
                    cartoon = join.getGuardBasetoon();
                    cartoonMusic = join.getGuardBaseMusic();
                }else{
                    cartoon = join.getCarBaseCartoon();
                    cartoonMusic = join.getCarBaseMusic();
                }
                if (cartoon.endsWith(".mp4")){
                    svga.clear();
                    svga.setVisibility(GONE);
                    animView.setVisibility(VISIBLE);
                    SvgaPlayManager.play(animView,cartoon,cartoonMusic,this);//播放特效礼物动画
                }else{
                    animView.stopPlay();
                    svga.setVisibility(VISIBLE);
                    animView.setVisibility(GONE);
                    SvgaPlayManager.play(svga,cartoon,cartoonMusic,this);//播放特效礼物动画
                }
            });
        }
    }

    /**
     * Adds a sender row to ll_play, centred horizontally, and slides it down from -40dp to 0 in
     * half a second; out() later slides the first such row back up.
     */
    private void showUserInfo(RoomBean.Gift gift) {
        //新建视图添加展示
        View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.item_gift_play, null);
        new Vh(layoutView).setData(gift);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_play.addView(layoutView, layoutParams);
        //平移动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(layoutView, "translationY", -SizeUtils.dp2px(40), 0, 0);
        animator.setDuration(500);
        animator.start();
    }

    @Override
    public void onError(int code) {
        // Errors take the same path as completion, so one failed effect does not stall the queue.
        isShow = false;
        showGift();
        out();
    }

    /**
     * Drops pending items and rows and clears isShow; the views inflated by addView stay in place.
     */
    public void onDestroy() {
        if (mQueue != null)
            mQueue.clear();
        if (ll_play != null)
            ll_play.removeAllViews();
        isShow = false;
    }

    @Override
    public void onFailed(int code, @Nullable String msg) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public boolean onVideoConfigReady(@NonNull AnimConfig config) {
        // Returning true lets AnimView go on playing with the parsed config.
        return true;
    }

    @Override
    public void onVideoDestroy() {

    }

    @Override
    public void onVideoRender(int frame, @Nullable AnimConfig config) {

    }

    @Override
    public void onVideoStart() {

    }


    class Vh extends BViewHolder {
        public Vh(View itemView) {
            super(itemView);
        }

        public void setData(RoomBean.Gift gift) {
            // Colour normalisation: an empty value gives "#ffffff", "ff8800" becomes "#ff8800",
            // and a value that already starts with "#" is used as is. Color.parseColor throws
            // IllegalArgumentException for any result that is not a valid colour.
            String userLevelColor = gift.getUserLevelColor();
            if (StringUtils.isEmpty(userLevelColor)) {
                userLevelColor = "#ffffff";
            } else if (!userLevelColor.startsWith("#")) {
                userLevelColor = "#" + userLevelColor;
            }
            ImgUtils.Glide((ImageView) findViewById(R.id.avatar), gift.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
            // The gift line reads, for example, "送出 Rose X3" for gift name Rose and count 3.
            text(R.id.tv_name, gift.getUserName())
                    .textColor(R.id.tv_name, Color.parseColor(userLevelColor))
                    .text(R.id.tv_gift, String.format("送出 %s X%d", gift.getGiftList().getGiftName(), gift.getGiftList().getGiftCount()));
        }
    }
}
