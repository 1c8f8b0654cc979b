/*
 * Plays one local audio file at a time through a single shared MediaPlayer; each call stops and
 * releases the previous player before building a new one.
 */
package com.ralrinia.doumao.common;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class MusicPlayHelper {
    private static MediaPlayer mediaPlayer;

    public static void play(Context context, String path) {

        if (StringUtils.isEmpty(path)) return;

        try {
            if (mediaPlayer!=null){
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer=new MediaPlayer();
            mediaPlayer.setDataSource(context, Uri.fromFile(new File(path)));

            // prepare() is synchronous, so the calling thread waits until the file is ready; only
            // IOException is caught.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
