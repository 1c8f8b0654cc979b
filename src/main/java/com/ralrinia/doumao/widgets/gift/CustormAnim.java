package com.ralrinia.doumao.widgets.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Default gift row animation: the row slides in from the left, the combo number pops on every
 * combo, and the row fades out upwards at the end.
 */
public class CustormAnim implements ICustormAnim {

    @Override
    public AnimatorSet startAnim(GiftFrameLayout mParent, View itemView) {
        float from = -Math.max(mParent.getWidth(), itemView.getWidth());
        if (from == 0) {
            from = -itemView.getResources().getDisplayMetrics().widthPixels;
        }
        ObjectAnimator slide = ObjectAnimator.ofFloat(itemView, View.TRANSLATION_X, from, 0);
        slide.setInterpolator(new DecelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.play(slide);
        set.play(popNumber(mParent.getComboView(), 1.8f)).after(slide);
        set.setDuration(300);
        return set;
    }

    @Override
    public AnimatorSet comboAnim(GiftFrameLayout mParent, View itemView, boolean isAutoCombo) {
        AnimatorSet set = popNumber(mParent.getComboView(), isAutoCombo ? 1.4f : 1.8f);
        set.setDuration(250);
        return set;
    }

    @Override
    public AnimatorSet endAnim(GiftFrameLayout mParent, View itemView) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(itemView, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(itemView, View.TRANSLATION_Y, 0, -itemView.getHeight() / 2f));
        set.setDuration(300);
        return set;
    }

    private AnimatorSet popNumber(View numView, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(numView, View.SCALE_X, scale, 1f),
                ObjectAnimator.ofFloat(numView, View.SCALE_Y, scale, 1f));
        set.setInterpolator(new OvershootInterpolator());
        return set;
    }
}
