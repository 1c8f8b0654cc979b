// Stand-in for ZEGO Express (live streaming engine): media player load result (0 = loaded).
package im.zego.zegoexpress.callback;

public interface IZegoMediaPlayerLoadResourceCallback {
    void onLoadResourceCallback(int errorCode);
}
