/*
 * Lists membership tiers fetched from the server, lets the user switch between them in a tab
 * strip, and buys or renews the selected tier through one of several payment channels. Every
 * resume, and every successful payment event, requests the tier list again. The response first
 * fills the allowed payment options, then the tier list, then rebuilds the tabs and shows the
 * first tier in the bottom area. Buying posts the tier id, the chosen payment type and the uid
 * from the intent, then passes the returned order data to the payment helper for that type.
 * Results come back as an event, a listener toast or an activity result.
 */
package com.ralrinia.doumao.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JIntent;
import com.meiyou.jet.annotation.JPermission;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.Pay;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.dialog.NobleDialog;
import com.ralrinia.doumao.widgets.ColorFlipPagerTitleView;
import com.ralrinia.doumao.widgets.ImgPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ChequerView;

@JPermission(all = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
public class NobleAct extends BaseActivity {

    // Filled from the "uid" extra; it stays null when start received a null uid, and it is sent as
    // anchorId with every purchase.
    @JIntent("uid")
    private String uId;
    // Replaced on each successful fetch; the tab adapter reads it by index, so the tabs must be
    // rebuilt whenever it changes.
    private List<Noble> datas;
    // Null until a response carries payConfig, and handed to the payment sheet as is.
    private List<ActionSheet.Sheet> sheets;
    // The tier shown in the bottom area; the help icon does nothing while it is null.
    private Noble showData;

    // A null uid just leaves the extra out rather than storing a null extra.
    public static void start(Context ctx, String uid) {
        Intent intent = new Intent(ctx, NobleAct.class);

        if (uid != null)
            intent.putExtra("uid", uid);

        ctx.startActivity(intent);
    }

    @Override
    public void init() {
        setNDStatus();
        initAction();

        // Name and avatar are set once here, so unlike the tier list they are not refreshed on
        // resume.
        UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
        ((TextView) findViewById(R.id.tv_name)).setText(baseInfo.getUserName());
        ImgUtils.Glide((ImageView) findViewById(R.id.avatar), baseInfo.getUserImg());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Request code 0 with this activity as callback: the reply goes to onResponseSuccess
        // below, which rebuilds the tabs and shows the first tier again.
        Api.get("api1_0_0/Shop/getNobilityList", 0, this);
    }

    private void initAction() {

        findViewById(R.id.iv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before the first response has shown a tier, and against a
                // tier with no description link.
                if (showData == null)
                    return;
                if (StringUtils.isEmpty(showData.getNobilityBaseDesc()))
                    return;

                AgentWebActivity.start(NobleAct.this, showData.getNobilityBaseDesc());
            }
        });

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);

        if (call.isSuccess()) {
            JSONObject jObj = (JSONObject) call.getData();
            // The payload is nested under "getNobilityList"; payConfig and nobilityList inside it
            // are read as strings and parsed into lists.
            jObj = JSONUtils.getJJson(jObj, "getNobilityList");

            List<String> list = JSONUtils.getList(JSONUtils.getJStr(jObj, "payConfig"), new TypeToken<List<String>>() {
            }.getType());
            // Runs before the tiers are shown so the open button has up-to-date payment choices.
            setPayType(list);


            String str = JSONUtils.getJStr(jObj, "nobilityList");
            // The list is replaced wholesale; showData still points at an old tier until setData
            // shows the first new one.
            datas = JSONUtils.getList(str, new TypeToken<List<Noble>>() {
            }.getType());

            setData();
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    // Reads payConfig by position: each entry is a flag for one channel, and "1" enables it.
    // Position 0 adds an Alipay sheet with index 1, position 1 WeChat with 2, position 2 Alipay
    // with 4, position 3 WeChat with 5; positions past 3 are ignored. Example: ["1","0","0","1"]
    // gives two sheets with indexes 1 and 5. The sheet index becomes the payType that open posts
    // and switches on. A null list keeps the previous sheets.
    private void setPayType(List<String> list) {
        if (list == null)
            return;

        sheets = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);

            switch (i) {
                case 0:
                    if (s.equals("1"))
                        sheets.add(new ActionSheet.Sheet(0, "支付宝", 1));
                    break;
                case 1:
                    if (s.equals("1"))
                        sheets.add(new ActionSheet.Sheet(0, "微信", 2));
                    break;
                case 2:
                    if (s.equals("1"))
                        sheets.add(new ActionSheet.Sheet(0, "支付宝", 4));

                    break;
                case 3:
                    if (s.equals("1"))
                        sheets.add(new ActionSheet.Sheet(0, "微信", 5));
                    break;
            }
        }
    }

    /**
     * 支付结果
     */
    @Subscribe
    public void onEvent(Event.PayState state) {
        // Only success acts here; a failed state posts no toast from this handler.
        if (state.isSuccess) {
            ToastUtils.showShort("支付成功！");

            //重新获取数据页面立即刷新
            Api.get("api1_0_0/Shop/getNobilityList", 0, this);
        }
    }

    // A null list (a parse failure or a missing key) keeps the old tabs and bottom area. An empty
    // list rebuilds the tabs with none and leaves the bottom area as it was.
    private void setData() {
        if (datas == null)
            return;

        initMagicIndicator();
        if (datas.size() > 0) {
            setBottomData(datas.get(0));
        }
    }

    // Records the tier as showData, so the help icon and the open button act on it. The three
    // images are chosen by tier id, and the privilege grid and button listener are rebuilt on
    // every call.
    private void setBottomData(Noble data) {

        showData = data;
        //bg  kuang  head
        ((ImageView) findViewById(R.id.iv_kuang)).setImageResource(getKuangRes(data.getNobilityBaseId()));
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(getIconRes(data.getNobilityBaseId()));
        ((ImageView) findViewById(R.id.iv_head_kuang)).setImageResource(getHeadRes(data.getNobilityBaseId()));

        //到期时间
        TextView tv_time = ((TextView) findViewById(R.id.tv_time));
        // An empty end time and "0" both mean the tier has not been opened.
        if (StringUtils.isEmpty(data.getNobilityBaseEndTime()) || data.getNobilityBaseEndTime().equals("0")) {
            tv_time.setText("当前未开通贵族");
        } else {
            tv_time.setText("到期时间:" + data.getNobilityBaseEndTime());
        }

        //开通金额
        TextView tv_p = ((TextView) findViewById(R.id.tv_open_money));
        SpanUtils sp = new SpanUtils();
        // Two appended parts: the first-month price and its reward, then a newline with the
        // renewal price and reward. In SpanUtils the font size call styles the part appended just
        // before it, so only the second part gets 13sp.
        SpanUtils.with(tv_p)
                .append(String.format("首月开通%s元,", data.getNobilityBaseMoney()))
                .append(String.format("立返%s猫粮\n次月续费%s元，立返%s猫粮", data.getNobilityBaseZuan(), data.getNobilityBaseRenewMoney(), data.getNobilityBaseRenewZuan()))
                .setFontSize(13, true)
                .create();

        //特权
        ChequerView cv = (ChequerView) findViewById(R.id.cv);
        // The same grid is reused on every tab switch; without clearing it, the privileges of
        // earlier tiers would pile up.
        cv.removeAllViews();
        int num = 0;
        for (int i = 0; i < data.getPrivilegeList().size(); i++) {
            Noble.PrivilegeListEntity item = data.getPrivilegeList().get(i);

            cv.addView(getNoble(item));

            // Only "1" counts as owned. The label shows owned over total, e.g. 3 owned of 8 gives
            // "专属特权\t3/8"; a tier without privileges shows 0/0, since getPrivilegeList never
            // returns null.
            if (item.getIsHas().equals("1")) {
                num++;
            }
        }
        ((TextView) findViewById(R.id.tv_num)).setText(String.format("专属特权\t%d/%d", num, data.getPrivilegeList().size()));

        TextView tv_open = (TextView) findViewById(R.id.stv_open);
        // The listener is replaced on each call, so the button always buys the tier captured in
        // this call, which is the one shown.
        tv_open.setText(data.getIsRenew().equals("1") ? "立即续费" : "立即开通");
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBuyType(data.getNobilityBaseId());
            }
        });
    }

    // Ids "2" to "7" each map to their own frame; any other id, including "1", falls back to the
    // first frame. The icon and head lookups below follow the same scheme.
    private int getKuangRes(String key) {
        switch (key) {
            case "2":
                return R.drawable.mpk_wei2;

            case "3":
                return R.drawable.mpk_tong3;

            case "4":
                return R.drawable.mpk_jiang4;

            case "5":
                return R.drawable.mpk_shuai5;

            case "6":
                return R.drawable.mpk_di6;

            case "7":
                return R.drawable.mpk_zun7;

            default:
                return R.drawable.mpk_qi1;
        }
    }

    // Same id-to-image scheme as getKuangRes, for the tier badge.
    private int getIconRes(String key) {
        switch (key) {
            case "2":
                return R.drawable.xz_wei2;

            case "3":
                return R.drawable.xz_tong3;

            case "4":
                return R.drawable.xz_jiang4;

            case "5":
                return R.drawable.xz_shuai5;

            case "6":
                return R.drawable.xz_di6;

            case "7":
                return R.drawable.xz_zun7;

            default:
                return R.drawable.xz_qi1;
        }
    }

    // Same id-to-image scheme as getKuangRes, for the avatar frame.
    private int getHeadRes(String key) {
        switch (key) {
            case "2":
                return R.drawable.txk_wei2;

            case "3":
                return R.drawable.txk_tong3;

            case "4":
                return R.drawable.txk_jiang4;

            case "5":
                return R.drawable.txk_shuai5;

            case "6":
                return R.drawable.txk_di6;

            case "7":
                return R.drawable.txk_zun7;

            default:
                return R.drawable.txk_qi1;
        }
    }

    // Shows the enabled payment choices; the chosen sheet's index is passed on as the payType that
    // open posts and switches on.
    private void showBuyType(String nId) {
        new ActionSheet(this)
                .addSheets(sheets)
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet data) {
                        open(nId, data.index);
                    }
                }).show();
    }

    // Uses request code 1 and its own callback rather than the activity, so the purchase reply
    // never reaches the tier-list handler above. anchorId may be null when no uid was given.
    private void open(String nId, int payType) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("nobilityBaseId", nId);
        map.put("payType", payType);
        map.put("anchorId", uId);

        Api.post("api1_0_0/Shop/buyNobility", map, 1, new CallBack("NobleHelper") {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject jObj = (JSONObject) call.getData();

                    // Types 1 and 4 read buyNobility as a string, 2 and 5 as a JSON object, to
                    // match what each payment helper takes; any other type does nothing.
                    switch (payType) {
                        case 1://支付宝
                            String p1 = JSONUtils.getJStr(jObj, "buyNobility");
                            Pay.aliPay(NobleAct.this, p1);
                            break;
                        case 2://微信
                            JSONObject p2 = JSONUtils.getJJson(jObj, "buyNobility");
                            try {
                                // Errors thrown while starting the WeChat payment are printed
                                // and reported to the user with a toast.
                                Pay.wxPay(NobleAct.this, p2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("微信支付失败！");
                            }
                            break;
                        case 4:
                            String p4 = JSONUtils.getJStr(jObj, "buyNobility");
                            // Only this type passes unifyPayListener, so its plugin result is
                            // shown as a toast through that listener.
                            Pay.pay(NobleAct.this, p4, "04", unifyPayListener);
                            break;
                        case 5:
                            JSONObject p5 = JSONUtils.getJJson(jObj, "buyNobility");
                            Pay.pay(NobleAct.this, p5);
                            break;
                    }
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    // Builds one privilege cell. It expects the item_noble root to be a ViewGroup whose first
    // three children are an image and two text views in that order; reordering the layout breaks
    // these casts.
    private View getNoble(Noble.PrivilegeListEntity data) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_noble, null);
        ViewGroup viewGroup = (ViewGroup) view;

        ImageView iv = (ImageView) viewGroup.getChildAt(0);
        // An owned privilege shows its own image url, an unowned one the alternate url.
        ImgUtils.Glide(iv, data.getIsHas().equals("1") ?
                data.getPrivilegeBaseImgUrl() : data.getPrivilegeBaseImgNoUrl());

        TextView tv_1 = (TextView) viewGroup.getChildAt(1);
        tv_1.setText(data.getPrivilegeBaseName());

        TextView tv_2 = (TextView) viewGroup.getChildAt(2);
        tv_2.setText(data.getPrivilegeBaseDesc());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens the detail dialog only when the privilege has a description url.
                if (StringUtils.isEmpty(data.getPrivilegeBaseDescUrl()))
                    return;

                NobleDialog dialog = new NobleDialog(NobleAct.this, data);
                dialog.show();
            }
        });

        return view;
    }

    // A new navigator is built on each call, so the tab count and titles match the current datas.
    // The adapter reads datas directly, so replacing datas without rebuilding would leave the tabs
    // out of step.
    private void initMagicIndicator() {
        MagicIndicator indicator = (MagicIndicator) findViewById(R.id.indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            // Worked out once per adapter and reused for every title's side padding.
            int dp10 = SizeUtils.dp2px(10);

            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setPadding(dp10, 0, dp10, SizeUtils.dp2px(20));
                simplePagerTitleView.setText(datas.get(index).getNobilityBaseName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(0xFFEAB69C);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No pager is bound to the indicator here, so a tap moves the selection by
                        // hand, refreshes the titles so their colours follow, then shows that
                        // tier.
                        indicator.onPageSelected(index);
                        notifyDataSetChanged();

                        setBottomData(datas.get(index));
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return new ImgPageIndicator(context);
            }
        });
        indicator.setNavigator(commonNavigator);
    }


    // Parsed from each nobilityList entry. Every field is a string as sent by the server, and
    // flags such as isRenew are compared with "1".
    public class Noble {

        private String nobilityBaseCardImgUrl;
        private String nobilityBaseZuan;
        private String nobilityBaseId;
        private String bubbleBaseId;
        private String nobilityBaseRenewMoney;
        private String nobilityBaseMoney;
        private String nobilityBaseRenewZuan;
        private String nobilityBasePriId;
        private String nobilityBaseImg;
        private String isRenew;
        private String nobilityBaseHeadImgUrl;
        private String iconFrameBaseId;
        private String nobilityBaseLabelImgUrl;
        private String nobilityBaseEndTime;
        private String isOpen;
        private String nobilityBaseDesc;
        private String nobilityBaseName;
        private List<PrivilegeListEntity> privilegeList;

        public String getNobilityBaseImg() {
            return nobilityBaseImg;
        }

        public void setNobilityBaseImg(String nobilityBaseImg) {
            this.nobilityBaseImg = nobilityBaseImg;
        }

        public void setNobilityBasePriId(String nobilityBasePriId) {
            this.nobilityBasePriId = nobilityBasePriId;
        }

        public void setNobilityBaseDesc(String nobilityBaseDesc) {
            this.nobilityBaseDesc = nobilityBaseDesc;
        }

        public void setNobilityBaseId(String nobilityBaseId) {
            this.nobilityBaseId = nobilityBaseId;
        }

        public void setNobilityBaseName(String nobilityBaseName) {
            this.nobilityBaseName = nobilityBaseName;
        }

        public void setNobilityBaseLabelImgUrl(String nobilityBaseLabelImgUrl) {
            this.nobilityBaseLabelImgUrl = nobilityBaseLabelImgUrl;
        }

        public void setNobilityBaseCardImgUrl(String nobilityBaseCardImgUrl) {
            this.nobilityBaseCardImgUrl = nobilityBaseCardImgUrl;
        }

        public void setNobilityBaseHeadImgUrl(String nobilityBaseHeadImgUrl) {
            this.nobilityBaseHeadImgUrl = nobilityBaseHeadImgUrl;
        }

        public void setBubbleBaseId(String bubbleBaseId) {
            this.bubbleBaseId = bubbleBaseId;
        }

        public void setNobilityBaseRenewMoney(String nobilityBaseRenewMoney) {
            this.nobilityBaseRenewMoney = nobilityBaseRenewMoney;
        }

        public void setIsOpen(String isOpen) {
            this.isOpen = isOpen;
        }

        public void setIconFrameBaseId(String iconFrameBaseId) {
            this.iconFrameBaseId = iconFrameBaseId;
        }

        public void setNobilityBaseZuan(String nobilityBaseZuan) {
            this.nobilityBaseZuan = nobilityBaseZuan;
        }

        public void setNobilityBaseEndTime(String nobilityBaseEndTime) {
            this.nobilityBaseEndTime = nobilityBaseEndTime;
        }

        public void setNobilityBaseRenewZuan(String nobilityBaseRenewZuan) {
            this.nobilityBaseRenewZuan = nobilityBaseRenewZuan;
        }

        public void setPrivilegeList(List<PrivilegeListEntity> privilegeList) {
            this.privilegeList = privilegeList;
        }

        public void setIsRenew(String isRenew) {
            this.isRenew = isRenew;
        }

        public void setNobilityBaseMoney(String nobilityBaseMoney) {
            this.nobilityBaseMoney = nobilityBaseMoney;
        }

        public String getNobilityBasePriId() {
            return nobilityBasePriId;
        }

        public String getNobilityBaseDesc() {
            return nobilityBaseDesc;
        }

        public String getNobilityBaseId() {
            return nobilityBaseId;
        }

        public String getNobilityBaseName() {
            return nobilityBaseName;
        }

        public String getNobilityBaseLabelImgUrl() {
            return nobilityBaseLabelImgUrl;
        }

        public String getNobilityBaseCardImgUrl() {
            return nobilityBaseCardImgUrl;
        }

        public String getNobilityBaseHeadImgUrl() {
            return nobilityBaseHeadImgUrl;
        }

        public String getBubbleBaseId() {
            return bubbleBaseId;
        }

        public String getNobilityBaseRenewMoney() {
            return nobilityBaseRenewMoney;
        }

        public String getIsOpen() {
            return isOpen;
        }

        public String getIconFrameBaseId() {
            return iconFrameBaseId;
        }

        public String getNobilityBaseZuan() {
            return nobilityBaseZuan;
        }

        public String getNobilityBaseEndTime() {
            return nobilityBaseEndTime;
        }

        public String getNobilityBaseRenewZuan() {
            return nobilityBaseRenewZuan;
        }

        /**
         * Creates and stores an empty list on first use, so callers can loop and take the size
         * without a null check.
         */
        public List<PrivilegeListEntity> getPrivilegeList() {
            if (privilegeList == null) {
                privilegeList = new ArrayList<>();
            }

            return privilegeList;
        }

        public String getIsRenew() {
            return isRenew;
        }

        public String getNobilityBaseMoney() {
            return nobilityBaseMoney;
        }

        /**
         * One privilege of a tier. isHas "1" marks it as owned, which picks its image and counts
         * it in the owned total.
         */
        public class PrivilegeListEntity {

            private String privilegeBaseId;
            private String privilegeBaseDesc;
            private String privilegeBaseDescUrl;
            private String privilegeBaseName;
            private String isHas;
            private String privilegeBaseImgUrl;
            private String privilegeBaseImgNoUrl;

            public void setPrivilegeBaseImgUrl(String privilegeBaseImgUrl) {
                this.privilegeBaseImgUrl = privilegeBaseImgUrl;
            }

            public void setPrivilegeBaseId(String privilegeBaseId) {
                this.privilegeBaseId = privilegeBaseId;
            }

            public void setPrivilegeBaseDescUrl(String privilegeBaseDescUrl) {
                this.privilegeBaseDescUrl = privilegeBaseDescUrl;
            }

            public void setPrivilegeBaseName(String privilegeBaseName) {
                this.privilegeBaseName = privilegeBaseName;
            }

            public void setIsHas(String isHas) {
                this.isHas = isHas;
            }

            public void setPrivilegeBaseImgNoUrl(String privilegeBaseImgNoUrl) {
                this.privilegeBaseImgNoUrl = privilegeBaseImgNoUrl;
            }

            public void setPrivilegeBaseDesc(String privilegeBaseDesc) {
                this.privilegeBaseDesc = privilegeBaseDesc;
            }

            public String getPrivilegeBaseImgUrl() {
                return privilegeBaseImgUrl;
            }

            public String getPrivilegeBaseId() {
                return privilegeBaseId;
            }

            public String getPrivilegeBaseDescUrl() {
                return privilegeBaseDescUrl;
            }

            public String getPrivilegeBaseName() {
                return privilegeBaseName;
            }

            public String getIsHas() {
                return isHas;
            }

            public String getPrivilegeBaseImgNoUrl() {
                return privilegeBaseImgNoUrl;
            }

            public String getPrivilegeBaseDesc() {
                return privilegeBaseDesc;
            }
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_noble;
    }

    //支付结果回调
    private UnifyPayListener unifyPayListener = new UnifyPayListener() {
        @Override
        public void onResult(String resultCode, String msg) {
            ToastUtils.showShort(msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the plugin's listener so the instance from getInstance no longer holds this
        // activity's listener after it is destroyed.
        UnifyPayPlugin.getInstance(this).setListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }

        String msg = "";
        //获取支付结果
        String pay_result = data.getStringExtra("pay_result");
        if (pay_result == null) {
            return;
        }
        if (pay_result.equalsIgnoreCase("success")) {
            msg = "云闪付支付成功";
        } else if (pay_result.equalsIgnoreCase("fail")) {
            msg = "云闪付支付失败！";
        } else if (pay_result.equalsIgnoreCase("cancel")) {
            msg = "用户取消了云闪付支付";
        }

        Logs.i(this, msg);
        ToastUtils.showShort(msg);
    }
}
