// Stand-in for ZEGO Express (live streaming engine): room connection state reported to the event handler.
package im.zego.zegoexpress.constants;

public enum ZegoRoomState {
    DISCONNECTED, CONNECTING, CONNECTED
}
