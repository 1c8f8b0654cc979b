/*
 * Plays a queue of celebration banners for user level-ups, anchor level-ups and guard purchases,
 * one at a time, over the room screen. addData queues an item and calls showLevel, which takes the
 * next playable item, inflates the banner layout and starts the matching show method. That method
 * fills in the texts and images and plays an SVGA animation with music. When the animation
 * finishes or fails to load, out fades the banner away and removes it, then clears isShow. If more
 * items are queued, out starts the next one. The isShow flag and the queue are the state these
 * steps share.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.common.SvgaPlayManager;
import com.ralrinia.doumao.im.RoomBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.calmedex.Logs;
import org.calmedex.common.ImgUtils;

/****
 *  等级提升view
 */
public class LevelUpView extends FrameLayout {


    /**
     * Created lazily by the first addData and only cleared, never replaced, by onDestroy.
     */
    private ConcurrentLinkedQueue<Object> mQueue;
    /**
     * Holds the item most recently taken from the queue, including ones skipped for an empty
     * animation URL.
     */
    private Object data;
    /**
     * True from the moment an item starts showing until its fade-out ends. While it is true,
     * showLevel returns at once and new items only wait in the queue.
     */
    private boolean isShow = false;
    /**
     * Root of the inflated banner layout. The show methods look up their views under it, and the
     * guard and anchor banners add their own layouts into it.
     */
    private ViewGroup ll_play;

    /**
     * All constructors chain here. No layout is inflated until the first item is shown.
     */
    public LevelUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LevelUpView(Context context) {
        this(context, null);
    }

