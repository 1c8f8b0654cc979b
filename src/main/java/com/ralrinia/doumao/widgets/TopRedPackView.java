package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.dialog.OpenRedDialog;

import org.calmedex.net.JSONUtils;

/**
 * Red pack badge at the top of a live room. It shows the pack amount and counts downTime seconds
 * down to "抢"; a tap opens the room's red pack list (OpenRedDialog). The badge hides itself one
 * minute after the countdown ends, when the pack is most likely taken.
 */
public class TopRedPackView extends LinearLayout {
    private static final int HIDE_AFTER = 60;
    private final TextView tvAmount;
    private final TextView tvTime;
    private String uId;
    /**
     * Seconds left; counts on below 0 until -HIDE_AFTER hides the badge.
     */
    private int time;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            time--;
            showTime();
            if (time > -HIDE_AFTER) {
                postDelayed(this, 1000);
            } else {
                setVisibility(GONE);
            }
        }
    };

    public TopRedPackView(Context context) {
        this(context, null);
    }

    public TopRedPackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopRedPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        tvAmount = new TextView(context);
        tvAmount.setGravity(Gravity.CENTER);
        tvAmount.setTextColor(0xffffe08a);
        tvAmount.setTextSize(10);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xffe8413c);
        bg.setCornerRadius(SizeUtils.dp2px(6));
        tvAmount.setBackground(bg);
        int p = SizeUtils.dp2px(4);
        tvAmount.setPadding(p, p * 2, p, p * 2);
        addView(tvAmount, new LayoutParams(SizeUtils.dp2px(40), LayoutParams.WRAP_CONTENT));
        tvTime = new TextView(context);
        tvTime.setTextColor(Color.WHITE);
        tvTime.setTextSize(10);
        addView(tvTime, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uId != null) {
                    new OpenRedDialog(getContext(), uId).show();
                }
            }
        });
        setVisibility(GONE);
    }

    /**
     * uId is the anchor whose red packs the list shows. A null pack hides the badge.
     */
    public void setTopRedPack(RoomBean.TopRedPack redPack, String uId) {
        removeCallbacks(tick);
        this.uId = uId;
        if (redPack == null) {
            setVisibility(GONE);
            return;
        }
        tvAmount.setText("红包\n" + (redPack.getAmount() == null ? "" : redPack.getAmount()));
        time = JSONUtils.toNumber(redPack.getDownTime());
        showTime();
        setVisibility(VISIBLE);
        postDelayed(tick, 1000);
    }

    private void showTime() {
        if (time > 0) {
            tvTime.setText(String.format("%02d:%02d", time / 60, time % 60));
        } else {
            tvTime.setText("抢");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }
}
