/*
 * Asks a viewer who is leaving a live room whether to close the dialog, leave, or follow the host
 * and leave, showing the host's avatar and name.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveUser;

import java.util.Map;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;

public class LiveQuitDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private LiveUser indexUser;

    public LiveQuitDialog(Activity activity, LiveUser indexUser) {
        super(activity, R.style.alert_dialog);
        this.activity = activity;
        this.indexUser = indexUser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_live_quit);
        // indexUser supplies the avatar, name and the id used by focus.
        ImgUtils.Glide((ImageView) findViewById(R.id.avatar), indexUser.getUserImg());
        ((TextView) findViewById(R.id.tv_name)).setText(indexUser.getUserName());
        findViewById(R.id.iv_dismiss).setOnClickListener(this);
        findViewById(R.id.iv_focus).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.iv_focus:
                focus();
                break;
            // Leaving finishes the hosting activity as well as the dialog.
            case R.id.tv_quit:
                dismiss();
                activity.finish();
                break;
        }
    }

    private void focus() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", indexUser.getUserId());
        // Posts followUser for the host; only on success are the dialog dismissed and the activity
        // finished, while the server message is toasted in every case.
        Api.post("api1_0_0/Index/followUser", params, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    dismiss();
                    activity.finish();
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }
}
