/*
 * Wraps a single ExoPlayer behind the RVideoManager interface, looping one media item and
 * reporting the first frame, the video size and final errors to a PlayerCallBack. The constructor
 * builds the player and binds it to an optional StyledPlayerView. When that view's context is a
 * LifecycleOwner, it also registers for ON_DESTROY so the player stops with the screen. start
 * resets the retry counter and calls prepare, which swaps in the new url. Player errors loop back
 * into prepare until the retry limit is reached, and only then reach the callback.
 */
package com.ralrinia.doumao.player;

import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.video.VideoSize;

import org.calmedex.Logs;

public class ExoVideoManager implements RVideoManager, LifecycleObserver, Player.Listener {
    ExoPlayer exoPlayer;
    /**
     * Volume read once from the player at construction; setMute(false) restores exactly this
     * value.
     */
    private float currentvolume;
    private PlayerCallBack playerCallBack;
    private String url;
    /**
     * Retries made for the current url; start sets it to zero and each error retry increments it.
     */
    private int reCount;
    /**
     * Read by the constructor, so the default true applies there; later changes go through
     * setPlayWhenReady.
     */
    private boolean playWhenReady=true;

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(playWhenReady);
        }
    }

    public ExoVideoManager() {
        this(null);
    }

    private StyledPlayerView playerView;


    public ExoVideoManager(StyledPlayerView view) {
        playerView = view;
        if (playerView != null && playerView.getContext() instanceof LifecycleOwner)
            ((LifecycleOwner) playerView.getContext()).getLifecycle().addObserver(this);
        // The context is the topmost activity from ActivityUtils, not the view's context, so a
        // player is built even when no view is passed.
        exoPlayer = new ExoPlayer.Builder(ActivityUtils.getTopActivity())
                .setLoadControl(new DefaultLoadControl.Builder().build())
                .build();
        exoPlayer.setPlayWhenReady(playWhenReady); //加载完成立即播放
        // REPEAT_MODE_ONE makes the single media item loop.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        exoPlayer.addListener(this);
        if (playerView != null)
            playerView.setPlayer(exoPlayer);
        currentvolume = exoPlayer.getVolume();
    }

    public void setStyledPlayerView(StyledPlayerView playerView) {
        playerView.setPlayer(exoPlayer);
    }

    /**
     * Muting sets the volume to 0 rather than pausing, so playback and looping continue silently.
     */
    public void setMute(boolean mute) {
        if (mute) {
            exoPlayer.setVolume(0);
        } else {
            exoPlayer.setVolume(currentvolume);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Stops without releasing; the player can be prepared again, and release must be called
        // separately to free it.
        stop();
        if (playerView != null && playerView.getContext() instanceof LifecycleOwner)
            ((LifecycleOwner) playerView.getContext()).getLifecycle().removeObserver(this);
    }

    @Override
    public boolean start(String url) {
        if (exoPlayer == null) {
            return false;
        }
        // Resetting here gives each new start a fresh budget of three error retries.
        reCount = 0;
        prepare(url);
        return true;
    }

    public void play() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.play();
    }

    public void prepare(String url) {
        if (exoPlayer == null) {
            return;
        }
        // A playing player is stopped before its media item is replaced.
        if (exoPlayer.isPlaying()) {
            stop();
        }
        this.url = url;
        Logs.i(this, "prepare:" + url);
        exoPlayer.clearMediaItems();
        // setMediaItem replaces the playlist, so only this url is queued for the one-item repeat
        // mode.
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(url)));
        exoPlayer.prepare();
    }

    @Override
    public void pause() {
        if (exoPlayer == null) {
            return;
        }
        try {
            exoPlayer.pause();
        } catch (Exception e) {
        }
    }

    @Override
    public void resume() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.play();

    }

    @Override
    public void stop() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.stop();
    }

    @Override
    public void release() {
        exoPlayer.stop();
        exoPlayer.release();
    }

    @Override
    public void setPlayerCallBack(PlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
    }

    @Override
    public void onRenderedFirstFrame() {
        // The first drawn frame is what callers receive as onPrepared.
        Player.Listener.super.onRenderedFirstFrame();
        if (playerCallBack != null)
            playerCallBack.onPrepared();
        Logs.i(this, "onRenderedFirstFrame");
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Player.Listener.super.onPlayerError(error);
        Logs.i(this, "error:" + error.errorCode + "  :" + error.getErrorCodeName());
        // retry the same url up to three times before reporting the error
        if (reCount < 3 && !StringUtils.isEmpty(this.url)) {
            // Only start resets the counter, so calling prepare directly keeps earlier failures
            // counted. For example, after three failed retries the fourth error goes to onError.
            reCount++;
            prepare(url);
        } else {
            if (playerCallBack != null) {
                playerCallBack.onError(error.errorCode, error.getErrorCodeName());
            }
        }

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
        // Width and height are passed straight through in pixels; MuteVideoManager uses them for
        // the aspect ratio.
        if (playerCallBack != null) {
            playerCallBack.onSize(videoSize.width, videoSize.height);
        }

        Logs.i(this, "onVideoSizeChanged:" + videoSize.width + "  " + videoSize.height);
    }
}
