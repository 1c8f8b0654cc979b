// Stand-in for ZEGO Express (live streaming engine): publish channels.
package im.zego.zegoexpress.constants;

public enum ZegoPublishChannel {
    MAIN, AUX
}
