/*
 * Shows the outcome of a PK match between two users: the first user of the result on the left, the
 * opponent on the right. Each side gets an avatar, a win, loss or draw badge, a name, a level icon
 * and a gift contribution, and a headline sentence sits above them. The result code read in
 * onCreate drives both the headline and, through bindItemView, the badge on each side. A null
 * result closes the dialog as soon as it is laid out, and a dialog that is showing closes itself
 * after 15 seconds.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.im.RoomBean;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class PKResultDialog extends BaseDialog {
    private RoomBean.PKResult result;

    public PKResultDialog(Activity context, RoomBean.PKResult result) {
        super(context, R.style.alert_dialog);
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_pkresult);
        if (result == null) {
            // Dismissal is posted to the decor view so it runs after onCreate has returned,
            // instead of while the window is still being built.
            getWindow().getDecorView().post(() -> dismiss());
            return;
        }


        setData();
        TextView tvText = findViewById(R.id.tv_text);
        SpanUtils spanUtils = new SpanUtils();
        String name = result.getPkOne().getUserName();
        // Names longer than five characters are cut so the headline stays short, e.g. a
        // seven-character name keeps its first five characters plus "...". The full name still
        // appears under the avatar.
        if (name.length() > 5) {
            name = String.format("%s...", name.substring(0, 5));
        }
        // Code 2 means the left user won, 3 means the left user lost and 4 is a draw. Any other
        // code leaves the headline text as the layout defines it.
        switch (result.getPkResult()) {
            case 2:
                spanUtils.append("恭喜").append(name).setForegroundColor(0xFFFA4949).append("在PK中胜出");
                tvText.setText(spanUtils.create());
                break;
            case 3:
                spanUtils.append("很遗憾").append(name).setForegroundColor(0xFFFA4949).append("在PK中惜败");
                tvText.setText(spanUtils.create());
                break;
            case 4:
                tvText.setText("本轮PK平局");
                break;
        }

        // Auto-closes after 15000 ms. The isShowing check skips dismiss if the user has already
        // closed the dialog.
        tvText.postDelayed(() -> {
            if (isShowing()) dismiss();
        }, 15000);


    }


    private void setData() {
        LinearLayout llContent = findViewById(R.id.ll_content);


        bindItemView((ViewGroup) llContent.getChildAt(0), true, result.getPkOne());
        bindItemView((ViewGroup) llContent.getChildAt(1), false, result.getBeiPkOne());
    }

    /**
     * Each item group must hold the avatar at child 0 and a content group at child 1. The content
     * group holds the badge, a name row (name text, level image) and the contribution text, in
     * that order, so the layout order must match these indices. left chooses the badge and the
     * gift count: zhu for the left side, dui for the right.
     */
    private void bindItemView(ViewGroup vg, boolean left, RoomBean.PKResult.User user) {

        ImgUtils.Glide((ImageView) vg.getChildAt(0), user.getUserImg());
        ViewGroup vgContent = (ViewGroup) vg.getChildAt(1);
        ImageView ivIcon = (ImageView) vgContent.getChildAt(0);
        switch (result.getPkResult()) {
            case 2:
                if (left) {
                    ivIcon.setImageResource(R.drawable.ic_pk_win);
                } else {
                    ivIcon.setImageResource(R.drawable.ic_pk_loss);
                }
                break;
            case 3:
                if (left) {
                    ivIcon.setImageResource(R.drawable.ic_pk_loss);
                } else {
                    ivIcon.setImageResource(R.drawable.ic_pk_win);
                }
                break;
            case 4:
                ivIcon.setImageResource(R.drawable.ic_pk_ping);
                break;
        }


        ViewGroup vgName = (ViewGroup) vgContent.getChildAt(1);
        ((TextView) vgName.getChildAt(0)).setText(user.getUserName());
        ImgUtils.Glide((ImageView) vgName.getChildAt(1), "file:///android_asset/" + ResUtils.getALevelPath(user.getAnchorLevel().getAnchorLevel()), RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        ((TextView) vgContent.getChildAt(2)).setText(String.format("贡献值:%s猫粮", left ? result.getZhuGiftCount() : result.getDuiGiftCount()));

    }
}
