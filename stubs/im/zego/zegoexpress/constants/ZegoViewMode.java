// Stand-in for ZEGO Express (live streaming engine): how video fills a canvas.
package im.zego.zegoexpress.constants;

public enum ZegoViewMode {
    ASPECT_FILL
}
