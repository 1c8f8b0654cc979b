/*
 * Plays a gift animation with optional sound by chaining downloads: first the sound file through
 * MusicDownManager, then the animation through SvgaDownManager, then the sound is started and the
 * animation played. There are two parallel paths: one for SVGAImageView through SvgaPlayHelper,
 * and one for AnimView, which plays the downloaded file directly. Failures are reported as
 * negative codes: -1 means the sound download failed, -2 means the animation download failed or
 * its file is missing, and -3 means SVGA decoding failed.
 */
package com.ralrinia.doumao.common;

import com.blankj.utilcode.util.StringUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qgame.animplayer.AnimView;

import java.io.File;

public class SvgaPlayManager {

    public static void play(final SVGAImageView imageView, final String svgaurl, final String
            mp3Url, final SvgaPlayListener listener) {
        MusicDownManager.downMusic(mp3Url, new MusicDownManager.MusicListener() {
            @Override
            public void onSuccess(String mp3Path) {
                playSvga(imageView, svgaurl, mp3Path, listener);
            }

            @Override
            public void onError(Throwable exception) {
                playSvga(imageView, svgaurl, null, listener);
                if (listener != null) {
                    listener.onError(-1);
                }
            }
        });
    }

    public static void playSvga(final SVGAImageView imageView,
                                final String svgaurl, final String mp3Path,
                                final SvgaPlayListener listener) {
        SvgaDownManager.downsvga(svgaurl, new SvgaDownManager.SvgaListener() {
            @Override
            public void onSuccess(String svgaPath) {
                // Sound starts before the SVGA is decoded, and is skipped when the sound path is
                // null or empty, as it is after a failed sound download.
                if (!StringUtils.isEmpty(mp3Path)) {
                    MusicPlayHelper.play(imageView.getContext(), mp3Path);
                }
                SvgaPlayHelper.playsvga(imageView, svgaPath, new SvgaPlayHelper.PlayListener() {
                    @Override
                    public void startAnimation() {
                        //开始播放
                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.onError(-3);
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable exception) {
                if (listener != null) {
                    listener.onError(-2);
                }
            }
        });
    }


    /**
     * Same chain as the SVGAImageView play method, but it ends in playAnim, and the sound failure
     * is reported as -1 in the same order.
     */
    public static void play(final AnimView animView, final String svgaurl, final String mp3Url, final SvgaPlayListener
            listener) {
        MusicDownManager.downMusic(mp3Url, new MusicDownManager.MusicListener() {
            @Override
            public void onSuccess(String mp3Path) {
                playAnim(animView, svgaurl, mp3Path, listener);
            }

            @Override
            public void onError(Throwable exception) {
                playAnim(animView, svgaurl, null, listener);
                if (listener != null) {
                    listener.onError(-1);
                }
            }
        });
    }


    public static void playAnim(final AnimView animView, final String svgaurl, final String
            mp3Path, final
                                SvgaPlayListener listener) {
        SvgaDownManager.downsvga(svgaurl, new SvgaDownManager.SvgaListener() {

            @Override
            public void onSuccess(String svgaPath) {
                if (!StringUtils.isEmpty(mp3Path)) {
                    MusicPlayHelper.play(animView.getContext(), mp3Path);
                }
                // The downloaded path is checked again before AnimView.startPlay. A missing file
                // is reported as -2, the same code as a failed download.
                File file = new File(svgaPath);
                if (file.exists()) {
                    animView.startPlay(file);
                } else {
                    if (listener != null) {
                        listener.onError(-2);
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {
                if (listener != null) {
                    listener.onError(-2);
                }
            }
        });
    }

    public interface SvgaPlayListener {
        void onError(int code);
    }
}
