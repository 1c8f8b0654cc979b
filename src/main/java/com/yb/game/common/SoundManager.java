package com.yb.game.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import androidx.annotation.RawRes;

import com.yb.game.R;

import org.calmedex.BaseApp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Short game sounds over a SoundPool. A sound is loaded on its first play and played as soon as it
 * is loaded; later plays start at once. While muted nothing new starts. The shared instance is
 * getInstance(); release() frees the pool, which is made again on the next play.
 */
public class SoundManager {

    private static SoundManager instance;

    private SoundPool pool;
    private final Map<Integer, Integer> soundIds = new HashMap<>();
    private final Set<Integer> loaded = new HashSet<>();
    private final Set<Integer> pending = new HashSet<>();
    private boolean mute;

    public static synchronized SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void play(Context context, @RawRes int res) {
        if (mute || context == null) {
            return;
        }
        SoundPool soundPool = pool();
        Integer id = soundIds.get(res);
        if (id == null) {
            id = soundPool.load(context.getApplicationContext(), res, 1);
            soundIds.put(res, id);
            pending.add(id);
        } else if (loaded.contains(id)) {
            soundPool.play(id, 1f, 1f, 1, 0, 1f);
        } else {
            pending.add(id);
        }
    }

    /**
     * The tap sound of the buy buttons.
     */
    public void playBuy() {
        play(BaseApp.getContext(), R.raw.select);
    }

    public void release() {
        if (pool != null) {
            pool.release();
            pool = null;
        }
        soundIds.clear();
        loaded.clear();
        pending.clear();
    }

    /**
     * Pauses the sounds now playing (SoundPlayManager).
     */
    void pausePlaying() {
        if (pool != null) {
            pool.autoPause();
        }
    }

    void resumePlaying() {
        if (pool != null) {
            pool.autoResume();
        }
    }

    private SoundPool pool() {
        if (pool == null) {
            pool = new SoundPool.Builder().setMaxStreams(8)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
                    .build();
            pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status != 0) {
                        return;
                    }
                    loaded.add(sampleId);
                    if (pending.remove(sampleId) && !mute) {
                        soundPool.play(sampleId, 1f, 1f, 1, 0, 1f);
                    }
                }
            });
        }
        return pool;
    }
}