    public LevelUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Inflates the banner only when this view is empty, so a banner that is still attached is
     * reused. After out removes all views, the next item gets a fresh inflation. With a null
     * parent, the root's XML layout params are not applied, and addView gives it this
     * FrameLayout's defaults.
     */
    private void addView() {
        if (getChildCount() == 0) {
            ll_play = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_level_up, null);
            addView(ll_play);
        }
    }

    /**
     * isShow is cleared when the fade ends, so an addData during the fade waits for it.
     */
    private void out() {
        if (ll_play != null) {
            // Three keyframes over 500 ms: alpha goes from 1 to 0 during the first 250 ms and
            // stays at 0 for the last 250 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(ll_play, "alpha", 1f, 0f, 0f);
            animator.setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removing the banner makes getChildCount zero, so the next showLevel inflates
                    // a new layout instead of reusing this one.
                    removeAllViews();
                    isShow = false;
                    if (!mQueue.isEmpty()) {
                        showLevel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * Each call adds one item; duplicates are shown again. Only RoomBean.UserLevelUp,
     * AnchorLevelUp and GuardText items are ever displayed.
     */
    public void addData(Object info) {
        if (mQueue == null) mQueue = new ConcurrentLinkedQueue<>();
        mQueue.add(info);
        showLevel();
    }


    /**
     * Entries with an empty animation URL, or an empty guard animation for GuardText, are dropped
     * by recursing to the next entry. Example: a queue of [user with empty URL, anchor with URL]
     * skips the user and shows the anchor. An entry of any other type is polled and discarded, and
     * isShow stays false. The remaining entries then wait for the next addData.
     */
    private void showLevel() {
        if (isShow) {
            return;
        }

        if (mQueue != null && !mQueue.isEmpty()) {
            // A fade-out removes the layout before it clears isShow, so normally no layout is
            // left here to fade.
            if (getChildCount() > 0) {
                out();
            }
            // The item is removed before it is checked, so a skipped item is not retried.
            data = mQueue.poll();
            if (data instanceof RoomBean.UserLevelUp) {
                RoomBean.UserLevelUp user = (RoomBean.UserLevelUp) data;
                if (StringUtils.isEmpty(user.getLevelUpSvgaUrl())) {
                    showLevel();
                    return;
                }
                addView();
                showUserUp(user);
            } else if (data instanceof RoomBean.AnchorLevelUp) {
                RoomBean.AnchorLevelUp anchor = (RoomBean.AnchorLevelUp) data;
                if (StringUtils.isEmpty(anchor.getLevelUpSvgaUrl())) {
                    showLevel();
                    return;
                }
                addView();
                showAnchorInfo(anchor);
            } else if (data instanceof RoomBean.GuardText) {
                RoomBean.GuardText anchor = (RoomBean.GuardText) data;
                if (StringUtils.isEmpty(anchor.getGuardContent().getGuardBaseKaitoon())) {
                    showLevel();
                    return;
                }
                addView();
                showGuardInfo(anchor);
            } else {
                return;
            }

            // This is set only after a show method has started, so each branch that returns early
            // leaves the view idle.
            isShow = true;
        }

    }

    /**
     * Fills the user banner and sets the step callback that times the avatar and info blocks to
     * animation frames. Completion and load errors both end in out.
     */
    private void showUserUp(RoomBean.UserLevelUp user) {

        // Picks the title colour by level. Example: level 5 falls to the last branch (0xff003dff),
        // 12 gets 0xff003dff, 20 gets 0xfffd226f, 26 gets 0xff6e0ffc, and 35 gets 0xfff91e00.
        int userLevelId = user.getUserLevelId();
        int color;
        if (userLevelId > 29) {
            color = 0xfff91e00;
        } else if (userLevelId > 10 && userLevelId < 17) {
            color = 0xff003dff;
        } else if (userLevelId > 16 && userLevelId < 24) {
            color = 0xfffd226f;
        } else if (userLevelId > 23 && userLevelId < 30) {
            color = 0xff6e0ffc;
        } else {
            color = 0xff003dff;
        }

        TextView tv_title = findViewById(R.id.tv_title);
        String userName = user.getUserName();
        // Names longer than six characters are cut. Example: "ABCDEFGHI" becomes "ABCDEF...".
        if (userName.length() > 6) {
            userName = userName.substring(0, 6) + "...";
        }
        tv_title.setTextColor(color);
        tv_title.setText(String.format("恭喜 %s 晋升", userName));

        ImgUtils.Glide((ImageView) findViewById(R.id.iv_level), "file:///" + "android_asset" + "/" + ResUtils.getLevelPath(String.valueOf(userLevelId)));

        ImageView avatar = findViewById(R.id.avatar);
        // The avatar and info block start hidden so they can appear in step with the animation
        // frames below.
        avatar.setVisibility(View.INVISIBLE);
        ImgUtils.Glide(avatar, user.getUserImg());

        findViewById(R.id.ll_info).setVisibility(View.INVISIBLE);

        SVGAImageView iv_img_play = findViewById(R.id.iv_img_play);
        // The SVGA view clears its last frame when it stops and plays its animation only once, so
        // onFinished fires once per banner.
        iv_img_play.setClearsAfterStop(true);
        iv_img_play.setLoops(1);
        iv_img_play.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {
                // Frame 10 reveals the avatar and frame 45 the info block, and frame 118 hides
                // both again before the animation ends.
                if (frame == 10) {
                    avatar.setVisibility(View.VISIBLE);
                } else if (frame == 45) {
                    findViewById(R.id.ll_info).setVisibility(View.VISIBLE);
                }else if (frame == 118){
                    findViewById(R.id.ll_info).setVisibility(View.INVISIBLE);
                    avatar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFinished() {
                out();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }
        });
        SvgaPlayManager.play(iv_img_play, user.getLevelUpSvgaUrl(), user.getLevelUpMusic(), new SvgaPlayManager.SvgaPlayListener() {
            @Override
            public void onError(int errorCode) {
                // -1 is only the music download; the animation still plays and ends in onFinished.
                if (errorCode != -1) out();
            }
        });
    }

    /**
     * Loads an image or animated WebP into the play view with a circle crop. For WebP animations
     * the crop is applied to every frame through WebpDrawableTransformation. The listener returns
     * false, so Glide still places the drawable into the view itself. skipMemoryCache makes each
     * call decode the source again, which means the loop count set below applies to a new
     * drawable.
     */
    private void showWebP(Object obj) {
        ImageView iv_img_play = findViewById(R.id.iv_img_play);
        CircleCrop circleCrop = new CircleCrop();
        WebpDrawableTransformation transformation = new WebpDrawableTransformation(circleCrop);

        Glide.with(this).load(obj)
                .addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // 获取webp动画总时长
                        setLoopCount((WebpDrawable) resource, 1);
                        // Only logged here; nothing schedules work from this value.
                        int playTime = getWebpPlayTime(resource);
                        Logs.i(LevelUpView.this,"delay:" + playTime);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .optionalTransform(circleCrop)
                .optionalTransform(WebpDrawable.class, transformation).skipMemoryCache(true).into(iv_img_play);
    }


    /**
     * A count of 1 makes the WebP animation stop after one pass.
     */
    private void setLoopCount(WebpDrawable drawable, int loopCount) {
        //设置循环播放次数
        drawable.setLoopCount(loopCount);
    }

    /**
     * Sums the per-frame delays the frame decoder reports, reached through the private fields
     * state, then frameLoader, then gifDecoder. Example: three frames with delays 100, 100 and 200
     * return 400. If any field, class or method lookup or invocation throws, the stack trace is
     * printed and the result is 0.
     */
    private int getWebpPlayTime(Drawable resource) {
        WebpDrawable webpDrawable = ((WebpDrawable) resource);
        Object decoder = null;
        int totalDuration = 0;

        //通过反射获取GifDecoder
        try {
            Field wsf = WebpDrawable.class.getDeclaredField("state");
            wsf.setAccessible(true);
            Object state = wsf.get(resource);

            Field wff = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpDrawable$WebpState").getDeclaredField("frameLoader");
            wff.setAccessible(true);
            Object frameLoader = wff.get(state);

            Field gf = Class.forName("com.bumptech.glide.integration.webp.decoder.WebpFrameLoader").getDeclaredField("gifDecoder");
            gf.setAccessible(true);
            decoder = gf.get(frameLoader);

            Class<?> GifDecoder = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

            Method getDelay = GifDecoder.getDeclaredMethod("getDelay", int.class);
            getDelay.setAccessible(true);

            // getFrameCount comes from the drawable itself, and each index from 0 to count minus 1
            // is passed to the decoder's getDelay.
            for (int i = 0; i < webpDrawable.getFrameCount(); i++) {
                totalDuration += (Integer) getDelay.invoke(decoder, i);
            }
            return totalDuration;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds the guard banner inside ll_play and fades it in, then plays the guard animation with
     * its own music. The end and error paths mirror the user banner.
     */
    private void showGuardInfo(RoomBean.GuardText user) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_guard_show, null);
        View ll_info = view.findViewById(R.id.ll_info);
        String guardBaseId = user.getGuardContent().getGuardBaseId();
        // Ids "1", "2" and "3" each pick a background. Any other id keeps the background from the
        // layout.
        switch (guardBaseId) {
            case "1":
                ll_info.setBackgroundResource(R.drawable.ydsh);
                break;
            case "2":
                ll_info.setBackgroundResource(R.drawable.jdsh);
                break;
            case "3":
                ll_info.setBackgroundResource(R.drawable.ndsh);
                break;
        }

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(user.getUserName());
        TextView tv_level = view.findViewById(R.id.tv_level);
        tv_level.setText("开通" + user.getGuardContent().getGuardBaseName());

        ImageView iv_level = view.findViewById(R.id.avatar);
        ImgUtils.Glide(iv_level, user.getUserImg());
        ll_play.addView(view, params);


        // Fade-in mirrors out: alpha reaches 1 at 250 ms and holds there until 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f);
        animator.setDuration(500);
        animator.start();

        // This looks up ll_info across this view's whole hierarchy, not only in the guard layout
        // just added, and hides the first match.
        findViewById(R.id.ll_info).setVisibility(INVISIBLE);
        SVGAImageView iv_img_play = findViewById(R.id.iv_img_play);
        iv_img_play.setClearsAfterStop(true);
        iv_img_play.setLoops(1);
        iv_img_play.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                out();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });
        SvgaPlayManager.play(iv_img_play, user.getGuardContent().getGuardBaseKaitoon(), user.getGuardContent().getGuardBaseKaiMusic(), new SvgaPlayManager.SvgaPlayListener() {
            @Override
            public void onError(int errorCode) {
                // Any code other than the music-only -1 ends the banner at once through out.
                if (errorCode != -1) out();
            }
        });
    }


    /**
     * Returns without doing anything if ll_play already holds a child view, so only one user info
     * layout is added.
     */
    private void showUserInfo(RoomBean.UserLevelUp user) {
        if (ll_play.getChildCount() > 0) return;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_level_user, null);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(user.getUserName());
        // The level colour goes through getColor first, so a value without a leading # still
        // parses.
        tv_name.setTextColor(Color.parseColor(getColor(user.getUserLevelColor())));
        TextView tv_level = view.findViewById(R.id.tv_level);
        tv_level.setText(user.getUserLevelName());

        ImgUtils.Glide((ImageView) view.findViewById(R.id.iv_level), user.getUserLevelImgUrl());
        ll_play.addView(view, params);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Empty or null returns the fallback "#FF4465". "FF0000" becomes "#FF0000", and "#00FF00" is
     * returned unchanged.
     */
    private String getColor(String color) {
        if (StringUtils.isEmpty(color)) {
            return "#FF4465";
        }
        if (!color.startsWith("#")) {
            color = "#" + color;
        }

        return color;
    }

    /**
     * Same sequence as the guard banner: inflate, fill, add into ll_play, fade in, hide ll_info,
     * then play the level-up SVGA with its music.
     */
    private void showAnchorInfo(RoomBean.AnchorLevelUp anchor) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.user_level_anchor, null);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(anchor.getUserName());
        TextView tv_level = view.findViewById(R.id.tv_level);
        tv_level.setText("荣升 ");

        ImgUtils.Glide((ImageView) view.findViewById(R.id.iv_level), anchor.getAnchorLevelImgUrl());
        ll_play.addView(view, params);

        ImageView iv_level = view.findViewById(R.id.avatar);
        ImgUtils.Glide(iv_level, anchor.getUserImg());

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f, 1f);
        animator.setDuration(500);
        animator.start();
        findViewById(R.id.ll_info).setVisibility(INVISIBLE);
        SVGAImageView iv_img_play = findViewById(R.id.iv_img_play);
        iv_img_play.setClearsAfterStop(true);
        iv_img_play.setLoops(1);
        iv_img_play.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                out();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onPause() {

            }
        });
        SvgaPlayManager.play(iv_img_play, anchor.getLevelUpSvgaUrl(), anchor.getLevelUpMusic(), new SvgaPlayManager.SvgaPlayListener() {
            @Override
            public void onError(int errorCode) {
                if (errorCode != -1) out();
            }
        });
    }

    /**
     * Empties the queue and the banner contents and resets isShow, so the next addData starts
     * showing at once. ll_play itself stays attached, so addView will not inflate it again until
     * out removes all views.
     */
    public void onDestroy() {
        if (mQueue != null) mQueue.clear();
        if (ll_play != null) ll_play.removeAllViews();
        isShow = false;
    }
}
