/*
 * Shows the user's paged viewing records, 50 per page, with a delete-all button in the action bar
 * and a follow button on each row. init builds the button and rows, and then calls updata to load
 * the first page. getData is the only loader, and its answer goes through onResponseSuccess into
 * setData. The follow and delete-all calls use their own callbacks, and on success they set page
 * back to 1 and reload. The shared page counter is raised by load-more, reset by refresh, and
 * lowered again by onFinishRequest when a later page fails.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.SeeHistoryBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class SeeHistoryAct extends BaseActivity {
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private EmptyAdapter mAdapter;
    /**
     * Backing list for the adapter, cleared whenever page 1 arrives.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * One-based page number sent with every list request.
     */
    private int page = 1;

    public static void start() {
        ActivityUtils.startActivity(SeeHistoryAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    private void initAction() {
        // Builds the delete button in code: a rounded, blue-outlined label placed in the action
        // bar's right slot, with 10dp of end padding on that slot.
        SuperTextView actionView = new SuperTextView(this);
        actionView.setCorner(60);
        actionView.setTextColor(0xff00a1ff);
        actionView.setStrokeColor(0xff00a1ff);
        actionView.setStrokeWidth(SizeUtils.dp2px(1));
        actionView.setPadding(SizeUtils.dp2px(15), SizeUtils.dp2px(2), SizeUtils.dp2px(15), SizeUtils.dp2px(2));
        actionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionView.setText("删除");
        actionView.setGravity(Gravity.CENTER);
        actionBar.getRightView().addView(actionView);
        actionBar.getRightView().setPadding(0, 0, SizeUtils.dp2px(10), 0);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog comes first. Only its positive button sends delViewRecord,
                // and a successful delete reloads from page 1 so the emptied list is shown.
                new AlertDialog.Builder(SeeHistoryAct.this)
                        .setTitle("提示")
                        .setMessage("确定删除所有记录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Api.post("api1_0_0/Index/delViewRecord", 0, new CallBack(SeeHistoryAct.this) {
                                    @Override
                                    public void onResponseSuccess(RequestCall call) {
                                        super.onResponseSuccess(call);
                                        if (call.isSuccess()) {
                                            page = 1;
                                            getData();
                                        } else {
                                            ToastUtils.showShort(call.getMsg());
                                        }
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        actionBar.setTitle("观看记录");
        initAction();

        mAdapter = EmptyAdapter.create();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_see_history, new SlimInjector<SeeHistoryBean>() {
                    @Override
                    public void onInject(SeeHistoryBean data, IViewInjector injector) {
                        // Each row binds the anchor name, sign and last watch time. The follow
                        // button calls focus, and tapping the card opens that user's profile.
                        injector.text(R.id.tv_name, data.getUserName())//主播姓名
                                .text(R.id.tv_sign, data.getAnchorSign())
                                .text(R.id.tv_time, data.getLastSeeTime())//观看时间
                                .clicked(R.id.stv_focus, v -> focus(data.getUserId()))//关注
                                .clicked(R.id.cv_content, v -> UserInfoAct.start(SeeHistoryAct.this, data.getUserId()))
                        ;
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getLiveRoomImgUrl(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
                        ImageView stv_focus = injector.findViewById(R.id.stv_focus);
                        // An isFollow value of "1" shows the ic_com_focus_nor icon, and any other
                        // value shows ic_com_focus.
                        stv_focus.setImageResource(data.getIsFollow().equals("1") ? R.drawable.ic_com_focus_nor : R.drawable.ic_com_focus);
                        ImageView iv_state = injector.findViewById(R.id.iv_state);
                        // An isZhibo value of "2" shows the animated gif_live badge, and other
                        // values hide it.
                        if (data.getIsZhibo().equals("2")) {
                            iv_state.setVisibility(View.VISIBLE);
                            Glide.with(SeeHistoryAct.this).load(R.drawable.gif_live).into(iv_state);
                        } else {
                            iv_state.setVisibility(View.GONE);
                        }

                    }
                });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more raises the page before fetching; onFinishRequest lowers it again if
                // that request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        // Triggers the first load through updata, which calls getData with page still at 1.
        updata();
    }

    /**
     * 主播关注
     *
     * @param userId
     */
    private void focus(String userId) {
        // Sends followUser for the row's user. The server message is toasted whether or not the
        // call succeeded.
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", userId);
        Api.post("api1_0_0/Index/followUser", map, 0, new CallBack(SeeHistoryAct.this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    // A successful follow reloads from page 1, so the icon comes from fresh
                    // server data rather than a local flip.
                    page = 1;
                    getData();
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    @Override
    public void updata() {
        // Overrides the BaseActivity hook so that any call to updata reloads the current page.
        super.updata();
        getData();
    }

    private void getData() {
        // Each request sends the current page and a fixed pageSize of 50. The answer comes back to
        // this activity with request code 0.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 50);
        Api.get("api1_0_0/Index/viewRecordList", map, 0, this);
    }

    private void setData(List<Object> list) {
        // Clearing happens before the null check, so a null first page leaves an empty list.
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        // A null list ends paging and shows what the list holds now.
        if (list == null) {
            srl.finishLoadMore(0,true,true);
            mAdapter.notifyData(datas);
            return;
        }
        // A page shorter than 50 is taken as the last one and ends load-more. For example, 12
        // records on page 1 both show and end paging.
        if (list.size() < 50)
            srl.finishLoadMore(0, true, true);
        datas.addAll(list);
        mAdapter.notifyData(datas);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Records sit three levels deep under "viewRecordList" and are parsed into
            // SeeHistoryBean items.
            Type type = new TypeToken<List<SeeHistoryBean>>() {
            }.getType();
            List<Object> list = JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(), "viewRecordList"), "viewRecordList"), "viewRecordList"), type);
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // A failed later page undoes its increment, so the next load-more retries it. For example,
        // if page 2 fails, page goes back to 1 and the next load-more asks for 2 again.
        if (!call.isSuccess() && page > 1) page--;
        // Both indicators are stopped after every request, because which one started the request
        // is not tracked.
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
