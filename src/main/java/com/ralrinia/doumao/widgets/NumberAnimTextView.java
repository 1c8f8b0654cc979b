package com.ralrinia.doumao.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

/**
 * TextView that counts from the number it shows to a new number. Text that is not a number is
 * shown as it is, without animation.
 */
public class NumberAnimTextView extends AppCompatTextView {
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        this(context, null);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the number of decimals of the target, e.g. "12.50" counts as 0.00, 3.17 … 12.50.
     */
    public void setNumberString(String number) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal to = parse(number);
        if (to == null) {
            setText(number);
            return;
        }
        BigDecimal from = parse(getText().toString());
        if (from == null) {
            from = BigDecimal.ZERO;
        }
        final int scale = Math.max(to.scale(), 0);
        final BigDecimal start = from;
        final BigDecimal diff = to.subtract(from);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                BigDecimal value = f >= 1f ? to : start.add(diff.multiply(new BigDecimal(f)));
                setText(value.setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
            }
        });
        animator.start();
    }

    private static BigDecimal parse(String s) {
        if (s == null) {
            return null;
        }
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() rather than cancel(), so the final number is left on screen.
        if (animator != null) {
            animator.end();
        }
    }
}
