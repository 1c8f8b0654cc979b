/*
 * Runs the anchor's broadcast screen, from the prepare step through streaming and live room
 * messages. The prepare helper calls start with a cover image URL, and the location is resolved
 * (possibly after a trip to system settings). A start request is then posted, and its response
 * feeds setData, which builds the chat room manager, starts the streamer and runs a countdown.
 * Only when the countdown ends does startSetInfo create liveHelper. Room messages enter msg(),
 * which updates stream, PK, mute and badge state and then forwards each message to liveHelper once
 * it exists; a type-20 message that arrives earlier is replayed later through the handler.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.bean.YearActData;
import com.ralrinia.doumao.bean.YearData;
import com.ralrinia.doumao.common.AmapUtils;
import com.ralrinia.doumao.common.AnchorActionListener;
import com.ralrinia.doumao.common.BgmManager;
import com.ralrinia.doumao.im.ChatRoomManager;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.im.ZhouNian;
import com.ralrinia.doumao.player.StreamerListener;
import com.ralrinia.doumao.ui.dialog.AnchorApplyPKDialog;
import com.ralrinia.doumao.ui.helper.AnchorLiveHelper;
import com.ralrinia.doumao.ui.helper.AnchorPrepareHelper;
import com.ralrinia.doumao.ui.helper.AnchorStreamerHelper;
import com.ralrinia.doumao.ui.helper.LiveDialogFactory;
import com.ralrinia.doumao.ui.helper.LiveNumHelper;
import com.ralrinia.doumao.widgets.BeautyView;
import com.ralrinia.doumao.widgets.LiveView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 主播开播
 */
public class AnchorLiveAct extends BaseActivity implements AnchorActionListener, ChatRoomManager.RoomMsg {
    /**
     * Action types passed to action(). The streamer helper receives every type, and only
     * ACTION_BEAUTY also changes this screen, by showing the beauty panel.
     */
    public static final int ACTION_CAMERA = 1;
    public static final int ACTION_BEAUTY = 2;
    public static final int ACTION_MIRROR = 3;

    public static void start() {
        ActivityUtils.startActivity(AnchorLiveAct.class);
    }

    /**
     * Beauty panel bound to the beautyView id. action(ACTION_BEAUTY) shows it, and the next key
     * press in onKeyDown hides it.
     */
    @JFindView(R.id.beautyView)
    private BeautyView fl_beauty;

    //直播帮助类
    private AnchorLiveHelper liveHelper;
    //用户信息
    private LiveUserInfo userInfo;
    //房间信息
    private LiveInfo liveInfo;
    //流媒体信息
    private AnchorStreamerHelper streamerHelper;
    // 房间管理者
    private ChatRoomManager chatRoomManager;
    //房间号
    private String publicRoom;
    //主播信息
    private LiveUser indexUser;

    /**
     * Pre-live screen with this activity as its listener. It is hidden when a start response
     * succeeds, re-enabled by canPlay after each request that reports here, and nulled in
     * onDestroy.
     */
    private AnchorPrepareHelper prepareHelper;

    /**
     * Created lazily by the first successful start response and reused after that; when its
     * countdown ends it triggers startSetInfo and the extra activity data.
     */
    private LiveNumHelper liveNumHelper;

    /**
     * Cover URL from the last start call. A deferred location callback posts it, and
     * onActivityResult checks whether it is empty to decide if returning from settings should also
     * post the start request.
     */
    private String picUrl;
    //是否推流成功
    public boolean isStreamerSuccess;

    /**
     * Main-thread handler. what 2 carries a RoomMsgAttachment to replay to liveHelper, and what 1
     * is sent 5 s after the stream succeeds. All pending messages are removed in onDestroy and at
     * the end of a PK (types 23/29).
     */
    private Handler handler;
    /**
     * False at first. onActivityResult sets it to true, which makes requestLoc ask again even when
     * the cached location has longitude exactly 0, and the flag is also passed to AmapUtils.start.
     * It is cleared on an ordinary location failure or when the settings dialog is cancelled, so
     * those retries run without it.
     */
    private boolean isMustLoc;

