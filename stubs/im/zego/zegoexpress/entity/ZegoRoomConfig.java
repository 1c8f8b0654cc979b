// Stand-in for ZEGO Express (live streaming engine): room login options (defaults when null).
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
}
