/*
 * Scales and fades ViewPager pages by their offset from the centre. Pages shrink by 20% per page
 * of distance and fade toward MIN_ALPHA.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class VipPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.3f;
    private static final float MIN_ALPHA = 0.8f;

    public VipPageTransformer() {

    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        // Pages more than one page away get 0.3 scale and 0.8 alpha.
        if (position < -1 || position > 1) {
            view.setAlpha(MIN_ALPHA);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        } else if (position < 0) { // [-1,0)
            // Scale goes from 1 at the centre to 0.8 at -1.
            float scale = 1 + 0.2f * position;
            // Alpha is 0.78 at -1 and 0.88 at -0.5. On the right side below it is 1.02 at 0, 0.92
            // at 0.5 and 0.82 at 1.
            view.setAlpha(MIN_ALPHA + (position + 1 - 0.1f) * (1 - MIN_ALPHA));
            view.setScaleX(scale);
            view.setScaleY(scale);

        } else { // [0,1]
            float scale = 1 - 0.2f * position;

            view.setAlpha(MIN_ALPHA + (1 - position + 0.1f) * (1 - MIN_ALPHA));
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }
}
