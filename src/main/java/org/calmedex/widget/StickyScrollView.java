/*
 * Extends ScrollView to pass each scroll change to an optional listener and to detect a
 * pull-to-refresh gesture. dispatchTouchEvent watches touches only while a refresh listener is
 * set, and it never consumes them. It records where a press starts at the top and marks the
 * gesture as pulling while the finger is more than REFRESH_DP below that point. On release it
 * calls onRefresh if the gesture is still pulling and the view is at the top. Every event then
 * goes to ScrollView as usual.
 */
package org.calmedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that reports scroll changes to an OnScrollChangedListener and calls an
 * OnRefreshListener when the user, at the top, pulls down further than REFRESH_DP and lets go.
 */
public class StickyScrollView extends ScrollView {

    private static final int REFRESH_DP = 80;

    private OnScrollChangedListener onScrollListener;
    private OnRefreshListener onRefreshListener;
    /**
     * -1 means there is no valid start point: no press yet, or the content is scrolled away from
     * the top.
     */
    private float downY = -1;
    private boolean pulling;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onRefreshListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    pulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 || getScrollY() > 0) {
                        // While the content is scrolled down, the start is cleared; once it is
                        // back at the top, the current finger position becomes the new start, so
                        // the pull is measured from where the top was reached.
                        downY = getScrollY() > 0 ? -1 : ev.getY();
                    } else {
                        // REFRESH_DP converted to pixels: at density 3.0 the finger must be more
                        // than 240 px below the start.
                        float limit = REFRESH_DP * getResources().getDisplayMetrics().density;
                        // Worked out again on every move, so dragging back above the limit before
                        // release cancels the refresh.
                        pulling = ev.getY() - downY > limit;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The top is checked again at release, in case the content scrolled during the
                    // gesture.
                    if (pulling && getScrollY() == 0) {
                        onRefreshListener.onRefresh(this);
                    }
                    pulling = false;
                    downY = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture resets the state without a refresh.
                    pulling = false;
                    downY = -1;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public interface OnRefreshListener {
        void onRefresh(StickyScrollView view);
    }
}
