/*
 * RecyclerView that remembers where a touch went down. On any move that is more vertical than
 * horizontal, it asks its parent to stop intercepting, so vertical drags stay with the list while
 * horizontal drags remain available to the parent.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        this(context,null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
    }

    private float downX,downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                float x = currentX - downX;
                float y = currentY - downY;
                // A move of dx 5 and dy 20 claims the gesture; dx 20 and dy 5 leaves interception
                // to the parent.
                if(Math.abs(x) < Math.abs(y)){
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
