// Stand-in for ExoPlayer-Filter (video filter renderer): shows the player's video in a TextureView (the filter
// is kept but not drawn: no GL here) and, when videoAspect > 0, sizes itself to that width/height ratio.
package com.daasuu.epf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.daasuu.epf.filter.GlFilter;
import com.google.android.exoplayer2.ExoPlayer;

public class EPlayerView extends TextureView {
    public float videoAspect = 0f;
    private ExoPlayer player;
    private GlFilter glFilter;

    public EPlayerView(Context context) {
        this(context, null);
    }

    public EPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EPlayerView setSimpleExoPlayer(ExoPlayer player) {
        if (this.player != null) this.player.clearVideoTextureView(this);
        this.player = player;
        if (player != null) player.setVideoTextureView(this);
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoAspect <= 0) return;
        int width = getMeasuredWidth();
        setMeasuredDimension(width, (int) (width / videoAspect));
    }
}
