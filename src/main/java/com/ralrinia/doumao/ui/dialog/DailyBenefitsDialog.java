/*
 * Shows a daily top-up offer dialog. start() requests the offer list and opens the dialog on the
 * top activity with the response data. jxData reads that data for the background image, the
 * payment methods (payArr) and the tiers (datas); setData then fills one tab per tier. Selecting a
 * tab stores it in selTab, restyles it and shows up to three of its gifts. For an uncharged tier,
 * the get button opens an ActionSheet of enabled payment methods, and pay posts the order and
 * hands the returned payload to the matching Pay call.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.Pay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class DailyBenefitsDialog extends BaseDialog implements View.OnClickListener {
    /**
     * MMKV key: it is written true on each onCreate, false while the checkbox is selected, and
     * true again when the checkbox is cleared.
     */
    public static String IsShowBenefits = "isShowBenefits";
    private ImageView iv_get, iv_sel_status;
    private List<Benefit> datas;
    private Object data;
    private SuperTextView selTab;
    private JSONArray payArr;

    public static void start() {
        Api.post("api1_0_0/Live/getDayChargeList", 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    // On success the raw response data goes to the new dialog; otherwise the
                    // server's message is shown and no dialog opens.
                    new DailyBenefitsDialog(ActivityUtils.getTopActivity(), requestCall.getData()).show();
                } else {
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }
        });
    }

    public DailyBenefitsDialog(Context context, Object data) {
        super(context, R.style.alert_dialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_daily_benefit);

        findViewById(R.id.iv_dismiss).setOnClickListener(this);

        iv_get = (ImageView) findViewById(R.id.iv_get);
        iv_sel_status = (ImageView) findViewById(R.id.iv_sel_status);
        // The checkbox starts unselected, which matches the true value written to the flag just
        // below.
        iv_sel_status.setSelected(false);
        iv_sel_status.setOnClickListener(this);

        MMKV.defaultMMKV().encode(IsShowBenefits, true);
        jxData();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.iv_sel_status:
                iv_sel_status.setSelected(!iv_sel_status.isSelected());
                iv_sel_status.setImageResource(iv_sel_status.isSelected() ? R.drawable.sc_sel : R.drawable.sc_nomor);
                // The flag stores the inverse of the checkbox. Example: the first tap selects it,
                // shows sc_sel and writes false; a second tap writes true.
                MMKV.defaultMMKV().encode(IsShowBenefits, !iv_sel_status.isSelected());
                break;
        }
    }

    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Tapping the tab that is already selected does nothing.
            if (view == selTab) return;
            // The old tab is restyled before the new one, because setTabSel(..., true) overwrites
            // selTab.
            setTabSel(selTab, false);
            setTabSel((SuperTextView) view, true);
            Benefit b = (Benefit) view.getTag();
            setItems(b.getPackageGiftList());
        }
    };

    private void setData() {
        LinearLayout ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
        // Assumes ll_tabs has at least as many children as there are tiers; each used child gets
        // its tier as a tag and is made visible.
        for (int i = 0; i < datas.size(); i++) {
            SuperTextView superTextView = (SuperTextView) ll_tabs.getChildAt(i);
            superTextView.setTag(datas.get(i));
            superTextView.setVisibility(View.VISIBLE);
            // The first tab is selected only when nothing has been selected yet.
            setTabSel(superTextView, selTab == null && i == 0);
            superTextView.setOnClickListener(tabClick);
        }
        iv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The payment sheet opens only when a tier is selected and its isCharge is not 1.
                if (selTab != null && ((Benefit) selTab.getTag()).getIsCharge() != 1) {
                    showPay();
                }
            }
        });
    }

    private void showPay() {
        // Without a payment config from jxData, tapping does nothing.
        if (payArr == null) return;
        ArrayList<ActionSheet.Sheet> sheets = new ArrayList<>();
        try {
            for (int i = 0; i < payArr.length(); i++) {
                JSONObject jsonObject = payArr.getJSONObject(i);
                // Only entries with payStatus 1 are offered. If a JSON error occurs, the loop
                // stops and the sheets collected so far are still shown.
                if (JSONUtils.getJNum(jsonObject, "payStatus").intValue() == 1) {
                    sheets.add(new ActionSheet.Sheet(0, JSONUtils.getJStr(jsonObject, "payName"), JSONUtils.getJNum(jsonObject, "payType").intValue()));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ActionSheet(getContext()).addSheets(sheets).setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void actionSheet(ActionSheet.Sheet sheet) {
                // The chosen sheet's index is passed to pay, which sends it as payType and
                // switches on it.
                pay(sheet.index);
            }
        }).show();
    }

    private void pay(int index) {
        Map<String, Object> params = new ArrayMap<>();
        // selTab is non-null here, because showPay is only reached after the check on selTab.
        params.put("baseDayChargeId", ((Benefit) selTab.getTag()).getBaseDayChargeId());
        params.put("payType", index);
        Api.post("api1_0_0/Live/dayCharge", params, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                if (requestCall.isSuccess()) {
                    // Each branch reads "dayCharge" from the response: types 1 and 4 as a string,
                    // types 2 and 5 as a JSON object. Type 4 also passes "04" and
                    // unifyPayListener.
                    switch (index) {
                        case 1://支付宝
                            Pay.aliPay(ActivityUtils.getTopActivity(), JSONUtils.getJStr((JSONObject) requestCall.getData(), "dayCharge"));
                            break;
                        case 2://微信
                            try {
                                Pay.wxPay(ActivityUtils.getTopActivity(), JSONUtils.getJJson((JSONObject) requestCall.getData(), "dayCharge"));
                            } catch (Exception e) {
                                ToastUtils.showShort("支付失败！");
                            }
                            break;
                        case 4://银联
                            Pay.pay(ActivityUtils.getTopActivity(), JSONUtils.getJStr((JSONObject) requestCall.getData(), "dayCharge"), "04", unifyPayListener);
                            break;
                        case 5:
                            Pay.pay(ActivityUtils.getTopActivity(), JSONUtils.getJJson((JSONObject)requestCall.getData(), "dayCharge"));
                            break;
                    }
                    // The dialog closes after any successful order, including when the pay type
                    // matches no branch.
                    DailyBenefitsDialog.this.dismiss();
                } else {
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }
        });
    }

    private void setTabSel(SuperTextView tv, boolean sel) {
        Benefit b = (Benefit) tv.getTag();
        if (sel) {
            selTab = tv;
            setItems(b.getPackageGiftList());
            // isCharge 0 shows the get image, and any other value shows the got image.
            iv_get.setImageResource(b.getIsCharge() == 0 ? R.drawable.ic_benefits_get : R.drawable.ic_benefits_got);
        }
        // Both fills share the same RGB; the unselected fill has alpha 00 and so is transparent.
        tv.setSolid(sel ? 0xFFDFF8FF : 0x00DFF8FF);
        // Example: chargeMoney "6" renders as "6元" on one line (13sp, bold) and "礼包" below it,
        // with both colors taken from the selected or unselected pair.
        SpanUtils.with(tv).append(b.getChargeMoney() + "元\n").setForegroundColor(sel ? 0xFF0078FF : 0xFF61DDF3).setFontSize(13, true).setBold()
                .append("礼包").setForegroundColor(sel ? 0xFF4098FF : 0xFF4FC0F5).create();
    }

    /**
     * A null list is treated as empty. Exactly three slots are always refreshed, so a two-gift
     * list clears the third slot.
     */
    private void setItems(List<BGift> list) {
        if (list == null)
            list = new ArrayList<>();
        LinearLayout ll_datas = (LinearLayout) findViewById(R.id.ll_datas);
        for (int i = 0; i < 3; i++) {
            ViewGroup l = (ViewGroup) ll_datas.getChildAt(i);
            // Each slot's first child holds the image, the name and the count, in child order.
            bindViewItem((ViewGroup) l.getChildAt(0), list.size() > i ? list.get(i) : null);
        }
    }

    private void bindViewItem(ViewGroup viewGroup, BGift gift) {
        // A null gift clears the slot, showing empty name and count texts.
        ImgUtils.Glide((ImageView) viewGroup.getChildAt(0), gift == null ? 0 : gift.getAwardImg());
        ((TextView) viewGroup.getChildAt(1)).setText(gift == null ? "" : gift.getAwardName());
        ((TextView) viewGroup.getChildAt(2)).setText(gift == null ? "" : gift.getAwardCount());
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            data = requestCall.getData();
            jxData();
        } else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable e, RequestCall requestCall) {
        super.onResponseError(e, requestCall);
        ToastUtils.showShort("网络连接出错!");
    }

    private void jxData() {
        // data must be a JSONObject that holds a "getDayChargeList" object; every other field is
        // read from that nested object.
        JSONObject jsonObject = JSONUtils.getJJson((JSONObject) data, "getDayChargeList");
        payArr = JSONUtils.getJJsonArr(jsonObject, "payConfigNew"); //获取充值方式
        String img = JSONUtils.getJStr(jsonObject, "dayChargeImg");

        ImageView bg = (ImageView) findViewById(R.id.bg);
        // Falls back to the bundled drawable when the server sends no image.
        if (!StringUtils.isEmpty(img))
            ImgUtils.Glide(bg, img);
        else bg.setImageResource(R.drawable.bg_benefits);

        // baseActiveList is read as a string and parsed by Gson into tiers, so setData runs on
        // freshly parsed Benefit objects.
        datas = (List<Benefit>) JSONUtils.getList(JSONUtils.getJStr(jsonObject, "baseActiveList"), new TypeToken<List<Benefit>>() {
        }.getType());
        setData();
    }

    /**
     * Only the result message s1 is shown; the code is not checked.
     */
    private UnifyPayListener unifyPayListener = new UnifyPayListener() {
        @Override
        public void onResult(String code, String s1) {
            ToastUtils.showShort(s1);
        }
    };


    /**
     * Gson-mapped tier. isCharge picks the button image and blocks payment when it is 1,
     * baseDayChargeId is sent with the order, and chargeMoney is the tab label.
     */
    class Benefit {
        private int isCharge;
        private List<BGift> packageGiftList;
        private String baseDayChargeId, chargeMoney;

        public int getIsCharge() {
            return isCharge;
        }

        public void setIsCharge(int isCharge) {
            this.isCharge = isCharge;
        }

        public List<BGift> getPackageGiftList() {
            return packageGiftList;
        }

        public void setPackageGiftList(List<BGift> packageGiftList) {
            this.packageGiftList = packageGiftList;
        }

        public String getBaseDayChargeId() {
            return baseDayChargeId;
        }

        public void setBaseDayChargeId(String baseDayChargeId) {
            this.baseDayChargeId = baseDayChargeId;
        }

        public String getChargeMoney() {
            return chargeMoney;
        }

        public void setChargeMoney(String chargeMoney) {
            this.chargeMoney = chargeMoney;
        }
    }

    /**
     * Gson-mapped gift entry. Only awardImg, awardName and awardCount are read by bindViewItem.
     */
    class BGift {
        private String awardName, awardNameTotal, awardImg, awardCount, awardType;

        public String getAwardName() {
            return awardName;
        }

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public String getAwardNameTotal() {
            return awardNameTotal;
        }

        public void setAwardNameTotal(String awardNameTotal) {
            this.awardNameTotal = awardNameTotal;
        }

        public String getAwardImg() {
            return awardImg;
        }

        public void setAwardImg(String awardImg) {
            this.awardImg = awardImg;
        }

        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }

        public String getAwardType() {
            return awardType;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }
    }

}
