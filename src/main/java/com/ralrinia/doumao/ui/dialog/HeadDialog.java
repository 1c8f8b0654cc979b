/*
 * Centered dialog summing up a HeadResult: the user's name and gift count, the top sender's name
 * and gift count, and both avatars. A null result leaves the content empty, and the dialog closes
 * itself right after creation.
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
import com.ralrinia.doumao.im.RoomBean;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class HeadDialog extends BaseDialog {

    private RoomBean.HeadResult result;

    public HeadDialog(Context context, RoomBean.HeadResult result) {
        super(context, R.style.alert_dialog);
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dia_head);
        setMatch(Gravity.CENTER);
        // The dismiss is posted to the decor view so it runs after onCreate returns rather than
        // inside it, and the early return keeps the null result out of setData.
        if (result == null) {
            getWindow().getDecorView().post(() -> dismiss());
            return;
        }
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setData();

        ImageView avatar = findViewById(R.id.avatar);
        // avatar shows the top sender and avatar_an the result's own user; without a top sender,
        // avatar keeps its layout image.
        if (result.getSongMaxUser() != null)
            ImgUtils.Glide(avatar, result.getSongMaxUser().getUserImg());
        ImgUtils.Glide((ImageView) findViewById(R.id.avatar_an), result.getUserImg());

    }

    /**
     * Fills ll_info by child position: 0 gets the name, 1 the gift count with the 个 suffix, 2 and
     * 3 the top sender's name and count. Without a top sender, children 2 and 3 keep their layout
     * text.
     */
    private void setData() {
        LinearLayout linearLayout = findViewById(R.id.ll_info);
        ((TextView) linearLayout.getChildAt(0)).setText(result.getUserName());
        ((TextView) linearLayout.getChildAt(1)).setText(result.getGiftCount() + "个");
        TextView sendName = (TextView) linearLayout.getChildAt(2);
        if (result.getSongMaxUser() != null) {
            sendName.setText(result.getSongMaxUser().getUserName());
            ((TextView) linearLayout.getChildAt(3)).setText(result.getSongMaxUser().getUserGiftCount() + "个");
        }


    }
}
