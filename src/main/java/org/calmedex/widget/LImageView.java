/*
 * Image view that shows press feedback while touched. If a press or no-press image is set, it
 * swaps between them on touch down and on up or cancel; otherwise it fades alpha to 0.5 and back
 * to 1. Feedback only happens after setOnClickListener has stored a listener, and every touch
 * still goes to ImageView's own handling.
 */
package org.calmedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import org.calmedex.R;

public class LImageView extends AppCompatImageView {
    private final static String TAG = "LImageView";
    private int pressRes;//按压状态 资源id
    private int noPressRes;//未按压状态 资源id
    private OnClickListener onClickListener;

    public LImageView(Context context) {
        this(context, null);
    }

    public LImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LImageView, defStyleAttr,
                0);
        this.pressRes = a.getResourceId(R.styleable.LImageView_pressImgRes, 0);
        this.noPressRes = a.getResourceId(R.styleable.LImageView_noPressImgRes, 0);
        a.recycle();

        // No listener is stored yet at this point, so setImg returns at once and the no-press
        // image is not applied here.
        setImg(false);
    }

    public int getPressRes() {
        return pressRes;
    }

    public void setPressRes(int pressRes) {
        this.pressRes = pressRes;
    }

    public int getNoPressRes() {
        return noPressRes;
    }

    public void setNoPressRes(int noPressRes) {
        this.noPressRes = noPressRes;
    }

    private void setImg(boolean p) {
        if (onClickListener == null)
            return;
        // When only one image is set it is used in both states: with pressRes alone, the same
        // image shows whether pressed or not.
        if (pressRes != 0 || noPressRes != 0) {
            if (p) {
                if (pressRes == 0) {
                    setImageResource(noPressRes);
                } else {
                    setImageResource(pressRes);
                }
            } else {
                if (noPressRes == 0) {
                    setImageResource(pressRes);
                } else {
                    setImageResource(noPressRes);
                }
            }
        }else {
            if (p) {
                // With no images set, the feedback is an animated fade instead of an image swap.
                animate().alpha(0.5f).start();
            }else {
                animate().alpha(1.0f).start();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setImg(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setImg(false);
                break;
            default:
                break;
        }
        // Returning super's result keeps normal click and long-press detection working.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Stored so setImg can tell whether a listener has been set; while it is null, touches
        // give no feedback.
        this.onClickListener = l;
    }
}
