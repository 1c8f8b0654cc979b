/*
 * Manages one live-stream screen's presence in up to four NIM chat rooms (the main live room, a
 * public room, a team PK room and a game room) and routes their messages. The constructor
 * registers status and kick-out observers, ties the object to the Activity lifecycle and starts an
 * SDK login when the SDK will not log in by itself. setData then enters the public room and the
 * live room; each successful enter registers this object as the message observer. Incoming
 * messages whose session id matches a tracked room go through parser to EventBus and the RoomMsg
 * listener, while outgoing payloads are built by createChatRoomMessage and sent by sentMsg. On
 * ON_DESTROY, logoutChatRoom aborts pending enters, exits every room and unregisters all
 * observers.
 */
package com.ralrinia.doumao.im;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.CustomChatRoomMessageConfig;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LiveRankUser;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.Sensitive;
import com.ralrinia.doumao.im.preference.Preferences;
import com.ralrinia.doumao.ui.AnchorLiveAct;
import com.ralrinia.doumao.ui.dialog.AnchorInfoDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.Logs;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * Acts as the single message observer for every room it enters, so one parser handles traffic from
 * all four rooms; the Activity passed in must also be a LifecycleOwner or the constructor's cast
 * fails.
 */
public class ChatRoomManager implements Observer<List<ChatRoomMessage>>, LifecycleObserver {

    /**
     * Used for toasts, for finishing the screen after an enter exception, for the AnchorLiveAct
     * check that suppresses the join broadcast, and for lifecycle binding.
     */
    private Activity ctx;

    private ChatRoomInfo roomInfo; //直播间信息
    private LiveUser indexUser;
    private LiveUserInfo userInfo; // 登录用户信息
    private LiveInfo liveInfo;//开播信息
    /**
     * True only between a successful main-room enter and the next failure or onExitedChatRoom; an
     * UNLOGIN status queries the enter error code only while it is true.
     */
    private boolean hasEnterSuccess;
    /**
     * Counts delayed retries after enter failure code 1000; setData and a successful enter reset
     * it to 0.
     */
    private int reCount;
    /**
     * Set once reLogin has tried an SDK login; a later login-related exception then posts a Login
     * event instead of retrying, and only setData clears it.
     */
    private boolean isReLogin;

