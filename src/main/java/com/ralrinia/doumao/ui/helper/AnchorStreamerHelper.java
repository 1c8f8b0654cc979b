/*
 * Runs the anchor's live video area: it maps six video slots out of the ll_pk view tree, and it
 * builds a ZegoStreamerManager that draws the local camera into slot 0 with the beauty view. BGM,
 * camera and mirror calls pass straight to that manager. pkStart and teamPkStart show the slots a
 * match needs and pair each other anchor's id with a TextureView. They may also swap slot 0's view
 * with another slot, so the local preview lands at this anchor's seat. changPostion records that
 * swap, and stopPk or stopTeamPk undo it through resetPostion. The phone-call and network
 * listeners registered in the constructor are removed in onDestroy.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.player.Observer;
import com.ralrinia.doumao.player.PhoneCallStateObserver;
import com.ralrinia.doumao.player.RVideoManager;
import com.ralrinia.doumao.player.StreamerListener;
import com.ralrinia.doumao.player.ZegoStreamerManager;
import com.ralrinia.doumao.ui.AnchorLiveAct;
import com.ralrinia.doumao.widgets.BeautyView;
import com.ralrinia.doumao.widgets.LiveView;

import java.util.Map;

import org.calmedex.Logs;
import org.calmedex.net.JSONUtils;
import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseActivity;

public class AnchorStreamerHelper  {
    private BaseActivity act;
    private RVideoManager videoManager;
    private ZegoStreamerManager streamerManager;
    /**
     * Slot numbers: 0 is the main left view, 1 and 2 the left PK pair, 3 the main right view, 4
     * and 5 the right PK pair.
     */
    private Map<Integer, ViewGroup> videos = new ArrayMap<>();

    private LiveView liveView;
    private ViewGroup ll_pk;
    private LiveUser indexUser;
    private BeautyView beauty;


    public AnchorStreamerHelper(BaseActivity act, LiveView liveView,BeautyView beauty) {
        this.liveView = liveView;
        this.act = act;
        this.beauty = beauty;
        // The listeners are registered before init creates streamerManager, which is why both
        // callbacks check it for null.
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, true);
        NetworkUtils.registerNetworkStatusChangedListener(onNetworkStatusChangedListener);
        init();
    }

    private void init() {
        // Starts full-height; PK modes shrink it through setLiveFill(false).
        setLiveFill(true);
        ll_pk = liveView.findViewById(R.id.ll_pk);
        // ll_pk child 0 is the left column and child 1 the right; in each column, child 0 is the
        // main slot and child 1 a group holding two PK slots.
        ViewGroup leftAll = (ViewGroup) ll_pk.getChildAt(0);
        ViewGroup rightAll = (ViewGroup) ll_pk.getChildAt(1);
        videos.put(0, (ViewGroup) leftAll.getChildAt(0));
        ViewGroup leftAllPK = (ViewGroup) leftAll.getChildAt(1);
        videos.put(1, (ViewGroup) leftAllPK.getChildAt(0));
        videos.put(2, (ViewGroup) leftAllPK.getChildAt(1));
        // Only slot 0 stays visible after init; every other slot, both PK groups and the whole
        // right column start hidden.
        videos.get(1).setVisibility(View.GONE);
        videos.get(2).setVisibility(View.GONE);
        leftAllPK.setVisibility(View.GONE);
        rightAll.setVisibility(View.GONE);
        videos.put(3, (ViewGroup) rightAll.getChildAt(0));
        ViewGroup rightAllPK = (ViewGroup) rightAll.getChildAt(1);
        rightAllPK.setVisibility(View.GONE);
        videos.put(4, (ViewGroup) rightAllPK.getChildAt(0));
        videos.put(5, (ViewGroup) rightAllPK.getChildAt(1));
        videos.get(3).setVisibility(View.GONE);
        videos.get(4).setVisibility(View.GONE);
        videos.get(5).setVisibility(View.GONE);
        // The local preview is the TextureView inside slot 0; the swaps below move that view
        // object between slots rather than re-binding the stream.
        streamerManager = new ZegoStreamerManager(act, (TextureView) videos.get(0).getChildAt(0),beauty.getFaceUnityView());
        Logs.i(this, "init ");
        streamerManager.init();
    }

    public boolean playBGM(String bgmPath) {
        return streamerManager.playBGM(bgmPath);
    }


    public void pauseBGM() {
        streamerManager.pauseBGM();
    }

    public void resumeBGM() {
        streamerManager.resumeBGM();
    }


    public void setBGMVolume(float volume) {
        streamerManager.setBGMVolume(volume);
    }

    public void stopBGM() {
        streamerManager.stopBGM();
    }

    public void setStreamerListener(StreamerListener streamerListener) {
        streamerManager.setStreamerListener(streamerListener);
    }

    /**
     * indexUser must be set here before teamPkStart, which reads its user id to skip this anchor
     * in the peer list.
     */
    public void start(LiveUser indexUser) {
        this.indexUser = indexUser;
        streamerManager.startStream(indexUser.getLivePushUrl());
    }

    public void action(int pos) {
        switch (pos) {
            case AnchorLiveAct.ACTION_CAMERA:
                streamerManager.switchCamera();
                break;
            case AnchorLiveAct.ACTION_MIRROR:
                streamerManager.mirror();
                break;
        }
    }

    /**
     * Slot whose view is currently swapped with slot 0, or 0 when nothing is swapped; only one
     * swap is recorded, so resetPostion undoes only the last one.
     */
    private int changePostion;

    /**
     * With a nonzero slot N, the first children of slot 0 and slot N change places; for example,
     * changPostion(3) puts the local preview on the right and the right-hand view on the left.
     */
    public void changPostion(int changePostion) {
        this.changePostion = changePostion;
        if (changePostion == 0) {

        } else {
            ViewGroup currVG = videos.get(0);
            ViewGroup pkVG = videos.get(changePostion);

            View currView = currVG.getChildAt(0);
            currVG.removeAllViews();

            View pkView = pkVG.getChildAt(0);
            pkVG.removeAllViews();

            pkVG.addView(currView);
            currVG.addView(pkView);


        }
    }

    /**
     * Swapping the same two children again restores the layout, and changePostion is cleared so a
     * second call does nothing.
     */
    public void resetPostion() {
        if (changePostion == 0) {

        } else {
            ViewGroup currVG = videos.get(0);
            ViewGroup pkVG = videos.get(changePostion);

            View pkView = pkVG.getChildAt(0);
            View currView = currVG.getChildAt(0);

            currVG.removeAllViews();
            pkVG.removeAllViews();

            currVG.addView(pkView);
            pkVG.addView(currView);
            changePostion = 0;

        }
    }

    public void pkStart(RoomBean.PKReceive receive) {
        // Shrinks the live view to leave 70 dp plus the status bar height at the top.
        setLiveFill(false);
        ViewGroup rightAll = (ViewGroup) ll_pk.getChildAt(1);
        rightAll.getChildAt(1).setVisibility(View.GONE);
        ViewGroup rightV = videos.get(3);
        // taken before any swap so the peer stream keeps the right-side view
        View pkView = rightV.getChildAt(0);
        // When getIsZhu is not 1, the local preview moves to the right slot and the captured
        // right-hand view ends up on the left.
        if (receive.getIsZhu() != 1) {
            changPostion(3);
        }
        rightV.setVisibility(View.VISIBLE);
        streamerManager.isPk(true);
        streamerManager.setPkData(receive, (TextureView) pkView);
        // The right column is only made visible 500 ms later, after the other changes.
        rightAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                rightAll.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    public void teamPkStart(RoomBean.TeamPkPrepare d) {
        setLiveFill(false);
        streamerManager.isPk(true);
        // Position is 1-based; anything below 1 is clamped to slot index 0.
        int pos = d.getPosition() - 1;
        if (pos < 0) {
            pos = 0;
        }
        Map<String, ZegoStreamerManager.TeamPkInfo> pkInfoMap = new ArrayMap<>();
        switch (d.getTeamPkLei()) {
            case 1:
                ViewGroup rightAll = (ViewGroup) ll_pk.getChildAt(1);
                View rightPK = rightAll.getChildAt(1);
                rightPK.setVisibility(View.GONE);

                ViewGroup rightV = videos.get(3);
                rightV.setVisibility(View.VISIBLE);
                // Mode 1 has one opposing view, so every peer other than this anchor is given slot
                // 3's TextureView.
                View view2 = rightV.getChildAt(0);
                for (int i = 0; i < d.getTeamAllTeam().size(); i++) {
                    String anchorId = d.getTeamAllTeam().get(i);
                    if (!StringUtils.equals(anchorId, indexUser.getUserId())) {
                        ZegoStreamerManager.TeamPkInfo teamPkInfo = new ZegoStreamerManager.TeamPkInfo();
                        teamPkInfo.setAnchorId(anchorId);
                        teamPkInfo.setPostion(JSONUtils.getJNum(d.getTeamAllTeamPosition(), anchorId));
                        teamPkInfo.setVideoView((TextureView) view2);
                        pkInfoMap.put(anchorId, teamPkInfo);
                    }
                }
                // pos 1 means this anchor is second, so the local preview moves to slot 3.
                if (pos == 1) {
                    changPostion(3);
                }
                break;
            case 2:
                ViewGroup rightAll2 = (ViewGroup) ll_pk.getChildAt(1);
                View rightPK2 = rightAll2.getChildAt(1);
                rightPK2.setVisibility(View.VISIBLE);
                rightPK2.setVisibility(View.VISIBLE);
                // Remaps to slot indexes: position 1 stays 0, position 2 becomes 3 and position 3
                // becomes 4.
                if (pos != 0) {
                    pos += 2;
                }

                for (int i = 0; i < d.getTeamAllTeam().size(); i++) {
                    String anchorId = d.getTeamAllTeam().get(i);
                    //设置view
                    if (!StringUtils.equals(anchorId, indexUser.getUserId())) {
                        ZegoStreamerManager.TeamPkInfo teamPkInfo = new ZegoStreamerManager.TeamPkInfo();
                        teamPkInfo.setAnchorId(anchorId);
                        teamPkInfo.setPostion(JSONUtils.getJNum(d.getTeamAllTeamPosition(), anchorId));
                        ViewGroup vg;
                        // The peer at position 1 takes the slot this anchor will vacate; others go
                        // to position+1. If this anchor is at position 3, pos is 4, so peer 1 gets
                        // slot 4 and peer 2 gets slot 3. The swap below then puts peer 1's view in
                        // slot 0 and the local preview in slot 4.
                        if (teamPkInfo.getPostion() == 1) {
                            vg = videos.get(pos);
                        } else {
                            vg = videos.get(teamPkInfo.getPostion() + 1);
                        }
                        vg.setVisibility(View.VISIBLE);
                        teamPkInfo.setVideoView((TextureView) vg.getChildAt(0));
                        pkInfoMap.put(anchorId, teamPkInfo);
                    }
                }
                changPostion(pos);

                break;
            case 3:
                ViewGroup rightAll3 = (ViewGroup) ll_pk.getChildAt(1);
                View rightPK3 = rightAll3.getChildAt(1);
                rightPK3.setVisibility(View.VISIBLE);

                ViewGroup leftAll3 = (ViewGroup) ll_pk.getChildAt(0);
                View leftPK3 = leftAll3.getChildAt(1);
                leftPK3.setVisibility(View.VISIBLE);

                for (int i = 0; i < d.getTeamAllTeam().size(); i++) {
                    String anchorId = d.getTeamAllTeam().get(i);
                    //设置view
                    if (!StringUtils.equals(anchorId, indexUser.getUserId())) {
                        ZegoStreamerManager.TeamPkInfo teamPkInfo = new ZegoStreamerManager.TeamPkInfo();
                        teamPkInfo.setAnchorId(anchorId);
                        teamPkInfo.setPostion(JSONUtils.getJNum(d.getTeamAllTeamPosition(), anchorId));
                        ViewGroup vg;
                        // Here pos is position-1. The peer at position 1 takes slot pos, and the
                        // others take position-1. If this anchor is at position 3, peer 1 gets
                        // slot 2, peer 2 gets slot 1 and peer 4 gets slot 3, and then slots 0 and
                        // 2 swap.
                        if (teamPkInfo.getPostion() - 1 == 0) {
                            vg = videos.get(pos);
                        } else {
                            vg = videos.get(teamPkInfo.getPostion() - 1);
                        }
                        vg.setVisibility(View.VISIBLE);
                        teamPkInfo.setVideoView((TextureView) vg.getChildAt(0));
                        pkInfoMap.put(anchorId, teamPkInfo);
                    }
                }
                changPostion(pos);
                break;
            case 4:
                // Mode 4 shows the left PK pair and hides the right one, but uses the same seat
                // mapping as mode 3.
                ViewGroup leftAll4 = (ViewGroup) ll_pk.getChildAt(0);
                View leftPK4 = leftAll4.getChildAt(1);
                leftPK4.setVisibility(View.VISIBLE);

                ViewGroup right4 = (ViewGroup) ll_pk.getChildAt(1);
                right4.getChildAt(1).setVisibility(View.GONE);

                for (int i = 0; i < d.getTeamAllTeam().size(); i++) {
                    String anchorId = d.getTeamAllTeam().get(i);
                    //设置view
                    if (!StringUtils.equals(anchorId, indexUser.getUserId())) {
                        ZegoStreamerManager.TeamPkInfo teamPkInfo = new ZegoStreamerManager.TeamPkInfo();
                        teamPkInfo.setAnchorId(anchorId);
                        teamPkInfo.setPostion(JSONUtils.getJNum(d.getTeamAllTeamPosition(), anchorId));
                        ViewGroup vg;
                        if (teamPkInfo.getPostion() - 1 == 0) {
                            vg = videos.get(pos);
                        } else {
                            vg = videos.get(teamPkInfo.getPostion() - 1);
                        }
                        vg.setVisibility(View.VISIBLE);
                        teamPkInfo.setVideoView((TextureView) vg.getChildAt(0));
                        pkInfoMap.put(anchorId, teamPkInfo);
                    }
                }
                changPostion(pos);
                break;
        }
        // Whatever the mode, the right column is revealed 500 ms after the slots are set.
        ll_pk.getChildAt(1).postDelayed(new Runnable() {
            @Override
            public void run() {
                ll_pk.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }, 500);

        // The manager gets the raw 1-based position, not the slot index computed above.
        streamerManager.setTeamPkData(d.getTeamPkLei(), d.getTeamAllTeam(), d.getPosition(), d.getTeamPkChannel(), pkInfoMap);
    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void stopPk() {
        if (videoManager != null) {
            videoManager.stop();
        }
        if (streamerManager != null) {
            streamerManager.isPk(false);
        }
        // Views must return to their first slots before hiding, or a peer view could stay in slot
        // 0.
        resetPostion();
        setLiveFill(true);
        videos.get(3).setVisibility(View.GONE);
        ViewGroup rightAll = (ViewGroup) ll_pk.getChildAt(1);
        rightAll.setVisibility(View.GONE);
    }


    private void setLiveFill(boolean isFill) {
        liveView.setFillHeight(isFill);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) liveView.getLayoutParams();
        // The 70 dp plus status bar offset applies only when not filling; full-height mode has no
        // top margin.
        layoutParams.topMargin = isFill ? 0 : SizeUtils.dp2px(70) + StatusBarUtil.getStatusBarHeight(act);
        liveView.setLayoutParams(layoutParams);
        liveView.setFillHeight(isFill);
    }

    public void onDestroy() {
        streamerManager.onDestroy();
        if (videoManager != null) {
            videoManager.release();
        }
        PhoneCallStateObserver.getInstance().observeLocalPhoneObserver(localPhoneObserver, false);
        NetworkUtils.unregisterNetworkStatusChangedListener(onNetworkStatusChangedListener);
    }

    /**
     * Besides undoing the swap, this hides both PK groups and the right column, covering every
     * layout that teamPkStart can show.
     */
    public void stopTeamPk() {
        if (streamerManager != null) {
            streamerManager.isPk(false);
        }
        resetPostion();
        ViewGroup leftAll = (ViewGroup) ll_pk.getChildAt(0);
        leftAll.getChildAt(1).setVisibility(View.GONE);
        ViewGroup rightAll = (ViewGroup) ll_pk.getChildAt(1);
        rightAll.setVisibility(View.GONE);
        rightAll.getChildAt(1).setVisibility(View.GONE);
        setLiveFill(true);
    }

    private NetworkUtils.OnNetworkStatusChangedListener onNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
        @Override
        public void onDisconnected() {
            Logs.i(AnchorStreamerHelper.this, "onDisconnected");

        }

        @Override
        public void onConnected(NetworkUtils.NetworkType networkType) {
            // When the network comes back, the streamer is told to resume; a disconnect is only
            // logged.
            Logs.i(AnchorStreamerHelper.this, "onConnected" + networkType.name());
            if (streamerManager != null) {
                streamerManager.onResume();
            }

        }
    };
    private Observer<Integer> localPhoneObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer data) {
            // Events other than 0 and 1 change nothing and are only logged.
            if (data == 0) {//recover
                if (videoManager != null) {
                    videoManager.resume();
                }
                if (streamerManager != null) {
                    streamerManager.onResume();
                }
            } else if (data == 1) {//pause
                if (videoManager != null) {
                    videoManager.pause();
                }
                if (streamerManager != null) {
                    streamerManager.onPause();
                }
            } else {
                Logs.i(AnchorStreamerHelper.this, "localPhoneObserver onEvent " + data);
            }
        }
    };

    public void switchRoom() {
    }
}