    @Override
    public int getContentId() {
        return R.layout.act_anchor_live;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        // Starts resolving the location early without posting anything, so start() can usually
        // post at once with a cached location.
        requestLoc(false);
        // The no-argument Handler binds to the looper of the current thread; onCreate runs on the
        // main thread, so replayed messages reach liveHelper on the UI thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (isStreamerSuccess) {

                    } else {

                    }
                } else if (msg.what == 2) {
                    // liveHelper can still be null if the countdown has not ended by the time of
                    // the replay; the message is then dropped.
                    if (msg.obj == null || liveHelper == null) return;
                    liveHelper.msg((RoomMsgAttachment) (msg.obj));
                }
            }
        };
    }

    @Override
    public void init() {
        super.init();
        BgmManager.getInstance().init();
        // The prepare overlay and, later, liveHelper and liveNumHelper all share the cl_content
        // container.
        prepareHelper = new AnchorPrepareHelper(this, findViewById(R.id.cl_content));
        prepareHelper.setPrepareListener(this);

        // The streamer draws into the LiveView and is handed the beauty panel. Success sets
        // isStreamerSuccess; failure shows a dialog whose only button finishes the activity.
        streamerHelper = new AnchorStreamerHelper(this, (LiveView) findViewById(R.id.liveView), fl_beauty);
        streamerHelper.setStreamerListener(new StreamerListener() {
            @Override
            public void onSuccess() {
                isStreamerSuccess = true;
                handler.sendEmptyMessageDelayed(1, 5000);
            }

            @Override
            public void onError() {
                new AlertDialog.Builder(AnchorLiveAct.this).setTitle("提示").setMessage("开播失败,请退出重试！")
                        .setSingleButton("退出", (dialog, which) -> finish()).show();
            }
        });
        // BgmManager keeps this streamer helper; onDestroy stops BgmManager after the streamer is
        // destroyed.
        BgmManager.getInstance().setStreamerHelper(streamerHelper);
    }

    @Override
    public void action(int type) {
        streamerHelper.action(type);

        switch (type) {
            case ACTION_BEAUTY:
                fl_beauty.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void start(String url) {
        this.picUrl = url;
        if (AmapUtils.getInstance().getLocation() == null) {
            requestLoc(true);
        } else {
            Map<String, Object> map = new ArrayMap<>();
            map.put("liveRoomImgUrl", url);
            map.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
            map.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());
            Api.post("api1_0_0/AnchorLive/startLiveBl", map, 0, this);
        }

    }

    @Override
    public void msg(RoomMsgAttachment msg) {
        // A message without a payload is dropped entirely and is not forwarded to liveHelper.
        if (msg.getData() == null) return;
        // 按房间消息类型处理
        switch (msg.getType()) {
            // Status 1 or 2 copies the room id into liveInfo. liveInfo is set, because the chat
            // room manager that delivers these messages is created in setData after liveInfo is
            // parsed. Status 1 marks the stream as live. Status 2 tears down the streamer and
            // shows the exit dialog only if the stream had been live; any exception from building
            // or showing that dialog is ignored.
            case 51:
                RoomBean.LiveStatusChange change = (RoomBean.LiveStatusChange) msg.getData();
                if (change.getLiveStatus() == 1 || change.getLiveStatus() == 2)
                    liveInfo.setLiveRoomId(change.getLiveRoomId());
                if (change.getLiveStatus() == 1) {
                    isStreamerSuccess = true;
                } else if (change.getLiveStatus() == 2) {
                    if (streamerHelper != null) {
                        streamerHelper.onPause();
                        streamerHelper.onDestroy();
                    }
                    if (isStreamerSuccess)
                        try {
                            new AlertDialog.Builder(this).setTitle("提示").setMessage("直播断开,请退出重试！")
                                    .setSingleButton("退出", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();
                                        }
                                    }).show();
                        } catch (Exception e) {

                        }

                }
                break;
            // Stops and destroys the streamer, then shows the payload's fengContent followed by a
            // fixed suffix; the single button finishes the activity.
            case 63:
                if (streamerHelper != null) {
                    streamerHelper.onPause();
                    streamerHelper.onDestroy();
                }
                RoomBean.FengBo fengBo = (RoomBean.FengBo) msg.getData();
                new AlertDialog.Builder(this).setTitle("提示").setMessage(fengBo.getFengContent() + ",请退出！")
                        .setSingleButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                break;
            // 110 mutes the whole room for this client unless the current user sent it; 111 lifts
            // the room-wide mute for everyone.
            case 110:
                if (!((RoomBean.AllMute) msg.getData()).getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.allMute(true);
                break;
            case 111:
                chatRoomManager.allMute(false);
                break;
            // stopPk runs at once and again 500 ms later on the main thread through a one-shot
            // timer. Removing what-2 messages stops a pending type-20 replay from reaching
            // liveHelper after the PK has ended.
            case 23:
            case 29:
                streamerHelper.stopPk();
                Observable
                        .timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long s) {
                                streamerHelper.stopPk();
                            }
                        });
                handler.removeMessages(2);
                break;
            // Rebuilds a PKReceive from the PKReline fields and starts the PK stream at once. If
            // liveHelper does not exist yet, laterTime on the same payload object is lowered by 3
            // to match the 3000 ms replay delay. For example, "60" becomes "57", and the message
            // reaches liveHelper 3 s later.
            case 20:
                RoomBean.PKReline data = (RoomBean.PKReline) msg.getData();
                int time = JSONUtils.toNumber(data.getLaterTime()) - 3;
                RoomBean.PKReceive receive = new RoomBean.PKReceive();
                receive.setIsZhu(data.getIsZhu());
                receive.setPkChannel(data.getPkChannel());
                receive.setPkRtmpInfo(data.getPkRtmpInfo());
                receive.setPkUserId(data.getPkUserId());
                streamerHelper.pkStart(receive);
                if (liveHelper == null) {
                    data.setLaterTime("" + time);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = msg;
                    handler.sendMessageDelayed(message, 3000);
                }
                break;
            case 27:
                // A PKReceive payload starts the PK stream directly.
                streamerHelper.pkStart((RoomBean.PKReceive) msg.getData());
                break;
            case 916:
                // Copies the TeamPkReLine fields into a TeamPkPrepare, with teamPkLei converted to
                // a number, and starts the team stream. The team chat room is joined by id when
                // the payload has one, or without an id otherwise.
                RoomBean.TeamPkReLine teamPkReLine = (RoomBean.TeamPkReLine) msg.getData();
                RoomBean.TeamPkPrepare teamPkPrepare = new RoomBean.TeamPkPrepare();
                teamPkPrepare.setTeamPkTeamUserList(teamPkReLine.getTeamPkTeamUserList());
                teamPkPrepare.setTeamAllTeam(teamPkReLine.getTeamAllTeam());
                teamPkPrepare.setTeamAllTeamPosition(teamPkReLine.getTeamAllTeamPosition());
                teamPkPrepare.setTeamPkChannel(teamPkReLine.getTeamPkChannel());
                teamPkPrepare.setTeamPkLei(JSONUtils.toNumber(teamPkReLine.getTeamPkLei()));
                teamPkPrepare.setPosition(teamPkReLine.getPosition());
                streamerHelper.teamPkStart(teamPkPrepare);
                if(teamPkReLine.getTeamPkChatRoom()==null)
                    chatRoomManager.startTeamPk();
                else
                chatRoomManager.startTeamPk(teamPkReLine.getTeamPkChatRoom().getTeamPkRoomId());
                break;
            case 918:
                // A TeamPkPrepare payload starts the team PK stream directly.
                streamerHelper.teamPkStart((RoomBean.TeamPkPrepare) msg.getData());
                break;
            case 911:
                // Joins the team chat room named in the TeamPkBegin payload.
                RoomBean.TeamPkBegin begin = (RoomBean.TeamPkBegin) msg.getData();
                chatRoomManager.startTeamPk(begin.getTeamPkChatRoom().getTeamPkRoomId());
                break;
            case 917:
            // 917 and 919 end the team PK on both the stream and the chat room; 914 does the same
            // and also calls switchRoom.
            case 919:
                streamerHelper.stopTeamPk();
                chatRoomManager.stopTeamPk();
                break;
            case 914:
                streamerHelper.stopTeamPk();
                chatRoomManager.stopTeamPk();
                streamerHelper.switchRoom();
                break;
            case 24:
                // 24 opens the PK apply dialog with the request; 25 only shows a toast.
                new AnchorApplyPKDialog(this, (RoomBean.PKApply) msg.getData()).show();
                break;
            case 25:
                ToastUtils.showShort("对方已拒绝您的pk请求！");
                break;
            case 65:
                // 65, 66 and 70 act only when the target is the current user: 65 mutes, while 66
                // and 70 both unmute with the same toast.
                if (((RoomBean.Mute) msg.getData()).getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.mute(true);
                    ToastUtils.showShort("您已被禁言！");
                }
                break;
            case 66:
                if (((RoomBean.MuteCancle) msg.getData()).getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.mute(false);
                    ToastUtils.showShort("您已被解除禁言！");
                }
                break;
            case 70:
                if (((RoomBean.MuteEnd) msg.getData()).getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.mute(false);
                    ToastUtils.showShort("您已被解除禁言！");
                }
                break;
            case 64:
                RoomBean.TiRen tiRen = (RoomBean.TiRen) msg.getData();
                // When the current user is kicked, the method returns early, so this message alone
                // is not forwarded to liveHelper.
                if (tiRen.getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    ToastUtils.showShort("您已被踢出直播间！");
                    finish();
                    return;
                }
                break;
            case 67:
                // 67, 68, 150, 151, 152 and 120 all refresh the current user's badge data with the
                // payload's _signList and signList, and only when the payload's userId matches.
                RoomBean.ManagerSet add = (RoomBean.ManagerSet) msg.getData();
                if (add.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.setUserLevel(add.get_signList(), add.getSignList());
                break;
            case 68:
                RoomBean.ManagerCancle del = (RoomBean.ManagerCancle) msg.getData();
                if (del.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.setUserLevel(del.get_signList(), del.getSignList());
                break;
            case 150:
                RoomBean.FansInto fansInto = (RoomBean.FansInto) msg.getData();
                if (fansInto.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.setUserLevel(fansInto.get_signList(), fansInto.getSignList());
                break;
            case 151:
                RoomBean.FansEixt eixt = (RoomBean.FansEixt) msg.getData();
                if (eixt.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.setUserLevel(eixt.get_signList(), eixt.getSignList());
                break;
            case 152:
                RoomBean.FansUp fansUp = (RoomBean.FansUp) msg.getData();
                if (fansUp.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.setUserLevel(fansUp.get_signList(), fansUp.getSignList());
                break;
            case 120:
                RoomBean.UserLevelUp up = (RoomBean.UserLevelUp) msg.getData();
                if (up.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.setUserLevel(up.get_signList(), up.getSignList());
                break;
        }
        // After its own handling, each message with data is forwarded, but only once startSetInfo
        // has created liveHelper.
        if (liveHelper != null) liveHelper.msg(msg);
    }


    /**
     * Asks for a location only when none is cached, or when the cached longitude is exactly 0 and
     * isMustLoc is set. On success with isStart, posts to startLive using picUrl and the
     * coordinates from AmapUtils's cached location. Error codes 12 and 13 open the settings
     * dialog. Any other failure, including a null location, clears isMustLoc and calls this method
     * again with the same isStart.
     */
    private void requestLoc(boolean isStart) {
        if (AmapUtils.getInstance().getLocation() == null || (AmapUtils.getInstance().getLocation().getLongitude() == 0 && isMustLoc))
            AmapUtils.getInstance().start(location -> {
                if (location != null && location.getErrorCode() == 0) {
                    if (isStart) {
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("liveRoomImgUrl", picUrl);
                        map.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
                        map.put("userlat", AmapUtils.getInstance().getLocation().getLatitude());
                        Api.post("api1_0_0/AnchorLive/startLive", map, 0, AnchorLiveAct.this);
                    }
                } else {
                    if (location != null && (location.getErrorCode() == 12 || location.getErrorCode() == 13)) {
                        showOpenGps(isStart);
                    } else {
                        isMustLoc = false;
                        requestLoc(isStart);
                    }
                }
            }, isMustLoc);
    }

    /**
     * 显示弹窗，打开系统设置中的你位置
     */
    private void showOpenGps(boolean isStart) {
        // act comes from BaseActivity. Confirming opens the system location settings with request
        // code 1000, which onActivityResult handles. Cancelling clears isMustLoc and tries again.
        new AlertDialog.Builder(act).setTitle("提示")
                .setMessage("您没有打开定位权限，是否打开？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent callGPSSettingIntent =
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(callGPSSettingIntent, 1000);

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isMustLoc = false;
                requestLoc(isStart);
            }
        }).show();
    }

    /*生命周期*/
    @Override
    protected void onResume() {
        super.onResume();
        // streamerHelper is not null-checked here, which relies on init having created it;
        // liveHelper exists only after the countdown.
        streamerHelper.onResume();
        if (liveHelper != null) liveHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        streamerHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are removed first so no delayed replay reaches liveHelper
        // during teardown; the streamer, the chat room login and liveHelper are then released.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (streamerHelper != null) streamerHelper.onDestroy();
        if (chatRoomManager != null) chatRoomManager.logoutChatRoom();
        if (liveHelper != null) liveHelper.onDestroy();
        isStreamerSuccess = false;
        super.onDestroy();
        BgmManager.getInstance().stop();
        // prepareHelper is used without a check, which relies on init having created it; it is
        // nulled after hide.
        prepareHelper.hide();
        prepareHelper = null;
        if (liveNumHelper != null) liveNumHelper.onDestroy();

    }

    @Override
    public void onResponseSuccess(RequestCall mCall) {
        // Handles both start endpoints. On success it hides the prepare screen and passes the
        // nested startLive object to setData; otherwise it shows the server's message.
        super.onResponseSuccess(mCall);
        if (mCall.isSuccess()) {
            prepareHelper.hide();
            setData(JSONUtils.getJJson((JSONObject) mCall.getData(), "startLive"));
        } else
            ToastUtils.showShort(mCall.getMsg());
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall mCall) {
        // Network failures only show a toast; onFinishRequest still re-enables the prepare screen.
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall mCall) {
        super.onFinishRequest(mCall);
        // Runs after success or failure, so the start button is usable again.
        prepareHelper.canPlay();
    }

    @Subscribe
    public void onEvent(Event.FansPai pai) {
        if (indexUser != null && chatRoomManager != null) {
            Map<String, Object> map = new android.util.ArrayMap<>();
            map.put("anchorId", indexUser.getUserId());
            Api.get("api1_0_0/Live/getUserAllSign", map, 0, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall mCall) {
                    if (mCall.isSuccess()) {
                        JSONObject json = JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) mCall.getData(), "getUserAllSign"), "userAllSign");
                        List<SignList> signList = JSONUtils.getList(JSONUtils.getJStr(json, "signList"), new TypeToken<List<SignList>>() {
                        }.getType());
                        UserPic pic = JSONUtils.getClass(JSONUtils.getJStr(json, "_signList"), UserPic.class);
                        chatRoomManager.setUserLevel(pic, signList);
                    }
                }

                @Override
                public void onResponseError(Throwable throwable, RequestCall mCall) {
                }
            });
        }
    }

    /**
     * Parse order: live config, then liveInfo with guardCount, then the user, then the anchor with
     * hourRanking, then the public room id. messageList is stored in MMKV, or an empty string when
     * missing. The chat room manager is created and given its data before the streamer starts with
     * the anchor; the game room id comes from bigStomachKing.
     */
    private void setData(JSONObject jsonObject) {
        Config.setLiveConfig(JSONUtils.getJStr(jsonObject, "userConfig"));
        liveInfo = JSONUtils.getClass(JSONUtils.getJStr(jsonObject, "liveOne"), LiveInfo.class);
        liveInfo.setGuardCount(JSONUtils.getJNum(jsonObject, "guardCount"));
        userInfo = JSONUtils.getClass(JSONUtils.getJStr(jsonObject, "userOne"), LiveUserInfo.class);
        indexUser = JSONUtils.getClass(JSONUtils.getJStr(jsonObject, "anchorOne"), LiveUser.class);
        String hourRanking = JSONUtils.getJStr(jsonObject, "hourRanking");
        indexUser.setHourRanking(hourRanking);
        JSONObject jChat = JSONUtils.getJJson(jsonObject, "publicChatRoom");
        publicRoom = JSONUtils.getJStr(jChat, "roomId");
        String messages = JSONUtils.getJStr(jsonObject, "messageList");
        MMKV.defaultMMKV().putString("messageList", StringUtils.isEmpty(messages) ? "" : messages);
        chatRoomManager = new ChatRoomManager(this);
        // Routes every incoming room message to msg().
        chatRoomManager.setRoomMsg(this::msg);
        chatRoomManager.setData(indexUser, userInfo, liveInfo, publicRoom);
        streamerHelper.start(indexUser);
        JSONObject tongj = JSONUtils.getJJson(jsonObject, "bigStomachKing");
        String gameid = JSONUtils.getJStr(tongj, "roomId");
        chatRoomManager.setGameRoomId(gameid);
        // A second successful start response reuses the same helper and registers a fresh end
        // listener on it.
        if (liveNumHelper == null)
            liveNumHelper = new LiveNumHelper(this.findViewById(R.id.cl_content));
        liveNumHelper.init()
                .setLiveNumEndListener(() -> {
                    // liveHelper has to be created here first, because the calls below dereference
                    // it.
                    startSetInfo();
                    JSONObject obj = JSONUtils.getJJson(jsonObject, "newYearData");
                    // type stays 0 when newYearData is missing. Only type 1 builds a YearData with
                    // nsAllMoney; any other value passes null.
                    int type = 0;
                    if (obj != null) {
                        type = JSONUtils.getJNum(obj, "nianMainType").intValue();
                    }
                    if (type == 1) {
                        YearData yearData = JSONUtils.getClass(obj.toString(), YearData.class);
                        yearData.setAllMoney(JSONUtils.getJStr(jsonObject, "nsAllMoney"));
                        liveHelper.setYearData(yearData);
                    } else {
                        liveHelper.setYearData(null);
                    }

                    // nianData is skipped when it is empty, "[]" or "{}". It is applied only when
                    // nianMainType is 1 to 6 inclusive, so a value of 0 or 7 is ignored.
                    String activity = JSONUtils.getJStr(jsonObject, "nianData");
                    if (!StringUtils.isEmpty(activity) && !activity.equals("[]") && !activity.equals("{}")) {
                        YearActData actData = JSONUtils.getClass(activity, YearActData.class);
                        if (null != actData && actData.getNianMainType() > 0 && actData.getNianMainType() < 7) {
                            actData.setJbpAllMoney(JSONUtils.getJStr(jsonObject, "jbpAllMoney"));
                            liveHelper.setYearActData(actData);
                        }
                    }

                    // riddleData is skipped when empty or "[]"; trueNum is read from the top level
                    // and passed along with it.
                    String yxData = JSONUtils.getJStr(jsonObject, "riddleData");
                    if (!StringUtils.isEmpty(yxData) && !yxData.equals("[]")) {
                        int trueNum = JSONUtils.getJNum(jsonObject, "trueNum");
                        RoomBean.YXcdm yxCdm = JSONUtils.getClass(yxData, RoomBean.YXcdm.class);
                        if (null != yxCdm) {
                            liveHelper.setYXData(yxCdm, trueNum);
                        }
                    }
                    // znData needs the key present and a value other than "[]", and it is applied
                    // only when isOver is nonzero.
                    if (jsonObject.has("znData") && !JSONUtils.getJStr(jsonObject, "znData").equals("[]")) {
                        ZhouNian.ZNData znData = JSONUtils.getClass(JSONUtils.getJStr(jsonObject, "znData"), ZhouNian.ZNData.class);
                        if (znData != null && znData.getIsOver() != 0) {
                            liveHelper.setZnData(znData);
                        }
                    }
                });
    }

    /**
     * 开始房间信息
     */
    private void startSetInfo() {
        // Creating liveHelper here is what lets msg() start forwarding room messages. It gets
        // phone mode, this activity as action listener, the parsed data and the BGM view.
        liveHelper = new AnchorLiveHelper(this, this.findViewById(R.id.cl_content));
        liveHelper.setPhone(true);
        liveHelper.setActionListener(this);
        liveHelper.setData(indexUser, userInfo, liveInfo);
        BgmManager.getInstance().setBgmView(liveHelper.getBgmView());
        // Injects a local type-4 system message in #FEEF0C, with the "系统消息：" prefix removed from
        // intoRoomContent, so "系统消息：欢迎" is shown as "欢迎".
        RoomMsgAttachment sysMsg = new RoomMsgAttachment(4);
        RoomBean.Sys sys = new RoomBean.Sys();
        sys.type = 1;
        sys.setSendColor("#FEEF0C");
        sys.setSendContent(liveInfo.getIntoRoomContent().replace("系统消息：", ""));
        sysMsg.setData(sys);
        liveHelper.msg(sysMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.SentMsg msg) {
        // Type -1 with atinfo opens the input dialog with the anchor id and the danmu price, which
        // needs setData to have run. Type 0 sends text through the chat room if it exists. Other
        // types are ignored.
        if (msg.type == -1 && msg.atinfo != null) {
            LiveDialogFactory.createLiveInputDialog(this, indexUser.getUserId(), liveInfo.getDanmuMoney(), msg.atinfo)
                    .show();
        } else if (msg.type == 0) {
            if (chatRoomManager != null) chatRoomManager.sentTextMsg(msg.atinfo, msg.content);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.SentGift gift) {
        // Opens the gift dialog aimed at the @'d user's id and name, for this anchor and room id;
        // nothing happens without atinfo.
        if (gift.atinfo != null)
            LiveDialogFactory.createGiftDialog(this, gift.atinfo.getUserOne().getUserId(), gift.atinfo.getUserOne().getUserName(), indexUser, liveInfo.getLiveRoomId()).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key hides a visible beauty panel and is consumed. Back, once liveHelper exists, goes
        // to liveHelper.close() and is consumed. Everything else gets the default handling.
        if (fl_beauty.getVisibility() == View.VISIBLE) {
            fl_beauty.setVisibility(View.GONE);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && liveHelper != null) {
            liveHelper.close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from showOpenGps. Setting isMustLoc forces a fresh location request,
        // and the start request is posted only if a cover URL was already given.
        if (requestCode == 1000) {
            isMustLoc = true;
            requestLoc(!StringUtils.isEmpty(picUrl));
        }
    }
}
