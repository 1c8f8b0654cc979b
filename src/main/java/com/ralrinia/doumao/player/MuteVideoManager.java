/*
 * Plays a muted, looping video behind a mask view: the mask hides once the player reports a video
 * size and shows again on a final error. Playback renders into one of three places, depending on
 * the view passed in. It can be that StyledPlayerView or the first child of a container. In the
 * grayscale mode selected by isHui, it is an EPlayerView that replaces the container's children
 * and applies a GL filter. This object registers itself as the ExoVideoManager's callback and
 * forwards errors to an optional outer callback.
 */
package com.ralrinia.doumao.player;

import android.view.View;
import android.view.ViewGroup;

import com.daasuu.epf.EPlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.calmedex.Logs;

public class MuteVideoManager implements PlayerCallBack {
    /**
     * The first frame is ignored; the mask is cleared in onSize instead.
     */
    @Override
    public void onPrepared() {

    }

    private ExoVideoManager videoManager;
    private String url;
    private View mask;
    private PlayerCallBack playerCallBack;
    /**
     * Set by onSize and cleared by stop; start only resumes, instead of preparing again, while
     * this is true and the url is unchanged.
     */
    private boolean isPlay;
    private boolean isHui;
    private View viewGroup;
    private EPlayerView ePlayerView;

    public MuteVideoManager(View view, View mv) {
        this(view,mv,false);
    }

    public MuteVideoManager(View view, View mv, boolean isHui) {
        mask = mv;
        this.isHui = isHui;
        if (view instanceof StyledPlayerView) {
            videoManager = new ExoVideoManager((StyledPlayerView) view);
            isHui = false;
        } else {
            ViewGroup perantView;
            // Outside grayscale mode, the container's first child is cast to StyledPlayerView, so
            // it must be one.
            if (!isHui && (perantView = (ViewGroup) view).getChildCount() > 0) {
                StyledPlayerView exoplayerView = (StyledPlayerView) perantView.getChildAt(0);
                videoManager = new ExoVideoManager(exoplayerView);
            } else {
                viewGroup = view;
                // The player is built without a view; the container is kept so start can later
                // take its context for the filter.
                videoManager = new ExoVideoManager(null);
            }
        }
        videoManager.setPlayerCallBack(this);
        videoManager.setMute(true);
        if (isHui && view instanceof ViewGroup) {
            ePlayerView = new EPlayerView(view.getContext());
            ePlayerView.setSimpleExoPlayer(videoManager.exoPlayer);
            ViewGroup viewGroup1 = (ViewGroup) view;
            viewGroup1.removeAllViews();
            // The EPlayerView fills the whole container and draws the same ExoPlayer through
            // OpenGL.
            viewGroup1.addView(ePlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void start(String url) {
        if (url.equals(this.url) && isPlay) {
            videoManager.resume();
            mask.setVisibility(View.GONE);
        } else {
            videoManager.start(url);
        }
        if (isHui && viewGroup instanceof ViewGroup) {
            if (ePlayerView != null) {
                ePlayerView.setGlFilter(FilterType.createGlFilter(FilterType.GRAY_SCALE, viewGroup.getContext()));
                ePlayerView.onResume();
                // Posted on the view so the player and GL view are resumed once more 200 ms after
                // the filter is set.
                ePlayerView.postDelayed(() -> resume(), 200);
            }
        }
        this.url = url;
    }


    public void stop() {
        videoManager.stop();
        isPlay = false;
    }

    public void resume() {
        if (videoManager != null) {
            videoManager.resume();
        }
        if (ePlayerView != null) {
            ePlayerView.onResume();
        }
    }

    public void pause() {
        if (videoManager != null) {
            videoManager.pause();
        }
        if (ePlayerView != null) {
            ePlayerView.onPause();
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Reached only after ExoVideoManager has used up its retries, so the mask covers the
        // failed video.
        mask.setVisibility(View.VISIBLE);
        if (playerCallBack != null) {
            playerCallBack.onError(code, msg);
        }
    }

    boolean isPhone;

    @Override
    public void onSize(int width, int height) {
        isPhone = height > width;
        Logs.i(this, "onSize " + isPhone);
        isPhone = false;
        isPlay = true;
        mask.setVisibility(View.GONE);
        if (ePlayerView != null) {
            // Aspect ratio as width over height; for example, 1280x720 gives about 1.78, and
            // requestLayout asks for a new layout with it.
            ePlayerView.videoAspect = width * 1.0f / height;
            ePlayerView.requestLayout();
        }
        Logs.i(this, "onSize " + isPlay);
    }

    public void release() {
        if (videoManager != null)
            videoManager.release();
        // Set to null so that resume and pause do nothing after release.
        videoManager = null;
    }

    public void setPlayerCallBack(PlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }
}
