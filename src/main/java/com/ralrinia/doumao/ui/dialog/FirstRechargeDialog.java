/*
 * Shows a bottom-anchored first-recharge offer. On creation it requests the tier list and payment
 * configuration, stores them in datas and payArr, and renders the selected tier's gifts. Three
 * tier buttons move selType between 0, 1 and 2; each change repaints the old and new button and
 * then the gift area through setType and setData. The get button builds a sheet of enabled payment
 * methods from payArr, and picking one posts a recharge order whose reply goes to a Pay helper
 * chosen by the payment type. A toggle writes to MMKV under ISSHOWFIRSTRECHARGE whether the dialog
 * should show again.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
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

/**
 * 首充 dialog
 */
public class FirstRechargeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 是否要显示首充弹窗 true表示显示
     */
    public static String ISSHOWFIRSTRECHARGE = "isShowFirstRecharge";

    /**
     * Toggle for not showing again; its selected state is the inverse of the value stored under
     * ISSHOWFIRSTRECHARGE.
     */
    private ImageView iv_sel_status;
    /**
     * Tiers parsed from the list reply. It stays null until that reply arrives, and every tier
     * button and the get button return early while it is null.
     */
    private List<First> datas;
    /**
     * Index into datas of the highlighted tier. It starts at 0, so the first tier is shown once
     * data loads, and only the three tier buttons change it.
     */
    private int selType;
    private ImageView iv_yi;
    private ImageView iv_wushi;
    private ImageView iv_yibai;
    /**
     * Four gift slots that setData fills from the second and later gifts of the selected tier;
     * slots beyond the gift count are hidden.
     */
    private ViewGroup[] views = new ViewGroup[4];
    /**
     * Payment configuration entries from the list reply; showPay does nothing until this is set.
     */
    private JSONArray payArr;
    /**
     * Result callback passed only to the Pay.pay call for type 4; it just toasts the returned
     * message.
     */
    private UnifyPayListener unifyPayListener = new UnifyPayListener() {
        @Override
        public void onResult(String resultCode, String message) {
            ToastUtils.showShort(message);
        }
    };


    public FirstRechargeDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_first_recharge);
        setMatch(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setCanceledOnTouchOutside(false);
        // The reply to this request is handled in this dialog's own onResponseSuccess or
        // onResponseError.
        Api.get("api1_0_0/Live/getFirstChargeList", 0, this);

        findViewById(R.id.iv_dismiss).setOnClickListener(this::onClick);
        iv_sel_status = findViewById(R.id.iv_sel_status);
        iv_sel_status.setOnClickListener(this::onClick);
        iv_sel_status.setSelected(false);
        iv_yi = findViewById(R.id.iv_yi);
        iv_yi.setOnClickListener(this::onClick);
        iv_wushi = findViewById(R.id.iv_wushi);
        iv_wushi.setOnClickListener(this::onClick);
        iv_yibai = findViewById(R.id.iv_yibai);
        iv_yibai.setOnClickListener(this::onClick);
        findViewById(R.id.iv_get).setOnClickListener(this::onClick);

        views[0] = findViewById(R.id.ll_item);
        views[1] = findViewById(R.id.ll_item1);
        views[2] = findViewById(R.id.ll_item2);
        views[3] = findViewById(R.id.ll_item3);

        // Resets the stored flag to true on every creation; only ticking the toggle writes false.
        MMKV.defaultMMKV().encode(ISSHOWFIRSTRECHARGE, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.iv_sel_status:
                // Flips the toggle and swaps its image to match, then stores the opposite state:
                // ticked stores false, unticked stores true.
                iv_sel_status.setSelected(!iv_sel_status.isSelected());
                iv_sel_status.setImageResource(iv_sel_status.isSelected() ? R.drawable.sc_sel : R.drawable.sc_nomor);
                MMKV.defaultMMKV().encode(ISSHOWFIRSTRECHARGE, !iv_sel_status.isSelected());
                break;
            case R.id.iv_yi:
                if (datas == null) return;
                // Unhighlights the previous tier before selecting this one, and setType(…, true)
                // also reloads the gift area through setData. Clicking the tier that is already
                // selected does nothing.
                if (selType != 0) {
                    setType(selType, false);
                    selType = 0;
                    setType(0, true);
                }
                break;
            case R.id.iv_wushi:
                if (datas == null) return;
                if (selType != 1) {
                    setType(selType, false);
                    selType = 1;
                    setType(1, true);
                }
                break;
            case R.id.iv_yibai:
                if (datas == null) return;
                if (selType != 2) {
                    setType(selType, false);
                    selType = 2;
                    setType(2, true);
                }
                break;

            case R.id.iv_get:
                // Paying needs loaded tiers and a selType inside their range; for example, selType
                // 2 with only two tiers returns here.
                if (datas == null || selType >= datas.size())
                    return;
                showPay();
                break;
        }

    }

    private void showPay() {
        // Adds one sheet entry for each config whose payStatus is 1. A JSON error stops the loop,
        // but the entries gathered so far are still shown.
        if (payArr == null) return;
        ArrayList<ActionSheet.Sheet> sheets = new ArrayList<>();
        try {
            for (int i = 0; i < payArr.length(); i++) {
                JSONObject jsonObject = payArr.getJSONObject(i);
                //  1启用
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
                // The chosen entry's index is what pay sends as payType and then switches on.
                pay(sheet.index);
            }
        }).show();
    }


    private void pay(int index) {
        Map<String, Object> map = new ArrayMap<>();
        // The charge amount comes from the tier selected at the moment the entry is picked. pay
        // relies on datas being loaded, which onClick checks before showPay.
        map.put("chargeMoney", datas.get(selType).getChargeMoney());
        map.put("payType", index);
        Api.post("api1_0_0/Charge/rechargeOrder", map, 0, new CallBack(this) {

            @Override
            public void onResponseSuccess(RequestCall call) {
                // On success, the rechargeOrder field of the reply goes to a Pay method chosen by
                // type: as a string for 1 and 4, and as a JSON object for 2 and 5. Any other type
                // calls nothing, yet the dialog is still dismissed.
                if (call.isSuccess()) {
                    switch (index) {
                        case 1:
                            Pay.aliPay(ActivityUtils.getTopActivity(), JSONUtils.getJStr((JSONObject) call.getData(), "rechargeOrder"));
                            break;
                        case 2:
                            // Only the type 2 branch catches exceptions, turning them into a
                            // failure toast.
                            try {
                                Pay.wxPay(ActivityUtils.getTopActivity(), JSONUtils.getJJson((JSONObject) call.getData(), "rechargeOrder"));
                            } catch (Exception e) {
                                ToastUtils.showShort("支付失败！");
                            }
                            break;
                        case 4:
                            Pay.pay(ActivityUtils.getTopActivity(), JSONUtils.getJStr((JSONObject) call.getData(), "rechargeOrder"), "04", unifyPayListener);
                            break;
                        case 5:
                            Pay.pay(ActivityUtils.getTopActivity(), JSONUtils.getJJson((JSONObject) call.getData(), "rechargeOrder"));
                            break;
                        default:
                            break;
                    }
                    // Dismisses right after starting payment, without waiting for its result.
                    FirstRechargeDialog.this.dismiss();
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    /**
     * Paints tier button index as selected or not. When selecting, it also refreshes the gift area
     * and switches the two offer images to that tier's set. An index outside 0–2 changes nothing,
     * apart from the setData call when b is true.
     */
    private void setType(int index, boolean b) {
        switch (index) {
            case 0:
                iv_yi.setImageResource(b ? R.drawable.yiyuansel : R.drawable.yiyuan);
                break;
            case 1:
                iv_wushi.setImageResource(b ? R.drawable.wushisel : R.drawable.wushiyuan);
                break;
            case 2:
                iv_yibai.setImageResource(b ? R.drawable.yibaisel : R.drawable.yibaiyuan);
                break;
        }
        if (b) {
            setData();
            ImageView iv_youhuim = findViewById(R.id.iv_youhuim);
            ImageView iv_youhui = findViewById(R.id.iv_youhui);
            switch (index) {
                case 0:
                    iv_youhuim.setImageResource(R.drawable.yuanjia);
                    iv_youhui.setImageResource(R.drawable.xianshitehui);
                    break;
                case 1:
                    iv_youhuim.setImageResource(R.drawable.yuanjia2);
                    iv_youhui.setImageResource(R.drawable.xianshitehui2);
                    break;
                case 2:
                    iv_youhuim.setImageResource(R.drawable.yuanjia3);
                    iv_youhui.setImageResource(R.drawable.xianshitehui3);
                    break;
            }
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Both the tiers and the pay config come from the nested getFirstChargeList object.
            // The tiers are parsed from its baseActiveList string into First objects using Gson
            // type info.
            JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "getFirstChargeList");
            datas = (List<First>) JSONUtils.getList(JSONUtils.getJStr(json, "baseActiveList"), new com.google.gson.reflect.TypeToken<List<First>>() {
            }.getType());
            payArr = JSONUtils.getJJsonArr(json, "payConfigNew");
            // selType is still 0 on the first reply, because tier clicks return early while datas
            // is null.
            setData();

        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData() {
        // The tier's first gift is the headline prize, shown with its image and with its name,
        // count and a day suffix; the remaining gifts fill the slot views.
        if (datas == null || selType >= datas.size()) return;
        First first = datas.get(selType);
        // Requires the selected tier to have a non-null, non-empty gift list.
        PackageGiftList packageGiftList = first.getPackageGiftList().get(0);
        ImgUtils.Glide(findViewById(R.id.iv_pic), packageGiftList.getAwardImg());
        ((TextView) findViewById(R.id.stv_zj)).setText(packageGiftList.getAwardName() + packageGiftList.getAwardCount() + "天");

        for (int i = 0; i < views.length; i++) {
            ViewGroup viewGroup = views[i];
            // Slot i shows gift i+1 while i < size-1. For a tier with 3 gifts, slots 0 and 1 show
            // gifts 1 and 2, while slots 2 and 3 become invisible but keep their space.
            if (i < first.getPackageGiftList().size() - 1) {
                viewGroup.setVisibility(View.VISIBLE);
                PackageGiftList giftList = first.getPackageGiftList().get(i + 1);
                // Each slot view must hold an ImageView as child 0 and a TextView as child 1.
                ImageView iv_1 = (ImageView) viewGroup.getChildAt(0);
                TextView tv_1 = (TextView) viewGroup.getChildAt(1);
                ImgUtils.Glide(iv_1, giftList.getAwardImg());
                // Award types 5, 6 and 8 print the count before the name, and type 10 prints a
                // fixed label with the count and a day suffix. Any other type prints the name, an
                // X, then the count.
                switch (giftList.getAwardType()) {
                    case "6":
                    case "5":
                    case "8":
                        tv_1.setText(giftList.getAwardCount() + giftList.getAwardName());
                        break;
                    case "10":
                        tv_1.setText("勋章" + giftList.getAwardCount() + "天");
                        break;
                    default:
                        tv_1.setText(giftList.getAwardName() + "X" + giftList.getAwardCount());
                }
            } else {
                viewGroup.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // Network failures only toast, and datas is left as it was.
        ToastUtils.showShort("网络连接出错!");
    }

    /**
     * Gson target for one gift in a tier; every field is kept as a string, including count and
     * type.
     */
    class PackageGiftList {
        private String awardName;
        private String awardImg;
        private String awardCount;
        private String awardType;

        public void setAwardName(String awardName) {
            this.awardName = awardName;
        }

        public String getAwardName() {
            return awardName;
        }

        public void setAwardImg(String awardImg) {
            this.awardImg = awardImg;
        }

        public String getAwardImg() {
            return awardImg;
        }

        public void setAwardCount(String awardCount) {
            this.awardCount = awardCount;
        }

        public String getAwardCount() {
            return awardCount;
        }

        public void setAwardType(String awardType) {
            this.awardType = awardType;
        }

        public String getAwardType() {
            return awardType;
        }
    }

    /**
     * Gson target for one recharge tier: the amount sent as chargeMoney in the order request, plus
     * its gift list.
     */
    class First {
        private String chargeMoney;
        private List<PackageGiftList> packageGiftList;

        public void setChargeMoney(String chargeMoney) {
            this.chargeMoney = chargeMoney;
        }

        public String getChargeMoney() {
            return chargeMoney;
        }

        public void setPackageGiftList(List<PackageGiftList> packageGiftList) {
            this.packageGiftList = packageGiftList;
        }

        public List<PackageGiftList> getPackageGiftList() {
            return packageGiftList;
        }
    }
}
