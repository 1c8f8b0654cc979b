/*
 * Draws the track and knob in onDraw from the checked flag alone. setChecked is the one place that
 * changes the flag, redraws and calls the listener, and taps go through it too.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * On/off switch drawn as a rounded track with a white knob. A tap toggles it. setChecked tells
 * the listener too, whenever the state really changes.
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setChecked(boolean checked) {
        // The early return on an equal value keeps no-op calls from firing the listener, so a
        // listener that sets the same value does not loop.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (onCheckedChangeListener != null) {
            // Called after the field is set, so the listener already sees isChecked updated.
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 44×24 dp is the default size; resolveSize keeps an exact spec and caps it under AT_MOST.
        setMeasuredDimension(resolveSize(SizeUtils.dp2px(44), widthMeasureSpec),
                resolveSize(SizeUtils.dp2px(24), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // r is half the height, so the track ends are semicircles.
        float h = getHeight(), w = getWidth(), r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xff4cd964 : 0xffdcdcdc);
        canvas.drawRoundRect(rect, r, r, paint);
        // At 24 px high the gap is max(2, 2) = 2, so the knob radius is 12 − 2 = 10.
        float inset = Math.max(2, h / 12f);
        paint.setColor(0xffffffff);
        // The knob centre sits r from the left end when off and r from the right end when on.
        canvas.drawCircle(checked ? w - r : r, r, r - inset, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }
}
