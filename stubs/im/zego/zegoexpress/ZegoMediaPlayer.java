// Stand-in for ZEGO Express (live streaming engine): background-music player. No audio is produced; it keeps
// the player state. loadResource answers on the main thread: 0 for an http(s) URL or an existing file, else
// 1008001 (resource not found).
package im.zego.zegoexpress;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;

public class ZegoMediaPlayer {
    private String resource;
    private boolean playing;
    private boolean paused;
    private boolean aux;
    private boolean repeat;
    private int volume = 60;

    ZegoMediaPlayer() {
    }

    public void enableAux(boolean enable) {
        aux = enable;
    }

    public void enableRepeat(boolean enable) {
        repeat = enable;
    }

    public void loadResource(final String path, final IZegoMediaPlayerLoadResourceCallback callback) {
        final boolean found = path != null && (path.startsWith("http://") || path.startsWith("https://") || new File(path).isFile());
        resource = found ? path : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onLoadResourceCallback(found ? 0 : 1008001);
            }
        });
    }

    public void start() {
        playing = resource != null;
        paused = false;
    }

    public void pause() {
        paused = playing;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        playing = false;
        paused = false;
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(200, volume));
    }
}
