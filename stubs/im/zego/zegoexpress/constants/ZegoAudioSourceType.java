// Stand-in for ZEGO Express (live streaming engine): audio source of a publish channel.
package im.zego.zegoexpress.constants;

public enum ZegoAudioSourceType {
    MICROPHONE, MAIN_PUBLISH_CHANNEL
}
