// Stand-in for ZEGO Express (live streaming engine): publishing state reported to the event handler.
package im.zego.zegoexpress.constants;

public enum ZegoPublisherState {
    NO_PUBLISH, PUBLISH_REQUESTING, PUBLISHING
}
