// Stand-in for the SVGA player (animation renderer): reads the movie it is given (an asset or a stream) and
// decodes its header from the file format: SVGA 2.x = zlib-deflated protobuf MovieEntity (field 2 = params:
// 1 viewBoxWidth, 2 viewBoxHeight, 3 fps, 4 frames); SVGA 1.x = zip holding movie.binary (same protobuf) or
// movie.spec (JSON "movie": viewBox, fps, frames). Result on the main thread: onComplete, or onError when the
// data is missing or not an SVGA movie.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> files);
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    /**
     * Reads and decodes on the calling thread, whereas the SVGA player does this on a background
     * executor; only the result is posted to the main thread. playCallback is ignored.
     */
    public void decodeFromAssets(String name, ParseCompletion callback, PlayCallback playCallback) {
        SVGAVideoEntity entity;
        try (InputStream in = context.getAssets().open(name)) {
            entity = parse(readAll(in));
        } catch (Exception e) {
            entity = null;
        }
        deliver(entity, callback);
    }

    /**
     * cacheKey, playCallback and alias are ignored, so nothing is cached and no audio files are
     * handed over. The SVGA player caches decoded movies by key and passes the movie's audio files
     * to playCallback.
     */
    public void decodeFromInputStream(InputStream in, String cacheKey, ParseCompletion callback,
                                      boolean closeInputStream, PlayCallback playCallback, String alias) {
        SVGAVideoEntity entity;
        try {
            entity = parse(readAll(in));
        } catch (Exception e) {
            entity = null;
        } finally {
            if (closeInputStream) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        deliver(entity, callback);
    }

    private static void deliver(final SVGAVideoEntity entity, final ParseCompletion callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (entity != null) callback.onComplete(entity);
                else callback.onError();
            }
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16 * 1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data));
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("movie.binary")) return fromProto(readAll(zip));
                if (e.getName().equals("movie.spec")) return fromSpec(new String(readAll(zip), StandardCharsets.UTF_8));
            }
            throw new IOException("no movie in archive");
        }
        Inflater inflater = new Inflater();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            inflater.setInput(data);
            byte[] buf = new byte[16 * 1024];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) throw new IOException("truncated movie");
                out.write(buf, 0, n);
            }
        } finally {
            inflater.end();
        }
        return fromProto(out.toByteArray());
    }

    private static SVGAVideoEntity fromSpec(String spec) throws Exception {
        JSONObject movie = new JSONObject(spec).getJSONObject("movie");
        JSONObject box = movie.optJSONObject("viewBox");
        return entity(movie.optInt("frames"), movie.optInt("fps", 20),
                box == null ? 0 : (float) box.optDouble("width"), box == null ? 0 : (float) box.optDouble("height"));
    }

    /**
     * Keeps only the params header and skips the images, sprites and audio. The SVGA player builds
     * all of these into the movie entity so it can draw and play the movie.
     */
    private static SVGAVideoEntity fromProto(byte[] b) throws IOException {
        Proto top = new Proto(b, 0, b.length);
        while (top.more()) {
            long tag = top.varint();
            if (tag == ((2 << 3) | 2)) {
                int len = (int) top.varint();
                Proto p = new Proto(b, top.pos, top.pos + len);
                float w = 0, h = 0;
                int fps = 0, frames = 0;
                while (p.more()) {
                    long t = p.varint();
                    int field = (int) (t >>> 3);
                    if (field == 1 && (t & 7) == 5) w = Float.intBitsToFloat(p.fixed32());
                    else if (field == 2 && (t & 7) == 5) h = Float.intBitsToFloat(p.fixed32());
                    else if (field == 3 && (t & 7) == 0) fps = (int) p.varint();
                    else if (field == 4 && (t & 7) == 0) frames = (int) p.varint();
                    else p.skip((int) (t & 7));
                }
                return entity(frames, fps, w, h);
            }
            top.skip((int) (tag & 7));
        }
        throw new IOException("no movie params");
    }

    private static SVGAVideoEntity entity(int frames, int fps, float w, float h) throws IOException {
        if (frames <= 0) throw new IOException("movie has no frames");
        return new SVGAVideoEntity(frames, fps, w, h);
    }

    /** Minimal protobuf wire-format reader over b[pos, end). */
    private static final class Proto {
        final byte[] b;
        int pos;
        final int end;

        Proto(byte[] b, int pos, int end) throws IOException {
            if (end > b.length || pos > end) throw new IOException("bad length");
            this.b = b;
            this.pos = pos;
            this.end = end;
        }

        boolean more() {
            return pos < end;
        }

        long varint() throws IOException {
            long v = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) throw new IOException("truncated varint");
                byte x = b[pos++];
                v |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) return v;
            }
            throw new IOException("bad varint");
        }

        int fixed32() throws IOException {
            if (pos + 4 > end) throw new IOException("truncated");
            int v = (b[pos] & 0xff) | (b[pos + 1] & 0xff) << 8 | (b[pos + 2] & 0xff) << 16 | (b[pos + 3] & 0xff) << 24;
            pos += 4;
            return v;
        }

        void skip(int wire) throws IOException {
            switch (wire) {
                case 0: varint(); break;
                case 1: pos += 8; break;
                case 2: {
                    int len = (int) varint();
                    pos += len;
                    break;
                }
                case 5: pos += 4; break;
                default: throw new IOException("bad wire type " + wire);
            }
            if (pos > end) throw new IOException("truncated field");
        }
    }
}
