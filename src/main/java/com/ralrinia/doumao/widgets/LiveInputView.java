/*
 * A vertical LinearLayout that inflates the input layout into itself and pins its children to the
 * bottom.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralrinia.doumao.R;

public class LiveInputView extends LinearLayout {
    public LiveInputView(Context context) {
        this(context, null);
    }

    public LiveInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dia_live_input, this);
        setOrientation(VERTICAL);
        // Gravity BOTTOM keeps the inflated content against the lower edge when the view is taller
        // than the content.
        setGravity(Gravity.BOTTOM);
    }
}
