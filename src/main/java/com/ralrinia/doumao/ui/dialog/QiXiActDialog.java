/*
 * Popup announcing the special rewards a user triggered in an event. It shows a sentence with the
 * event name and trigger count, one icon-and-count cell per gift, and a summary line listing every
 * gift. Gift cells are taken by position from the ll_gift container, so the layout must hold at
 * least as many child groups as the gift list has entries.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class QiXiActDialog extends BaseDialog {
    private RoomBean.Act act;

    public QiXiActDialog(Context context, RoomBean.Act act) {
        super(context, R.style.dialog_center_anim_style);
        this.act = act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_qixi_act);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tvText = findViewById(R.id.tv_text);
        tvText.setText(String.format("您在%s中触发%s次神秘大奖!", act.getActiveOne().getActiveName(), act.getSecretPack().getGiftCount()));
        ViewGroup llGift = findViewById(R.id.ll_gift);
        // Only the first N child groups, N being the number of gifts, are made visible and filled.
        // The rest keep the visibility set in the layout.
        for (int i = 0; i < act.getGiftList().size(); i++) {
            final ViewGroup viewGroup = (ViewGroup) llGift.getChildAt(i);
            viewGroup.setVisibility(View.VISIBLE);
            bindViewItem((ViewGroup) viewGroup, act.getGiftList().get(i));
        }
        tvText = findViewById(R.id.tv_text_num);
        StringBuilder sbNum = new StringBuilder("恭喜获得");
        // For gift A with count 2 and gift B with count 1 this builds "恭喜获得AX2、BX1". The 、
        // separator goes only between entries, never after the last one.
        for (int i = 0; i < act.getGiftList().size(); i++) {
            RoomBean.ActivityPao.ActGift actGift = act.getGiftList().get(i);
            sbNum.append(actGift.getGiftName()).append("X").append(actGift.getGiftCount());
            if (i < act.getGiftList().size() - 1) sbNum.append("、");
        }
        tvText.setText(sbNum.toString());
    }

    private void bindViewItem(ViewGroup vg, RoomBean.ActivityPao.ActGift actGift) {
        ImageView ivGift = (ImageView) vg.getChildAt(0);
        TextView tvGiftNum = (TextView) vg.getChildAt(1);
        ImgUtils.Glide(ivGift, actGift.getGiftImgUrl(), ImgUtils.getOption(0, 0));
        tvGiftNum.setText(String.format("X%s", actGift.getGiftCount()));
    }
}
