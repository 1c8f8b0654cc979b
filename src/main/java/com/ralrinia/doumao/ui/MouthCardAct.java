/*
 * Shows a two-page month card purchase screen and drives claiming gifts and paying for cards. Each
 * onResume requests the card list. The response fills datas and payArr and calls setData, which
 * builds the pager, binds the tab layout and fills the shared bottom bar through setBottomData.
 * selPos holds the current page: page selection sets it, and pay reads it to pick the card id. The
 * bottom button and the claim dialog both lead to showPay, which lists the enabled payment methods
 * from payArr and hands the chosen type to pay; pay then routes the server's answer to a Pay
 * helper by that type.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.MouthCardBean;
import com.ralrinia.doumao.common.Pay;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.widgets.RTabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * Describe:月卡购买界面
 */
public class MouthCardAct extends BaseActivity {

    public static void   start() {
        ActivityUtils.startActivity(MouthCardAct.class);
    }


    @JFindView(R.id.tablayout)
    private RTabLayout      tabLayout;
    @JFindView(R.id.view_page)
    private ViewPager       vp;
    /**
     * Cards from the last list response. Pages 0 and 1 read entries 0 and 1, so the pager needs at
     * least two.
     */
    private List<MouthCardBean> datas = new ArrayList<>(2);
    /**
     * Payment config from the last list response. It is null until the first response arrives, and
     * showPay does nothing while it is null.
     */
    private JSONArray       payArr;
    /**
     * Index of the page whose card the bottom bar and pay use. It is kept across reloads, so
     * setData reselects the same tab.
     */
    private int             selPos;
    /**
     * Kept so that setData can remove the previous listener before it adds a new one on each
     * reload.
     */
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Result callback handed to Pay.pay for payType 4. It only toasts the returned message.
     */
    private UnifyPayListener unifyPayListener = new UnifyPayListener() {
        @Override
        public void onResult(String payCode, String msg) {
            ToastUtils.showShort(msg);
        }
    };

    @Override
    public void init() {
        setNDStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the card list with request code 0 on every resume, so each return to this
        // screen refreshes the open and claim states. The answer arrives in onResponseSuccess.
        Api.get("api1_0_0/Shop/getMonthCardList", 0, this);
    }

    private void setData() {
        // A new adapter is set on every reload, which rebuilds both pages from the fresh datas.
        vp.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                return view == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The page is inflated with a null parent and then added by hand. bindView gets
                // true only for page 0, which picks the first card and its artwork.
                View view = LayoutInflater.from(MouthCardAct.this).inflate(R.layout.mouth_card, null);
                container.addView(view);
                bindView(view, position == 0);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Removing the old listener first keeps reloads from stacking listeners that would each
        // call setBottomData.
        if (pageListener != null) vp.removeOnPageChangeListener(pageListener);
        vp.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                setBottomData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Fills the bottom bar for the kept page right away, because onPageSelected only fires
        // when the page changes.
        setBottomData(selPos);
        tabLayout.bindViewPage(vp);
        tabLayout.setIndex(selPos);
    }

