/*
 * Keeps its on/off state in the view's selected flag rather than in a field, so a selector
 * drawable shows the matching picture. With no src, the constructor builds a StateListDrawable
 * whose selected entry comes first, so it matches before the empty catch-all state. Taps and code
 * both go through setChecked, which calls the listener only on a real change.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Image switch: its checked state is the view's selected state, so a selector set as src shows
 * the on/off pictures. Without a src it shows a plain drawn switch. A tap toggles it, and
 * setChecked tells the listener whenever the state really changes.
 */
public class SwitchImage extends AppCompatImageView {
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchImage(Context context) {
        this(context, null);
    }

    public SwitchImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Non-null here only when the inflated attributes supplied a src.
        if (getDrawable() == null) {
            StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_selected}, switchDrawable(true));
            drawable.addState(new int[]{}, switchDrawable(false));
            setImageDrawable(drawable);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isSelected is the checked state, so a tap flips it.
                setChecked(!isSelected());
            }
        });
    }

    private static Drawable switchDrawable(boolean on) {
        int w = SizeUtils.dp2px(44), h = SizeUtils.dp2px(24), inset = SizeUtils.dp2px(2);
        GradientDrawable track = new GradientDrawable();
        track.setColor(on ? 0xff4cd964 : 0xffdcdcdc);
        track.setCornerRadius(h / 2f);
        track.setSize(w, h);
        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(0xffffffff);
        LayerDrawable layer = new LayerDrawable(new Drawable[]{track, knob});
        // At 44×24 dp with a 2 dp inset the knob starts at 22 dp when on and at 2 dp when off.
        int knobLeft = on ? w - h + inset : inset;
        // The right inset leaves the knob exactly h − 2·inset wide, a circle: on gives 44 − 22 −
        // 20 = 2 dp.
        layer.setLayerInset(1, knobLeft, inset, w - knobLeft - (h - 2 * inset), inset);
        return layer;
    }

    public void setChecked(boolean checked) {
        if (isSelected() == checked) {
            return;
        }
        // setSelected refreshes the drawable state, so the selector swaps pictures.
        setSelected(checked);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchImage buttonView, boolean isChecked);
    }
}
