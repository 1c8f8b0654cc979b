/*
 * Hosts a vertically paged live-stream viewer in which one shared player view is moved onto
 * whichever page is selected, and the room behind that page is loaded. Entering a room fires two
 * requests at once: request code 0 loads the room data and request code 1 loads the pull stream
 * URLs, and both answers come back through onResponseSuccess. The room data is parsed by setData
 * into the anchor, user, PK and chat-limit fields, which then feed the page helper, the info
 * helper and the chat room manager. Chat room messages arrive through msg, which switches the
 * stream or the mute state first and then forwards each message to the info helper. EventBus
 * events from the room's widgets open dialogs, send chat text or switch rooms.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.tencent.mmkv.MMKV;
import com.umeng.socialize.UMShareAPI;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ChatConfig;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LivePkInfo;
import com.ralrinia.doumao.bean.LiveRankUser;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.TeamPk;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.bean.YearActData;
import com.ralrinia.doumao.bean.YearData;
import com.ralrinia.doumao.im.ChatRoomManager;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.im.ZhouNian;
import com.ralrinia.doumao.player.PlayerCallBack;
import com.ralrinia.doumao.ui.dialog.LiveQuitDialog;
import com.ralrinia.doumao.ui.helper.LiveDialogFactory;
import com.ralrinia.doumao.ui.helper.LivePageHelper;
import com.ralrinia.doumao.ui.helper.LivePlayHelper;
import com.ralrinia.doumao.ui.helper.LiveRoomInfoHelper;
import com.ralrinia.doumao.ui.helper.LiveUserListHelper;
import com.ralrinia.doumao.widgets.GuideView;
import com.ralrinia.doumao.widgets.LiveView;
import com.ralrinia.doumao.widgets.VerticalViewPager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseActivity;

/**
 * Implements LivePageChange so the pager can report page changes, RoomMsg to receive chat room
 * messages, and RankUserListener so rank lists can be pushed into the chat room.
 */
public class LivePlayActivity extends BaseActivity implements LivePageHelper.LivePageChange, View.OnClickListener, ChatRoomManager.RoomMsg, LiveUserListHelper.RankUserListener {
    @JFindView(R.id.view_page)
    private VerticalViewPager viewPager;
    @JIntent("uId")
    private String uId;
    @JIntent("url")
    private String url;
    private View playView;
    /**
     * Holds at most three anchors in pager order: the upper neighbour if there is one, the current
     * anchor, then the lower neighbour if there is one. It is rebuilt on every successful room
     * load.
     */
    private List<LiveUser> lives = new ArrayList<>();
    private LivePageHelper helper;
    private LivePlayHelper playHelper;
    private LiveRoomInfoHelper infoHelper;
    /**
     * The anchor of the room now shown. It is replaced in setLivesData and cleared to null when a
     * room request fails, so the methods that compare user ids check it for null first.
     */
    private LiveUser indexUser;
    /**
     * True when the video is taller than it is wide, as reported by the player's onSize callback.
     * It is reset to false each time a new stream URL is requested.
     */
    private boolean isPhone;
    private LiveUserInfo userInfo;
    private LiveInfo liveInfo;
    private ChatRoomManager chatRoomManager;
    private LivePkInfo pkInfo;
    private TeamPk teamPk;
    private String gameRoomId;
    /**
     * Set when a room request fails. A stream URL answer that arrives afterwards is then ignored,
     * so the player does not start after the activity has begun to finish.
     */
    private boolean roomFailed;
    public ChatConfig chatConfig;
    private String publicRoom;
    /**
     * The plain stream URL of the current anchor. It is kept so the player can go back to it when
     * a PK or team PK message ends the combined stream.
     */
    private String liveUrl;
    private Handler handler;
    /**
     * MMKV key for whether the guide overlay should be shown. It defaults to true when the key has
     * never been written.
     */
    public final static String IsShowGuide="isShowGuide";

