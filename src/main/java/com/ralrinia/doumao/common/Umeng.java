/*
 * Wraps the Umeng social SDK. It registers the WeChat and QQ app credentials from Config, opens
 * share panels for text, images or web links, fetches user info for login, and removes QQ and
 * WeChat authorization on logout.
 */
package com.ralrinia.doumao.common;

import android.app.Activity;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;

public class Umeng {

    public static void setPlatformConfig() {
        //设置微信、QQ的key
        PlatformConfig.setWeixin(Config.WXID, Config.WXKEY);
        PlatformConfig.setQQZone(Config.QQID, Config.QQKEY);
    }

    public static void share(final Activity context, String thumbUrl, UMImage image, UMShareListener listener) {
        // thumbUrl is passed as the share text. When no image is given, the launcher icon is used
        // as the shared media.
        UMImage shareIcon = image != null ? image : new UMImage(context, R.mipmap.ic_launcher);
        new ShareAction(context).withText(thumbUrl).withMedia(shareIcon).
                setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener).open();
    }

    public static void share(final Activity context, String shareContent, UMShareListener listener) {
        // Text-only share. This panel lists QZONE before QQ, unlike the other two overloads.
        new ShareAction(context).withText(shareContent).
                setDisplayList(SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(listener).open();
    }

    public static void share(final Activity context, UMWeb share, UMShareListener listener) {
        new ShareAction(context).withMedia(share).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(listener).open();
    }

    public static void login(final Activity context, SHARE_MEDIA authType, UMAuthListener listener) {
        // Asks UMShareAPI for the user's info on the chosen platform; the outcome arrives
        // asynchronously through listener rather than as a return value.
        UMShareAPI.get(context).getPlatformInfo(context, authType, listener);
    }

    public static void logout(Activity context) {
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        // Only the QQ and WEIXIN authorizations are deleted, and no listener is passed, so callers
        // are never told the outcome.
        mShareAPI.deleteOauth(context, SHARE_MEDIA.QQ, null);
        mShareAPI.deleteOauth(context, SHARE_MEDIA.WEIXIN, null);
    }
}
