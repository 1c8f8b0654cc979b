/*
 * Decodes a local SVGA file with one shared SVGAParser and plays it in an SVGAImageView, reporting
 * failures and the start of playback through PlayListener. playsvga checks the file, decodeSvga
 * feeds it to the parser, and the parse callback passes the decoded entity to playSVGA. The SVGA
 * library's sound volume is set to zero once, when the class loads.
 */
package com.ralrinia.doumao.common;

import com.blankj.utilcode.util.FileUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGASoundManager;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralrinia.doumao.App;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.calmedex.Logs;

public class SvgaPlayHelper {
    static {
        SVGASoundManager.INSTANCE.init();
        SVGASoundManager.INSTANCE.setVolume(0f, null);
    }

    /**
     * Created lazily on the first playsvga call with the application context, then reused for
     * every later decode.
     */
    private static SVGAParser parser;

    public static void playsvga(final SVGAImageView imageView, String cuFilePath, final PlayListener
            playListener) {
        if (parser == null) {
            parser = new SVGAParser(App.getContext());
        }
        File file = new File(cuFilePath);
        // A missing file ends here with onError, so decodeSvga is never given a nonexistent path.
        if (!file.exists()) {
            if (playListener != null) {
                playListener.onError();
            }
            return;
        }
        try {
            decodeSvga(imageView, file, playListener);
        } catch (FileNotFoundException e) {
            Logs.w("SvgaPlayHelper","path not find");
            if (playListener != null) {
                playListener.onError();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            if (playListener != null) {
                playListener.onError();
            }
        }

    }

    private static void decodeSvga(final SVGAImageView imageView, final File file, final PlayListener
            playListener) throws FileNotFoundException, OutOfMemoryError {
        BufferedInputStream inputStream = null;
        inputStream = new BufferedInputStream(new FileInputStream(file));
        // The file's MD5 string is passed as the parser's cache key, so identical content stored
        // under different paths shares one key.
        parser.decodeFromInputStream(inputStream, FileUtils.getFileMD5ToString(file.getAbsolutePath()), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                playSVGA(imageView, videoItem);
                if (playListener != null) {
                    // startAnimation is reported only after playSVGA has run, so the view is
                    // already animating when the listener hears of it.
                    playListener.startAnimation();
                }
            }

            @Override
            public void onError() {
                if (playListener != null) {
                    playListener.onError();
                }
            }
        }, true, null, null);
    }

    private static void playSVGA(SVGAImageView imageView, SVGAVideoEntity videoItem) throws OutOfMemoryError {
        if (imageView != null && videoItem != null) {
            imageView.setVideoItem(videoItem);
            imageView.startAnimation();
        }
    }

    public interface PlayListener {
        void startAnimation();

        void onError();
    }
}
