/*
 * Manages background music for a live stream. It keeps a cache of downloaded tracks keyed by audio
 * id, stored as a JSON list in MMKV, and play/pause state shared with an AnchorStreamerHelper and
 * a floating BGMView. Callers run init to load the history, set the streamer helper and view, and
 * then call play for a track. play either toggles pause on the current track, plays a file already
 * on disk, or resolves the url and downloads the file before playing it. getStateRes picks each
 * row's icon from the download set, the current track and the play and pause flags.
 */
package com.ralrinia.doumao.common;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BGMBean;
import com.ralrinia.doumao.ui.helper.AnchorStreamerHelper;
import com.ralrinia.doumao.widgets.BGMView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.FileAccessor;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class BgmManager implements BGMView.BGMViewListener {

    private static BgmManager bgmManager;

    /**
     * MMKV key under which the history list is stored as JSON.
     */
    private static final String BGMHIS = "bgmhis";

    public static BgmManager getInstance() {
        if (bgmManager == null) {
            bgmManager = new BgmManager();
        }
        return bgmManager;
    }

    /**
     * After init, sorted newest first. It is kept alongside mapData, and mapData is what saveData
     * writes.
     */
    private List<BGMBean> datas = new ArrayList<>();                //缓存数据
    private Map<String, BGMBean> mapData = new ArrayMap<>();       //按id 缓存数据
    /**
     * Audio ids with a download in progress; getStateRes shows the loading icon for these.
     */
    private Set<String> downSet = new ArraySet<>();                //下载列表

    private BGMView bgmView;

    /**
     * The view gets the current pause flag at once, so it matches a track that is already playing.
     */
    public void setBgmView(BGMView bgmView) {
        this.bgmView = bgmView;
        bgmView.setBgmViewListener(this);
        bgmView.setPause(isPause);
    }

    private BGMBean indexBgm;                                      //当前播放 或 下载的音乐
    private boolean isPlay;                                        //是否已在播放
    private boolean isPause;                                       //是否已在播放 暂停

    private AnchorStreamerHelper streamerHelper;

    /**
     * Type 1 is the pause button. It flips isPause only when a streamer helper exists, then
     * updates the view either way. Other types are ignored.
     */
    @Override
    public void action(int type) {
        if (type == 1) {
            //点击暂停播放按钮
            if (isPause) {
                if (streamerHelper != null) {
                    streamerHelper.resumeBGM();
                    isPause = false;
                }
                if (bgmView != null) {
                    bgmView.setPause(isPause);
                }
            } else {
                if (streamerHelper != null) {
                    streamerHelper.pauseBGM();
                    isPause = true;
                }
                if (bgmView != null) {
                    bgmView.setPause(isPause);
                }
            }
        }
    }

    @Override
    public void volume(float volume) {
        if (streamerHelper != null)
            streamerHelper.setBGMVolume(volume);
    }

    /**
     * Resets isPlay, reloads the stored history, and rebuilds the id map from the sorted list.
     */
    public void init() {
        this.isPlay = false;
        String res = MMKV.defaultMMKV().decodeString(BGMHIS);
        datas.clear();
        mapData.clear();
        if (!StringUtils.isEmpty(res)) {
            List<BGMBean> history = JSONUtils.getList(res, new TypeToken<List<BGMBean>>() {
            }.getType());
            datas.addAll(history);
            if (datas.size() > 0) {
                Collections.sort(datas, new Comparator<BGMBean>() {
                    @Override
                    public int compare(BGMBean o1, BGMBean o2) {
                        // The arguments are swapped to sort by time, newest first; for example,
                        // times 5 and 9 come out as 9, 5.
                        return Long.compare(o2.getTime(), o1.getTime());
                    }
                });
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            mapData.put(datas.get(i).getAudioId(), datas.get(i));
        }
    }

    public List<BGMBean> getHisData() {
        return datas;
    }

    public BGMBean getIndexBgm() {
        return indexBgm;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isDown(BGMBean bgmBean) {
        // A track counts as downloaded only when it is in the map and its saved path is not empty.
        return mapData.containsKey(bgmBean.getAudioId()) && !StringUtils.isEmpty(mapData.get(bgmBean.getAudioId()).getPath());
    }

    /**
     * Drops the helper and the view, so later play calls only record cache data until new ones are
     * set. isPause and indexBgm are kept.
     */
    public void stop() {
        if (streamerHelper != null) {
            streamerHelper.stopBGM();
            streamerHelper = null;
        }
        isPlay = false;
        bgmView = null;
    }

    public void play(BGMBean bgmBean, ImageView imageView) {
        // If the same track is already playing, pause is toggled instead of restarting the track,
        // and the row icon is updated to match.
        if (isPlay && indexBgm.getAudioId().equals(bgmBean.getAudioId())) {
            if (isPause) {
                if (streamerHelper != null) {
                    streamerHelper.resumeBGM();
                    isPause = false;
                }
                if (bgmView != null) {
                    bgmView.setPause(isPause);
                }
                imageView.setImageResource(isPause ? R.drawable.ic_bgm_play : R.drawable.ic_bgm_stop);
            } else {
                if (streamerHelper != null) {
                    streamerHelper.pauseBGM();
                    isPause = true;
                }
                if (bgmView != null) {
                    bgmView.setPause(isPause);
                }
                imageView.setImageResource(isPause ? R.drawable.ic_bgm_play : R.drawable.ic_bgm_stop);
            }
            return;
        }
        this.indexBgm = bgmBean;
        // The file is named by the audio id inside FileAccessor.IMESSAGE_FILE, the same place
        // downMp3 saves downloads.
        File file = new File(FileAccessor.IMESSAGE_FILE, bgmBean.getAudioId());
        if (file.exists()) {
            //有此音乐
            if (!mapData.containsKey(indexBgm.getAudioId())) {
                bgmBean.setPath(file.getAbsolutePath());
                mapData.put(indexBgm.getAudioId(), bgmBean);
                datas.clear();
                datas.addAll(mapData.values());
                MMKV.defaultMMKV().encode(BGMHIS, JSONUtils.GSON().toJson(datas));
            }

            if (streamerHelper != null) {
                // isPlay takes the helper's result, so a start that fails leaves the track marked
                // as not playing. Without a helper, the track is only recorded as current.
                isPlay = streamerHelper.playBGM(file.getAbsolutePath());
                isPause = false;
                bgmView.setPause(isPause);
                bgmView.setTitle(bgmBean.getAudioName() + "--" + bgmBean.getArtistName());
                bgmView.setVisibility(View.VISIBLE);
                imageView.setImageResource(getStateRes(bgmBean));
            }

        } else {
            //开始下载
            getMp3(bgmBean, imageView);
        }
    }

    /**
     * 获取音乐 url
     */
    private void getMp3(BGMBean bgmBean, ImageView imageView) {
        // The url is fetched from the server only when the bean has none. The link is read from
        // getMusicDownUrl.audioLink in the response and stored on the bean before the download
        // starts.
        if (StringUtils.isEmpty(bgmBean.getAudioUrl())) {
            Api.getMusicUrl(bgmBean.getAudioId(), 0, new CallBack(imageView.getContext()) {
                @Override
                public void onResponseSuccess(RequestCall requestCall) {
                    if (requestCall.isSuccess()) {
                        String url = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) requestCall.getData(), "getMusicDownUrl"), "audioLink");
                        bgmBean.setAudioUrl(url);
                        downMp3(bgmBean, imageView);
                    } else {
                        ToastUtils.showShort(requestCall.getMsg());
                    }
                }

                @Override
                public void onResponseError(Throwable throwable, RequestCall requestCall) {
                    super.onResponseError(throwable, requestCall);
                    ToastUtils.showShort(requestCall.getMsg());
                }
            });
        } else {
            downMp3(bgmBean, imageView);
        }
    }


    /**
     * Spins the view one full turn every 3000 ms without end. The animator is stored in the view
     * tag so end() can find and stop it.
     */
    private void doAnim(ImageView imageview) {
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(imageview, "rotation", 0f, 360.0f);
        rotateAnim.setDuration(3000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        rotateAnim.setRepeatMode(ObjectAnimator.RESTART);//重新启动模式
        rotateAnim.start();
        imageview.setTag(rotateAnim);
    }

    /**
     * Writes every map value, one entry per audio id, under the history key.
     */
    private void saveData() {
        List<BGMBean> list = new ArrayList<>();
        list.addAll(mapData.values());
        MMKV.defaultMMKV().encode(BGMHIS, JSONUtils.GSON().toJson(list));
    }

    /**
     * Shows the loading icon and marks the id as downloading before the request starts, so
     * getStateRes reports loading for the whole download.
     */
    private void downMp3(final BGMBean bgmBean, final ImageView imageView) {
        imageView.setImageResource(R.drawable.ic_load);
        doAnim(imageView);
        downSet.add(bgmBean.getAudioId());
        OkGo.<File>get(bgmBean.getAudioUrl()).execute(new FileCallback(FileAccessor.IMESSAGE_FILE, bgmBean.getAudioId()) {
            @Override
            public void onSuccess(Response<File> response) {
                // The bean gets the file path and a fresh timestamp. put returns any earlier bean
                // with the same id; that bean is removed from datas so the list holds one entry
                // per id before saving.
                bgmBean.setPath(response.body().getAbsolutePath());
                bgmBean.setTime(TimeUtils.getNowMills());
                BGMBean old = mapData.put(bgmBean.getAudioId(), bgmBean);
                if (old != null) {
                    datas.remove(old);
                }
                datas.add(bgmBean);
                saveData();

                // If a helper is set, the new file is played at once, as in play.
                if(streamerHelper!=null){
                    isPlay = streamerHelper.playBGM(response.body().getAbsolutePath());
                    isPause = false;
                    bgmView.setPause(isPause);
                    bgmView.setTitle(bgmBean.getAudioName() + "--" + bgmBean.getArtistName());
                    bgmView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(getStateRes(bgmBean));
                }

                end();
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                end();
                ToastUtils.showShort("下载出错!");
                Logs.w("BgmManager", "onError:" + response.getException().getMessage());
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                Logs.i("BgmManager", "pre:" + progress.currentSize / progress.totalSize);
            }

            // Stops the animator stored in the view tag, sets the row icon from getStateRes, and
            // removes the id from downSet. It is called from onSuccess or onError and from
            // onFinish.
            private void end() {
                if (imageView.getTag() != null && imageView.getTag() instanceof ObjectAnimator) {
                    ObjectAnimator anim = ((ObjectAnimator) imageView.getTag());
                    anim.end();
                }

                imageView.setImageResource(getStateRes(bgmBean));

                if (downSet.contains(bgmBean.getAudioId())) {
                    downSet.remove(bgmBean.getAudioId());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                end();
            }
        });
    }

    public boolean isDowning(BGMBean bgmBean) {
        return downSet.contains(bgmBean.getAudioId());
    }

    /**
     * Order of checks: a track being downloaded gets the loading icon. The current track, while
     * playing and not paused, gets the stop icon. Otherwise a downloaded track gets the play icon
     * and any other track the download icon. For example, a paused current track that is on disk
     * gets ic_bgm_play.
     */
    public int getStateRes(BGMBean bgmBean) {
        if (isDowning(bgmBean)) return R.drawable.ic_load;
        Logs.i(this, "res:" + bgmBean.getAudioId());
        if (indexBgm != null) {
            Logs.i(this, "indexBgm:" + bgmBean.getAudioId());
        }
        Logs.i(this, "isPlay:" + isPlay + "  " + isPause);
        if (indexBgm != null && indexBgm.getAudioId().equals(bgmBean.getAudioId()) && isPlay) {
            if (!isPause) {
                return R.drawable.ic_bgm_stop;
            }
        }

        return BgmManager.getInstance().isDown(bgmBean) ? R.drawable.ic_bgm_play : R.drawable.ic_bgm_down;
    }


    public void setStreamerHelper(AnchorStreamerHelper streamerHelper) {
        this.streamerHelper = streamerHelper;
    }

    /**
     * Removes the entry from both collections and rewrites the stored history. The audio file
     * stays on disk, so a later play finds it and adds it back.
     */
    public void delect(BGMBean bgmBean) {
        if(mapData.containsKey(bgmBean.getAudioId())){
            BGMBean bgmBean1 = mapData.get(bgmBean.getAudioId());
            mapData.remove(bgmBean.getAudioId());
            datas.remove(bgmBean1);
            //删除缓存
            MMKV.defaultMMKV().encode(BGMHIS, JSONUtils.GSON().toJson(datas));
        }
    }


}
