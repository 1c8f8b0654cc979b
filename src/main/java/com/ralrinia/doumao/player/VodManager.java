/*
 * Keeps one paused ExoVideoManager per StyledPlayerView, so several videos can be prepared ahead
 * while only one plays at a time. prepare reuses the manager for a known view and loads the new
 * url into it. play pauses the active manager, then switches to the one for the given view.
 */
package com.ralrinia.doumao.player;

import android.util.ArrayMap;
import android.view.View;

import com.google.android.exoplayer2.ui.StyledPlayerView;

public class VodManager {
    private ArrayMap<View, ExoVideoManager> maps = new ArrayMap<>();
    private ExoVideoManager playManager;


    public ExoVideoManager prepare(StyledPlayerView view,String url){
        ExoVideoManager manager;
        if(maps.containsKey(view)){
            manager=maps.get(view);
        }else {
            manager=new ExoVideoManager(view);
            // New managers start paused, so preparing does not begin playback until play is called
            // for this view.
            manager.setPlayWhenReady(false);
            maps.put(view,manager);
        }
        manager.prepare(url);
        return manager;
    }
    public void play(StyledPlayerView view){
        if(playManager!=null)
            playManager.pause();
        // If the view was never prepared, playManager becomes null: the old video stays paused and
        // onResume and onPause do nothing.
        playManager=maps.get(view);
        if(playManager==null)
            return;
        playManager.play();
    }

    public void releaseAllVideos() {
        for(View view:maps.keySet()){
            maps.get(view).release();
        }
    }
    public void onResume() {
        if(playManager==null)return;
        playManager.resume();
    }

    public void onPause() {
        if(playManager==null)return;
        playManager.pause();
    }
    public void stop(){
        onPause();
    }
}
