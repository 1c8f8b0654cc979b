// Stand-in for the SVGA player (animation renderer): a decoded movie's header (frames, fps, view box). The
// images and sprites are not kept, since this stand-in draws nothing.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final int frames;
    final int fps;
    final float width;
    final float height;

    SVGAVideoEntity(int frames, int fps, float width, float height) {
        this.frames = frames;
        this.fps = fps > 0 ? fps : 20;
        this.width = width;
        this.height = height;
    }
}
