/*
 * Replaces the selection animation of the MenuItem base class, working on its title and on the
 * parent of its pic. startAnim hides the title and enlarges the icon container to 1.5 times its
 * size while fading it in from half opacity. Deselecting runs setImgNor, which shrinks the
 * container back to normal size, fades it in again and slides the title up into place.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import org.calmedex.widget.MenuItem;

public class YMenuItem extends MenuItem {
    public YMenuItem(Context context) {
        this(context, null);
    }

    public YMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected) {
        // isAnim is set before super.setSelected so it is already true while the base class
        // handles the change; only deselection gets the extra animation here.
        isAnim = true;
        super.setSelected(selected);
        if (!selected) {
            setImgNor();
        }
    }

    private void setImgNor() {
        View v = (View) pic.getParent();
        int dp30 = SizeUtils.dp2px(20);
        // The title starts 20dp below its place and reaches it at 100 ms, halfway through its 200
        // ms run, then holds; three evenly spaced keyframes give this timing.
        ObjectAnimator obj = ObjectAnimator.ofFloat(title, "translationY", dp30, 0, 0);
        obj.setDuration(200);
        title.setVisibility(View.VISIBLE);
        obj.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself once the slide has finished.
                obj.removeListener(this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.5f, 1, 1);
        alpha.setDuration(200);
        // Both axes shrink from 1.5 to 1 by 250 ms, half of the 500 ms run, while alpha goes from
        // 0.5 to 1 within its first 100 ms.
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(v, "scaleX", 1.5f, 1, 1);
        scaleY0.setDuration(500);
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(v, "scaleY", 1.5f, 1, 1);
        scaleX0.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleY0, scaleX0, obj);
        set.start();
    }

    @Override
    protected void startAnim() {
        title.setVisibility(View.GONE);
        View v = (View) pic.getParent();
        int dp30 = SizeUtils.dp2px(20);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0.5f, 1, 1);
        alpha.setDuration(200);
        // Here the scale grows to 1.5 by 250 ms and holds there, so the selected icon stays
        // enlarged after the run.
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(v, "scaleX", 1, 1.5f, 1.5f);
        scaleY0.setDuration(500);
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(v, "scaleY", 1, 1.5f, 1.5f);
        scaleX0.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, scaleY0, scaleX0);
        set.start();
    }
}
