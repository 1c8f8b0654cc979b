/*
 * A two-step guide overlay: a dimmed strip fills the space above a stack of images at the bottom.
 * The second image shows first because it is added last, on top of the hidden first one. Tapping
 * it removes it, reveals the first image and darkens the strip. Tapping the first image removes
 * the whole overlay and stores false under isShowGuide in MMKV.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.R;

public class GuideView extends LinearLayout implements View.OnClickListener {

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        View view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        view.setAlpha(0.5f);
        // A height of 0 with weight 1 makes the dim view take all the height the image stack
        // leaves.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        addView(view, layoutParams);

        FrameLayout frameLayout = new FrameLayout(context);
        addView(frameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView iv_guide1 = new ImageView(context);
        iv_guide1.setImageResource(R.drawable.guide1);
        iv_guide1.setScaleType(ImageView.ScaleType.FIT_XY);
        // The tags drive onClick: 0 ends the guide and 1 advances to the first image. The -1 and
        // -2 below are MATCH_PARENT and WRAP_CONTENT.
        iv_guide1.setTag(0);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(-1, -2);
        p.gravity = Gravity.BOTTOM;
        frameLayout.addView(iv_guide1, p);
        iv_guide1.setVisibility(GONE);

        ImageView iv_guide2 = new ImageView(context);
        iv_guide2.setImageResource(R.drawable.guide2);
        iv_guide2.setTag(1);
        iv_guide2.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(-1, -2);
        p2.gravity = Gravity.BOTTOM;
        frameLayout.addView(iv_guide2, p2);
        iv_guide2.setOnClickListener(this);
        iv_guide1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int tag = (int) view.getTag();
        ViewGroup viewParent = (ViewGroup) view.getParent();
        viewParent.removeView(view);
        if (tag == 1) {
            // Once the tag-1 image is removed, the hidden tag-0 image is the frame's only child,
            // so index 0 is that image. The dim view is this layout's first child.
            viewParent.getChildAt(0).setVisibility(View.VISIBLE);
            this.getChildAt(0).setAlpha(0.6f);
        } else {
            ((ViewGroup) getParent()).removeView(this);
            // Stored only after the overlay has been taken off its parent, which must be a
            // ViewGroup for the cast above.
            MMKV.defaultMMKV().encode("isShowGuide", false);
        }
    }
}
