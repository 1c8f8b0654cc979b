/*
 * Runs one room's live-stream view. It plays, stops and lays out the stream through a video
 * manager that it creates on first play and reuses on the playerGroup view, and it switches
 * between a full-height layout for portrait streams and an inset one otherwise. Room data given to
 * start(LiveUser, ...) decides whether the state overlay shows a cover, a violation notice or the
 * not-live state, and room events (fengjin, jFengjin, fengBo, setStatus) later change that same
 * overlay and liveInfo. The constructor registers phone-call and network listeners that pause,
 * resume or restart playback, and only releasePlayer unregisters them. Each player event is
 * handled here first and then passed to the optional outer PlayerCallBack.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LivePkInfo;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.player.ExoVideoManager;
import com.ralrinia.doumao.player.Observer;
import com.ralrinia.doumao.player.PhoneCallStateObserver;
import com.ralrinia.doumao.player.PlayerCallBack;
import com.ralrinia.doumao.player.RVideoManager;
import com.ralrinia.doumao.ui.dialog.AnchorOnlineDialog;
import com.ralrinia.doumao.widgets.LiveView;

import java.util.Calendar;
import java.util.Map;

import org.calmedex.Logs;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;

public class LivePlayHelper {
    private final static String TAG = "LivePlayHelper";
    private Activity act;
    /**
     * Anchor of the current room; getIsZhibo() equal to "2" is treated as live throughout, and
     * setStatus switches it between "2" and "1".
     */
    private LiveUser indexUser;
    private LiveUserInfo userInfo;
    private LiveInfo liveInfo;
    /**
     * Overlay holding the cover image iv_pic and the text tv_sign, reused for the not-live, error
     * and violation states.
     */
    private View state;
    private LivePkInfo pkInfo;
    private RVideoManager videoManager;
    private boolean isPhone;
    private View progressBar;
    private LiveView root;
    private AnchorOnlineDialog anchorOnlineDialog;
    /**
     * Optional outer listener; each event of callBack is passed on to it after local handling.
     */
    private PlayerCallBack palyCallBack;
    private Handler handler;
    /**
     * Day of the year when the helper was built, e.g. 32 for 1 February, compared with the day
     * stored under "play" + userId to report the watch task at most once for that day value.
     */
    private int toDay;
    private View mask;
    /**
     * url and canPlay hold the last values given to start, so the network listener can restart the
     * same stream.
     */
    private String url;
    private boolean canPlay;

    public LivePlayHelper(Activity act, LiveView root) {
        this.act = act;
        this.root = root;
        progressBar = root.findViewById(R.id.progressBar);
        // The loading image is loaded with the disk cache off.
        ImgUtils.Glide((ImageView) progressBar.findViewById(R.id.iv_load), R.drawable.ic_top_load, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        state = root.findViewById(R.id.ll_state);

        // Registered with true here and released with false in releasePlayer; the network listener
        // is paired the same way.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);
        NetworkUtils.registerNetworkStatusChangedListener(onNetworkStatusChangedListener);
        // Message 1 restarts the anchor's stream, playable only while the anchor is live; message
        // 2 is sent by taskGetTag three minutes after a live room opens and reports the watch
        // task.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (indexUser != null)
                        start(indexUser.getLiveRtmpUrl(), indexUser.getIsZhibo().equals("2"));
                } else if (msg.what == 2) {//视频大厅观看3分钟
                    // The report sends taskBaseId 4 with the anchor's user id.
                    Map<String, Object> map = new ArrayMap<>();
                    map.put("taskBaseId", 4);
                    map.put("anchorId", indexUser.getUserId());
                    Api.post("api1_0_0/UserCenter/userTaskTi", map, 0, new CallBack(LivePlayHelper.this) {
                        @Override
                        public void onResponseSuccess(RequestCall requestCall) {
                            // Status 97 is accepted like success, so the day is stored and the
                            // task is not sent again that day.
                            if (requestCall.isSuccess() || requestCall.getStatus() == 97)
                                MMKV.defaultMMKV().encode("play" + UserInfo.getBaseInfo().getUserId(), toDay);
                        }

                        @Override
                        public void onResponseError(Throwable e, RequestCall requestCall) {

                        }
                    });
                }
            }
        };

        toDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

    }

    public void setMask(View mask) {
        // The mask fades out at once; reset sets it back to opaque, and it fades again when
        // onPrepared runs.
        this.mask = mask;
        mask.animate().alpha(0);
    }

    public void reset() {
        // Restores the mask before stopping, so the old frame stays hidden until the next stream
        // is prepared.
        if (mask != null)
            mask.setAlpha(1);
        stop();
        setLiveFill(false);
    }

    /**
     * true fills the height, with no status bar padding on the parent and no top margin; false
     * pads the parent by the status bar height and puts root 70 dp below it. The outer callback
     * gets 4x6 when filled and 4x3 otherwise.
     */
    public void setLiveFill(boolean b) {
        if (palyCallBack != null)
            palyCallBack.onSize(4, b ? 6 : 3);
        ((View) root.getParent()).setPadding(0, b ? 0 : StatusBarUtil.getStatusBarHeight(root.getContext()), 0, 0);
        root.setFillHeight(b);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) root.getLayoutParams();
        layoutParams.topMargin = b ? 0 : SizeUtils.dp2px(70);
        root.setLayoutParams(layoutParams);
        // The same params are applied once more 100 ms later.
        root.postDelayed(() -> root.setLayoutParams(layoutParams), 100);
    }

    public View getMask() {
        return mask;
    }

    public void stop() {
        // Stopping always drops back to the inset layout.
        setLiveFill(false);
        if (videoManager != null)
            videoManager.stop();
    }

    public void setPalyCallBack(PlayerCallBack palyCallBack) {
        this.palyCallBack = palyCallBack;
    }

    private PlayerCallBack callBack = new PlayerCallBack() {
        @Override
        public void onPrepared() {

            if (mask != null)
                mask.animate().alpha(0);
            progressBar.setVisibility(View.GONE);
            if (liveInfo != null) {
                // When the room is flagged, only non-super users get the grey overlay with the
                // violation text over the playing video; userInfo must be set whenever liveInfo
                // is.
                if (liveInfo.getNoRule().equals("0")) {
                    state.setVisibility(View.GONE);
                } else {
                    if (!userInfo.getIsSuper().equals("1")) {//不是超管禁播视频流 提示
                        state.setVisibility(View.VISIBLE);
                        state.setBackgroundColor(0xFF4B4B4B);
                        state.findViewById(R.id.iv_pic).setVisibility(View.GONE);
                        TextView tvSign = state.findViewById(R.id.tv_sign);
                        tvSign.setVisibility(View.VISIBLE);
                        tvSign.setText("违规信息:" + liveInfo.getNoRuleContent());
                    }
                }
            }
            if (palyCallBack != null)
                palyCallBack.onPrepared();
        }

        @Override
        public void onSize(int width, int height) {
            StyledPlayerView playerView = root.findViewById(R.id.playerGroup);
            // A portrait frame such as 720x1280 fills the height and scales by height; 1280x720
            // uses the inset layout and scales by width.
            if (height > width) {
                setLiveFill(true);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            } else {
                setLiveFill(false);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
            }
            if (palyCallBack != null)
                palyCallBack.onSize(width, height);
        }

        @Override
        public void onError(int errorCode, String message) {
            state.setVisibility(View.VISIBLE);
            state.findViewById(R.id.iv_pic).setVisibility(View.VISIBLE);
            // The overlay and cover image always show on error, but the not-live state is set only
            // when the anchor is not live.
            if (indexUser != null && !indexUser.getIsZhibo().equals("2"))
                setNoLive();
            progressBar.setVisibility(View.GONE);
            if (palyCallBack != null)
                palyCallBack.onError(errorCode, message);
        }
    };
    private NetworkUtils.OnNetworkStatusChangedListener onNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            Log.i(TAG, "onDisconnected");
        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            Log.i(TAG, "onConnected" + networkType.name());
            // A reconnect restarts the last url only when it was last passed as playable; fengBo
            // clears canPlay to block this.
            if (canPlay && !StringUtils.isEmpty(url))
                start(url, true);
            // Any network type other than Wi-Fi shows a data-usage toast.
            if (!networkType.name().equals(NetworkUtils.NetworkType.NETWORK_WIFI.name()))
                ToastUtils.showShort("当前不是Wifi,请注意流量哦！");
        }
    };


    public void setPk(boolean pk) {
        // During PK the layout is always inset; otherwise it fills only for a portrait stream.
        if (pk)
            setLiveFill(false);
        else
            setLiveFill(isPhone);
    }

    public void start(String rtmp, boolean can) {
        // Reuses the portrait flag stored by the last three-argument call.
        start(rtmp, can, isPhone);

    }

    public void start(String rtmp, boolean can, boolean isPhone) {
        // The url and isPhone are saved before the checks below; a network reconnect restarts
        // the last url only when it was passed as playable.
        this.url = rtmp;
        this.isPhone = isPhone;
        this.canPlay = can;
        if (videoManager != null)
            videoManager.stop();
        // No playback for an unplayable or empty url: the mask fades, the spinner hides, and the
        // layout is still applied below.
        if (!can || StringUtils.isEmpty(rtmp)) {
            if (mask != null)
                mask.animate().alpha(0);
            if (videoManager != null)
                videoManager.stop();
            progressBar.setVisibility(View.GONE);
        } else {
            // The manager is built on the first playable start and then reused for later urls.
            if (videoManager == null) {
                videoManager = new ExoVideoManager(root.findViewById(R.id.playerGroup));
                videoManager.setPlayerCallBack(callBack);
            }
            Logs.i(this, "isPhone:" + isPhone + " url:" + rtmp);
            videoManager.start(rtmp);
            progressBar.setVisibility(View.VISIBLE);
        }
        setLiveFill(isPhone);
    }

    private void taskGetTag() {
        // Super users never run the watch task.
        if (userInfo.getIsSuper().equals("1"))
            return;
        int toDay2 = MMKV.defaultMMKV().decodeInt("play" + UserInfo.getBaseInfo().getUserId(), 0);
        // With 31 stored and today 32, message 2 is scheduled for 180000 ms; start(LiveUser, ...)
        // and releasePlayer remove it.
        boolean isClor = toDay != toDay2;
        if (isClor) {
            handler.sendEmptyMessageDelayed(2, 3 * 60 * 1000);
        }
    }

    public void releasePlayer() {
        // Only the constructor registers the listeners, so a helper released here gets no more
        // phone or network events.
        stop();
        if (videoManager != null)
            videoManager.release();
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);
        NetworkUtils.unregisterNetworkStatusChangedListener(onNetworkStatusChangedListener);
        handler.removeMessages(2);
    }


    private Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            // Event 0 resumes and 1 pauses an existing manager; other values are only logged.
            if (integer == 0) {
                if (videoManager != null)
                    videoManager.resume();
            } else if (integer == 1) {
                if (videoManager != null)
                    videoManager.pause();
            } else {
                Log.i(TAG, "localPhoneObserver onEvent " + integer);
            }
        }
    };

    /**
     * Reports whether the anchor's url differs from the one last played: true with no url or when
     * either is rtmp, false when the anchor url is empty.
     */
    private boolean isChangePlay() {
        if (StringUtils.isEmpty(url))
            return true;
        if ((url.startsWith("rtmp") || indexUser.getLiveRtmpUrl().startsWith("rtmp")))
            return true;
        else if (StringUtils.isEmpty(indexUser.getLiveRtmpUrl()))
            return false;
        else
            try {
                if (url.equals("?")) {
                    return !url.substring(0, url.indexOf("?"))
                            .equals(indexUser.getLiveRtmpUrl().substring(0, indexUser.getLiveRtmpUrl().indexOf("?")));
                } else {
                    // Compares the parts before ".flv", so ".../a.flv?t=1" and ".../a.flv?t=2"
                    // count as the same stream; a url without ".flv" throws and yields false.
                    return !url.substring(0, url.indexOf(".flv"))
                            .equals(indexUser.getLiveRtmpUrl().substring(0, indexUser.getLiveRtmpUrl().indexOf(".flv")));
                }
            } catch (Exception e) {
                return false;
            }
    }

    public void start(LiveUser indexUser, LiveUserInfo userInfo, LiveInfo liveInfo, LivePkInfo pkInfo) {
        // Takes the room data and shows the overlay at full height with the room image, or the
        // anchor avatar when the room has none; it does not start the stream itself, and all four
        // of indexUser, userInfo, liveInfo and pkInfo must be non-null.
        this.indexUser = indexUser;
        this.userInfo = userInfo;
        this.liveInfo = liveInfo;
        this.pkInfo = pkInfo;
        // Drops a watch-task message left over from the previous room.
        handler.removeMessages(2);
        state.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = state.getLayoutParams();
        layoutParams.height = -1;
        state.setLayoutParams(layoutParams);
        ImgUtils.Glide((ImageView) state.findViewById(R.id.iv_pic), StringUtils.isEmpty(liveInfo.getLiveRoomImgUrl()) ? indexUser.getUserImg() : liveInfo.getLiveRoomImgUrl());
        // A live room schedules the watch task and shows the overlay only for a flagged room seen
        // by a non-super user; otherwise it stops playback and shows the not-live state and
        // dialog.
        if (indexUser.getIsZhibo().equals("2")) {
            taskGetTag();
            TextView tvSign = state.findViewById(R.id.tv_sign);
            if (liveInfo.getNoRule().equals("1") && !userInfo.getIsSuper().equals("1")) {
                state.setBackgroundColor(0xFF4B4B4B);
                state.findViewById(R.id.iv_pic).setVisibility(View.GONE);

                tvSign.setVisibility(View.VISIBLE);
                tvSign.setTextColor(0xFFF9CD33);
                tvSign.setText("违规信息:" + liveInfo.getNoRuleContent());
                tvSign.setLayoutParams((ConstraintLayout.LayoutParams) tvSign.getLayoutParams());
            } else {
                tvSign.setVisibility(View.GONE);
                state.setVisibility(View.GONE);
            }
        } else {
            stop();
            setNoLive();
            showNoOnLine();
        }
    }

    private void setNoLive() {
        // The transparent background leaves the cover image showing; the image is shown again
        // after 300 ms.
        progressBar.setVisibility(View.GONE);
        state.setVisibility(View.VISIBLE);
        state.setBackgroundColor(Color.TRANSPARENT);
        state.findViewById(R.id.iv_pic).setVisibility(View.VISIBLE);
        state.postDelayed(new Runnable() {
            @Override
            public void run() {
                state.findViewById(R.id.iv_pic).setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    //房间违规设置--前端
    public void fengjin(RoomBean.FengJin bean) {
        // Shows a room ban at once to non-super users and records it in liveInfo, so a later
        // onPrepared keeps the notice; Color.parseColor throws on a color string that is not valid
        // hex.
        if (!userInfo.getIsSuper().equals("1")) {
            state.setVisibility(View.VISIBLE);
            state.setBackgroundColor(0xFF4B4B4B);
            TextView tvSign = state.findViewById(R.id.tv_sign);
            tvSign.setText("违规信息:" + bean.getJinContent());
            tvSign.setVisibility(View.VISIBLE);
            state.findViewById(R.id.iv_pic).setVisibility(View.GONE);
            tvSign.setTextColor(Color.parseColor("#" + bean.getSendColor()));
            liveInfo.setNoRuleContent(bean.getJinContent());
            liveInfo.setNoRule("1");
        }
    }

    public void jFengjin(RoomBean.JieFengJin bean) {
        // The overlay hides only when the anchor is live, but the flag is always cleared.
        if (indexUser.getIsZhibo().equals("2"))
            state.setVisibility(View.GONE);
        liveInfo.setNoRule("0");
    }

    public void fengBo(RoomBean.FengBo bean) {
        // Stops playback and blocks network restarts; the notice shows to every user, super users
        // included.
        canPlay = false;
        if (videoManager != null)
            videoManager.stop();
        state.setVisibility(View.VISIBLE);
        TextView tvSign = state.findViewById(R.id.tv_sign);
        tvSign.setText("违规信息:" + bean.getFengContent());
        state.findViewById(R.id.iv_pic).setVisibility(View.GONE);
        tvSign.setTextColor(Color.parseColor("#" + bean.getSendColor()));
    }

    public void setStatus(int status) {
        Logs.i(this, "liveStatus:" + status + "  rtmp:" + (indexUser != null ? indexUser.getLiveRtmpUrl() : null));
        // Status 1 marks the anchor live, restarts its stream and closes the offline dialog;
        // status 2 stops with the inset layout, marks it offline and shows the dialog; other
        // values are only logged.
        if (status == 1) {
            // 主播开始直播
            if (indexUser != null) {
                indexUser.setIsZhibo("2");
                start(indexUser.getLiveRtmpUrl(), true, isPhone);
            }
            if (anchorOnlineDialog != null && anchorOnlineDialog.isShowing()) {
                anchorOnlineDialog.dismiss();
            }
        } else if (status == 2) {
            //主播已经离开房间
            start(indexUser != null ? indexUser.getLiveRtmpUrl() : null, false, false);
            if (indexUser != null)
                indexUser.setIsZhibo("1");
            setNoLive();
            showNoOnLine();
        }
    }

    private void showNoOnLine() {
        // At most one dialog shows at a time; dismissing it clears the field so the next call
        // builds a new one, and it is shown only while the activity is alive.
        if (anchorOnlineDialog != null && anchorOnlineDialog.isShowing()) {
            return;
        }
        anchorOnlineDialog = new AnchorOnlineDialog(act, indexUser);
        anchorOnlineDialog.addOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                anchorOnlineDialog = null;
            }
        });
        if (ActivityUtils.isActivityAlive(act))
            anchorOnlineDialog.show();
    }
}
