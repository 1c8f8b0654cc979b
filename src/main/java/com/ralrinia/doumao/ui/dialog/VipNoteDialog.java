/*
 * Shows one MallVipFrag.Privilege in a dialog: its name becomes the title and its description
 * image is loaded through ImgUtils.Glide, and the close icon dismisses.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.MallVipFrag;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class VipNoteDialog extends BaseDialog {

    /**
     * Set in the constructor and read only in onCreate, so it must be non-null before show is
     * called.
     */
    private MallVipFrag.Privilege data;

    public VipNoteDialog(Context context, MallVipFrag.Privilege data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_vip_note);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(data.getPrivilegeBaseName());
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_pic), data.getPrivilegeBaseDescUrl());
    }
}
