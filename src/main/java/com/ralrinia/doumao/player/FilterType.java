package com.ralrinia.doumao.player;

import android.content.Context;

import com.daasuu.epf.filter.GlFilter;
import com.daasuu.epf.filter.GlGrayScaleFilter;

/**
 * Video filters an EPlayerView can apply to a played stream.
 */
public enum FilterType {
    GRAY_SCALE;

    /**
     * The GL filter for filterType; a type without its own filter gives the pass-through one.
     */
    public static GlFilter createGlFilter(FilterType filterType, Context context) {
        if (filterType == GRAY_SCALE) {
            return new GlGrayScaleFilter();
        }
        return new GlFilter();
    }
}
