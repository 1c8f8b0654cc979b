/*
 * Shows a centered, dimmed dialog describing one medal with an icon, a name and a description,
 * plus a close icon that dismisses it. Two constructors accept different data types and each sets
 * only its own field. onCreate reads from the UserMedalList when it is non-null and from the
 * EquipMedal otherwise.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.EquipMedal;
import com.ralrinia.doumao.ui.UserMedalAct;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class MedalDialog extends BaseDialog {
    private EquipMedal data;
    private UserMedalAct.UserMedalList mData;

    public MedalDialog(Context context, EquipMedal data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    public MedalDialog(Context context, UserMedalAct.UserMedalList data) {
        super(context, R.style.alert_dialog);
        this.mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_medal);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Sets a wrap-content window with an 80% background dim; clearing the decor view padding
        // keeps the window background's padding from insetting the content.
        lp.dimAmount = 0.8f;
        win.setAttributes(lp);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.CENTER);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDesc = findViewById(R.id.tv_desc);
        // mData is set only by the second constructor, so a null mData means the EquipMedal path.
        // If that constructor received null as well, the getter calls here throw.
        if (mData == null) {
            ImgUtils.Glide(ivIcon, data.getMedalBaseImgUrl());
            tvTitle.setText(data.getMedalBaseName());
            tvDesc.setText(data.getMedalBaseContent());
        } else {
            ImgUtils.Glide(ivIcon, mData.getMedalBaseImgUrl());
            tvTitle.setText(mData.getMedalBaseName());
            tvDesc.setText(mData.getMedalBaseContent());
        }
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
}