    /**
     * Records the page and rewrites the shared bottom bar. It shows the card's price, and a renew
     * label when isOpen is "1", otherwise an open label. The click listener is replaced on each
     * call and always opens showPay.
     */
    private void setBottomData(int selPos) {
        this.selPos = selPos;
        MouthCardBean bean = datas.get(selPos);
        ((TextView) findViewById(R.id.tv_money)).setText(String.format("%s元/月，开通立享以上所有福利", bean.getBaseMonthCardMoney()));
        TextView tv_open = findViewById(R.id.tv_open);
        tv_open.setText(StringUtils.equals(bean.getIsOpen(), "1") ? "立即续费" : "立即开通");
        tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPay();
            }
        });
    }

    private void showPay() {
        if (payArr == null) return;
        ArrayList<ActionSheet.Sheet> sheets = new ArrayList<>();
        try {
            for (int i = 0; i < payArr.length(); i++) {
                JSONObject jsonObject = payArr.getJSONObject(i);
                // Only entries whose payStatus is 1 become sheets, and each sheet carries that
                // entry's name and payType.
                int status = JSONUtils.getJNum(jsonObject, "payStatus").intValue();
                if (status == 1) {
                    ActionSheet.Sheet sheet = new ActionSheet.Sheet(0, JSONUtils.getJStr(jsonObject, "payName"), JSONUtils.getJNum(jsonObject, "payType").intValue());
                    sheets.add(sheet);
                }
            }
        } catch (JSONException e) {
            // A JSONException ends the loop, but the sheets built before it are still shown.
            e.printStackTrace();
        }
        new ActionSheet(this).addSheets(sheets).setActionSheetListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void actionSheet(ActionSheet.Sheet sheet) {
                // The chosen sheet's index is passed on as the payType for pay.
                pay(sheet.index);
            }
        }).show();
    }

    /**
     * Posts a purchase for the card on the current page. On success it routes the buyMonthCard
     * field by payType: 1 passes it as a string to aliPay, 2 as a JSON object to wxPay, 4 as a
     * string with "04" and unifyPayListener to Pay.pay, and 5 as a JSON object to Pay.pay. Any
     * other value does nothing.
     */
    private void pay(int payType) {
        Map<String, Object> body = new ArrayMap<>();
        body.put("baseMonthCardId", datas.get(selPos).getBaseMonthCardId());
        body.put("payType", payType);
        Api.post("api1_0_0/Shop/buyMonthCard", body, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    switch (payType) {
                        case 1:
                            String json = JSONUtils.getJStr((JSONObject) call.getData(), "buyMonthCard");
                            Pay.aliPay(MouthCardAct.this, json);
                            break;
                        case 2:
                            JSONObject json2 = JSONUtils.getJJson((JSONObject) call.getData(), "buyMonthCard");
                            try {
                                // wxPay failures are caught and shown as a toast instead of ending
                                // the callback.
                                Pay.wxPay(MouthCardAct.this, json2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("微信支付失败！");
                            }
                            break;
                        case 4:
                            String json3 = JSONUtils.getJStr((JSONObject) call.getData(), "buyMonthCard");
                            Pay.pay(MouthCardAct.this, json3, "04", unifyPayListener);
                            break;
                        case 5:
                            JSONObject json5 = JSONUtils.getJJson((JSONObject)call.getData(), "buyMonthCard");
                            Pay.pay(MouthCardAct.this, json5);
                            break;

                    }
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {
                super.onResponseError(throwable, call);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }

    /**
     * Fills one page from datas[0] when isFlag is true, otherwise from datas[1]. The expiry line
     * appears only when the card's isOpen is "1".
     */
    private void bindView(View view, boolean isFlag) {
        ImageView iv_top_bg = view.findViewById(R.id.iv_top_bg);
        iv_top_bg.setImageResource(isFlag ? R.drawable.zgyk_top_zg : R.drawable.zgyk_top_hh);
        ImageView iv_hz = view.findViewById(R.id.iv_hz);
        iv_hz.setImageResource(isFlag ? R.drawable.yk_hz : R.drawable.hao_hz);
        MouthCardBean cardBean = datas.get(isFlag ? 0 : 1);
        boolean isOpen = StringUtils.equals(cardBean.getIsOpen(), "1");

        TextView tv_time = view.findViewById(R.id.tv_time);
        if (isOpen) {
            tv_time.setTextColor(isFlag ? 0xff00fffc : 0xffdeb9aa);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_time.getLayoutParams();
            // Estimates the height of the top image when scaled to the screen width minus 80dp at
            // its measured aspect ratio. The expiry text is then placed 19% of that height up,
            // plus half the spare height, less 2dp. Example: a measured 1000x500 with w 900 gives
            // newHeight 450 and disHeight 25, so the margin is 85.5 + 25 minus 2dp, truncated to
            // int.
            float w = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(80);
            float ww = (float) SizeUtils.getMeasuredWidth(iv_top_bg);
            float wh = (float) SizeUtils.getMeasuredHeight(iv_top_bg);
            float newHeight = w * wh / ww;
            float disHeight = (wh - newHeight) / 2;
            layoutParams.bottomMargin = (int) (newHeight * 0.19f + disHeight - SizeUtils.dp2px(2));
            // The new margin is applied only when the measured image is taller than the scaled
            // estimate.
            if (disHeight > 0) tv_time.setLayoutParams(layoutParams);
            SpanUtils.with(tv_time).append("到期时间:").append(cardBean.getMonthCardEndTime())
                    .setForegroundColor(isFlag ? 0xffaffdc1 : 0xfffff6d7).create();
        } else {
            tv_time.setText("");
        }

        SuperTextView stv_get = view.findViewById(R.id.stv_get);
        // isReceive "0" means the gift can still be claimed. The button's tag carries that flag so
        // the click handler and getGift can read and change it.
        boolean isGet1 = StringUtils.equals(cardBean.getIsReceive(), "0");
        stv_get.setSolid(isGet1 ? 0xff00c0ff : 0xff2d3450);
        stv_get.setText(isGet1 ? "领取" : "已领取");
        stv_get.setTag(isGet1);
        stv_get.setTextColor(isGet1 ? 0xffffffff : 0xff9ca2b9);
        stv_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A claimed button ignores clicks. An unclaimed one claims the gift when the card
                // is open, or otherwise offers to open the card through showPay.
                boolean isGet = (boolean) v.getTag();
                if (isGet) {
                    if (isOpen) {
                        getGift(stv_get, cardBean.getBaseMonthCardId());
                    } else {
                        new AlertDialog.Builder(MouthCardAct.this).setTitle("提示").setMessage("您未开通月卡，是否开通?")
                                .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showPay();
                            }
                        }).show();
                    }
                }
            }
        });

        TextView tv_zl = view.findViewById(R.id.tv_zl);
        tv_zl.setTextColor(isFlag ? 0xff00fffc : 0xffdeb9aa);
        // setFontSize and setBoldItalic apply only to the power value appended just before them,
        // not to the surrounding text.
        SpanUtils.with(tv_zl).append("涨").append(cardBean.getPowerValue()).setFontSize(18, true).setBoldItalic()
                .append("+").create();

        RecyclerView h_recyclerView = view.findViewById(R.id.recyclerView);
        h_recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        SlimAdapter.create().attachTo(h_recyclerView).register(R.layout.item_mouth_card_gift, new SlimInjector<MouthCardBean.GiftPackList>() {
            @Override
            public void onInject(MouthCardBean.GiftPackList data, IViewInjector injector) {
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getAwardImg());
                injector.text(R.id.tv_title, data.getAwardName() + "X" + data.getAwardCount());
            }
        }).updateData(cardBean.getGiftPackList());
        // Adds 5.5dp of right spacing after every gift except the last. With three gifts,
        // positions 0 and 1 get the gap and position 2 gets none.
        h_recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) < cardBean.getGiftPackList().size() - 1) {
                    outRect.right = SizeUtils.dp2px(5.5f);
                }
            }
        });
    }

    /**
     * Claims the gift pack for the given card id. On success it posts Event.BuyState(0), shows the
     * server message and marks the button claimed by setting its tag to false, then redraws the
     * text and fill from that tag.
     */
    private void getGift(SuperTextView stv_get, String id) {
        Map<String, Object> body = new ArrayMap<>();
        body.put("baseMonthCardId", id);
        Api.post("api1_0_0/Shop/getMonthCardPackage", body, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    EventBus.getDefault().post(new Event.BuyState(0));
                    ToastUtils.showShort(call.getMsg());
                    stv_get.setTag(false);
                    stv_get.setText((Boolean) stv_get.getTag() ? "领取" : "已领取");
                    stv_get.setSolid((Boolean) stv_get.getTag() ? 0xff00c0ff : 0xff2d3450);
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {
                super.onResponseError(throwable, call);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }

    /**
     * Handles request code 0, the card list. payConfigNew becomes payArr, and monthCardList is
     * parsed with Gson into MouthCardBean items. payArr is replaced before the parse is checked. A
     * null parse result leaves the old cards and pager as they were and shows a parse-failure
     * toast.
     */
    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            switch (call.getRequestCode()) {
                case 0:
                    JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "getMonthCardList");
                    payArr = JSONUtils.getJJsonArr(json, "payConfigNew");
                    String list = JSONUtils.getJStr(json, "monthCardList");
                    List<MouthCardBean> datas2 = JSONUtils.getList(list, new TypeToken<List<MouthCardBean>>() {
                    }.getType());
                    if (datas2 != null) {
                        // onResume reloads the list, so drop the previous cards
                        datas.clear();
                        datas.addAll(datas2);
                        setData();
                    } else {
                        ToastUtils.showShort("数据解析失败！");
                    }
                    break;
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_mouth_card;
    }
}
