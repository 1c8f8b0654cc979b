/*
 * Shows a bottom sheet listing an anchor's red packs, each row showing either an open button or a
 * countdown, and lets the viewer open one. getData posts the anchor id, and onResponseSuccess
 * passes the parsed list to setData, which restarts a one-second RxJava ticker. Each tick stores
 * the elapsed seconds in daoTime and rebinds every row, so a countdown equals startTime minus the
 * seconds since the list loaded. Pull-to-refresh repeats the request, and dismissing the dialog
 * disposes the ticker. Opening a pack posts its id and, on success, marks the row opened and shows
 * a RedPackDialog with the amount.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class OpenRedDialog extends BaseDialog {

    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * The adapter is given this list; setData clears and refills it in place rather than replacing
     * it.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * Subscription of the current ticker; replaced on each setData and disposed on dismiss.
     */
    private Disposable disposable;
    /**
     * Seconds elapsed since the list last loaded, advanced by the ticker from 0 to 600.
     */
    private Long daoTime;
    private String uId;

    public OpenRedDialog(Context context, String uId) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.uId = uId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_open_red);
        setMatch(Gravity.BOTTOM);
        srl = findViewById(R.id.srl);
        recyclerView = findViewById(R.id.recyclerView);
        // Only pull-down refresh is used; the list is not paged.
        srl.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_red_pack, new SlimInjector<RedPack>() {
                    @Override
                    public void onInject(RedPack data, IViewInjector injector) {
                        bindViewItem(data, injector);
                    }
                });

        getData();
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stops the ticker so it no longer rebinds rows after dismissal; nulling the field
                // keeps a later setData from disposing it again.
                if (disposable != null) {
                    disposable.dispose();
                    disposable = null;
                }
            }
        });
    }

    private void bindViewItem(final RedPack data, final IViewInjector injector) {
        // Rows depend on remaining = startTime - daoTime: at 0 or less the open button shows and
        // the countdown hides. For example, startTime 90 at tick 30 leaves 60 and shows the
        // countdown, and at tick 90 the button appears.
        injector.text(R.id.tv_money, data.getBaseAmount() + "猫粮")
                .text(R.id.tv_text, data.getUserName())
                .visibility(R.id.iv_open, (data.getStartTime() - daoTime <= 0 ? View.VISIBLE : View.GONE))
                .visibility(R.id.tv_time, (data.getStartTime() - daoTime <= 0 ? View.GONE : View.VISIBLE))
                .image(R.id.iv_open, data.getIsGet() == 1 ? R.drawable.ic_red_get : R.drawable.hblb_lmq)
                .clicked(R.id.iv_open, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap sends a request only when isGet is 2; any other value does
                        // nothing.
                        if (data.getIsGet() == 2) openRedPack(data, injector);
                    }
                });
        TextView tvTime = injector.findViewById(R.id.tv_time);
        // The countdown text is recomputed on every bind, and the per-second rebind is what makes
        // it tick.
        getTime(data.getStartTime(), tvTime);
    }

    private void openRedPack(final RedPack data, final IViewInjector injector) {
        // The request body holds the anchor id from the constructor and this pack's id.
        Map<String, Object> map = new ArrayMap<>();
        map.put("anchorId", uId);
        map.put("redPackId", data.getRedPackId());
        Api.post("api1_0_0/Live/getRedPack", map, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // Updates the model and the row in place without reloading the list. The icon
                    // switches to the opened drawable and the listener is removed; later rebinds
                    // see isGet 1 and ignore taps.
                    data.setIsGet(1);
                    injector.image(R.id.iv_open, data.getIsGet() == 1 ? R.drawable.ic_red_get : R.drawable.hblb_lmq)
                            .clicked(R.id.iv_open, null);
                    // The amount is read from the getRedPack object inside data and handed to a
                    // new RedPackDialog.
                    JSONObject com = JSONUtils.getJJson((JSONObject) call.getData(), "getRedPack");
                    String amount = JSONUtils.getJStr(com, "amount");
                    RedPackDialog redPackDialog = new RedPackDialog(getContext(), amount);
                    redPackDialog.show();
                } else if (call.getStatus() == 72) {
                    RedPackDialog redPackDialog = new RedPackDialog(getContext(), null);
                    redPackDialog.show();
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }

    private void getTime(int startTime, TextView tvTime) {
        // Remaining seconds are clamped at 0, then split into zero-padded minutes and seconds. For
        // example, 125 gives 2 and 5, shown as 02:05 in the highlight color between the two fixed
        // phrases. Minutes are not capped, so 6000 shows 100:00.
        int i = (int) (startTime - daoTime);
        i = i < 0 ? 0 : i;
        int minute = i / 60;
        int second = i % 60;
        String min = minute < 10 ? "0" + minute : String.valueOf(minute);
        String sec = second < 10 ? "0" + second : String.valueOf(second);
        SpanUtils.with(tvTime).append("距离还有\n").append(String.format("%s:%s", min, sec))
                .setForegroundColor(0xFFFE654C)
                .append("开抢").create();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("anchorId", uId);
        // The dialog itself is the callback, so the list response returns through
        // onResponseSuccess and onFinishRequest below.
        Api.post("api1_0_0/Live/getRedPackList", map, 0, this);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Stops the refresh spinner once the list request finishes. openRedPack uses its own
        // CallBack, so only the list request reaches this method.
        super.onFinishRequest(call);
        srl.finishRefresh();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // Here the list is a JSON string directly under data, parsed with the TypeToken's
            // generic type.
            String list = JSONUtils.getJStr((JSONObject) call.getData(), "getRedPackList");
            List<RedPack> datas = (List<RedPack>) JSONUtils.getList(list, new TypeToken<List<RedPack>>() {
            }.getType());
            setData(datas);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void setData(List<RedPack> datas) {
        // The parameter shadows the field, so the field is reached through this. A null list
        // leaves the rows empty.
        this.datas.clear();
        if (datas != null) this.datas.addAll(datas);
        mAdapter.notifyData(this.datas);
        // Resets elapsed time to 0 and disposes the old ticker, so every startTime is measured
        // from this load.
        daoTime = 0l;
        if (disposable != null) disposable.dispose();
        // An empty list starts no ticker, so nothing rebinds until the next refresh.
        if (this.datas.isEmpty()) return;
        // interval starts at 0, and take(601) emits 0 through 600, so countdowns update for at
        // most ten minutes and daoTime then stays at 600. Ticks are observed on the main thread
        // because they rebind the adapter.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(601)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before the first tick, so a dismiss or a new setData can dispose
                        // it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        daoTime = aLong;
                        mAdapter.notifyData(OpenRedDialog.this.datas);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Gson target for one pack. startTime is an int number of seconds compared directly with
     * daoTime, and the getters for baseAmount and userName replace null with an empty string for
     * the row text.
     */
    class RedPack {
        private String number;
        private String amount;
        private String createTime;
        private String redPackId;
        private int startTime;
        private String userName;
        private String baseAmount;

        public String getBaseAmount() {
            if (baseAmount == null) baseAmount = "";
            return baseAmount;
        }

        public void setBaseAmount(String baseAmount) {
            this.baseAmount = baseAmount;
        }

        private int isGet;//，1已领取，2未领取

        public int getIsGet() {
            return isGet;
        }

        public void setIsGet(int isGet) {
            this.isGet = isGet;
        }

        public String getUserName() {
            if (userName == null) userName = "";
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public void setRedPackId(String redPackId) {
            this.redPackId = redPackId;
        }

        public String getNumber() {
            return number;
        }

        public String getAmount() {
            return amount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRedPackId() {
            return redPackId;
        }


    }

}
