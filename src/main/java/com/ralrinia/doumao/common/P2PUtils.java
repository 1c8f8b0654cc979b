/*
 * Opens private chats and manages friendships through the NetEase IM SDK. startP2PSession first
 * asks the server whether the current user may message the given account, caches that answer in
 * the "chat" preferences, then opens the chat, offers a friend request, or explains the refusal.
 * The other methods wrap FriendService calls and report results through toasts or a caller's
 * callback.
 */
package com.ralrinia.doumao.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.dialog.ChatToLiveDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 点对点会话入口
 */
public class P2PUtils {

    /**
     * isYin is passed unchanged to P2PMessageActivity.start; account is both the server's userId
     * and the IM account.
     */
    public static void startP2PSession(Context context, String account, String isYin) {

        Map<String, Object> map = new HashMap<>();
        map.put("userId", account);
        Api.post("/api1_0_0/UserCenter/userCanSiliao", map, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall call) {
                // The permission object sits two levels deep, under "userCanSiliao" inside
                // "userCanSiliao".
                JSONObject result = JSONUtils.getJJson((JSONObject) call.getData(), "userCanSiliao");
                JSONObject json = JSONUtils.getJJson(result, "userCanSiliao");
                // Only the string "1" allows chatting; any other value is a refusal.
                boolean canSiLiao = JSONUtils.getJStr(json, "canSiliao").equals("1");
                String level = JSONUtils.getJStr(json, "isAllowLiaoLevel");
                SharedPreferences sharedPreferences = context.getSharedPreferences("chat", 0);
                SPUtils.getInstance("chat").put("canchat",true);
                // Stores the permission, required level and refusal reason; commit() writes before
                // returning, and this canchat value replaces the one written just above.
                sharedPreferences.edit().putBoolean("canchat", canSiLiao).putString("chatLevel", level).putString("reason", JSONUtils.getJStr(json, "reason")).commit();
                if (canSiLiao) {
                    // Friends go straight to the chat screen; others see a dialog whose only
                    // button sends a friend request, and the chat is not opened.
                    if (NIMClient.getService(FriendService.class).isMyFriend(account))
                        P2PMessageActivity.start(context, account, NimUIKitImpl.getCommonP2PSessionCustomization(), null, isYin);
                    else {
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("对方不是您的好友，是否添加对方为好友？")
                                .setPositiveButton("添加", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        addFriend(account);
                                    }
                                }).show();
                    }
                } else {
                    // A refused chat still has its unread count cleared for this P2P session.
                    NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
                    // Both levels are compared as numbers: e.g. user level 3 against required 5
                    // opens ChatToLiveDialog, while 5 against 5 shows the server's reason as a
                    // toast.
                    if (JSONUtils.toNumber(UserInfo.getBaseInfo().getLevelResult().getUserLevel()) < JSONUtils.toNumber(level)) {
                        new ChatToLiveDialog(context, account, level).show();
                    } else {
                        ToastUtils.showShort(JSONUtils.getJStr(json, "reason"));
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error, RequestCall call) {

            }
        });

    }

    /**
     * 申请成为好友
     */
    public static void addFriend(String account) {
        // VERIFY_REQUEST makes this a request the other user has to accept rather than a direct
        // add.
        VerifyType verifyType = VerifyType.VERIFY_REQUEST;
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, verifyType, "请求加您为好友")).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastUtils.showShort("已提交申请好友！");
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("添加失败，请重试！");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("添加出错，请重试！");
            }
        });
    }

    /**
     * Accepts or rejects a received friend request; success is silent and only failures show a
     * toast.
     */
    public static void ackAddFriendRequest(String msgId, boolean agree) {
        ackAddFriendRequest(msgId, agree, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShort("处理失败!");

            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("处理出错!" + exception.getMessage());

            }
        });
    }

    public static void ackAddFriendRequest(String msgId, boolean agree, RequestCallback callback) {
        NIMClient.getService(FriendService.class).ackAddFriendRequest(msgId, agree).setCallback(callback);
    }

    public static void deleteFriend(String account, RequestCallback callback) {
        // Unlike addFriend, results reach only the caller's callback; no toast is shown.
        NIMClient.getService(FriendService.class).deleteFriend(account, true).setCallback(callback);
    }
}
