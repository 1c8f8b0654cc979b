/*
 * A pull-to-refresh header for the refresh layout library that shows one image and scales it as
 * the user drags. The constructor inflates the header layout and pins it to the bottom of this
 * view. The layout then reports movement through onMoving. That call forwards to onPulling while
 * the finger is down and to onReleasing while the header springs back, and both set the image
 * scale from the drag percent. When refreshing starts, the scale is reset and the loading image is
 * loaded through Glide; onFinish puts the same drawable back as a plain resource.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.ralrinia.doumao.R;

public class GiftHeader extends RelativeLayout implements RefreshHeader {

    /**
     * The image inside the inflated layout; every scale change and image load in this class
     * targets it.
     */
    private ImageView iv_gift;

    public GiftHeader(Context context) {
        this(context, null);
    }

    public GiftHeader(Context context,  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_gift_header, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.
                LayoutParams.WRAP_CONTENT);
        // Bottom alignment keeps the image at the lower edge of the header while the header's
        // height changes during the drag.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(view, layoutParams);
        getBackground();
        iv_gift = view.findViewById(R.id.iv_img);
    }


    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With the Scale style, the layout resizes the header as it is pulled rather than moving
        // it as a block.
        return SpinnerStyle.Scale;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            onPulling(percent, offset, height, maxDragHeight);
        } else {
            onReleasing(percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    public void onPulling(float percent, int offset, int height, int extendHeight) {
        // The scale follows the percent only below 1.3. For example, 0.5 draws the image at half
        // size, while 1.5 leaves the last scale applied below 1.3 in place.
        if (percent < 1.3) {
            iv_gift.setScaleX(percent);
            iv_gift.setScaleY(percent);
        }
    }

    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        if (percent < 1.3) {
            iv_gift.setScaleX(percent);
            iv_gift.setScaleY(percent);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // The scale is reset to 1 first, so the loading image starts at full size whatever the
        // drag left behind.
        iv_gift.setScaleX(1f);
        iv_gift.setScaleY(1f);
        // Disk caching is turned off for this resource load.
        Glide.with(getContext()).load(R.drawable.ic_top_load).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(iv_gift);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Setting the resource directly replaces whatever Glide loaded. Returning 0 asks the
        // refresh layout for no extra delay before it closes the header.
        iv_gift.setImageResource(R.drawable.ic_top_load);
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }
}
