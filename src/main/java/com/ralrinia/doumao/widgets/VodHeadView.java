/*
 * Shows a round avatar centred in a fixed 50dp frame, plus a live tag image that stays hidden
 * until startLive is called. In live mode an AnimatorSet pulses the frame's scale and updates
 * animatedValue, which dispatchDraw reads to draw a growing ripple ring over the children;
 * otherwise dispatchDraw draws one thicker static ring. isLive is the shared flag: startLive and
 * stopLive set it, attaching restarts the animation when it is true, and detaching cancels the
 * animation without clearing it.
 */
package com.ralrinia.doumao.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calmedex.common.ImgUtils;

public class VodHeadView extends ConstraintLayout {

    private CircleImageView avatar;
    private FrameLayout headView;
    /**
     * Both the frame size and every ring radius come from this value; at density 3 it is 150px,
     * giving a 75px ring radius.
     */
    private int avatarWH = SizeUtils.dp2px(50);
    private boolean isLive;
    private float animatedValue;
    private Paint mPaint;
    private AnimatorSet animatorSet;

    public VodHeadView(@NonNull Context context) {
        this(context, null);
    }

    public VodHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headView = new FrameLayout(context);
        avatar = new CircleImageView(context);
        // Constraining all four edges to the parent centres the 50dp frame inside this layout.
        ConstraintLayout.LayoutParams params = new Constraints.LayoutParams(avatarWH, avatarWH);
        params.topToTop = LayoutParams.PARENT_ID;
        params.leftToLeft = LayoutParams.PARENT_ID;
        params.rightToRight = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        headView.addView(avatar, new android.widget.FrameLayout.LayoutParams(-1, -1));

        // This view is added second, so it is child index 1 of headView, which startLive and
        // stopLive rely on.
        ImageView tagView = new ImageView(context);
        FrameLayout.LayoutParams tagParams = new FrameLayout.LayoutParams(-2, SizeUtils.dp2px(15));
        tagParams.gravity = Gravity.CENTER_HORIZONTAL;
        tagView.setLayoutParams(tagParams);
        tagView.setImageResource(R.drawable.tag_com_live);
        tagView.setVisibility(GONE);
        headView.addView(tagView);

        addView(headView, params);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setAvatarUrl(String avatarUr) {
        ImgUtils.Glide(this.avatar, avatarUr, ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
    }

    public void startLive() {
        headView.getChildAt(1).setVisibility(VISIBLE);
        isLive = true;
        doAnim();
    }

    public void stopLive() {
        // Cancelling leaves the scale at whatever mid-cycle value it had, which is why the scale
        // is reset to 1 below.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        headView.setScaleX(1f);
        headView.setScaleY(1f);
        headView.getChildAt(1).setVisibility(GONE);
        isLive = false;
        // Redraws so dispatchDraw switches back to the static ring.
        invalidate();
    }

    private void doAnim() {
        // Cancelling any previous set first stops two sets from animating the same properties at
        // once, for example when startLive is called twice.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.20f);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // Shrinks to 0.85 and back within each cycle, so the avatar pulses once per second.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.headView, "scaleX", 1.0f, 0.85f, 1.0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.headView, "scaleY", 1.0f, 0.85f, 1.0f);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.playTogether(scaleX, scaleY, valueAnimator);
        // Because they are set on the AnimatorSet, the linear interpolator and the 1000ms duration
        // apply to all three child animators.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    /**
     * isLive survives detaching, so returning to the window resumes the pulse.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLive) {
            doAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isLive) {
            float strokeWidth = SizeUtils.dp2px(3f);
            mPaint.setColor(-1);
            mPaint.setStrokeWidth(strokeWidth);
            // This runs after the children are drawn, so the ring lies on top of the avatar's
            // edge.
            canvas.drawCircle((getWidth() / 2), (getHeight() / 2), avatarWH / 2, mPaint);
            return;
        }
        float strokeWidth = SizeUtils.dp2px(1.5f);
        mPaint.setColor(-314790);
        mPaint.setStrokeWidth(strokeWidth);
        canvas.drawCircle((getWidth() / 2), (getHeight() / 2), avatarWH / 2, mPaint);
        //绘制水波
        mPaint.setStrokeWidth(animatedValue * 1.0f);
        // The ripple grows from the avatar radius to 1.2 times it, for example from 75px to 90px,
        // while its stroke widens from 1px to 1.2px, and then it restarts.
        float radius = (avatarWH / 2) * animatedValue;
        canvas.drawCircle((getWidth() / 2), (getHeight() / 2), radius, mPaint);
    }
}
