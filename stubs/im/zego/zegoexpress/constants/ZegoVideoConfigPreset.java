// Stand-in for ZEGO Express (live streaming engine): video encoding presets.
package im.zego.zegoexpress.constants;

public enum ZegoVideoConfigPreset {
    PRESET_720P
}
