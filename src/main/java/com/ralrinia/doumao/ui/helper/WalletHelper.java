/*
 * Static binders that fill wallet and gift-history rows through a SlimAdapter IViewInjector, one
 * method per row type. Recharge rows also load the current user's avatar, which is fetched from
 * UserInfo.getBaseInfo and kept in a static field for later rows. The other binders use only the
 * item passed in.
 */
package com.ralrinia.doumao.ui.helper;

import android.widget.ImageView;

import com.blankj.utilcode.util.SpanUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.GetGiftItem;
import com.ralrinia.doumao.bean.SentGiftItem;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.bean.WalletDetail;
import com.ralrinia.doumao.bean.WalletListBean;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.calmedex.common.ImgUtils;

public class WalletHelper {
    /**
     * Shared by all recharge rows. It stays null and is fetched again on each bind until
     * getBaseInfo returns a value; after that it is never refreshed.
     */
    private static UserInfo.BaseInfo info;

    public static void bindItemView(WalletListBean bean, IViewInjector injector) {
        injector.text(R.id.tv_time, bean.getCreateTime())
                .text(R.id.tv_title, "到账:" + bean.getHasZuanCount() + "猫粮")
                .text(R.id.tv_money, getWallet(bean).create());

        //头像


        ImageView img = injector.findViewById(R.id.avatar);
        if (info == null)
            info = UserInfo.getBaseInfo();
        if (info != null) {
            // With no base info, the avatar view is left as it was.
            ImgUtils.Glide(img, info.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
        }
    }

    /**
     * isReplace "1" marks a recharge made for a friend, and the text names that friend; any other
     * value shows the amount only. setForegroundColor colors only the last appended piece, so only
     * the amount, such as "50元", is orange.
     */
    private static SpanUtils getWallet(WalletListBean bean) {

        final SpanUtils spans = new SpanUtils();

        if (bean.getIsReplace().equals("1")) {
            spans.append("给好友 ")
                    .append(bean.getFriendName())
                    .append(" 充值金额: ")
                    .append(bean.getChargeMoney() + "元")
                    .setForegroundColor(0xFFFD8F25);
        } else {
            spans.append("金额：")
                    .append(bean.getChargeMoney() + "元")
                    .setForegroundColor(0xFFFD8F25);
        }

        return spans;
    }

    public static void bindOtherView(WalletDetail detail, IViewInjector injector) {
        // userZuanLei "2" selects the expense label and color for both the state and the amount
        // text; every other value selects the income ones. A count of 30 with type "2" reads
        // "支出:30猫粮".
        injector.text(R.id.tv_state, detail.getUserZuanLei().equals("2") ? "支出" : "收入")
                .textColor(R.id.tv_state, detail.getUserZuanLei().equals("2") ? 0XFFFF7E00 : 0XFF0BC3FF)
                .text(R.id.tv_time, detail.getCreateTime())
                .text(R.id.tv_title, detail.getUserZuanContent())
                .text(R.id.tv_money, String.format("%s:%s猫粮", detail.getUserZuanLei().equals("2") ? "支出" : "收入", detail.getUserZuanCount()));
    }

    /**
     * 送出礼物
     */
    public static void bindSentGift(SentGiftItem item, IViewInjector injector) {
        // Sent and received gift rows fill the same view ids and differ only in the prefix on the
        // amount.
        injector.text(R.id.tv_num, "X" + item.getGiftCount())
                .text(R.id.tv_name, item.getAnchorName())
                .text(R.id.tv_money, "支出:" + item.getGiftZuanCount() + "猫粮")
                .text(R.id.tv_time, item.getCreateTime());

        ImageView img = injector.findViewById(R.id.iv_pic);
        ImgUtils.Glide(img, item.getGiftImgUrl());
    }

    /**
     * 收到礼物
     */
    public static void bindGetGift(GetGiftItem item, IViewInjector injector) {
        injector.text(R.id.tv_num, "X" + item.getGiftCount())
                .text(R.id.tv_name, item.getAnchorName())
                .text(R.id.tv_money, "收入:" + item.getGiftZuanCount() + "猫粮")
                .text(R.id.tv_time, item.getCreateTime());

        ImageView img = injector.findViewById(R.id.iv_pic);
        ImgUtils.Glide(img, item.getGiftImgUrl());
    }
}
