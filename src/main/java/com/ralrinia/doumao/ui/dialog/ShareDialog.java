/*
 * Share sheet in which each child of the content row is a platform button, and the child's index
 * becomes its tag. A tap posts the user id to fetch share content. From the response it builds a
 * web link out of url, img, title and desc, then passes it to the Umeng share API for the platform
 * the tag selects. The request callback and the share both run after the dialog is dismissed, so
 * they work through the Activity field.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class ShareDialog extends BaseDialog {

    /**
     * Activity handed to CallBack, UMShareAPI and ShareAction, whose share calls take an Activity
     * rather than the dialog's Context.
     */
    private Activity context;
    private String uId;

    public ShareDialog(Activity context, String uId) {
        super(context, R.style.alert_dialog);
        this.context=context;
        this.uId=uId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_share);
        LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            View view = ll_content.getChildAt(i);
            // The child index is the tag that getShareAction maps to a platform, so the order of
            // children in dia_share decides it: 0 QQ, 1 QZone, 2 WeChat, and 3 or higher WeChat
            // Moments.
            view.setTag(i);
            view.setOnClickListener(onClickListener);
        }
    }

    private View.OnClickListener onClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the index set as the tag in onCreate.
            int tag=(int)v.getTag();
            share(tag);
            // The dialog is dismissed while the request is still running. The share starts later
            // from the callback, through the activity field; the request is tagged with the
            // activity, as dismissing the dialog cancels the requests tagged with it.
            dismiss();
        }
    };

    private void share(final int tag) {
        Map<String,Object> map=new ArrayMap<>();
        map.put("userId",uId);
        Api.post("api1_0_0/Live/tuiFenContent",map,0,new CallBack(context){
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()){
                   JSONObject data= JSONUtils.getJJson((JSONObject) call.getData(),"tuiFenContent");
                   // If data is null, share(JSONObject,int) returns without sharing.
                   share(data,tag);
                }else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });

    }

    /**
     * getContext() here is the dialog's own context and is used only to load the thumbnail image.
     */
    protected void share(JSONObject data,int tag) {
        if (data==null)return;
        UMWeb web = new UMWeb(JSONUtils.getJStr(data,"url"));//链接
        web.setThumb(new UMImage(getContext(),JSONUtils.getJStr(data,"img")));
        web.setTitle(JSONUtils.getJStr(data,"title"));
        web.setDescription(JSONUtils.getJStr(data,"desc"));
        // All four listener callbacks are empty, so the share's outcome is not reported to the
        // user.
        UMShareAPI.get(context).doShare(context,
                getShareAction(tag, web), new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_medias) {

                    }
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }
                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }
                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
    }

    private ShareAction getShareAction(int tag,UMWeb web) {
        ShareAction action = new ShareAction(context);
        action.withMedia(web);
        switch (tag) {
            case 0:
                action.setPlatform(SHARE_MEDIA.QQ);
                break;
            case 1:
                action.setPlatform(SHARE_MEDIA.QZONE);
                break;
            case 2:
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case 3:
            // Tag 3 and any other value fall through to WeChat Moments.
            default:
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
        }
        return action;
    }
}