    /**
     * Status changes for the PK and game rooms are ignored here; only the live room and the public
     * room update the loading dialog or show toasts.
     */
    Observer<ChatRoomStatusChangeData> onlineStatus = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusCode) {
            if (!statusCode.roomId.equals(roomId) && !statusCode.roomId.equals(publicRoom))
                return;
            if (statusCode.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (statusCode.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (statusCode.status == StatusCode.UNLOGIN) {
                // 如果进入房间后收到登出，先查询错误码
                if (hasEnterSuccess) {
                    // The error code is only logged; nothing is retried from this path.
                    ChatRoomService service = NIMClient.getService(ChatRoomService.class);
                    int code = service.getEnterErrorCode(statusCode.roomId);
                    Logs.w("ChatRoomManager", statusCode.roomId + "chat room enter error code:" + code);
                }
            } else if (statusCode.status == StatusCode.NET_BROKEN) {
                ToastHelper.showToast(ctx, R.string.net_broken);
            } else if (statusCode.status == StatusCode.KICK_BY_OTHER_CLIENT) {
                ToastUtils.showShort("账号异地登录，请重进！");
            }
        }

    };
    /**
     * Kick-outs are only logged; the screen and the stored room ids stay as they are.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = event -> {
        Logs.i(this, "kickOutObserver roomId:" + event.getRoomId() + "  reason:" + event.getReason());
    };

    /**
     * 构造
     *
     * @param ctx 活动环境
     */
    public ChatRoomManager(Activity ctx) {
        // Observers are registered before any room is entered so that status changes during
        // setData's first enter are seen.
        this.ctx = ctx;
        registerObservers(true);
        // Captured once; taskGetTag compares the stored last-report day against this fixed value,
        // not against the current date.
        toDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Message 1 is the delayed retry scheduled by enterRoom's code 1000 path; it re-enters
        // whatever roomId holds when it fires. The no-argument Handler binds to the calling
        // thread's Looper, so construction must happen on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1)
                    enterRoom(roomId);
            }
        };
        ((LifecycleOwner) ctx).getLifecycle().addObserver(this);
        // A login is started only when the SDK reports it will not auto-login or must re-login,
        // and only if both the stored account and token are non-empty; the callbacks are empty, so
        // the result is not tracked here.
        boolean isLoginAccount = NIMClient.getStatus().wontAutoLogin() || (NIMClient.getStatus().shouldReLogin());
        if (isLoginAccount) {
            if (!StringUtils.isEmpty(Preferences.getUserAccount()) && !StringUtils.isEmpty(Preferences.getUserToken()))
                NimUIKit.login(new LoginInfo(Preferences.getUserAccount(), Preferences.getUserToken()), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {

                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
        }
    }


    /**
     * Leaves all rooms before detaching, so no enter callback or retry outlives the screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        logoutChatRoom();
        ((LifecycleOwner) ctx).getLifecycle().removeObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    /**
     * 房间消息监听
     */
    private RoomMsg roomMsg;

    /**
     * Receives both attachments parsed from incoming messages and the locally echoed join and text
     * attachments from createChatRoomMessage.
     */
    public interface RoomMsg {
        public void msg(RoomMsgAttachment msg);
    }

    /**
     * 设置监听器
     *
     * @param roomMsg 回调
     */
    public void setRoomMsg(RoomMsg roomMsg) {
        this.roomMsg = roomMsg;
    }

    /**
     * 进入直播间
     *
     * @param liveUser      主播信息
     * @param liveUserInfo  用户信息
     * @param info          直播信息
     * @param publicRoomId  大直播间id
     */
    public void setData(LiveUser liveUser, LiveUserInfo liveUserInfo, LiveInfo info, String publicRoomId) {
        // The user, live and anchor data are stored before any enter starts, because
        // senEnterRoomMsg reads userInfo when the live-room enter succeeds. enterPublicRoom does
        // nothing for an unchanged id, and onExitedChatRoom leaves the previous live room while
        // roomId still holds its id, before enterRoom overwrites it.
        indexUser = liveUser;
        liveInfo = info;
        userInfo = liveUserInfo;
        reCount = 0;
        isReLogin = false;
        enterPublicRoom(publicRoomId);
        onExitedChatRoom();
        if (StringUtils.isEmpty(liveUser.getWyyChroomId()))
            ToastUtils.showLong("房间号为空,请联系管理员！");
        else
            enterRoom(liveUser.getWyyChroomId());
    }

    /**
     * Only changes the local flag that sentTextMsg checks; userInfo must have been set by setData
     * first.
     */
    public void mute(boolean isMute) {
        userInfo.setNoword(isMute ? "1" : "0");
    }

    public void allMute(boolean isMute) {
        userInfo.setNowordAll(isMute ? "1" : "0");
    }

    /**
     * 设置用户等级信息
     *
     * @param signList 粉丝等级
     * @param pic      用户等级
     */
    public void setUserLevel(UserPic pic, List<SignList> signList) {
        // Does nothing before setData; a null argument leaves the matching existing value
        // untouched.
        if (userInfo == null) return;
        if (pic != null)
            userInfo.set_signList(pic);
        if (signList != null)
            userInfo.setSignList(signList);
    }

    /**
     * 新消息监听
     *
     * @param messages 消息
     */
    @Override
    public void onEvent(List<ChatRoomMessage> messages) {
        parser(messages);
    }

    /**
     * 解析
     *
     * @param messages 消息
     */
    private void parser(List<ChatRoomMessage> messages) {
        // Messages from any session other than the four tracked room ids are dropped; a null
        // tracked id never matches because StringUtils.equals is null-tolerant.
        for (int i = 0; i < messages.size(); i++) {
            ChatRoomMessage entity = messages.get(i);
            String sessionyId = entity.getSessionId();
            if (StringUtils.equals(sessionyId, roomId) || StringUtils.equals(sessionyId, publicRoom) || StringUtils.equals(sessionyId, teamPkRoomId) || StringUtils.equals(sessionyId, gameRoomId)) {
                if (entity.getMsgType() == MsgTypeEnum.custom)
                    Logs.d("CustomAttachParser", "msgData:" + entity.getAttachStr() + "\n");
                // Member join and exit notifications count only for the main live room. Join posts
                // LiveUserChange(1); exit posts LiveUserChange(2) carrying the leaving account as
                // uid.
                if (entity.getMsgType() == MsgTypeEnum.notification && entity.getSessionId().equals(roomId)) {
                    NotificationAttachment notificationAttachment = (NotificationAttachment) entity.getAttachment();
                    if (notificationAttachment.getType() == NotificationType.ChatRoomMemberIn) {
                        EventBus.getDefault().post(new Event.LiveUserChange(1));
                    } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberExit) {
                        Event.LiveUserChange liveUserChange = new Event.LiveUserChange(2);
                        liveUserChange.uid = entity.getFromAccount();
                        EventBus.getDefault().post(liveUserChange);
                    }
                }
                // Any tracked room's RoomMsgAttachment reaches the listener, so the listener
                // cannot tell from the payload alone which room it came from.
                if (roomMsg != null && entity.getAttachment() instanceof RoomMsgAttachment) {
                    roomMsg.msg((RoomMsgAttachment) entity.getAttachment());
                }
            }
        }
    }

    /**
     * 发送所有进入人员
     *
     * @param users 用户列表
     */
    public void sentUser(List<LiveRankUser> users) {
        // Broadcasts the present-user list as attachment type 42 without a callback; type 42 is
        // not echoed to the local listener.
        RoomBean.LiveRank liveRank = new RoomBean.LiveRank();
        liveRank.setZaiUserList(users);
        sentMsg(createChatRoomMessage(liveRank, 42), null);
    }


    private AbortableFuture<EnterChatRoomResultData> teamRequest;
    private String teamPkRoomId;// pk直播间

    /**
     * Rejoins the last PK room id after stopTeamPk, which leaves that id stored; without a stored
     * id this is a no-op.
     */
    public void startTeamPk() {
        if (!StringUtils.isEmpty(teamPkRoomId)) {
            startTeamPk(teamPkRoomId);
        }
    }

    /**
     * 加入
     *
     * @param roomId 加入房间
     */
    public void startTeamPk(String roomId) {
        // The id is stored before the request so parser already accepts messages from this room,
        // and an earlier pending PK enter is aborted so only the latest request can complete.
        teamPkRoomId = roomId;
        if (teamRequest != null) {
            teamRequest.abort();
        }
        EnterChatRoomData roomData = new EnterChatRoomData(roomId);

        teamRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(roomData, 1);
        teamRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {

            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                teamRequest = null;
                NimUIKit.enterChatRoomSuccess(result, false); // 进入聊天室
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(ChatRoomManager.this, true);
            }

            @Override
            public void onFailed(int code) {
                teamRequest = null;
                // Code 13003 shows the blacklist toast and 404 the room-missing toast; other codes
                // fail silently.
                if (code == 13003) {
                    ToastUtils.showShort("你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtils.showShort("聊天室不存在");
                }
            }

            @Override
            public void onException(Throwable exception) {
                teamRequest = null;
                Logs.w(ChatRoomManager.this, "e:" + exception.getMessage());
            }
        });
    }

    /**
     * Exits the PK room but keeps teamPkRoomId, which is what lets startTeamPk() rejoin it and
     * lets parser keep matching its id.
     */
    public void stopTeamPk() {
        if (!StringUtils.isEmpty(teamPkRoomId)) {
            NimUIKit.exitedChatRoom(teamPkRoomId);
            NIMClient.getService(ChatRoomService.class).exitChatRoom(teamPkRoomId);
        }
    }

    private AbortableFuture<EnterChatRoomResultData> publicEnterRequest;
    private String publicRoom; // 大直播间id


    /**
     * 进入公共房间
     *
     * @param roomId 房间id
     */
    public void enterPublicRoom(String roomId) {
        // Re-entering the same id is skipped, so a pending or completed enter is kept. For a new
        // id the old public room is exited first, and the new id is recorded before the request.
        if ((publicRoom != null) && publicRoom.equals(roomId))
            return;

        if (publicRoom != null) {
            NimUIKit.exitedChatRoom(publicRoom);
            NIMClient.getService(ChatRoomService.class).exitChatRoom(publicRoom);
        }
        publicRoom = roomId;
        if (publicEnterRequest != null) {
            publicEnterRequest.abort();
        }
        EnterChatRoomData roomData = new EnterChatRoomData(roomId);
        publicEnterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(roomData, 1);
        publicEnterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData data) {
                publicEnterRequest = null;
                NimUIKit.enterChatRoomSuccess(data, false); // 进入聊天室
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(ChatRoomManager.this, true);
                Logs.i(ChatRoomManager.this, "enterPublicRoom success:" + publicRoom);
            }

            @Override
            public void onFailed(int code) {
                publicEnterRequest = null;
                if (code == 13003) {
                    ToastUtils.showShort("你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtils.showShort("聊天室不存在");
                }
                Logs.i(ChatRoomManager.this, "enterPublicRoom:" + roomId);
            }

            @Override
            public void onException(Throwable exception) {
                publicEnterRequest = null;
                Logs.w(ChatRoomManager.this, "e:" + exception.getMessage());
                // Either branch ends by finishing the Activity; a message containing "login"
                // additionally triggers reLogin.
                if (exception.getMessage().contains("login")) {
                    reLogin();
                } else
                    ToastUtils.showLong(exception.getMessage() + "请重试！");//处理异常
                ctx.finish();
                Logs.i(ChatRoomManager.this, "enterPublicRoom:" + roomId);
            }
        });
    }

    private AbortableFuture<EnterChatRoomResultData> gameRequest;
    private String gameRoomId; //游戏room Id

    /**
     * 游戏直播间
     *
     * @param gameRoomId 游戏直播间Id
     */
    public void setGameRoomId(String gameRoomId) {
        // Follows the same switch-room pattern as enterPublicRoom: keep the same id, otherwise
        // exit the old room, record the new id and abort any pending enter.
        if ((this.gameRoomId != null) && this.gameRoomId.equals(gameRoomId))
            return;
        if (this.gameRoomId != null) {
            NimUIKit.exitedChatRoom(this.gameRoomId);
            NIMClient.getService(ChatRoomService.class).exitChatRoom(this.gameRoomId);
        }
        this.gameRoomId = gameRoomId;
        if (gameRequest != null) {
            gameRequest.abort();
        }
        EnterChatRoomData roomData = new EnterChatRoomData(gameRoomId);
        gameRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(roomData, 1);
        gameRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData data) {
                Logs.i(ChatRoomManager.this, "gameId:" + gameRoomId);
                gameRequest = null;
                NimUIKit.enterChatRoomSuccess(data, false); // 进入聊天室
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(ChatRoomManager.this, true);
            }

            @Override
            public void onFailed(int code) {
                Logs.i(ChatRoomManager.this, "onFailed gameId:" + gameRoomId);
                gameRequest = null;
                if (code == 13003) {
                    ToastUtils.showShort("你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtils.showShort("聊天室不存在");
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions here only log and clear the request; unlike the live and public
                // rooms, the screen is not finished.
                Logs.i(ChatRoomManager.this, "onException gameId:" + gameRoomId);
                gameRequest = null;
            }
        });
    }

    /**
     * 重新登陆
     */
    private void reLogin() {
        // A second call in the same setData cycle, or missing stored credentials, posts a Login
        // event for another component to handle. Otherwise one SDK login is attempted, and on
        // success enterPublicRoom and enterRoom are called again with the current ids.
        if (isReLogin) {
            EventBus.getDefault().post(new org.calmedex.Event.Login());
        } else {

            String account = Preferences.getUserAccount();
            String token = Preferences.getUserToken();
            Logs.i(this, "reLogin");
            if (StringUtils.isEmpty(account) || StringUtils.isEmpty(token)) {
                EventBus.getDefault().post(new org.calmedex.Event.Login());
            } else {
                isReLogin = true;
                NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        enterPublicRoom(publicRoom);
                        enterRoom(roomId);
                    }

                    @Override
                    public void onFailed(int code) {
                        onError();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        onError();
                    }

                    // Both failure paths post the same Login event and leave isReLogin set.
                    private void onError() {
                        EventBus.getDefault().post(new org.calmedex.Event.Login());
                    }
                });
            }
        }
    }

    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    private String roomId;//直播间ID
    private Handler handler;

    /**
     * 进入房间
     *
     * @param roomId 房间号
     */
    public void enterRoom(String roomId) {
        // roomId is stored first because createChatRoomMessage, parser and the Handler retry all
        // read it. Any queued retry is cancelled and any pending request aborted, so only the
        // newest enter can finish.
        this.roomId = roomId;
        handler.removeMessages(1);
        if (enterRequest != null) {
            enterRequest.abort();
        }
        EnterChatRoomData roomData = new EnterChatRoomData(roomId);
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoomEx(roomData, 1);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData data) {
                // On success the room info is kept, the message observer is registered, and the
                // join broadcast is sent unless this screen is the anchor's own AnchorLiveAct.
                roomInfo = data.getRoomInfo();
                enterRequest = null;
                NimUIKit.enterChatRoomSuccess(data, false); // 进入聊天室
                hasEnterSuccess = true;
                NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(ChatRoomManager.this, true); // 开始接收聊天室消息
                if (!(ctx instanceof AnchorLiveAct))
                    senEnterRoomMsg();
                reCount = 0;
                Logs.i(ChatRoomManager.this, "enterRoom success:" + roomId);
            }

            @Override
            public void onFailed(int code) {
                hasEnterSuccess = false;
                enterRequest = null;
                if (code == 13003) {
                    ToastUtils.showShort("你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    ToastUtils.showShort("聊天室不存在,请联系管理员！");
                } else if (code == 416) {
                    ToastUtils.showShort("您的操做太过频繁，请稍后再来！");
                } else if (code == 415) {
                    // Code 415 returns without a toast or log and without scheduling a retry.
                    return;
                } else if (code == 1000) {
                    // 最多重试10次，每次间隔500ms
                    if (reCount == 10) {
                        reCount = 0;
                        ToastUtils.showShort("房间加入失败，请重试！");
                        return;
                    } else {
                        handler.sendEmptyMessageDelayed(1, 500);
                        reCount++;
                    }
                } else {
                    ToastUtils.showShort("房间进入失败, 错误码:" + code);
                }
                Logs.i(ChatRoomManager.this, "enterRoom:" + roomId);
            }

            @Override
            public void onException(Throwable exception) {
                enterRequest = null;
                Logs.w(ChatRoomManager.this, "e:" + exception.getMessage());
                if (exception.getMessage().contains("login")) {
                    reLogin();
                } else
                    ToastUtils.showLong(exception.getMessage() + "请重试！");   //处理异常
                // The screen is finished even when reLogin has just started a login whose success
                // would re-enter the rooms.
                ctx.finish();
                Logs.i(ChatRoomManager.this, "enterRoom:" + roomId);
            }
        });
    }


    /**
     * 进入系统消息发布
     */
    private void senEnterRoomMsg() {
        // Super users (isSuper "1") enter without a broadcast. Otherwise a type 1 Join is built
        // from userInfo and the base user id; car and guard fields are filled only when those
        // objects exist, and userInfo's _signList must be non-null for the isYin conversion.
        if (userInfo.getIsSuper().equals("1"))
            return;
        RoomBean.Join join = new RoomBean.Join();
        join.setUserId(UserInfo.getBaseInfo().getUserId());
        join.setIsYin(JSONUtils.toNumber(userInfo.get_signList().getIsYin()));
        join.setIsVip(userInfo.getIsVip());
        join.setIsGuan(userInfo.getIsGuan());
        join.setUserImg(userInfo.getUserImg());
        join.setUserName(userInfo.getUserName());
        join.setUserLevelColor(userInfo.getUserLevelColor());
        join.setIsSuper(userInfo.getIsSuper());
        join.set_signList(userInfo.get_signList());
        join.setSignList(userInfo.getSignList());
        join.setIsWxGuan(userInfo.getIsWxGuan());//微信认证
        join.setIsTeamMvp(userInfo.getIsTeamMvp());//战队mvp
        if (userInfo.getUserCarOne() != null) {
            join.setCarBaseName(userInfo.getUserCarOne().getCarBaseName());
            join.setCarBaseCartoon(userInfo.getUserCarOne().getCarBaseCartoon());
            join.setCarBaseCartoonTime(userInfo.getUserCarOne().getCarBaseCartoonTime());
            join.setCarBaseMusic(userInfo.getUserCarOne().getCarBaseMusic());
            join.setCarBaseImgUrl(userInfo.getUserCarOne().getCarBaseImgUrl());
        }
        if (userInfo.getBaseGuardOne() != null) {
            join.setGuardBaseMusic(userInfo.getBaseGuardOne().getGuardBaseMusic());
            join.setGuardBasetoon(userInfo.getBaseGuardOne().getGuardBasetoon());
            join.setGuardBasetoonTime(userInfo.getBaseGuardOne().getGuardBasetoonTime());
        }
        sentMsg(createChatRoomMessage(join, 1), null);
    }

    /**
     * 发送文字消息
     *
     * @param user    接收用户
     * @param message 内容
     */
    public void sentTextMsg(AnchorInfoDialog.UserInfo user, String message) {
        // A personal mute blocks sending. A room-wide mute blocks everyone except the user
        // recorded in nowordAllUserId and super users.
        if (userInfo.getNoword().equals("1")) {
            ToastUtils.showShort("您已被禁言，不可发言！");
            return;
        }
        if (userInfo.getNowordAll().equals("1") && !userInfo.getNowordAllUserId().equals(UserInfo.getBaseInfo().getUserId()) && !userInfo.getIsSuper().equals("1")) {
            ToastUtils.showShort("当前直播间已被禁言，不可发言！");
            return;
        }
        message = Sensitive.filter(message);//过滤关键字
        RoomBean.Text text = new RoomBean.Text();
        text.setUserId(UserInfo.getBaseInfo().getUserId());
        // isYin is 1 in stealth mode and 2 otherwise, while the recipient's isYin comes from the
        // target user.
        text.setIsYin(Config.getLiveConfig().stealthMode ? 1 : 2);
        text.setUserName(userInfo.getUserName());
        text.setUserLevelColor(userInfo.getUserLevelColor());
        text.set_signList(userInfo.get_signList());
        text.setSendText(message);
        text.setSignList(userInfo.getSignList());
        text.setIsWxGuan(userInfo.getIsWxGuan());
        RoomBean.Text.User user1 = new RoomBean.Text.User();
        // A targeted message takes its color from the user level content first, then the anchor
        // level content, and falls back to "#ffffff" when both leave it empty. An untargeted
        // message sets recipient id "0", meaning everyone.
        if (user != null) {//给人发送消息
            user1.setIsYin(user.getIsYin());
            user1.setUserId(user.getUserOne().getUserId());
            user1.setUserName(user.getUserOne().getUserName());
            if (user.getUserLeiContent() != null)
                user1.setUserLevelColor(user.getUserLeiContent().getUserLevelInfo().getUserLevelColor());
            else if (user.getAnchorLeiContent() != null && user.getAnchorLeiContent().getUserLevelInfo() != null)
                user1.setUserLevelColor(user.getAnchorLeiContent().getUserLevelInfo().getUserLevelColor());
            if (StringUtils.isEmpty(user1.getUserLevelColor()))
                user1.setUserLevelColor("#ffffff");
        } else {//给大家发送消息
            user1.setUserId("0");
        }
        text.setSendTo(user1);
        // Type 2 is echoed to the local listener while the message is built, so the text appears
        // even if the send then fails; only a successful send reports the daily chat task.
        sentMsg(createChatRoomMessage(text, 2), new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                taskGetTag();//完成任务
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("消息发送失败,错误码:" + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("消息发送失败,错误信息:" + exception.getMessage());
            }
        });
    }


    /**
     * Day of the year at construction, e.g. 120 for the 120th day.
     */
    private int toDay;

    /**
     * Reports daily chat task 9 at most once per recorded day. The MMKV key "chat" plus the user
     * id holds the last reported day; with toDay 120 and 119 stored, the request is sent, and
     * success or status 97 stores 120 so later messages skip it. An error stores nothing, so the
     * next successful message tries again.
     */
    private void taskGetTag() {
        if (userInfo.getIsSuper().equals("1"))
            return;
        int appTask = MMKV.defaultMMKV().decodeInt("chat" + UserInfo.getBaseInfo().getUserId(), 0);
        if (toDay != appTask) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("taskBaseId", 9);
            map.put("anchorId", indexUser.getUserId());
            Api.post("api1_0_0/UserCenter/userTaskTi", map, 0, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall requestCall) {
                    if (requestCall.isSuccess() || requestCall.getStatus() == 97)
                        MMKV.defaultMMKV().encode("chat" + UserInfo.getBaseInfo().getUserId(), toDay);
                }

                @Override
                public void onResponseError(Throwable e, RequestCall requestCall) {

                }
            });
        }
    }


    /**
     * 注册/注销网易聊天室服务观察者
     *
     * @param register 注册/注销
     */
    private void registerObservers(boolean register) {
        // The same method registers and unregisters, so both observers always change state
        // together.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatus, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }


    /**
     * 登出聊天室
     */
    public void logoutChatRoom() {
        // The queued retry is removed first so it cannot re-enter a room after logout, and all
        // four pending enter requests are aborted before any room is exited.
        handler.removeMessages(1);
        if (enterRequest != null) enterRequest.abort();
        if (publicEnterRequest != null) publicEnterRequest.abort();
        if (gameRequest != null) gameRequest.abort();
        if (teamRequest != null) teamRequest.abort();
        // The public, game and PK rooms are exited first, then the live room through onExitedChatRoom.
        // The ids are cleared after that.
        stopTeamPk();
        boolean chatRoomPublic = !StringUtils.isEmpty(publicRoom);
        if (chatRoomPublic) {
            NimUIKit.exitedChatRoom(publicRoom);
            NIMClient.getService(ChatRoomService.class).exitChatRoom(publicRoom);
        }
        if (!StringUtils.isEmpty(gameRoomId)) {
            NimUIKit.exitedChatRoom(gameRoomId);
            NIMClient.getService(ChatRoomService.class).exitChatRoom(gameRoomId);
        }
        onExitedChatRoom();
        roomId = null;
        publicRoom = null;
        gameRoomId = null;
        // After this the object receives no statuses, kick-outs or messages; the constructor is
        // the only place that registers the status observers again.
        registerObservers(false);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(this, false);
    }


    /**
     * 退出房间
     */
    public void onExitedChatRoom() {
        // roomId is left set here, which setData relies on before enterRoom replaces it; clearing
        // hasEnterSuccess stops later UNLOGIN statuses from querying an error code.
        if (!StringUtils.isEmpty(roomId)) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            NimUIKit.exitedChatRoom(roomId);
        }
        hasEnterSuccess = false;
    }


    /**
     * 创建聊天室消息
     */
    public ChatRoomMessage createChatRoomMessage(Object msg, int liveMsg) {
        // Every built message is addressed to the main live room's current roomId, never to the
        // public, PK or game room. Types 1 (join) and 2 (text) are also handed to the local
        // listener at once; other types, such as 42, are not echoed.
        RoomMsgAttachment roomMsgAttachment = new RoomMsgAttachment(liveMsg);
        roomMsgAttachment.setData(msg);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, roomMsgAttachment);
        if (roomMsg != null) {
            if (liveMsg == 1)
                roomMsg.msg(roomMsgAttachment);
            else if (liveMsg == 2)
                roomMsg.msg(roomMsgAttachment);
        }
        return message;
    }

    /**
     * 发送聊天室消息
     */
    public void sentMsg(ChatRoomMessage message, RequestCallback<Void> requestCallback) {
        // Every message is sent with skipHistory set on its config. The caller's callback may be
        // null; each outcome is logged, then forwarded only when a callback was given.
        CustomChatRoomMessageConfig config = new CustomChatRoomMessageConfig();
        config.skipHistory = true;
        message.setChatRoomConfig(config);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Logs.i(ChatRoomManager.this, "sent onSuccess");
                if (requestCallback != null)
                    requestCallback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                Logs.w(ChatRoomManager.this, "sent onFailed code :" + code);
                if (requestCallback != null)
                    requestCallback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                Logs.w(ChatRoomManager.this, "sent onException msg :" + exception.getMessage());
                if (requestCallback != null)
                    requestCallback.onException(exception);
            }
        });
    }


}
