/*
 * Shows the wallet purchase screen. Each resume posts myWallet, and the activity's
 * onResponseSuccess then broadcasts the balance, builds payment sheets from payConfig and fills
 * the ChequerView grid with preset packages plus a trailing custom-amount cell. Selection lives in
 * index, isCustom and payMoney, which itemClick, bindView and setCustomSel keep in step, while
 * setZengpin shows the selected preset's gifts. The recipient id typed in et_id is looked up after
 * a one-second pause, and canPay blocks buying until that lookup succeeds. Submitting picks a
 * method, pay posts rechargeOrder and hands the returned order to the matching Pay call.
 */
package com.ralrinia.doumao.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JOnClick;
import com.meiyou.jet.annotation.JPermission;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.bean.WalletBean;
import com.ralrinia.doumao.common.Pay;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.dialog.OpenQQDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ChequerView;

@JPermission(all = {Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE})
public class WalletAct extends BaseActivity implements View.OnClickListener {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.cv)
    private ChequerView cv;
    @JFindView(R.id.tv_pay_money)
    private TextView tv_pay_money;
    @JFindView(R.id.tv_user_name)
    private TextView tv_user_name;
    @JFindView(R.id.et_id)
    private EditText et_id;
    // Custom-amount cell, inflated once by the first setData that reaches that point and re-added
    // as the last child of cv on every reload; et_money and tv_count live inside it, so
    // setCustomSel and the amount watcher need it to exist.
    private View custom;
    private EditText et_money;
    private TextView tv_count;
    private List<ActionSheet.Sheet> sheets;
    // Position in cv of the selected preset, or -1 while the custom cell is chosen; it starts at
    // 0, so the first preset is selected on the first load, and setData reapplies it after each
    // reload.
    private int index;
    private boolean isCustom;
    // chargeMoney of the selected preset, written by bindView; pay refuses to order while it is
    // still 0.
    private int payMoney;
    private String kefu;
    // False while a recipient lookup is in flight or after one has failed; pay checks it before
    // placing an order.
    private boolean canPay = true;
    // Account the purchase is for: it starts as the signed-in user's id, then follows every edit
    // of et_id and is sent as userId in rechargeOrder.
    private String uId;
    private Handler handler;
    // Passed to Pay.pay for payment type 4; it only toasts the result text.
    private UnifyPayListener unifyPayListener = new UnifyPayListener() {
        @Override
        public void onResult(String resultCode, String resultInfo) {
            ToastUtils.showShort(resultInfo);
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors the custom amount into the summary: for input "12", toNumber gives 12, so
            // the cell shows "1200猫粮" and the pay total shows "12"; empty input or a value that is
            // not positive resets both to "自定义" and "0".
            if (et_money.getText().length() > 0) {
                long count = JSONUtils.toNumber(et_money.getText().toString()) * 100;
                if (count > 0) {
                    tv_count.setText(count + "猫粮");
                    tv_pay_money.setText(et_money.getText().toString());
                } else {
                    tv_count.setText("自定义");
                    tv_pay_money.setText("0");
                }
            } else {
                tv_count.setText("自定义");
                tv_pay_money.setText("0");
            }
        }
    };

    public static void start() {
        ActivityUtils.startActivity(WalletAct.class);
    }

    @Override
    public void init() {
        setDStatus();
        uId = UserInfo.getBaseInfo().getUserId();
        tv_user_name.setText("");
        // Message 1 runs a lookup of the current uId; the et_id watcher below posts it with a
        // delay to debounce typing.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==1){
                    search(uId);
                }
            }
        };
        setUserInfo(uId, UserInfo.getBaseInfo().getUserName());
        // The text is set before the watcher at 175 is attached, so the initial id does not
        // schedule a lookup.
        et_id.setText(uId);
        if (!StringUtil.isEmpty(uId)) {
            et_id.setSelection(uId.length());
        }
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        findViewById(R.id.tv_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OpenQQDialog(WalletAct.this).show();
            }
        });
        et_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search or Done runs the lookup at once and hides the keyboard; returning false
                // leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    String id = et_id.getText().toString();
                    if (StringUtils.isEmpty(id)) {
                        ToastUtils.showShort("输入不能为空！");
                    } else {
                        search(id);
                        KeyboardUtils.hideSoftInput(et_id);
                    }
                }
                return false;
            }
        });
        et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke replaces any pending message 1 with a new one a second out, so
                // the lookup runs only once typing pauses for 1000 ms, using the id as it stands
                // then; three quick digits yield a single search.
                uId=et_id.getText().toString();
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void setUserInfo(String id, String userName) {
        tv_user_name.setText(userName);
    }

    private void search(final String id) {
        // An empty id re-enables paying and shows the signed-in user's name; any other id disables
        // paying until the server confirms the account.
        if(StringUtils.isEmpty(id)){
            canPay = true;
            setUserInfo("", UserInfo.getBaseInfo().getUserName());
        }else {
            canPay = false;
        tv_user_name.setText("验证中。。");
            Map<String, Object> map = new ArrayMap<>();
        map.put("userId", id);
        // Uses its own CallBack, so the reply lands in this inner onResponseSuccess and not in the
        // activity's handler for request code 0.
        Api.post("api1_0_0/UserCenter/getUserInfoByUserId", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "getUserInfoByUserId");
                    setUserInfo(id, JSONUtils.getJStr(jJson, "userName"));
                    canPay = true;
                } else {
                    SpanUtils utils = new SpanUtils();
                    utils.append("查无此用户，请重新输入").setForegroundColor(0xFFFF5D79);
                    tv_user_name.setText(utils.create());
                }
            }
        });
    }
    }

    private void getData() {
        // Request code 0 with the activity as callback; the activity's onResponseSuccess handles
        // it under case 0.
        Api.post("api1_0_0/UserCenter/myWallet", 0, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.PayState event) {
        // autoRefresh goes through the refresh listener set in init, which calls getData to reload
        // the balance and packages.
        if (event.isSuccess)
            srl.autoRefresh();
    }

    @JOnClick(R.id.tv_submit)
    private void submit(View v) {
        // Only the custom amount is checked here; a preset amount is checked in pay.
        if (isCustom) {
            if (JSONUtils.toNumber(et_money.getText().toString()) <= 0) {
                ToastUtils.showShort("购买金额不能为零！");
                return;
            }
        }
        // Lists the methods built by setPayType; picking one calls pay with that sheet's index.
        new ActionSheet(this).addSheets(sheets).setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void actionSheet(ActionSheet.Sheet sheet) {
                pay(sheet.index);
            }
        }).show();
    }

    private void pay(final int type) {
        // Blocks orders while the recipient lookup is pending or has failed.
        if(!canPay){
            ToastUtils.showShort("您购买的账户不存在！");
            return;
        }
        int pay;
        // The amount sent is the typed number in custom mode, otherwise the selected preset's
        // chargeMoney.
        if (isCustom) {
            pay = JSONUtils.toNumber(et_money.getText().toString());
        } else {
            pay = payMoney;
            if (payMoney == 0) {
                ToastUtils.showShort("数据有误！");
                return;
            }
        }
        try {
            JSONObject eventInfo = new JSONObject();
            // Reports a PURCHASE action with a fixed purchase_money of 100; a JSONException is
            // only printed, and the order request still goes out.
            eventInfo.put("purchase_money", 100);
            BaiduAction.logAction("PURCHASE", eventInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("chargeMoney", pay);
        map.put("payType", type);
        map.put("userId", uId);
        Api.post("api1_0_0/Charge/rechargeOrder", map, 0, new CallBack(this) {

            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // The order payload format depends on type: 1 and 4 read rechargeOrder as a
                    // string, 2 and 5 as a JSON object; type 2 toasts if Pay.wxPay throws, and any
                    // other type does nothing.
                    switch (type) {
                        case 1:
                            Pay.aliPay(WalletAct.this, JSONUtils.getJStr((JSONObject) call.getData(), "rechargeOrder"));
                            break;
                        case 2:
                            try {
                                Pay.wxPay(WalletAct.this, JSONUtils.getJJson((JSONObject) call.getData(), "rechargeOrder"));
                            } catch (Exception e) {
                                ToastUtils.showShort("支付失败！");
                            }
                            break;
                        case 4:
                            // Type 4 also passes "04" and unifyPayListener, which reports the
                            // result by toast.
                            Pay.pay(WalletAct.this, JSONUtils.getJStr((JSONObject) call.getData(), "rechargeOrder"), "04", unifyPayListener);
                            break;
                        case 5:
                            Pay.pay(WalletAct.this, JSONUtils.getJJson((JSONObject) call.getData(), "rechargeOrder"));
                            break;
                    }
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.act_wallet;
    }

    private void setData(List<WalletBean> datas) {
        if (datas == null) return;
        cv.removeAllViews();
        // Rows of three, rounded up, counting presets only: 7 presets give 2 + 1 = 3 rows, so the
        // height is 3 × 85dp plus 2 × 10dp gaps = 275dp.
        int line = datas.size() / 3 + (datas.size() % 3 == 0 ? 0 : 1);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cv.getLayoutParams();
        lp.height = line * SizeUtils.dp2px(85) + (line - 1) * SizeUtils.dp2px(10);
        cv.setLayoutParams(lp);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < datas.size(); i++) {
            View v = inflater.inflate(R.layout.item_wallet, null);
            cv.addView(v);
            // i == index reselects the saved position, which also restores payMoney, the total and
            // the gift list.
            bindView(v, datas.get(i), i == index);

        }
        // The custom cell is kept across reloads, so a typed amount and its watcher survive;
        // adding it after the presets makes it the final child, which itemClick relies on.
        if (custom == null) {
            custom = inflater.inflate(R.layout.item_wallet_custom, null);
            et_money = custom.findViewById(R.id.et_money);
            et_money.addTextChangedListener(textWatcher);
            custom.setOnClickListener(itemClick);
            tv_count = (TextView) custom.findViewById(R.id.tv_count);
            setCustomSel(false);
        }
        cv.addView(custom);
    }

    //绑定列表项的数据
    private void bindView(View v, WalletBean data, boolean selected) {
        SuperTextView stv = (SuperTextView) v.findViewById(R.id.stv_bg);
        // Clears the border first, so a cell rebound as unselected loses its highlight.
        stv.setStrokeWidth(0);
        ((TextView) v.findViewById(R.id.tv_num)).setText("￥" + data.getChargeMoney());
        ((TextView) v.findViewById(R.id.tv_money)).setText(data.getHasZuanCount() + "猫粮");
        // Selection stores the price for pay, shows it as the total and draws a 0.6dp border.
        if (selected) {
            tv_pay_money.setText(String.valueOf(data.getChargeMoney()));
            payMoney = data.getChargeMoney();
            stv.setStrokeWidth(SizeUtils.dp2px(0.6f));
        }
        // The bean is kept as the tag so that a later deselection can rebind the cell from the
        // view alone.
        v.setTag(data);
        v.setOnClickListener(itemClick);
        if (selected) {
            setZengpin(data);
        }
    }

    //设置赠品信息
    private void setZengpin(WalletBean data) {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_zengp);
        // null comes from choosing the custom cell; hiding uses INVISIBLE, so the gift row keeps
        // its space.
        if (data == null) {
            ((View) ll.getParent()).setVisibility(View.INVISIBLE);
            return;
        } else {
            ((View) ll.getParent()).setVisibility(View.VISIBLE);
        }
        // An empty or missing gift list hides the row the same way, leaving the old gift views in
        // place but unseen.
        if (data.getGiftPackList() == null || data.getGiftPackList().size() == 0) {
            ((View) ll.getParent()).setVisibility(View.INVISIBLE);
            return;
        }
        ll.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < data.getGiftPackList().size(); i++) {
            WalletBean.GiftPackListBean bean = data.getGiftPackList().get(i);
            // The item layout is read by position: child 0 is the image and child 1 is the "X"
            // count label.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_zengpin, null);
            ImgUtils.Glide((ImageView) layout.getChildAt(0), bean.getAwardImg());
            ((TextView) layout.getChildAt(1)).setText("X" + bean.getAwardCount());
            ll.addView(layout);
        }
    }

    @Override
    public void onClick(View v) {
        // Switches to the custom cell if it is not already chosen, unbinds the previously selected
        // preset and leaves index at -1.
        if (isCustom) return;
        setCustomSel(true);
        if (index >= 0 && index < cv.getChildCount()) {
            View child = cv.getChildAt(index);
            bindView(child, (WalletBean) child.getTag(), false);
        }
        index = -1;
    }

    //选择自定义项
    private void setCustomSel(boolean sel) {
        // Requires custom and et_money, which only setData creates.
        isCustom = sel;
        custom.findViewById(R.id.tv_point).setVisibility(sel ? View.GONE : View.VISIBLE);
        ((SuperTextView) custom.findViewById(R.id.stv_bg)).setStrokeWidth(sel ? SizeUtils.dp2px(0.6f) : 0);
        et_money.setVisibility(sel ? View.VISIBLE : View.GONE);
        // In custom mode the total shows whatever amount is already typed and the keyboard opens
        // on the amount field; leaving custom mode hides the keyboard.
        if (sel) {
            tv_pay_money.setText(et_money.getText().toString());
            KeyboardUtils.showSoftInput(et_money);
        } else {
            KeyboardUtils.hideSoftInput(et_money);
        }
        if (sel) {
            setZengpin(null);
        }
    }

    //列表项的点击事件
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap on the selected preset is ignored; the custom cell never matches, because
            // choosing it leaves index at -1, so repeated taps on it reopen the keyboard.
            if (cv.indexOfChild(v) == index) return;
            // The last child is always the custom cell, since setData adds it after the presets.
            if (cv.indexOfChild(v) == cv.getChildCount() - 1) {
                isCustom = true;
                setCustomSel(true);
                if (index >= 0 && index < cv.getChildCount() - 1) {
                    View child = cv.getChildAt(index);
                    bindView(child, (WalletBean) child.getTag(), false);
                }
                index = -1;
            } else {
                isCustom = false;
                setCustomSel(false);
                if (index >= 0 && index < cv.getChildCount() - 1) {
                    View child = cv.getChildAt(index);
                    bindView(child, (WalletBean) child.getTag(), false);
                }
                // Selects the tapped preset before recording its position, so bindView updates
                // payMoney and the gift list.
                bindView(v, (WalletBean) v.getTag(), true);
                index = cv.indexOfChild(v);
            }
        }
    };

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            switch (call.getRequestCode()) {
                case 0:

                    // Posts the balance as ChangeMoney for other screens, stores kefuPhone,
                    // rebuilds the payment sheets and then rebuilds the grid.
                    JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "myWallet");
                    String money = JSONUtils.getJStr(jJson, "userMoney");
                    EventBus.getDefault().post(new Event.ChangeMoney(money));
                    kefu = JSONUtils.getJStr(jJson, "kefuPhone");
                    setPayType(JSONUtils.getList(JSONUtils.getJStr(jJson, "payConfig"), new TypeToken<List<String>>() {
                    }.getType()));
                    List<WalletBean> list = JSONUtils.getList(JSONUtils.getJStr(jJson, "myWalletList"), new TypeToken<List<WalletBean>>() {
                    }.getType());
                    setData(list);
                    // After the grid is rebuilt, custom mode is on only when there are no presets.
                    setCustomSel(list == null || list.isEmpty());
                    break;
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setPayType(List<String> payConfig) {
        // A null config keeps the previous sheets.
        if (payConfig == null) return;
        sheets = new ArrayList<>();
        for (int i = 0; i < payConfig.size(); i++) {
            String s = payConfig.get(i);
            // Each position in payConfig enables one method when its value is "1", and the third
            // argument carries the codes 1, 2, 4 and 5 that pay switches on; for ["1","0","0","1"]
            // the sheet offers types 1 and 5, and entries past the fourth are ignored.
            switch (i) {
                case 0:
                    if (s.equals("1")) {
                        sheets.add(new ActionSheet.Sheet(0, "支付宝", 1));
                    }
                    break;
                case 1:
                    if (s.equals("1")) {
                        sheets.add(new ActionSheet.Sheet(0, "微信", 2));
                    }
                    break;
                case 2:
                    if (s.equals("1")) {
                        sheets.add(new ActionSheet.Sheet(0, "支付宝", 4));
                    }
                    break;

                case 3:
                    if (s.equals("1")) {
                        sheets.add(new ActionSheet.Sheet(0, "微信", 5));
                    }
                    break;
            }
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Ends the refresh animation started by the refresh listener or by autoRefresh.
        srl.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the plugin instance when the screen is destroyed.
        UnifyPayPlugin.getInstance(this).setListener(null);
    }

    /**
     * 处理云闪付返回的支付结果（pay_result）
     */
    @Override
    protected void onActivityResult(int seq, int resultCode, Intent data) {
        super.onActivityResult(seq, resultCode, data);
        if (data == null) {
            return;
        }
        // The pay_result extra is compared case-insensitively; a value other than success, fail or
        // cancel still logs and toasts an empty message.
        String str = data.getStringExtra("pay_result");
        if (str == null) {
            return;
        }
        String msg = "";
        if (str.equalsIgnoreCase("success")) {
            msg = "云闪付支付成功";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "云闪付支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了云闪付支付";
        }
        Logs.i(this, msg);
        ToastUtils.showShort(msg);
    }
}
