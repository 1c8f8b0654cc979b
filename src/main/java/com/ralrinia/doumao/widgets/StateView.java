/*
 * A small centred pill label with two fixed states. The constructor sets text style and padding
 * once, then calls setLive(false), so a new view starts not live.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Small rounded badge that tells whether a user is live: "直播中" on a red background, or
 * "未开播" on grey.
 */
public class StateView extends AppCompatTextView {

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // One-argument setTextSize uses scaled pixels, so this is 10 sp.
        setTextSize(10);
        setTextColor(Color.WHITE);
        setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(1), SizeUtils.dp2px(5), SizeUtils.dp2px(1));
        setLive(false);
    }

    public void setLive(boolean live) {
        // A new drawable is built on each call, and setText replaces any text set elsewhere.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(SizeUtils.dp2px(20));
        bg.setColor(live ? 0xffff4a7d : 0xffb4b4b4);
        setBackground(bg);
        setText(live ? "直播中" : "未开播");
    }
}
