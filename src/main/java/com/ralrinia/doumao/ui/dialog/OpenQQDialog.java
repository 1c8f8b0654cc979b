/*
 * Shows a bottom sheet of contact entries fetched from the getCustorServer endpoint when the
 * dialog is created. The response handler parses a nested JSON string into QQ entries, and setData
 * inflates one row per entry into ll_root, storing the entry as the row's tag. Tapping a row opens
 * the entry's URL through the activity and closes the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.List;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class OpenQQDialog extends BaseDialog {

    private Activity act;

    private LinearLayout ll_root;

    public OpenQQDialog(Activity act) {
        super(act, R.style.dialog_d_bottom_anim_style);
        this.act = act;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_open_qq);
        setMatch(Gravity.BOTTOM);
        ll_root = findViewById(R.id.ll_root);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The dialog itself is the callback, so the result arrives in onResponseSuccess or
        // onResponseError below.
        Api.get("api1_0_0/UserCenter/getCustorServer", 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // The list is nested as data, then the getCustorServer object, then the custorServer
            // field, which holds the list as a JSON string parsed with the TypeToken's generic
            // type.
            String custorServer = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getCustorServer"), "custorServer");
            List<QQ> list = (List<QQ>) JSONUtils.getList(custorServer, new TypeToken<List<QQ>>() {
            }.getType());
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(List<QQ> list) {
        // A null list leaves only the cancel button. Rows are appended, so a second response would
        // add them again.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(act).inflate(R.layout.item_qq, null);
            ll_root.addView(view);
            TextView tv_title = view.findViewById(R.id.tv_title);
            // Joins description and number with a colon; a description "Support" and number
            // "12345" show as "Support:12345".
            tv_title.setText(list.get(i).getQqDescribe() + ":" + list.get(i).getQqNumber());
            view.setTag(list.get(i));
            view.setOnClickListener(itemClick);
        }
    }

    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            QQ qq = (QQ) view.getTag();
            // startActivity throws ActivityNotFoundException when no app handles the URL, and in
            // that case the dismiss below is not reached.
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(qq.getQqUrl())));
            dismiss();
        }
    };

    @Override
    public void onResponseError(Throwable e, RequestCall call) {
        ToastUtils.showShort("网络连接出错!");
    }

    /**
     * Gson target for one entry; its field names must match the JSON keys for the reflection-based
     * parse to fill them.
     */
    class QQ {

        private String qqDescribe;
        private String qqUrl;
        private String qqNumber;

        public String getQqDescribe() {
            return qqDescribe;
        }

        public void setQqDescribe(String qqDescribe) {
            this.qqDescribe = qqDescribe;
        }

        public void setQqUrl(String qqUrl) {
            this.qqUrl = qqUrl;
        }

        public void setQqNumber(String qqNumber) {
            this.qqNumber = qqNumber;
        }

        public String getQqUrl() {
            return qqUrl;
        }

        public String getQqNumber() {
            return qqNumber;
        }
    }

}
