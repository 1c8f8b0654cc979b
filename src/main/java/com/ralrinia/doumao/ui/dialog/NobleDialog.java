/*
 * Shows a dialog for one privilege entry, with its name as the title and its description image
 * loaded with rounded corners, plus a close icon that dismisses it.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.NobleAct;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class NobleDialog extends BaseDialog {
    /**
     * Read without a null check in onCreate, so it must be non-null before show().
     */
    private NobleAct.Noble.PrivilegeListEntity data;

    public NobleDialog(Context context, NobleAct.Noble.PrivilegeListEntity data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_noble);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(data.getPrivilegeBaseName());
        // The description is an image URL rather than text; a margin of 0 rounds every corner by
        // 5dp converted to pixels.
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_pic), data.getPrivilegeBaseDescUrl(), new RoundedCornersTransformation(SizeUtils.dp2px(5), 0));
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
