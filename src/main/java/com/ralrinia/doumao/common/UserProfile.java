/*
 * Updates the signed-in user's profile through the NIMClient user service. It wraps a single field
 * and value into a map and forwards the service result to the caller's callback.
 */
package com.ralrinia.doumao.common;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 云信用户资料更新
 */
public class UserProfile {

    public static void update(UserInfoFieldEnum field, Object value, final RequestCallbackWrapper<Void> callback) {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        update(fields, callback);
    }

    /**
     * The inner callback passes code, result and exception through unchanged. With a null caller
     * callback the result is dropped.
     */
    private static void update(Map<UserInfoFieldEnum, Object> fields, final RequestCallbackWrapper<Void> callback) {
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (callback != null) {
                            callback.onResult(code, result, exception);
                        }
                    }
                });
    }

}
