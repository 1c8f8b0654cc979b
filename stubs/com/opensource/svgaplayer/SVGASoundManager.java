// Stand-in for the SVGA player (animation renderer): volume of movie sounds (no sound is played).
package com.opensource.svgaplayer;

public final class SVGASoundManager {
    public static final SVGASoundManager INSTANCE = new SVGASoundManager();
    private float volume = 1f;

    private SVGASoundManager() {
    }

    public void init() {
    }

    public void setVolume(float volume, SVGAVideoEntity entity) {
        this.volume = volume;
    }
}
