/*
 * Shows sign-in rewards: each object in the JSON array becomes an inflated row showing its name
 * and image. The close button dismisses the dialog and, when an anchor id was given, also opens
 * that anchor's live stream.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.LivePlayActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;

public class SignSuccessDialog extends BaseDialog {

    private JSONArray data;
    /**
     * Anchor id from the sign-in response; null or empty means there is no live room to open, and
     * it also selects the plain close image.
     */
    private String aId;

    public SignSuccessDialog(Context context, JSONArray data, String aId) {
        super(context, R.style.alert_dialog);
        this.data = data;
        this.aId = aId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_sign_success);
        // The layout's default content is replaced when there is at least one entry. Null or
        // empty data leaves the layout as inflated.
        if (null != data && data.length() > 0) {
            LinearLayout ll_content = (LinearLayout) findViewById(R.id.ll_content);
            ll_content.removeAllViews();
            JSONObject item;
            // The try wraps the whole loop, so a non-object entry stops it and keeps the rows
            // already added.
            try {
                for (int i = 0; i < data.length(); i++) {
                    item = data.getJSONObject(i);
                    // The row is inflated with no parent, so its root layout params are dropped;
                    // the explicit params below give each row full width and a height of 50 dp.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dia_task, null);
                    ((TextView) (view.findViewById(R.id.tv_desc))).setText(JSONUtils.getJStr(item, "name"));
                    ImgUtils.Glide((ImageView) (view.findViewById(R.id.iv_pic)), JSONUtils.getJStr(item, "img"));
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50));
                    ll_content.addView(view, layoutParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ImageView iv_dismiss = (ImageView) findViewById(R.id.iv_dismiss);
        iv_dismiss.setImageResource(StringUtils.isEmpty(aId) ? R.drawable.jrzbj : R.drawable.jrzbj_tolive);
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!StringUtils.isEmpty(aId)) {
                    // This runs after dismiss, and the dialog still holds its context, so the
                    // activity is started from that context.
                    LivePlayActivity.start(getContext(), aId, "");
                }
            }
        });
    }
}
