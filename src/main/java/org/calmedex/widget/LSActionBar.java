/*
 * Action bar container that grows its height by the status bar height when padding is on, and
 * paints that full height with a background view of its own. The background view is created lazily
 * at index 0 once a positive height is known. Color and alpha set before that are stored and
 * applied when it is created. Other children are laid out below the status bar strip, and adding a
 * content view replaces whatever sits above the background.
 */
package org.calmedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nineoldandroids.view.ViewHelper;

import org.calmedex.R;
import org.calmedex.status.StatusBarUtil;

public class LSActionBar extends RelativeLayout {
    private String TAG = "LSActionBar";

    private View bgView;

    private int bgColor;
    private float alpha;

    private boolean isPadding;
    private int measureHeight;
    private int mWidth;
    private int mHeight;

    public LSActionBar(Context context) {
        this(context,null);
    }

    public LSActionBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LSActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LSActionBar, defStyleAttr, 0);
        bgColor = ta.getColor(R.styleable.LSActionBar_lsBgColor, 0xff4063ca);
        // Defaults to 0f, so the background stays fully transparent until setBgAlpha raises it.
        alpha = ta.getFloat(R.styleable.LSActionBar_lsAlpha, 0f);
        isPadding = ta.getBoolean(R.styleable.LSActionBar_isPadding, true);
        ta.recycle();
    }

    public void setBgAlpha(float bgAlpha){
        this.alpha = bgAlpha;
        if (bgView != null) {
            ViewHelper.setAlpha(bgView, bgAlpha);
        }
    }

    @Override
    public void addView(View child) {
        // Drop the children in front of the background view before adding the new content
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Walking back from the last child stops at the background view; with no background
            // view yet, every child is removed. Example: children [bg, A, B] plus a new C end as
            // [bg, C].
            if (bgView != getChildAt(i)) {
                removeViewAt(i);
            } else {
                break;
            }
        }

        child.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addBgView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a spec height of 56px with a 24px status bar measures 80px; with padding off,
        // the spec height is kept as is.
        mHeight = measureHeight + getStateHeight();

        setMeasuredDimension(mWidth, mHeight);
        // Retried here because onFinishInflate runs before any measure, when mHeight is still 0
        // and no background can be made.
        addBgView();
    }

    private int getStateHeight() {
        return isPadding ? StatusBarUtil.getStatusBarHeight(getContext()) : 0;
    }

    private void addBgView() {
        if (bgView == null && mHeight > 0) {
            bgView = new View(getContext());
            bgView.setLayoutParams(new RelativeLayout.LayoutParams(mWidth, mHeight));
            bgView.setBackgroundColor(bgColor);
            setBgAlpha(alpha);
            // The two-argument addView is not the overridden one, so inserting the background
            // removes no children.
            addView(bgView, 0);
        }
    }

    public boolean isPadding() {
        return isPadding;
    }

    public void setPadding(boolean padding) {
        isPadding = padding;
        // Triggers measure and layout again so both the height and the content offset pick up the
        // new flag.
        requestLayout();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (bgView != null) {
            bgView.setBackgroundColor(bgColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view == bgView) {
                // Uses the current mWidth and mHeight rather than the size put in its layout
                // params at creation; content spans from the status bar height down, e.g. 24 to 80
                // in the example above.
                view.layout(0, 0, mWidth, mHeight);
            } else {
                view.layout(0, getStateHeight(), mWidth, mHeight);
            }
        }
    }
}
