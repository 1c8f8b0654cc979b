/*
 * Lists system message categories, each with an icon, title, latest message title and unread
 * badge, and refreshes the list on pull, on a user-info change event and after a category is
 * opened. Every fetch goes through updata with request code 0. A successful reply replaces the
 * whole list. Load-more is disabled, because the server returns the full category list in one
 * reply. onFinishRequest clears the loading cover and the refresh spinner whether the request
 * succeeded or not.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.SysMsg;
import com.ralrinia.doumao.ui.CommunityNewsAct;
import com.ralrinia.doumao.ui.SysTypeMsgAct;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class SysMsgFrag extends BaseFragment {
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Replaced wholesale on each successful reply with a non-null list; otherwise it keeps the
     * previous categories.
     */
    private List<Object> datas = new ArrayList<>();
    private Gloading.Holder holder;

    public static SysMsgFrag getInstance() {
        return new SysMsgFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }

    @Override
    public void init() {
        super.init();
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                updata();
            }
        });
        // Loading cover stays over the list until the first request finishes.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_sys_msg, new SlimInjector<SysMsg>() {
                    @Override
                    public void onInject(final SysMsg data, IViewInjector injector) {
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_icon), data.getMessageBaseImgUrl());
                        injector.text(R.id.tv_title, data.getMessageBaseName())
                                .text(R.id.tv_content, data.getUserMessageLastTitle())
                                .visibility(R.id.stv_num, data.getUserMessageCount() > 0 ? View.VISIBLE : View.GONE)
                                .text(R.id.stv_num, data.getUserMessageCount() == 0 ? "" : String.valueOf(data.getUserMessageCount()))
                                .clicked(R.id.cv_content, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Category id "4" opens the community news screen, and
                                        // every other id opens the generic per-category message
                                        // screen, passing the id and name.
                                        if (data.getMessageBaseId().equals("4")) {
                                            CommunityNewsAct.start();
                                        } else {
                                            SysTypeMsgAct.start(getContext(), data.getMessageBaseId(), data.getMessageBaseName());
                                        }
                                        // Re-fetches the list 500 ms after opening a category, so
                                        // the unread badges reflect what the opened screen reads.
                                        Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                updata();
                                            }
                                        });
                                    }
                                });
                    }
                })
        ;

        updata();

    }

    @Subscribe
    public void onEvent(Event.UserInfoChange change) {
        updata();
    }

    @Override
    public void updata() {
        Api.post("api1_0_0/UserCenter/userMessageList", 0, this);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        holder.showLoadSuccess();
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject jData = (JSONObject) call.getData();
            JSONObject jJson = JSONUtils.getJJson(jData, "userMessageList");
            String jStr = JSONUtils.getJStr(jJson, "messageList");
            List<SysMsg> list = JSONUtils.getList(jStr, new TypeToken<List<SysMsg>>() {
            }.getType());
            // Null (missing or unparsable messageList) keeps the old rows, and an empty list
            // clears them.
            if (list != null) {
                datas.clear();
                datas.addAll(list);
            }
            mAdapter.notifyData(datas);
        } else {
            ToastUtils.showShort(call.getMsg());
            // Redraws the current rows on failure, so the list keeps showing the previous data.
            mAdapter.notifyData(datas);
        }

    }
}
