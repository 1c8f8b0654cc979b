/*
 * Shows the signed-in user's VIP membership status, daily experience change and privilege tiles,
 * all built from one shop request with request code 0. init wraps the refresh layout in a Gloading
 * holder, shows its loading view and posts the first request. Pull-to-refresh, buy-state events
 * and login events post the same request again. onResponseSuccess parses the "shopVip" object into
 * the inner Vip bean held in data, which setData and setMs then read to fill the header, buy
 * button and privilege grid. onFinishRequest stops the refresh spinner, and onResponseError
 * switches the holder to its failed view.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.VipBean;
import com.ralrinia.doumao.ui.DarkWebActivity;
import com.ralrinia.doumao.ui.dialog.BuyVipDialog;
import com.ralrinia.doumao.ui.dialog.VipNoteDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;
import org.calmedex.widget.ChequerView;

public class MallVipFrag extends BaseFragment {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.stv_buy)
    private TextView stv_buy;
    @JFindView(R.id.iv_tq)
    private ChequerView iv_tq;
    /**
     * Swaps the wrapped refresh layout among loading, failed and success views; it must be
     * assigned before any request is posted, because every response callback uses it.
     */
    private Gloading.Holder holder;
    /**
     * Last parsed response, null until a parse succeeds; a later parse that yields null sets it
     * back to null.
     */
    private Vip data;
    private VipBean vip;

    /**
     * Takes no arguments; each call returns a fresh fragment.
     */
    public static MallVipFrag getInstance() {
        return new MallVipFrag();
    }

    @Override
    public void init() {
        super.init();

        // Wrapping happens first so that showLoading and the response callbacks have a holder to
        // act on.
        holder = Gloading.getDefault().wrap(srl);

        holder.showLoading();
        // The current status view may be null, so the opaque background color is set only when one
        // exists.
        if (null != holder.getmCurStatusView()) {
            holder.getmCurStatusView().setBackgroundColor(0xFF1A1C1F);
        }

        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Same path and request code as the first load, so the reply goes through case 0
                // of onResponseSuccess and rebuilds the whole page.
                Api.post("api1_0_0/Shop/shopVip", 0, MallVipFrag.this);
            }
        });

        findViewById(R.id.iv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a dark web page titled with the given text at the Api.Web.vipExplain
                // address.
                DarkWebActivity.start(getContext(), "VIP说明", Api.Web.vipExplain, 0);
            }
        });

        Api.post("api1_0_0/Shop/shopVip", 0, this);
    }

    /**
     * After a purchase state change, the page reloads so that expiry, daily experience and button
     * text reflect the new membership.
     */
    @Subscribe
    public void onEvent(Event.BuyState event) {
        Api.post("api1_0_0/Shop/shopVip", 0, this);
    }

    /**
     * A login event reloads the page so it shows the newly signed-in user's data.
     */
    @Subscribe
    public void onEvent(org.calmedex.Event.Login event) {
        Api.post("api1_0_0/Shop/shopVip", 0, this);
    }

    /**
     * Builds the header from data, which must be non-null with non-null isExpire and vipLastTime,
     * since contains is called on both. b is true when isExpire contains "1". In that case
     * tv_count shows the daily loss: vipLoseDayExp "5" gives "-5点/天", and "0" gives "0点/天" without
     * the sign. Otherwise vipDayExp "10" gives "10点/天". tv_updata likewise picks demotionDay or
     * upgradeDay from b. stv_state shows vipLastTime alone when it contains "开通". Otherwise it
     * shows tip, the expired or valid-until prefix plus vipLastTime.
     */
    private void setData() {
        boolean b = data.getIsExpire().contains("1");
        String tip = (b ? "已到期 " : "有效期至 ") + data.getVipLastTime();
        new BViewHolder(findViewById(R.id.cl_top))
                .image(R.id.avatar, data.getUserImg())
                .text(R.id.tv_name, data.getUserName())
                .image(R.id.iv_vip, b ? data.getVipBaseBiaoNoImgUrl() : data.getVipBaseBiaoImgUrl())
                .text(R.id.tv_exp, new SpanUtils().append("总经验值 ").append(data.getUserVipExp()).setBold().create())
                .text(R.id.tv_count, b ? String.format("%s%s点/天", StringUtils.equals(data.getVipLoseDayExp(), "0") ? "" : "-", data.getVipLoseDayExp()) : String.format("%s点/天", data.getVipDayExp()))
                .text(R.id.tv_updata, b ? String.format("降级还需要%s天", data.getDemotionDay()) : String.format("升级还需要%s天", data.getUpgradeDay()))
                .text(R.id.stv_state, data.getVipLastTime().contains("开通") ? data.getVipLastTime() : tip);
        // An expired membership gets the open label, and an active one gets the renew label.
        stv_buy.setText(b ? "开通会员" : "续费会员");
        // The listener reads the data field at click time, so after a reload it passes the newest
        // base id and price list to BuyVipDialog.
        stv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BuyVipDialog(getContext(), data.getVipBaseId(), data.getVipBaseMoney()).show();
            }
        });

        // The privilege grid is rebuilt on every successful load, right after the header.
        setMs();
    }

    /**
     * Clears iv_tq first so that repeated loads replace the tiles instead of appending duplicates.
     * It then inflates one item_vip_note view per entry of privilegeList, which must be non-null,
     * and adds the views in list order. The icon, title and description are set before each view
     * is added.
     */
    private void setMs() {
        iv_tq.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < data.getPrivilegeList().size(); i++) {
            // Each loop pass has its own privilege variable, so every tile's click listener keeps
            // its own entry.
            Privilege privilege = data.getPrivilegeList().get(i);
            View view = inflater.inflate(R.layout.item_vip_note, null);
            ImgUtils.Glide(((ImageView) view.findViewById(R.id.iv_pic)), privilege.getPrivilegeBaseImgUrl());
            ((TextView) view.findViewById(R.id.tv_title)).setText(privilege.getPrivilegeBaseName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(privilege.getPrivilegeBaseDesc());
            iv_tq.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tile opens VipNoteDialog only when its description URL is non-empty;
                    // otherwise the tap does nothing.
                    if (!StringUtils.isEmpty(privilege.getPrivilegeBaseDescUrl())) {
                        new VipNoteDialog(getContext(), privilege).show();
                    }
                }
            });
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            switch (call.getRequestCode()) {
                case 0:
                    // Replaces data with the parsed "shopVip" child of the reply. If parsing gives
                    // null, the failed view is shown and the return skips setData and
                    // showLoadSuccess.
                    data = JSONUtils.getClass(JSONUtils.getJStr((JSONObject) call.getData(), "shopVip"), Vip.class);
                    if (null == data) {
                        holder.showLoadFailed();
                        return;
                    }
                    setData();
                    // The content is filled before it is revealed, so the success view never shows
                    // empty fields.
                    holder.showLoadSuccess();
                    break;
            }
        } else {
            // A non-success reply shows a toast. Without loaded data, the failed view replaces
            // the loading view.
            ToastUtils.showShort(call.getMsg());
            if (null == data) {
                holder.showLoadFailed();
            }
        }
    }

    /**
     * Runs when any request ends, whatever its outcome, so the pull-to-refresh spinner always
     * stops.
     */
    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        srl.finishRefresh();
    }

    /**
     * Unlike the non-success branch above, a transport error shows the failed view even when
     * earlier data is already on screen.
     */
    @Override
    public void onResponseError(Throwable error, RequestCall call) {
        super.onResponseError(error, call);
        holder.showLoadFailed();
    }

    /**
     * Holds the parsed "shopVip" object. Every scalar is a String, so setData tests flags and
     * counts as text, with contains and equals, rather than as numbers.
     */
    class Vip {
        private String userName;
        private String userImg;
        private String vipBaseId;
        private String userVipId;
        /**
         * Read as expired whenever the text contains "1".
         */
        private String isExpire;
        private String vipBaseName;
        private String vipBaseBiaoImgUrl;
        private String vipBaseBiaoNoImgUrl;
        private String vipDayExp;
        /**
         * Compared with "0" to decide whether the daily loss gets a minus sign.
         */
        private String vipLoseDayExp;
        private String userVipExp;
        private String upgradeDay;
        private String demotionDay;
        /**
         * Either a text containing "开通", shown on its own, or a value shown after the expired or
         * valid-until prefix.
         */
        private String vipLastTime;
        /**
         * Drives setMs; each element becomes one tile in iv_tq.
         */
        private List<Privilege> privilegeList;
        /**
         * Passed unchanged with vipBaseId to BuyVipDialog when the buy button is tapped.
         */
        private List<VipBean> vipBaseMoney;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return this.userName;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImg() {
            return this.userImg;
        }

        public void setVipBaseId(String vipBaseId) {
            this.vipBaseId = vipBaseId;
        }

        public String getVipBaseId() {
            return this.vipBaseId;
        }

        public void setUserVipId(String userVipId) {
            this.userVipId = userVipId;
        }

        public String getUserVipId() {
            return this.userVipId;
        }

        public void setIsExpire(String isExpire) {
            this.isExpire = isExpire;
        }

        public String getIsExpire() {
            return this.isExpire;
        }

        public void setVipBaseName(String vipBaseName) {
            this.vipBaseName = vipBaseName;
        }

        public String getVipBaseName() {
            return this.vipBaseName;
        }

        public void setVipBaseBiaoImgUrl(String vipBaseBiaoImgUrl) {
            this.vipBaseBiaoImgUrl = vipBaseBiaoImgUrl;
        }

        public String getVipBaseBiaoImgUrl() {
            return this.vipBaseBiaoImgUrl;
        }

        public void setVipBaseBiaoNoImgUrl(String vipBaseBiaoNoImgUrl) {
            this.vipBaseBiaoNoImgUrl = vipBaseBiaoNoImgUrl;
        }

        public String getVipBaseBiaoNoImgUrl() {
            return this.vipBaseBiaoNoImgUrl;
        }

        public void setVipDayExp(String vipDayExp) {
            this.vipDayExp = vipDayExp;
        }

        public String getVipDayExp() {
            return this.vipDayExp;
        }

        public void setVipLoseDayExp(String vipLoseDayExp) {
            this.vipLoseDayExp = vipLoseDayExp;
        }

        public String getVipLoseDayExp() {
            return this.vipLoseDayExp;
        }

        public void setUserVipExp(String userVipExp) {
            this.userVipExp = userVipExp;
        }

        public String getUserVipExp() {
            return this.userVipExp;
        }

        public void setUpgradeDay(String upgradeDay) {
            this.upgradeDay = upgradeDay;
        }

        public String getUpgradeDay() {
            return this.upgradeDay;
        }

        public void setDemotionDay(String demotionDay) {
            this.demotionDay = demotionDay;
        }

        public String getDemotionDay() {
            return this.demotionDay;
        }

        public void setVipLastTime(String vipLastTime) {
            this.vipLastTime = vipLastTime;
        }

        public String getVipLastTime() {
            return this.vipLastTime;
        }

        public void setPrivilegeList(List<Privilege> privilegeList) {
            this.privilegeList = privilegeList;
        }

        public List<Privilege> getPrivilegeList() {
            return this.privilegeList;
        }

        public void setVipBaseMoney(List<VipBean> vipBaseMoney) {
            this.vipBaseMoney = vipBaseMoney;
        }

        public List<VipBean> getVipBaseMoney() {
            return this.vipBaseMoney;
        }
    }

    /**
     * One privilege tile: name, description and image URL fill the item view. The description URL
     * decides whether a tap opens VipNoteDialog, which receives the whole object.
     */
    public class Privilege {
        private String privilegeBaseId;
        private String privilegeBaseName;
        private String privilegeBaseImgUrl;
        private String privilegeBaseImgNoUrl;
        private String privilegeBaseDesc;
        private String privilegeBaseDescUrl;

        public void setPrivilegeBaseId(String privilegeBaseId) {
            this.privilegeBaseId = privilegeBaseId;
        }

        public String getPrivilegeBaseId() {
            return this.privilegeBaseId;
        }

        public void setPrivilegeBaseName(String privilegeBaseName) {
            this.privilegeBaseName = privilegeBaseName;
        }

        public String getPrivilegeBaseName() {
            return this.privilegeBaseName;
        }

        public void setPrivilegeBaseImgUrl(String privilegeBaseImgUrl) {
            this.privilegeBaseImgUrl = privilegeBaseImgUrl;
        }

        public String getPrivilegeBaseImgUrl() {
            return this.privilegeBaseImgUrl;
        }

        public void setPrivilegeBaseImgNoUrl(String privilegeBaseImgNoUrl) {
            this.privilegeBaseImgNoUrl = privilegeBaseImgNoUrl;
        }

        public String getPrivilegeBaseImgNoUrl() {
            return this.privilegeBaseImgNoUrl;
        }

        public void setPrivilegeBaseDesc(String privilegeBaseDesc) {
            this.privilegeBaseDesc = privilegeBaseDesc;
        }

        public String getPrivilegeBaseDesc() {
            return this.privilegeBaseDesc;
        }

        public void setPrivilegeBaseDescUrl(String privilegeBaseDescUrl) {
            this.privilegeBaseDescUrl = privilegeBaseDescUrl;
        }

        public String getPrivilegeBaseDescUrl() {
            return this.privilegeBaseDescUrl;
        }
    }

    /**
     * Supplies the layout that holds the srl, stv_buy, iv_tq, cl_top and iv_note views this
     * fragment looks up.
     */
    @Override
    public int getContentId() {
        return R.layout.frag_mall_vip;
    }
}
