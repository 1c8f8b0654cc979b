/*
 * A bottom sheet for sending paid gifts, backpack gifts or red packets. It first fills the pager
 * from gift JSON cached in MMKV, then always requests the full list and balance, caching fresh
 * JSON and refilling the pager through GiftComDialogHelper. The helper reports the tapped item
 * through itemSel, which sets selObj and resets the count. The count picker, runway switch and
 * balance then feed sent(), which picks one of three endpoints by item type. datas is filled only
 * from the cache, so a null datas means nothing is on screen and a failed request shows the
 * failure view.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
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

public class ComGiftDialog extends BaseDialog implements View.OnClickListener, GiftDialogHelper.ItemSelListener, OnItemClickListener<String>, SwitchButton.OnCheckedChangeListener{
    /**
     * uid goes out as userId. indexUser is the anchorId for gifts but the userId for red packets.
     * liveRoomId is used only for red packets, and uName only in the "送给" label.
     */
    private String uid,uName,indexUser,liveRoomId;
    /**
     * Passed to the helper after every setData call.
     */
    private boolean isSave;
    private TextView tv_num,tv_money;
    private ViewGroup ll_g_note;
    private Gloading.Holder holder;
    public ComGiftDialog(Context context, String uid, String uName,String indexUser,String liveRoomId,boolean isSave) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.uid = uid;
        this.uName = uName;
        this.indexUser = indexUser;
        this.liveRoomId = liveRoomId;
        this.isSave = isSave;
    }
    /**
     * Same as the full constructor with isSave false.
     */
    public ComGiftDialog(Context context, String uid, String uName,String indexUser,String liveRoomId) {
        this(context,uid,uName,indexUser,liveRoomId,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gift_com);
        setMatch(Gravity.BOTTOM);
        findViewById(R.id.iv_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_sent).setOnClickListener(this);
        ll_g_note=findViewById(R.id.ll_g_note);
        TextView tv_box=findViewById(R.id.tv_zuan);
        // The balance label is the diamond count stored in SPUtils; tapping it opens the diamond
        // screen.
        tv_box.setText(SPUtils.getInstance().getString("diamondconut"));
        tv_box.setOnClickListener(this);
        tv_money = findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this);
        ((SwitchButton)findViewById(R.id.sb_runway)).setOnCheckedChangeListener(this);
        tv_num=findViewById(R.id.tv_num);
        tv_num.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_name)).setText("送给 "+uName);
        // Wraps the content area so loading, failed and success states can replace it.
        holder=Gloading.getDefault().wrap(findViewById(R.id.ll_content));
        // The raw gift list JSON that onResponseSuccess stores after a non-empty response.
        String s = MMKV.defaultMMKV().decodeString("giftData");
        ScallTabLayout scallTabLayout = findViewById(R.id.scalltab);
        ViewPager view_vibber = findViewById(R.id.viewPager);
        scallTabLayout.bindViewPage(view_vibber);
        // The helper must exist before setData runs below, since setData hands it the data.
        helper = new GiftComDialogHelper(view_vibber);
        helper.setItemSelListener(this);
        // An empty cache string leaves the view as it is and datas null. A cache that parses to
        // null or to an empty list shows the loading view.
        if(!StringUtils.isEmpty(s)){
            datas=JSONUtils.getList(s,new TypeToken<List<DiaGiftBean>>(){}.getType());
            if(datas==null||datas.isEmpty()) {
               holder.showLoading();
            }else {
                setData(datas);
            }
        }
        // Runs even when the cache was shown, so the pager and balance are refreshed each time the
        // dialog opens.
        getData();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the helper's animations whenever the dialog goes away.
                helper.cancelAnim();
            }
        });
    }

    /**
     * Reset to 1 on every new selection.
     */
    private int count=1;//礼物数量
    /**
     * Sent as isPaoDao, 1 when on and 0 when off; the switch listener keeps it in step.
     */
    private boolean isRunWay=true;
    /**
     * Balance used for the paid gift check. It comes from userMoney in the list reply and from
     * hasMoney after each paid gift.
     */
    private long money;
    private List<DiaGiftBean>datas;
    private GiftComDialogHelper helper;

    @Override
    public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
        isRunWay=isChecked;
    }

    @Override
    public void onItemClick(String item) {
        // Empty picks are ignored. Otherwise the string is converted, so "10" sets count to 10 and
        // the label to "送出 10个".
        if (StringUtils.isEmpty(item)) return;
        count=JSONUtils.toNumber(item);
        tv_num.setText(String.format("送出 %d个",count));
    }

    @Override
    public void itemSel(Object o) {
        selObj=o;
        count=1;
        tv_num.setText(String.format("送出 %d个",count));
        // Only a GiftBean changes the note row; selecting a red packet leaves the note as it was.
        if(o instanceof GiftBean){
            GiftBean giftBean=(GiftBean)o;
            if(StringUtils.isEmpty(giftBean.getGiftContent())){
                ll_g_note.setVisibility(View.GONE);
            }else {
                ll_g_note.setVisibility(View.VISIBLE);
                // Relies on the note layout having the image as child 0 and the text as child 1.
                ImgUtils.Glide(((ImageView)ll_g_note.getChildAt(0)),giftBean.getGiftImgUrl());
                TextView tv_g_content=(TextView)ll_g_note.getChildAt(1);
                tv_g_content.setSelected(true);
                tv_g_content.setText(giftBean.getGiftContent());
            }
        }
    }

    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId",uid);
        // Request code 0 with this dialog as callback; the reply is handled in onResponseSuccess
        // below.
        Api.post("index.php/api1_0_0/Live/giftAllList",params,0,this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_dismiss:
                dismiss();
                break;
            case R.id.tv_num:
                // The count picker needs a selection and is refused for red packets, which are
                // always sent one at a time.
                if(selObj==null){
                    ToastUtils.showShort("请先选择礼物！");
                    return;
                }
                if(selObj instanceof RedPackBean){
                    ToastUtils.showShort("红包不能选择数据！");
                    return;
                }
                // Created on first use and reused afterwards.
                if(giftSelNumHelper==null)giftSelNumHelper=new GiftSelNumHelper();
                giftSelNumHelper.showGiftCount(v,this);
                break;
            case R.id.tv_zuan:
                DiamondAct.start();
                dismiss();
                break;
            case R.id.tv_money:
                WalletAct.start();
                dismiss();
                break;
            case R.id.tv_sent:
                if(selObj==null){
                    ToastUtils.showShort("请先选择礼物！");
                    return;
                }
                //送礼物网络请求
                sent();
                break;
        }
    }

    private void sent() {
        if(selObj instanceof GiftBean){
            // A non-empty bag id marks a backpack gift, which is checked against the owned count,
            // not the balance. For example, owning 3 and choosing 5 shows the shortage toast.
            if(!StringUtils.isEmpty(((GiftBean)selObj).getGiftBagId())){
                final GiftBean bagGift=(GiftBean)selObj;
                // Captured so the reply deducts the amount that was actually sent, even if count
                // changes before it arrives.
                final int sentCount=count;
                int giftCount=JSONUtils.toNumber(((GiftBean)selObj).getGiftCount());
                if(count>giftCount){
                    ToastUtils.showShort("背包礼物数量不足！");
                    return;
                }
                Map<String, Object> params = new ArrayMap<>();
                params.put("anchorId",indexUser);
                params.put("userId",uid);
                params.put("giftId",((GiftBean)selObj).getGiftId());
                params.put("songCount",count);
                params.put("isPaoDao",isRunWay?1:0);
                Api.post("api1_0_0/Live/songGiftBag",params,0,new CallBack(this){
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        if(call.isSuccess()){
                            ToastUtils.showShort(call.getMsg());
                            if(bagGift!=null){
                                // The sent amount is deducted locally, e.g. 3 owned and 2 sent
                                // leaves 1. At 0 or below the gift is deselected if still
                                // selected, and its note hidden.
                                int numC=JSONUtils.toNumber(bagGift.getGiftCount())-sentCount;
                                bagGift.setGiftCount(numC+"");
                                // Lets the helper redraw the backpack entry with its new count.
                                helper.updataPack(bagGift);
                                if(numC<=0&&selObj==bagGift){
                                    selObj=null;
                                    ll_g_note.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // Failures with status 1 show no toast; any other status shows the
                            // server message.
                            if(call.getStatus()!=1)
                            ToastUtils.showShort(call.getMsg());
                        }
                    }
                });
            }else {
                Integer jNum = JSONUtils.toNumber(((GiftBean)selObj).getGiftZuan());
                // Price times count against the balance. For example, price 10 with count 5 needs
                // 50, so a balance of 40 shows "余额不足！".
                if(jNum*count>money){
                    ToastUtils.showShort("余额不足！");
                    return;
                }
                Map<String, Object> params = new ArrayMap<>();
                params.put("anchorId",indexUser);
                params.put("userId",uid);
                params.put("giftId",((GiftBean)selObj).getGiftId());
                params.put("songCount",count);
                params.put("isPaoDao",isRunWay?1:0);
                Api.post("api1_0_0/Live/songGift",params,0,new CallBack(this){
                    @Override
                    public void onResponseSuccess(RequestCall call) {
                        if(call.isSuccess()){
                            ToastUtils.showShort(call.getMsg());
                            JSONObject songGift= JSONUtils.getJJson((JSONObject) call.getData(),"songGift");
                            // The server's remaining balance replaces the local one and is shown
                            // here. It is then broadcast as a ChangeMoney event so other screens
                            // can update.
                            money=JSONUtils.getJNum(songGift,"hasMoney").intValue();
                            tv_money.setText(money+"");
                            EventBus.getDefault().post(new Event.ChangeMoney(money+""));
                        }else {
                            if(call.getStatus()!=1)
                                ToastUtils.showShort(call.getMsg());
                        }
                    }
                });
            }
        }else if(selObj instanceof RedPackBean){
            //送红包
            Map<String, Object> params = new ArrayMap<>();
            // A red packet has no count and no local balance check. Status 97 from the server
            // opens the top-up prompt, and any other failure shows the server message.
            params.put("userId",indexUser);
            params.put("liveRoomId",liveRoomId);
            params.put("redpackId",((RedPackBean)selObj).getRedpackId());
            params.put("isPaoDao",isRunWay?1:0);
            Api.post("api1_0_0/Live/songRedpack",params,0,new CallBack(this){
                @Override
                public void onResponseSuccess(RequestCall call) {
                    if(!call.isSuccess()){
                        if(call.getStatus()==97){
                            showWallet();
                        }else {
                            ToastUtils.showShort(call.getMsg());
                        }
                    }
                }
            });
        }
    }

    private void showWallet() {
        // Its only button, "充值", opens the wallet screen; this gift dialog stays open behind it.
        new AlertDialog.Builder(getContext()).setTitle("提示").setMessage("余额不足是否充值？").setPositiveButton("充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WalletAct.start();
            }
        }).show();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            JSONObject data = (JSONObject) call.getData();
            JSONObject giftAllList = JSONUtils.getJJson(data, "giftAllList");
            // The balance arrives as a string and is converted to a long.
            money=JSONUtils.toLongNumber(JSONUtils.getJStr(giftAllList, "userMoney"));
            tv_money.setText(money+"");
            // The nested list is read as a raw string so the same text can be both parsed and
            // cached.
            String giftRes = JSONUtils.getJStr(giftAllList, "giftAllList");
            List<DiaGiftBean> giftBeans = JSONUtils.getList(giftRes, new TypeToken<List<DiaGiftBean>>() {}.getType());
            // A null list, meaning it failed to parse, shows the failure view when nothing is
            // cached. An empty list leaves the current state and keeps the old cache.
            if(giftBeans==null||giftBeans.isEmpty()){
                if(giftBeans==null&&datas==null)
                    holder.showLoadFailed();
            }else {
                MMKV.defaultMMKV().encode("giftData",giftRes);
                holder.showLoadSuccess();
                setData(giftBeans);
            }
        }else {
            // A failed reply only shows the failure view when no cached list is on screen.
            if(datas==null)
                holder.showLoadFailed();
        }
    }

    /**
     * Holds a GiftBean or a RedPackBean, or null until the first itemSel. It is cleared when a
     * selected backpack gift runs out.
     */
    private Object selObj;
    private void setData(List<DiaGiftBean> mDatas) {
        LinearLayout ll_tabs = findViewById(R.id.ll_tabs);
        // Labels only the RTab children already in the layout. Categories beyond them get no tab
        // label, and spare tabs keep their old text.
        for (int i=0;i<mDatas.size();i++){
            if(i<ll_tabs.getChildCount()){
                RTab tab=(RTab)ll_tabs.getChildAt(i);
                tab.setText(mDatas.get(i).getLeiTypeName());
            }
        }
        helper.setGiftData(mDatas);
        // The save flag is applied after the data, on every refresh.
        helper.setSave(isSave);
    }


    @Override
    public void onResponseError(Throwable throwable, RequestCall call) {
        super.onResponseError(throwable, call);
        // Like a failed reply, a transport error shows the failure view only when no cached list
        // is on screen.
        if(datas==null)
            holder.showLoadFailed();
    }
    private GiftSelNumHelper giftSelNumHelper;

}
