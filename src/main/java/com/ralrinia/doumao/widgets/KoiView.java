/*
 * Shows a lucky-koi announcement. setData stores a RoomBean.Koi, attaches the cached view_koi
 * layout when it is absent, and plays that item's SVGA animation once along with its music through
 * SvgaPlayManager. When playback finishes or fails, showInfo hides the animation, shows the info
 * panel with the winner's name, ID and money, and fades and scales the panel in. Layout child 0 is
 * the animation area and the remaining children form the info panel; showSvga and showInfo toggle
 * between them. close detaches the layout but keeps contentView for the next setData.
 */
package com.ralrinia.doumao.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.SvgaPlayManager;
import com.ralrinia.doumao.im.RoomBean;

/**
 * 锦鲤提示控件
 */
public class KoiView extends FrameLayout {
    /**
     * Read by showSvga and by the later showInfo callback; each setData replaces it.
     */
    private RoomBean.Koi data;
    private ViewGroup contentView;

    public KoiView(Context context) {
        this(context, null);
    }

    public KoiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KoiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void showView() {
        // Clearing the children first keeps the cached contentView from being added to this view
        // twice.
        removeAllViews();
        if (contentView == null) {
            contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_koi, null);
        }
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showSvga() {
        // Relies on the layout keeping the animation at child index 0 and the info views after it.
        contentView.getChildAt(0).setVisibility(VISIBLE);
        for (int i = 1; i < contentView.getChildCount(); i++) {
            contentView.getChildAt(i).setVisibility(GONE);
        }
        SVGAImageView svgaImageView = (SVGAImageView) contentView.findViewById(R.id.svgaImg);
        // One loop, cleared after stopping, so onFinished fires once and the info panel takes over
        // an empty frame.
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                showInfo();
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });

        // A playback error also leads to showInfo, so the winner text still appears without the
        // animation.
        SvgaPlayManager.play(svgaImageView, data.getSvgaUrl(), data.getMusicUrl(), new SvgaPlayManager.SvgaPlayListener() {
            @Override
            public void onError(int status) {
                showInfo();
            }
        });
        // Each showSvga call replaces the close button's listener.
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void showInfo() {
        contentView.getChildAt(0).setVisibility(GONE);
        for (int i = 1; i < contentView.getChildCount(); i++) {
            contentView.getChildAt(i).setVisibility(VISIBLE);
        }
        TextView textView = (TextView) contentView.findViewById(R.id.tv_info);
        // Builds styled text in which the quoted user name and the quoted koi title are coloured
        // 0xffe8020f, because setForegroundColor applies to the span appended just before it; the
        // ID stays in the default colour.
        SpanUtils.with(textView)
                .append("恭喜").append(String.format("“%s”", data.getUserName())).setForegroundColor(0xffe8020f)
                .append("(ID:").append(data.getUserId()).append(")\n成为").append("“幸运锦鲤”").setForegroundColor(0xffe8020f)
                .create();
        TextView money = (TextView) contentView.findViewById(R.id.money);
        money.setText(data.getMoney() + "猫粮");
        AnimatorSet as = new AnimatorSet();
        // With keyframes 0, 1, 1 over 500 ms, alpha and scale reach full at about 250 ms and then
        // hold.
        as.playTogether(ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f, 1f),
                ObjectAnimator.ofFloat(contentView, "scaleX", 0f, 1f, 1f),
                ObjectAnimator.ofFloat(contentView, "scaleY", 0f, 1f, 1f));
        as.setDuration(500);
        as.start();
    }

    private void close() {
        removeAllViews();
    }

    public void setData(RoomBean.Koi data) {
        this.data = data;
        // Re-attaches the layout on first use or after close has removed it.
        if (getChildCount() <= 0 || contentView == null) {
            showView();
        }
        showSvga();
    }

}
