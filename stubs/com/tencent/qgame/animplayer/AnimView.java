// Stand-in for Tencent VAP (video animation renderer): reads the mp4 it is given (file or asset) without
// decoding video and plays its timeline, drawing nothing. Frames/fps/sizes come from the VAP "vapc" box (JSON
// "info": f, fps, w, h, videoW, videoH); a plain mp4 uses its mvhd duration at 25 fps. On the main thread:
// onVideoConfigReady (false aborts), onVideoStart, onVideoRender per frame, onVideoComplete after `loop`
// plays, then onVideoDestroy. An unreadable or non-mp4 source gives onFailed(10007, msg), then onVideoComplete.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AnimView extends FrameLayout {
    private static final int ERROR_FILE = 10007;
    private final Handler main = new Handler(Looper.getMainLooper());
    private IAnimListener listener;
    private int loop = 1;
    private AnimConfig config;
    private int frame;
    private int loopsDone;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoop(int loop) {
        this.loop = Math.max(1, loop);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the box headers synchronously on the calling thread, whereas VAP opens and parses the
     * file on its own worker thread.
     */
    public void startPlay(File file) {
        try (InputStream in = new FileInputStream(file)) {
            start(readConfig(in));
        } catch (Exception e) {
            fail(e);
        }
    }

    public void startPlay(AssetManager assets, String name) {
        try (InputStream in = assets.open(name)) {
            start(readConfig(in));
        } catch (Exception e) {
            fail(e);
        }
    }

    public void stopPlay() {
        boolean was = playing;
        playing = false;
        main.removeCallbacks(tick);
        if (was && listener != null) listener.onVideoDestroy();
    }

    private void fail(final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onFailed(ERROR_FILE, "0x7 file can't read: " + e.getMessage());
                if (listener != null) listener.onVideoComplete();
            }
        });
    }

    private void start(final AnimConfig cfg) {
        stopPlay();
        config = cfg;
        frame = 0;
        loopsDone = 0;
        playing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!playing || config != cfg) return;
                if (listener != null && !listener.onVideoConfigReady(cfg)) {
                    stopPlay();
                    return;
                }
                if (listener != null) listener.onVideoStart();
                step();
            }
        });
    }

    /**
     * Only reports frame numbers to the listener, on the main thread; no video is decoded or
     * shown. VAP, by contrast, decodes the mp4 with a hardware decoder, renders each frame and
     * calls its listener from its worker threads.
     */
    private void step() {
        AnimConfig cfg = config;
        if (!playing) return;
        if (listener != null) listener.onVideoRender(frame, cfg);
        if (!playing || cfg != config) return;
        if (++frame >= cfg.totalFrames) {
            frame = 0;
            if (++loopsDone >= loop) {
                if (listener != null) listener.onVideoComplete();
                if (cfg == config) stopPlay();
                return;
            }
        }
        main.postDelayed(tick, 1000L / cfg.fps);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /** Walks the mp4 boxes for "vapc" (VAP JSON) and moov/mvhd (duration). */
    private static AnimConfig readConfig(InputStream stream) throws Exception {
        DataInputStream in = new DataInputStream(stream);
        double seconds = -1;
        boolean sawBox = false;
        while (true) {
            long size;
            byte[] type = new byte[4];
            try {
                size = in.readInt() & 0xffffffffL;
            } catch (EOFException end) {
                break;
            }
            in.readFully(type);
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            }
            String name = new String(type, StandardCharsets.ISO_8859_1);
            if (size != 0 && size < header) throw new IOException("not an mp4 file");
            sawBox = true;
            long payload = size == 0 ? Long.MAX_VALUE : size - header;
            if (name.equals("vapc") && payload < (1 << 20)) {
                byte[] json = new byte[(int) payload];
                in.readFully(json);
                JSONObject info = new JSONObject(new String(json, StandardCharsets.UTF_8)).getJSONObject("info");
                AnimConfig c = new AnimConfig();
                c.totalFrames = info.optInt("f");
                c.fps = info.optInt("fps", 25);
                c.width = info.optInt("w");
                c.height = info.optInt("h");
                c.videoWidth = info.optInt("videoW");
                c.videoHeight = info.optInt("videoH");
                if (c.totalFrames > 0 && c.fps > 0) return c;
            } else if (name.equals("moov") && payload < (64 << 20)) {
                byte[] moov = new byte[(int) payload];
                in.readFully(moov);
                seconds = mvhdSeconds(moov);
            } else {
                for (long left = payload; left > 0; ) {
                    long n = in.skip(left);
                    if (n <= 0) {
                        if (in.read() < 0) break;
                        n = 1;
                    }
                    left -= n;
                }
                if (size == 0) break;
            }
        }
        if (!sawBox || seconds <= 0) throw new IOException("no playable mp4 header");
        AnimConfig c = new AnimConfig();
        c.fps = 25;
        c.totalFrames = Math.max(1, (int) Math.round(seconds * 25));
        return c;
    }

    private static double mvhdSeconds(byte[] moov) {
        for (int p = 0; p + 8 <= moov.length; ) {
            long size = readU32(moov, p);
            if (size < 8 || p + size > moov.length) return -1;
            if (moov[p + 4] == 'm' && moov[p + 5] == 'v' && moov[p + 6] == 'h' && moov[p + 7] == 'd') {
                int v = moov[p + 8];
                long scale = v == 1 ? readU32(moov, p + 28) : readU32(moov, p + 20);
                long duration = v == 1 ? (readU32(moov, p + 32) << 32 | readU32(moov, p + 36)) : readU32(moov, p + 24);
                return scale > 0 ? duration / (double) scale : -1;
            }
            p += size;
        }
        return -1;
    }

    private static long readU32(byte[] b, int p) {
        return (b[p] & 0xffL) << 24 | (b[p + 1] & 0xffL) << 16 | (b[p + 2] & 0xffL) << 8 | (b[p + 3] & 0xffL);
    }
}
