/*
 * A LinearLayout whose measured height comes from the screen width rather than from its content,
 * while its width follows the parent's measure spec.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LiveDoubleView extends LinearLayout {
    public LiveDoubleView(Context context) {
        this(context, null);
    }

    public LiveDoubleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveDoubleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        //高度按屏幕宽度计算
        int height = (UIUtil.getScreenWidth(getContext()) - SizeUtils.dp2px(15)) / 2 + SizeUtils.dp2px(20);
        // With a 1080px screen at density 3, 15dp is 45px and 20dp is 60px, so the height is (1080
        // - 45) / 2 + 60 = 577px, using integer division.
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int widthMeasureSpec) {
        int specModeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int result = 0;
        // An UNSPECIFIED width spec falls through the switch and gives a width of 0.
        switch (specModeWidth) {
            case View.MeasureSpec.AT_MOST://相当于我们设置为wrap_content
            case View.MeasureSpec.EXACTLY:
                result = specSizeWidth;
                break;
        }
        return result;
    }
}
