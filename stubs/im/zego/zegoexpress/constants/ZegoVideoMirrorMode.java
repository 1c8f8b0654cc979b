// Stand-in for ZEGO Express (live streaming engine): mirror modes.
package im.zego.zegoexpress.constants;

public enum ZegoVideoMirrorMode {
    ONLY_PREVIEW_MIRROR, ONLY_PUBLISH_MIRROR
}
