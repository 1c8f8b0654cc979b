/*
 * Frame layout for the live video area, whose height is either the full parent or 3/4 of the
 * screen width plus an extra amount. setFillHeight writes that choice into the layout params, and
 * onFinishInflate applies it once the view is inflated. A 1080 px wide screen with extHeight 0
 * gives 810 px.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class LiveView extends FrameLayout {

    private boolean      isFull=false;//是否全屏 控制器是否全屏
    private int extHeight;
    private int height;

    public LiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveView(Context context) {
        this(context,null);
    }

    public LiveView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(isInEditMode())return;
        // isFull starts false, so an inflated view begins at the partial height.
        setFillHeight(isFull);
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFillHeight(boolean full) {
        isFull = full;
        int h;
        if(full){ // full : 控制器是否全屏
            h=  ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            // Edit mode uses 0 because screen metrics are not read in the layout preview.
            h=isInEditMode()?0:ScreenUtils.getScreenWidth()*3/4+extHeight;//部分屏幕固定高度
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Params can be null if this runs before the view is attached to a parent; a MATCH_PARENT
        // pair is created so that the height can still be set.
        if(params==null){
            params=
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height=h;
        setLayoutParams(params);
    }
    /**
     * Only stores the value and requests layout; params.height is not recomputed here, so the new
     * extra height takes effect on the next setFillHeight(false).
     */
    public void setExtHeight(int extHeight) {
        this.extHeight = extHeight;
        requestLayout();
    }

    /**
     * Falls back to 3/4 of the screen width while height is 0.
     */
    public int getViewHeight() {
        return height==0?UIUtil.getScreenWidth(getContext())*3/4:height;
    }

    /**
     * UNSPECIFIED keeps the larger of the given width and the spec size, while AT_MOST and EXACTLY
     * both take the spec size; measureHeight applies the same rule to height.
     */
    private int measureWidth(int width, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                width =  Math.max(width, specSize);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                width = specSize;
                break;
            default:
                break;
        }
        return width;
    }

    private int measureHeight(int height, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                height =  Math.max(height, specSize);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                height = specSize;
                break;
            default:
                break;
        }
        return height;
    }
}