    /**
     * Builds the launch intent with the anchor id. The url extra is only added when it is
     * non-empty, so a null or empty url leaves the injected url field unset.
     */
    public static void start(Context context, String uId, String url) {
        Intent intent = new Intent(context, LivePlayActivity.class);
        intent.putExtra("uId", uId);
        if (!StringUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onCreate() {
        // Starts loading this drawable into Glide's cache before the layout is created, so it is
        // ready by the time the room UI needs it.
        Glide.with(this).load(R.drawable.bx_222).preload();
        super.onCreate();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This main-thread handler delivers messages that arrived before the info helper existed.
        // Message what 2 carries a RoomMsgAttachment, and msg posts it with a one-second delay.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 2:
                        if (msg.obj == null)
                            return;
                        infoHelper.msg((RoomMsgAttachment) msg.obj);
                        break;
                }
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String uId = intent.getStringExtra("uId");
        // A new intent for the anchor already shown, or one that arrives before any room has
        // loaded, is ignored. Otherwise the room is switched with an empty play URL.
        if (indexUser == null || indexUser.getUserId().equals(uId)) {
            return;
        }
        enterRoom(uId, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (infoHelper != null) infoHelper.onResume();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the runtime to collect garbage; the runtime may ignore the request.
        System.gc();
    }

    @Override
    public void init() {
        setNDStatus();
        // The player view is inflated once with no parent. onUpdate later moves it into whichever
        // page is selected, so it is not part of the activity layout here.
        playView = LayoutInflater.from(this).inflate(R.layout.live_player, null);
        boolean isShow = MMKV.defaultMMKV().decodeBool(IsShowGuide,true);
        // The guide overlay is added as a full-size child on top of the player content. It is only
        // added when the stored flag is absent or true.
        if (isShow){
            ((ViewGroup)playView).addView(new GuideView(this),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }

        ImageView iv_close = playView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        // Pushes the close button down by the status bar height, so it sits below the status bar
        // that setNDStatus leaves over the content.
        FrameLayout.LayoutParams layoutParams= (FrameLayout.LayoutParams) iv_close.getLayoutParams();
        layoutParams.topMargin=StatusBarUtil.getStatusBarHeight(this);
        iv_close.setLayoutParams(layoutParams);

        playHelper = new LivePlayHelper(this, (LiveView) playView.findViewById(R.id.liveView));
        playHelper.setPalyCallBack(new PlayerCallBack() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onSize(int width, int height) {
                // Portrait is decided by comparing the video's dimensions. For example, 720x1280
                // gives true and 1280x720 gives false. The result is passed to the info helper
                // when it already exists.
                isPhone = height > width;
                if (infoHelper != null)
                    infoHelper.setPhone(isPhone);
            }

            @Override
            public void onError(int what, String info) {

            }
        });
        // The page helper must exist before enterRoom, because the room response passes the anchor
        // list to it through setLivesData.
        helper = new LivePageHelper(viewPager, this);
        enterRoom(uId, url);
    }

    @Subscribe
    public void onEvent(Event.CloseState closeState) {
        // Showing the close button takes effect at once. Hiding it waits 200 ms on the main
        // thread, so a quick hide followed by a show can end with the button hidden, depending on
        // the timing.
        ImageView iv_close = playView.findViewById(R.id.iv_close);
        if (closeState.visibility)
            iv_close.setVisibility(View.VISIBLE);
        else {
            Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    iv_close.setVisibility(View.GONE);
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.SentMsg msg) {
        // Type -1 with @-info opens the input dialog aimed at that user, using the anchor id and
        // the room's danmu price. Type 0 sends the text through the chat room, but only once the
        // chat room manager exists.
        if (msg.type==-1&&msg.atinfo!=null) {
            LiveDialogFactory.createLiveInputDialog(this, indexUser.getUserId(), liveInfo.getDanmuMoney(), msg.atinfo).show();
        } else if (msg.type == 0) {
            if (chatRoomManager!=null) chatRoomManager.sentTextMsg(msg.atinfo, msg.content);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.SentGift gift) {
        if (gift.atinfo != null) {
            // The gift dialog is opened only when the event carries a target. It targets the first
            // user of that target in the current anchor's room.
            LiveDialogFactory.createGiftDialog(this, gift.atinfo.getUserOne().getUserId(), gift.atinfo.getUserOne().getUserName(), indexUser, liveInfo.getLiveRoomId()).show();
        }
    }

    @Override
    public void rankUser(List<LiveRankUser> liveRankUsers) {
        // Forwards the ranked users from the info helper's list to the chat room. The list is
        // dropped when the chat room has not been created yet.
        if (chatRoomManager != null)
            chatRoomManager.sentUser(liveRankUsers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ChangeLive changeLive) {
        // Switching is skipped when the id is empty, when it is the current anchor, or when it is
        // the literal "0".
        if (StringUtils.isEmpty(changeLive.uId) || indexUser.getUserId().equals(changeLive.uId) || changeLive.uId.equals("0"))
            return;
        enterRoom(changeLive.uId, changeLive.url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                quit();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so leaving the room goes through quit and its follow
        // prompt.
        if (KeyEvent.KEYCODE_BACK==event.getKeyCode()){
            quit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quit() {
        // A viewer who has not followed the anchor (hasFollow is not "1") sees the quit dialog
        // instead of leaving at once. When the room data is missing, the activity finishes
        // directly.
        if (indexUser != null && liveInfo != null &&!liveInfo.getHasFollow().equals("1")){
            LiveQuitDialog dialog=new LiveQuitDialog(this,indexUser);
            dialog.show();
            return;
        }
        finish();
    }

    /**
     * Resets the per-room state, then sends the stream request (code 1) and the room request (code
     * 0) at the same time. Their answers may arrive in either order. The playUrl argument is not
     * sent; the stream comes from the code 1 answer.
     */
    private void enterRoom(String uId, String playUrl) {
        roomFailed = false;
        if (playHelper != null)
            playHelper.reset();
        getRtmpUrl(uId);
        if (infoHelper != null) {
            infoHelper.reset();
            infoHelper.setPhone(isPhone);
        }
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", uId);
        Api.post("api1_0_0/Live/intoRoom", params, 0, this);
    }

    private void getRtmpUrl(String uId) {
        // Clears the orientation flag before the new stream reports its size, so the last room's
        // value is not carried over.
        isPhone = false;
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", uId);
        Api.post("api1_0_0/Live/getLivePullRtmp", params, 1, this);
    }

    @Override
    protected void onDestroy() {
        // Releases the player, leaves the chat room and tears down the info helper, each only if
        // it was created.
        super.onDestroy();
        if (playHelper != null)
            playHelper.releasePlayer();
        if (chatRoomManager != null)
            chatRoomManager.logoutChatRoom();
        if (infoHelper != null)
            infoHelper.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the page that already holds the current anchor does nothing. Any other page
        // enters that anchor's room with the id and stream URL taken from the neighbour entry.
        if (indexUser != null && position == lives.indexOf(indexUser)) {
            return;
        }
        enterRoom(lives.get(position).getUserId(), lives.get(position).getLiveRtmpUrl());
    }

    @Override
    public void onUpdate(ViewGroup viewGroup, ImageView imageView) {
        // Moves the single shared player view into the newly selected page. It is first detached
        // from its old parent, because a view can have only one parent. The page's image is set as
        // the player mask.
        if (playView.getParent() != viewGroup) {
            if (playView.getParent() != null) {
                ViewGroup parent = (ViewGroup) playView.getParent();
                parent.removeView(playView);
            }
            playHelper.setMask(imageView);
            viewGroup.addView(playView);
        }
        // Restarts the player with the data from the latest room response. This relies on setData
        // having filled indexUser, userInfo, liveInfo and pkInfo first.
        playHelper.start(indexUser, userInfo, liveInfo, pkInfo);
        // The chat room manager is created once and reused across rooms. setData points it at the
        // current room on each update.
        if (chatRoomManager == null) {
            chatRoomManager = new ChatRoomManager(this);
            chatRoomManager.setRoomMsg(this::msg);
        }
        chatRoomManager.setData(indexUser, userInfo, liveInfo,publicRoom);
        if (!StringUtils.isEmpty(gameRoomId)) {
            chatRoomManager.setGameRoomId(gameRoomId);
        }
        // A room that is already in a team PK when entered joins the team PK chat room straight
        // away.
        if (teamPk!=null&&teamPk.getIsTeamPk()==1){
            chatRoomManager.startTeamPk(teamPk.getTeamPkChatRoom().getTeamPkRoomId());
        }

    }

    @Subscribe
    public void onEvent(Event.FansPai fansPai) {
        // Requests all the anchor-specific sign data for the current user only once a room and its
        // chat room exist. It uses its own callback instead of the activity's request-code
        // handler.
        if (indexUser == null || chatRoomManager == null)
            return;
        Map<String, Object> params = new ArrayMap<>();
        params.put("anchorId", indexUser.getUserId());
        Api.get("api1_0_0/Live/getUserAllSign", params, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // The answer is nested as getUserAllSign.userAllSign. signList is parsed into
                    // a list of SignList, and _signList into a single UserPic. Both are handed to
                    // the chat room as the user's level.
                    JSONObject object = JSONUtils.getJJson((JSONObject) call.getData(), "getUserAllSign");
                    object = JSONUtils.getJJson(object, "userAllSign");
                    List<SignList> lists = (List<SignList>) JSONUtils.getList(JSONUtils.getJStr(object, "signList"), new TypeToken<List<SignList>>() {
                    }.getType());
                    UserPic pic = JSONUtils.getClass(JSONUtils.getJStr(object, "_signList"), UserPic.class);
                    chatRoomManager.setUserLevel(pic, lists);
                }
            }

            @Override
            public void onResponseError(Throwable error, RequestCall call) {

            }
        });
    }

    @Override
    public void msg(final RoomMsgAttachment msgAttachment) {
        // Messages without data are dropped completely. They are not forwarded to the info helper
        // either.
        if (msgAttachment.getData() == null) {
            return;
        }
        switch (msgAttachment.getType()) {
            case 20:
                // Switches the player to the stream URL carried by the PKReline data, if it has
                // one, and turns PK mode on either way.
                RoomBean.PKReline line = (RoomBean.PKReline) msgAttachment.getData();
                if(line.getPkRtmpInfo() != null){
                    playHelper.start(line.getPkRtmpInfo().getLiveRtmpUrl(),true);
                }
                playHelper.setPk(true);
                // The info helper is not created until the first room response. A message that
                // arrives earlier is posted to the handler and retried once after one second.
                if (infoHelper == null) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = msgAttachment;
                    handler.sendMessageDelayed(message, 1000);
                }
                break;
            case 26:
                RoomBean.PKAgree pkAgree = (RoomBean.PKAgree) msgAttachment.getData();
                if(pkAgree.getPkRtmpInfo() != null){
                    playHelper.start(pkAgree.getPkRtmpInfo().getLiveRtmpUrl(),true);
                }
                // Along with the PK stream, PKAgree sets player status 3, the same status the team
                // PK messages 911 and 916 set.
                playHelper.setStatus(3);
                playHelper.setPk(true);
                break;
            case 23:
            case 29:
                // These types switch back to the anchor's own stream saved from the last stream
                // request, and turn PK mode off.
                playHelper.start(liveUrl,true);
                playHelper.setPk(false);
                break;
            case 917:
            case 919:
                playHelper.start(liveUrl,true);
                playHelper.setPk(false);
                break;
            case 51:
                RoomBean.LiveStatusChange stateChange = (RoomBean.LiveStatusChange) msgAttachment.getData();
                // The room id is only updated for live status 1 or 2. Every status is still passed
                // on to both the player and the info helper.
                if (stateChange.getLiveStatus()==1||stateChange.getLiveStatus()==2){
                    liveInfo.setLiveRoomId(stateChange.getLiveRoomId());
                }
                playHelper.setStatus(stateChange.getLiveStatus());
                infoHelper.setStatus(stateChange.getLiveStatus());
                break;
            case 61:
                RoomBean.FengJin fengjin = (RoomBean.FengJin) msgAttachment.getData();
                playHelper.fengjin(fengjin);
                break;
            case 62:
                RoomBean.JieFengJin jiefengjin = (RoomBean.JieFengJin) msgAttachment.getData();
                playHelper.jFengjin(jiefengjin);
                break;
            case 63:
                RoomBean.FengBo fengBo = (RoomBean.FengBo) msgAttachment.getData();
                playHelper.fengBo(fengBo);
                break;
            case 64:
                RoomBean.TiRen tiRen = (RoomBean.TiRen) msgAttachment.getData();
                // The TiRen message only affects the viewer it names. For that viewer a toast is
                // shown and the activity finishes, and the return skips forwarding the message to
                // the info helper.
                if (tiRen.getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    ToastUtils.showShort("您已被踢出直播间！");
                    finish();
                    return;
                }
                break;
            case 65:
                RoomBean.Mute mute = (RoomBean.Mute) msgAttachment.getData();
                // Mute and unmute messages (65, 66, 70) change the chat input state only when they
                // name the logged-in user.
                if (mute.getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.mute(true);
                    ToastUtils.showShort("您已被禁言！");
                }
                break;
            case 66:
                RoomBean.MuteCancle muteCancle = (RoomBean.MuteCancle) msgAttachment.getData();
                if (muteCancle.getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.mute(false);
                    ToastUtils.showShort("您已被解除禁言！");
                }
                break;
            case 70:
                RoomBean.MuteEnd muteEnd = (RoomBean.MuteEnd) msgAttachment.getData();
                if (muteEnd.getUserOne().getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.mute(false);
                    ToastUtils.showShort("您已被解除禁言！");
                }
                break;
            case 110:
                RoomBean.AllMute allMute = (RoomBean.AllMute) msgAttachment.getData();
                // The room-wide mute is not applied to the user who issued it. The cancel message
                // 111 lifts it for everyone.
                if (!allMute.getUserId().equals(UserInfo.getBaseInfo().getUserId()))
                    chatRoomManager.allMute(true);
                break;
            case 111:
                chatRoomManager.allMute(false);
                break;
            case 67:
                RoomBean.ManagerSet set = (RoomBean.ManagerSet) msgAttachment.getData();
                // The manager and fans messages (67, 68, 150, 151, 152) carry the user's new sign
                // data. It is applied only when the message names the logged-in user.
                if (set.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.setUserLevel(set.get_signList(), set.getSignList());
                }
                break;
            case 68:
                RoomBean.ManagerCancle cancle = (RoomBean.ManagerCancle) msgAttachment.getData();
                if (cancle.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.setUserLevel(cancle.get_signList(), cancle.getSignList());
                }
                break;
            case 151:
                RoomBean.FansEixt fansEixt = (RoomBean.FansEixt) msgAttachment.getData();
                if (fansEixt.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.setUserLevel(fansEixt.get_signList(), fansEixt.getSignList());
                }
                break;
            case 150:
                RoomBean.FansInto fansInto = (RoomBean.FansInto) msgAttachment.getData();
                if (fansInto.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.setUserLevel(fansInto.get_signList(), fansInto.getSignList());
                }
                break;
            case 152:
                RoomBean.FansUp fansUp = (RoomBean.FansUp) msgAttachment.getData();
                if (fansUp.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.setUserLevel(fansUp.get_signList(), fansUp.getSignList());
                }
                break;
            case 911:
                //团战开始
                RoomBean.TeamPkBegin teamPkBegin = (RoomBean.TeamPkBegin) msgAttachment.getData();
                // Team PK start switches to the team PK stream and joins the team PK chat room,
                // each only when that part of the data is present.
                if(teamPkBegin.getTeamPkRtmpInfo() != null){
                    playHelper.start(teamPkBegin.getTeamPkRtmpInfo().getLiveRtmpUrl(),true);
                }
                if (teamPkBegin.getTeamPkChatRoom()!=null) {
                    chatRoomManager.startTeamPk(teamPkBegin.getTeamPkChatRoom().getTeamPkRoomId());
                }
                playHelper.setStatus(3);
                playHelper.setPk(true);
                break;
            case 914:
                //团战结束
                playHelper.start(liveUrl,true);
                playHelper.setPk(false);
                chatRoomManager.stopTeamPk();

                break;
            case 916:
                //团战续线
                RoomBean.TeamPkReLine teamPkReLine = (RoomBean.TeamPkReLine) msgAttachment.getData();
                if(teamPkReLine.getTeamPkRtmpInfo() != null){
                    playHelper.start(teamPkReLine.getTeamPkRtmpInfo().getLiveRtmpUrl(),true);
                }
                // Without a team PK chat room in the message, the no-argument startTeamPk is
                // called instead.
                if (teamPkReLine.getTeamPkChatRoom()!=null) {
                    chatRoomManager.startTeamPk(teamPkReLine.getTeamPkChatRoom().getTeamPkRoomId());
                }else {
                    chatRoomManager.startTeamPk();
                }
                playHelper.setStatus(3);
                playHelper.setPk(true);
                if (infoHelper == null) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = msgAttachment;
                    handler.sendMessageDelayed(message, 1000);
                }
                break;
            case 120:
                RoomBean.UserLevelUp userLevelUp = (RoomBean.UserLevelUp) msgAttachment.getData();
                if (userLevelUp.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    chatRoomManager.setUserLevel(userLevelUp.get_signList(), userLevelUp.getSignList());
                    // A level-up recomputes the chat limit. The limit is lifted only when the new
                    // level is higher than the configured level, so level 5 against a configured 5
                    // stays limited. Unlike setData, this check does not look at the super-user
                    // flag.
                    if (chatConfig != null)
                        chatConfig.setLimit(userLevelUp.getUserLevelId() > chatConfig.getUserLevelId() ? false : true);
                }
                break;
        }
        // After its type-specific handling, every message with data that did not return early is
        // forwarded to the info helper once it exists.
        if (infoHelper != null)
            infoHelper.msg(msgAttachment);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                JSONObject object = JSONUtils.getJJson((JSONObject) call.getData(), "intoRoom");
                // Request code 0 is the room request sent from enterRoom.
                Logs.longI("Http", "into:" + object.toString());
                setData(object);
            } else if (call.getRequestCode() == 1) {
                // Request code 1 is the stream request. It is ignored once a room request has
                // failed.
                if (roomFailed) return;
                JSONObject object = JSONUtils.getJJson((JSONObject) call.getData(), "getLivePullRtmp");
                liveUrl = JSONUtils.getJStr(object, "liveRtmpUrl");
                String pkUrl = JSONUtils.getJStr(object, "pkRtmpUrl");
                String teamPkRtmpUrl = JSONUtils.getJStr(object, "teamPkRtmpUrl");
                // isXll is true only when liveLei is "2", and it is only passed to the player
                // together with the plain stream URL.
                boolean isXll=JSONUtils.getJStr(object, "liveLei").equals("2");


                // Stream priority is team PK URL, then PK URL, then the anchor's own URL. For
                // example, a room with a pkRtmpUrl but no teamPkRtmpUrl plays the PK stream, while
                // liveUrl is still saved for when the PK ends.
                if (!StringUtils.isEmpty(teamPkRtmpUrl)) {
                    playHelper.start(teamPkRtmpUrl, true,false);
                } else if (!StringUtils.isEmpty(pkUrl)) {
                    playHelper.start(pkUrl, true,false);
                } else {
                    playHelper.start(liveUrl, true,isXll);
                }
            }
        } else {
            // Any unsuccessful answer, room or stream, clears the current anchor, blocks later
            // stream answers, resets both helpers, shows the server message and closes the
            // activity.
            indexUser = null;

            roomFailed = true;
            if (infoHelper != null)
                infoHelper.reset();
            if (playHelper != null){
                playHelper.reset();
            }
            ToastUtils.showShort(call.getMsg());
            this.finish();
        }
    }

    @Override
    public void onResponseError(Throwable error, RequestCall call) {
        super.onResponseError(error, call);
        // Any network error on either request closes the activity.
        finish();
    }


    /**
     * Parses the room response into the activity's fields, then pushes them into the page helper
     * and the info helper. liveInfo must be parsed before setLivesData, which copies its room
     * image onto the anchor.
     */
    private void setData(JSONObject object) {
        /**
         * 保存直播配置
         */
        Config.setLiveConfig(JSONUtils.getJStr(object,"userConfig"));
        //主播信息
        liveInfo = JSONUtils.getClass(JSONUtils.getJStr(object, "liveOne"), LiveInfo.class);
        liveInfo.setGuardCount(JSONUtils.getJNum(object, "guardCount"));
        liveInfo.setIsAllowLiaoLevel(JSONUtils.getJNum(JSONUtils.getJJson(object,"sysConfig"),"isAllowLiaoLevel"));
        liveInfo.setExistRedPackt(JSONUtils.getJNum(object,"isExistRedPackt")==1);
        //团战信息
        teamPk = JSONUtils.getClass(JSONUtils.getJStr(object, "teamPkInfo"), TeamPk.class);
        //用户信息
        userInfo = JSONUtils.getClass(JSONUtils.getJStr(object, "userOne"), LiveUserInfo.class);
        MMKV.defaultMMKV().encode("isSuper", userInfo.getIsSuper().equals("1"));
        //PK信息
        pkInfo = JSONUtils.getClass(JSONUtils.getJStr(object, "pkInfo"), LivePkInfo.class);
        // The public chat room id and the id under bigStomachKing are kept for the chat room
        // manager, which receives them in onUpdate.
        publicRoom=JSONUtils.getJStr(JSONUtils.getJJson(object,"publicChatRoom"),"roomId");
        gameRoomId = JSONUtils.getJStr(JSONUtils.getJJson(object, "bigStomachKing"), "roomId");
        //免费弹幕
        int freeDanmu = 0;
        if (userInfo.getIsFans().equals("1")) {
            JSONObject fansInfo = JSONUtils.getJJson(JSONUtils.getJJson(object, "userOne"), "fansInfo");
            if (fansInfo != null)
                freeDanmu = JSONUtils.getJNum(fansInfo, "danmuMianCount") - JSONUtils.getJNum(fansInfo, "hasFaDanmuCount");
        }
        MMKV.defaultMMKV().encode("freeDanmu", freeDanmu);
        //用户级别
        chatConfig=JSONUtils.getClass(JSONUtils.getJStr(object,"chatLimit"),ChatConfig.class);
        if(chatConfig!=null) {
            // Super users are never limited. Other users are limited unless their level is above
            // the configured level: level 11 against 10 gives false, and level 10 against 10 gives
            // true. The last-sent time starts at the moment of entry.
            chatConfig.setLimit(StringUtils.equals(userInfo.getIsSuper(),"1")?false:userInfo.getUserLevel()>chatConfig.getUserLevelId()?false:true);
            chatConfig.setLastSentTime(TimeUtils.getNowMills());
        }
        setLivesData(object, JSONUtils.getJStr(object, "baseRoomThemeImg"));
        // The info helper is created on the first successful room response and reused for every
        // later room. That is why msg defers messages that arrive before then.
        if (infoHelper == null) {
            infoHelper = new LiveRoomInfoHelper(this, (ViewGroup) playView.findViewById(R.id.cl_content));
            infoHelper.setRankUserListener(this);
        }
        boolean firstCharge = JSONUtils.getJStr(object, "isFirstRecharge").equals("1");
        liveInfo.setFirstRecharge(firstCharge);
        String hourRanking = JSONUtils.getJStr(object, "hourRanking");
        // indexUser here is the anchor just parsed by setLivesData, so this call must come after
        // it.
        indexUser.setHourRanking(hourRanking);
        infoHelper.setData(indexUser, userInfo, liveInfo);
        infoHelper.showPk(pkInfo);
        if (teamPk!=null)
            infoHelper.showTeamPk(teamPk);
        // Puts a locally built system message, with its leading system-message prefix removed,
        // into the info helper's message list as the room entry notice. No chat room traffic is
        // involved.
        RoomMsgAttachment msgAttachment = new RoomMsgAttachment(4);
        RoomBean.Sys sys = new RoomBean.Sys();
        sys.type = 1;
        sys.setSendColor("#FEEF0C");
        sys.setSendContent(liveInfo.getIntoRoomContent().replace("系统消息：", ""));
        msgAttachment.setData(sys);
        infoHelper.msg(msgAttachment);
        JSONUtils.getJStr(object, "guGiftPao");
        String messageList = JSONUtils.getJStr(object, "messageList");
        // The message list is always written, as an empty string when missing, so a stale list
        // from another room is not reused.
        MMKV.defaultMMKV().putString("messageList", !StringUtils.isEmpty(messageList) ? messageList : "");


        //年活动
        String nianData = JSONUtils.getJStr(object, "nianData");
        // Year activity data is used only when it is a non-empty object whose main type is between
        // 1 and 6; type 0 or 7 is dropped.
        if (!StringUtils.isEmpty(nianData)&&!nianData.equals("[]")&&!nianData.equals("{}")){
            YearActData yearActData=JSONUtils.getClass(nianData,YearActData.class);
            if (yearActData!=null&&yearActData.getNianMainType()>0&&yearActData.getNianMainType()<7){
                yearActData.setJbpAllMoney(JSONUtils.getJStr(object,"jbpAllMoney"));
                infoHelper.setYearActData(yearActData);
            }
        }
        //猜灯谜
        String dmString = JSONUtils.getJStr(object, "riddleData");
        // Riddle data is shown together with the trueNum count from the top level of the response,
        // unless it is empty or an empty array.
        if (!StringUtils.isEmpty(dmString) &&!dmString.equals("[]")) {
            int trueNum = JSONUtils.getJNum(object, "trueNum");
            RoomBean.YXcdm xcdm = JSONUtils.getClass(dmString, RoomBean.YXcdm.class);
            if(xcdm!=null)
                infoHelper.setYXData(xcdm, trueNum);
        }
        JSONObject yearObj=JSONUtils.getJJson(object,"newYearData");
        // New-year data is shown only for main type 1. Any other case passes null so the previous
        // room's display is cleared.
        if (yearObj!=null&&JSONUtils.getJNum(yearObj,"nianMainType")==1){
            YearData data=JSONUtils.getClass(yearObj.toString(),YearData.class);
            data.setAllMoney(JSONUtils.getJStr(object,"nsAllMoney"));
            infoHelper.setYearData(data);
        }else {
            infoHelper.setYearData(null);
        }
        //周年
        if (object.has("znData")&&!JSONUtils.getJStr(object,"znData").equals("[]")){
            ZhouNian.ZNData znData=JSONUtils.getClass(JSONUtils.getJStr(object,"znData"),ZhouNian.ZNData.class);
            if (znData!=null&&znData.getIsOver()!=0){
                infoHelper.setZnData(znData);
            }
        }

        //红包
        String maohe = JSONUtils.getJStr(object, "mayRedInfo");
        // The top red packet is set only when the value is non-empty and not an empty array.
        // Otherwise the info helper keeps whatever it had.
        if(!StringUtils.isEmpty(maohe) && !StringUtils.equals("[]", maohe)){
            RoomBean.TopRedPack redPack = JSONUtils.getClass(maohe, RoomBean.TopRedPack.class);
            infoHelper.setTopRedPack(redPack);
        }
    }

    /**
     * Rebuilds the pager list around the current anchor and gives the page helper the current
     * anchor's position. With both neighbours present the list is [up, current, down] at index 1;
     * with only a lower neighbour it is [current, down] at index 0.
     */
    private void setLivesData(JSONObject object, String bgUrl) {
        indexUser = JSONUtils.getClass(JSONUtils.getJStr(object, "anchorOne"), LiveUser.class);
        indexUser.setLiveRoomImgUrl(liveInfo.getLiveRoomImgUrl());
        indexUser.setBgUrl(bgUrl);
        lives.clear();
        JSONObject upDownAnchorInfo = JSONUtils.getJJson(object, "upDownAnchorInfo");
        try {
            JSONObject upUserId = JSONUtils.getJJson(upDownAnchorInfo, "upUserId");
            if (upUserId != null) {
                // getString throws when a key is missing, so a neighbour without userImg,
                // liveRoomImgUrl or liveRtmpUrl ends up in the catch block.
                String upId = upUserId.getString("userId");
                if (!StringUtils.isEmpty(upId)) {
                    LiveUser user = new LiveUser();
                    user.setUserId(upId);
                    user.setUserImg(upUserId.getString("userImg"));
                    user.setLiveRoomImgUrl(upUserId.getString("liveRoomImgUrl"));
                    user.setLiveRtmpUrl(upUserId.getString("liveRtmpUrl"));
                    lives.add(user);
                }
            }
            lives.add(indexUser);
            JSONObject downUserId = JSONUtils.getJJson(upDownAnchorInfo, "downUserId");
            if (downUserId != null) {
                String downId = downUserId.getString("userId");
                if (!StringUtils.isEmpty(downId)) {
                    LiveUser user = new LiveUser();
                    user.setUserId(downId);
                    user.setUserImg(downUserId.getString("userImg"));
                    user.setLiveRtmpUrl(downUserId.getString("liveRtmpUrl"));
                    user.setLiveRoomImgUrl(downUserId.getString("liveRoomImgUrl"));
                    lives.add(user);
                }
            }
        } catch (JSONException e) {
            ToastUtils.showShort("数据解析出错！");
            // After a parse error the current anchor is still added, if it was not added yet, so
            // indexOf below never returns -1. Neighbours parsed before the error stay in the list.
            if (!lives.contains(indexUser))
                lives.add(indexUser);
            e.printStackTrace();
        }
        helper.setData(lives, lives.indexOf(indexUser));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so that share and login flows started from
        // this room get their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentId() {
        // Layout that holds the vertical pager; the player view itself comes from live_player and
        // is inflated in init.
        return R.layout.act_live_play;
    }
}
