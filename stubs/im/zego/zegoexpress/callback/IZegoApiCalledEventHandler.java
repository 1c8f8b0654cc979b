// Stand-in for ZEGO Express (live streaming engine): result of each API call (not reported by this stand-in).
package im.zego.zegoexpress.callback;

public abstract class IZegoApiCalledEventHandler {
    public void onApiCalledResult(int errorCode, String funcName, String info) {
    }
}
