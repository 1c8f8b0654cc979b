/*
 * A bottom-sheet dialog for picking a gift, a backpack gift or a red packet and sending it to an
 * anchor, with a chosen count and a "runway" flag. onCreate first draws any gift list cached in
 * MMKV under "giftData", then requests a fresh list; onResponseSuccess refreshes the balance,
 * re-caches the list and redraws it through setData. GiftDialogHelper reports the picked item back
 * through itemSel, which sets selObj and resets count. The count picker updates count through
 * onItemClick, and sent() uses the type of selObj to choose one of three send requests, sharing
 * selObj, count, money and isRunWay.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.DiaGiftBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.GiftBean;
import com.ralrinia.doumao.bean.RedPackBean;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.ui.DiamondAct;
import com.ralrinia.doumao.ui.WalletAct;
import com.ralrinia.doumao.widgets.RTab;
import com.ralrinia.doumao.widgets.ScallTabLayout;
import com.ralrinia.doumao.widgets.SwitchButton;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * Besides handling its own clicks, item picks, count picks and switch changes, the dialog passes
 * itself as the callback to Api.post for the gift list, so that response arrives in its
 * onResponseSuccess and onResponseError overrides.
 */
public class GiftDialog extends BaseDialog implements View.OnClickListener, GiftDialogHelper.ItemSelListener,
        OnItemClickListener<String>, SwitchButton.OnCheckedChangeListener {
    /**
     * Holds only the list parsed from the cache in onCreate, because onResponseSuccess parses into
     * a local of the same name. It stays null when there is no cache or parsing failed, and the
     * failure paths check that before showing the failed view.
     */
    private List<DiaGiftBean> datas;
    private Gloading.Holder holder;
    private GiftDialogHelper helper;
    private String uid, uName, indexUser, liveRoomId, showGiftId;
    /**
     * Balance read from "userMoney" in the list response and from "hasMoney" after a paid send. A
     * paid gift is checked against it before the request is sent.
     */
    private long money;
    private TextView tv_money, tv_num;
    /**
     * Number of items to send. It is reset to 1 on every new pick and changed only by the count
     * picker.
     */
    private int count = 1;
    private ViewGroup ll_g_note;
    /**
     * Sent as isPaoDao 1 or 0 with every send. It stays true until the switch reports a change.
     */
    private boolean isRunWay = true;//是否上跑道
    private GiftSelNumHelper giftSelNumHelper;
    /**
     * The GiftBean or RedPackBean picked in the helper. While it is null, sending and the count
     * picker stop with a toast.
     */
    private Object selObj;
    /**
     * Passed with showGiftId to helper.setSave on every setData call.
     */
    private boolean isSave;

    public GiftDialog(Context context, String uid, String uName, String indexUser, String liveRoomId,
                      boolean isSave, String showGiftId) {
        super(context, R.style.dialog_bottom_anim_style);
        this.uid = uid;
        this.uName = uName;
        this.indexUser = indexUser;
        this.liveRoomId = liveRoomId;
        this.isSave = isSave;
        this.showGiftId = showGiftId;
    }

    /**
     * Same as the full constructor with isSave false and no gift id.
     */
    public GiftDialog(Context context, String uid, String uName, String indexUser, String liveRoomId) {
        this(context, uid, uName, indexUser, liveRoomId, false, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(this::onClick);
        findViewById(R.id.tv_sent).setOnClickListener(this::onClick);
        ll_g_note = (ViewGroup) findViewById(R.id.ll_g_note);

        TextView tv_zuan = (TextView) findViewById(R.id.tv_zuan);
        tv_zuan.setText(SPUtils.getInstance().getString("diamondconut"));
        tv_zuan.setOnClickListener(this::onClick);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this::onClick);
        SwitchButton sb_runway = (SwitchButton) findViewById(R.id.sb_runway);
        sb_runway.setOnCheckedChangeListener(this);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this::onClick);
        ((TextView) findViewById(R.id.tv_name)).setText("送给 " + uName);

        // Wraps the content area so the loading, failed and success states can cover the gift
        // pager.
        holder = Gloading.getDefault().wrap(findViewById(R.id.ll_content));

        // A list cached by an earlier successful load is drawn at once, and getData below still
        // runs to refresh it.
        String json = MMKV.defaultMMKV().decodeString("giftData");
        ScallTabLayout scallTabLayout = (ScallTabLayout) findViewById(R.id.scalltab);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        scallTabLayout.bindViewPage(viewPager);
        helper = new GiftDialogHelper(viewPager);
        helper.setItemSelListener(this);
        if (!StringUtils.isEmpty(json)) {
            datas = JSONUtils.getList(json, new TypeToken<List<DiaGiftBean>>() {
            }.getType());
            // A cached list that is present but empty or unparseable shows the loading state until
            // the network answers.
            if (datas == null || datas.isEmpty()) {
                holder.showLoading();
            } else {
                setData(datas);
            }
        }
        getData();
        // Stops the helper's animations when the dialog closes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                helper.cancelAnim();
            }
        });
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        isRunWay = isChecked;
    }

    @Override
    public void onItemClick(String obj) {
        if (StringUtils.isEmpty(obj)) return;
        // The picker passes the count as a string, so it is parsed here.
        count = JSONUtils.toNumber(obj);
        tv_num.setText(String.format("送出 %d个", count));
    }

    @Override
    public void itemSel(Object bean) {
        // Resetting count to 1 keeps a count picked for the last item from carrying over. Only a
        // GiftBean updates the note row, so picking a red packet leaves the row as it was.
        selObj = bean;
        count = 1;
        tv_num.setText(String.format("送出 %d个", count));
        if (bean instanceof GiftBean) {
            GiftBean obj = (GiftBean) bean;
            if (StringUtils.isEmpty(obj.getGiftContent())) {
                ll_g_note.setVisibility(View.GONE);
            } else {
                ll_g_note.setVisibility(View.VISIBLE);
                // Relies on the note row layout, with the image as child 0 and the text as child
                // 1.
                ImgUtils.Glide((ImageView) ll_g_note.getChildAt(0), obj.getGiftImgUrl());
                TextView tv_note = (TextView) ll_g_note.getChildAt(1);
                // Selecting the TextView lets a marquee-ellipsized note scroll.
                tv_note.setSelected(true);
                tv_note.setText(obj.getGiftContent());
            }
        }
    }

    /**
     * The response goes to this dialog's onResponseSuccess or onResponseError.
     */
    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", uid);
        Api.post("index.php/api1_0_0/Live/giftAllList", params, 0, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.tv_sent:
                if (selObj == null) {
                    ToastUtils.showShort("请先选择礼物！");
                    return;
                }
                sent();
                break;
            case R.id.tv_zuan:
                // Both recharge entries leave the dialog by dismissing it.
                DiamondAct.start();
                dismiss();
                break;
            case R.id.tv_money:
                WalletAct.start();
                dismiss();
                break;
            case R.id.tv_num:
                if (selObj == null) {
                    ToastUtils.showShort("请先选择礼物！");
                    return;
                }
                // A red packet is always sent as one, so the count picker is refused.
                if (selObj instanceof RedPackBean) {
                    ToastUtils.showShort("红包不能选择数据！");
                    return;
                }
                // Created on first use and reused after that.
                if (giftSelNumHelper == null) giftSelNumHelper = new GiftSelNumHelper();
                giftSelNumHelper.showGiftCount(v, this::onItemClick);
                break;
        }
    }

    /**
     * A GiftBean with an empty bag id is a paid gift and a GiftBean with a bag id is a backpack
     * gift. A RedPackBean is sent with no local balance check.
     */
    private void sent() {
        if (selObj instanceof GiftBean) {
            if (StringUtils.isEmpty(((GiftBean) selObj).getGiftBagId())) {
                int rCount = JSONUtils.toNumber(((GiftBean) selObj).getGiftZuan());
                // For example, count 3 × price 50 = 150 against a balance of 120 is refused
                // without a request.
                if (count * rCount > money) {
                    ToastUtils.showShort("余额不足！");
                    return;
                }
                Map<String, Object> params = new ArrayMap<>();
                params.put("anchorId", indexUser);
                params.put("userId", uid);
                params.put("giftId", ((GiftBean) selObj).getGiftId());
                params.put("songCount", count);
                params.put("isPaoDao", isRunWay ? 1 : 0); //是否上跑道

                Api.post("api1_0_0/Live/songGift", params, 0, new CallBack(this) {
                    @Override
                    public void onResponseSuccess(RequestCall request) {
                        if (request.isSuccess()) {
                            // The new balance comes from data.songGift.hasMoney and is posted as
                            // ChangeMoney so other screens can update theirs.
                            money = JSONUtils.getJNum(JSONUtils.getJJson((JSONObject) request.getData(),
                                    "songGift"), "hasMoney").intValue();
                            tv_money.setText(money + "");
                            EventBus.getDefault().post(new Event.ChangeMoney(money + ""));
                        } else if (request.getStatus() != 1) {
                            ToastUtils.showShort(request.getMsg());
                        }
                    }
                });
            } else {
                int rCount = JSONUtils.toNumber(((GiftBean) selObj).getGiftCount());
                // A backpack gift is limited by the number owned, not by the balance.
                if (count > rCount) {
                    ToastUtils.showShort("背包礼物数量不足！");
                    return;
                }
                Map<String, Object> params = new ArrayMap<>();
                params.put("anchorId", indexUser);//赠送主播ID
                params.put("userId", uid);//赠送人用户ID
                params.put("giftId", ((GiftBean) selObj).getGiftId());//礼物ID
                params.put("songCount", count);//数量
                params.put("isPaoDao", isRunWay ? 1 : 0); //是否上跑道

                // The gift and count are captured so the callback deducts from the gift actually
                // sent, even if the user changes the pick or count while the request runs.
                final GiftBean bag = (GiftBean) selObj;
                final int sentCount = count;
                Api.post("api1_0_0/Live/songGiftBag", params, 0, new CallBack(this) {
                    @Override
                    public void onResponseSuccess(RequestCall request) {
                        if (request.isSuccess()) {
                            if (bag != null) {
                                // For example, 5 owned and 2 sent writes back 3 and refreshes that
                                // item in the helper.
                                int rCount = JSONUtils.toNumber(bag.getGiftCount()) - sentCount;
                                bag.setGiftCount(rCount + "");
                                helper.updataPack(bag);
                                // When the stock reaches zero and this gift is still picked, the
                                // pick is cleared so it cannot be sent again.
                                if (rCount <= 0 && selObj == bag) {
                                    selObj = null;
                                    ll_g_note.setVisibility(View.GONE);
                                }
                            }
                        } else if (request.getStatus() != 1) {
                            ToastUtils.showShort(request.getMsg());
                        }
                    }
                });
            }
        } else if (selObj instanceof RedPackBean) {
            Map<String, Object> params = new ArrayMap<>();
            // Unlike the gift requests, userId here carries the anchor id.
            params.put("userId", indexUser);//赠送主播ID
            params.put("liveRoomId", liveRoomId);//直播间ID
            params.put("redpackId", ((RedPackBean) selObj).getRedpackId());//红包ID
            params.put("isPaoDao", isRunWay ? 1 : 0); //是否上跑道

            Api.post("api1_0_0/Live/songRedpack", params, 0, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall request) {
                    if (!request.isSuccess()) {
                        // Status 97 means the balance is too low, and it shows the recharge prompt
                        // instead of a toast.
                        if (request.getStatus() == 97) {//余额不足
                            showWallet();
                        } else {
                            ToastUtils.showShort(request.getMsg());
                        }
                    }
                }
            });
        }
    }

    /*余额不足提示钱包*/
    private void showWallet() {
        // The positive button opens the wallet. There is no negative button, so the prompt closes
        // only by being dismissed.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示").setMessage("余额不足是否充值？").setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WalletAct.start();
            }
        });
        builder.show();
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
        super.onResponseSuccess(request);
        if (request.isSuccess()) {
            JSONObject jJson = JSONUtils.getJJson((JSONObject) request.getData(), "giftAllList");
            // The balance is parsed from a string field into a long.
            money = JSONUtils.toLongNumber(JSONUtils.getJStr(jJson, "userMoney"));
            tv_money.setText(money + "");
            String jStr = JSONUtils.getJStr(jJson, "giftAllList");

            List<DiaGiftBean> datas = JSONUtils.getList(jStr, new TypeToken<List<DiaGiftBean>>() {
            }.getType());
            // A null list shows the failed state so the user can retry. An empty list leaves the
            // current state and the cache as they are.
            if (datas == null || datas.isEmpty()) {
                if (datas == null) {//只有为空才显示失败点击重试
                    holder.showLoadFailed();
                }
                return;
            }
            // Only a non-empty list is cached, so the next opening draws it at once.
            MMKV.defaultMMKV().encode("giftData", jStr);
            holder.showLoadSuccess();
            setData(datas);
        } else {
            // A failed request shows the failed view only when no cached list was drawn.
            if (datas == null) holder.showLoadFailed();
        }
    }

    private void setData(List<DiaGiftBean> datas) {
        LinearLayout tabs = (LinearLayout) findViewById(R.id.ll_tabs);

        // drop the surplus tabs so there is one per category
        for (int i = tabs.getChildCount() - datas.size(); i > 0; i--) {
            tabs.removeViewAt(tabs.getChildCount() - 1);
        }

        for (int i = 0; i < datas.size(); i++) {
            // With fewer tab views than categories, the extra categories get no label.
            if (i < tabs.getChildCount()) {
                ((RTab) tabs.getChildAt(i)).setText(datas.get(i).getLeiTypeName());
            }
        }

        // The save flag and gift id are handed over on every call, before the list.
        helper.setSave(isSave, showGiftId);
        helper.setGiftData(datas);
    }

    @Override
    public void onResponseError(Throwable e, RequestCall request) {
        super.onResponseError(e, request);
        if (datas == null) {
            holder.showLoadFailed();
            // The status view is made transparent so the dialog backdrop shows through it.
            if (holder.getmCurStatusView() != null) {
                holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
}
