// Stand-in for ZEGO Express (live streaming engine): playing state reported to the event handler.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState {
    NO_PLAY, PLAY_REQUESTING, PLAYING
}
