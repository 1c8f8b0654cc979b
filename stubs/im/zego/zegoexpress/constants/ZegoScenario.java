// Stand-in for ZEGO Express (live streaming engine): engine scenario.
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    DEFAULT
}
