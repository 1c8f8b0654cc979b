/*
 * Static binders that fill list rows for an anchor's records through a SlimAdapter IViewInjector:
 * gift income entries, wage settlements and live-session times. Each binder only sets texts,
 * colours and visibility; the gift binder also sizes and loads the avatar image. The wage binder
 * turns the status code into a label through wagesStr and picks the settlement text colours from
 * the same code.
 */
package com.ralrinia.doumao.ui.helper;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.AnchorIncomeBean;
import com.ralrinia.doumao.bean.AnchorTimeBean;
import com.ralrinia.doumao.bean.AnchorWagesBean;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.calmedex.common.ImgUtils;

public class AnchorFamilyHelper {

    //赠送
    public static void bindGetGift(AnchorIncomeBean model, IViewInjector mHolder) {
        mHolder.textColor(R.id.tv_num, 0xFF2EACFF)
                .textColor(R.id.tv_money, 0xFFFF795A)
                .text(R.id.tv_num, "X" + model.getGiftCount())
                .text(R.id.tv_name, model.getUserName())
                .text(R.id.tv_money, "收入:" + model.getUserPiaoCount() + "猫粮")
                .text(R.id.tv_time, model.getCreateTime());
        // The avatar's layout params are cast to LinearLayout.LayoutParams, so the row layout must
        // place iv_pic directly inside a LinearLayout. Width and left margin are converted from dp
        // to pixels for the screen density.
        ImageView iv_pic = (ImageView) mHolder.findViewById(R.id.iv_pic);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_pic.getLayoutParams();
        layoutParams.width = SizeUtils.dp2px(50);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        iv_pic.setLayoutParams(layoutParams);
        ImgUtils.Glide(iv_pic, model.getImgUrl());
    }

    //工资
    public static void bindWagesView(AnchorWagesBean model, IViewInjector mHolder) {
        // Status "1" gives both settlement lines the same highlight colour and any other status
        // the grey one. The two ternaries are written in opposite order but give the same colour
        // for the same status.
        mHolder.visible(R.id.tv_shou)
                .text(R.id.tv_money, model.getCreateTime())
                .textColor(R.id.tv_state, 0xFF151515)
                .text(R.id.tv_state, String.format("结算猫粮:%s", model.getWagesZuan()))
                .textColor(R.id.tv_title, 0xFFFF795A)
                .text(R.id.tv_title, String.format("发放工资:%s元", model.getWagesMoney()))
                .text(R.id.tv_state1, String.format("结算其他猫粮:%s", model.getWagesCrazeZuan()))
                .textColor(R.id.tv_title1, 0xFFFF795A)
                .text(R.id.tv_title1, String.format("发放其他工资:%s元", model.getWagesCrazeMoney()))
                .textColor(R.id.tv_time, 0xFF1C1C1C)
                .text(R.id.tv_time, wagesStr(model.getUserWagesStatus()))
                .textColor(R.id.tv_state, model.getUserWagesStatus().equals("1") ? 0xFFF95A6A : 0xFF797A7E)
                .textColor(R.id.tv_state1, !model.getUserWagesStatus().equals("1") ? 0xFF797A7E : 0xFFF95A6A);
    }

    /**
     * Maps the status code to its label: "1" pending, "2" processed and "3" sent back. Any other
     * code matches no case and returns an empty string, which leaves the status text blank.
     */
    private static String wagesStr(String userWagesStatus) {
        String ret = "";
        switch (userWagesStatus) {
            case "1": //待处理
                ret = "待处理";
                break;
            case "2": //已处理
                ret = "已处理";
                break;
            case "3"://已驳回
                ret = "已打回";
                break;
        }
        return ret;
    }

    //时间
    public static void bindTimeView(AnchorTimeBean model, IViewInjector mHolder) {
        // The values are shown as the bean returns them, behind fixed start, end and duration
        // prefixes, with no formatting.
        mHolder.text(R.id.tv_s_time, "开始:" + model.getLiveTimeStartTime())
                .text(R.id.tv_e_time, "结束:" + model.getLiveTimeEndTime())
                .text(R.id.tv_time, "时长:" + model.getLiveTime());
    }
}
