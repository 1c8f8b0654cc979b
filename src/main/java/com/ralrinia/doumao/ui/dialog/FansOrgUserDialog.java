/*
 * Shows, as a bottom-anchored dialog, one fan from a FansOrgAct.Fans: avatar, name with ID,
 * intimacy value, join time and level badges. The data arrives through the constructor and is only
 * read in onCreate. Tapping the avatar opens that user's profile and closes the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.FansOrgAct;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class FansOrgUserDialog extends BaseDialog {

    private FansOrgAct.Fans data;

    public FansOrgUserDialog(Context context, FansOrgAct.Fans data) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_fans_org_user);
        setMatch(Gravity.BOTTOM);
        ImageView iv_avatar = findViewById(R.id.avatar);
        ImgUtils.Glide(iv_avatar, data.getUserImg());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getUserName() + "  ID:" + data.getUserId());
        ((TextView) findViewById(R.id.stv_sweet)).setText("亲密值:" + data.getFansSweet());
        ((TextView) findViewById(R.id.tv_time)).setText("加入时间:" + data.getCreateTime());
        // The fan's sign list is rendered into ll_level by LevelHelper.
        LevelHelper.bindLevelView(((LinearLayout) findViewById(R.id.ll_level)), data.get_signList());
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's own context is used to launch the profile, and the dialog is
                // dismissed so it does not remain over the new screen.
                UserInfoAct.start(getContext(), data.getUserId());
                dismiss();
            }
        });
    }

}
