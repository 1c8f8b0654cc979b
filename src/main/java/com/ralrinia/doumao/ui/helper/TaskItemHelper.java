/*
 * Shows a pull-to-refresh list of tasks inside a given root view and lets the user claim rewards
 * for finished tasks. The constructor finds the RecyclerView and SmartRefreshLayout under root and
 * registers a row binder for TaskBean items. The owner then pushes rows in through setData, which
 * also ends any refresh in progress. A pull gesture is only forwarded to the OnRefreshListener
 * passed in, and load-more is turned off. Tapping a claimable row posts a claim request. On
 * success the row is marked claimed, the new diamond balance goes to TaskUpdataListener, and a
 * dialog lists the awarded items.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.TaskBean;
import com.ralrinia.doumao.ui.dialog.TaskOpenDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class TaskItemHelper {
    private View root;
    private SmartRefreshLayout srl;
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    /**
     * Backing list passed to the adapter on every notifyData. setData replaces its contents in
     * place, and getTask edits the TaskBean held in it, so the next notifyData shows the change.
     */
    private List<Object> datas = new ArrayList<>();
    private TaskUpdataListener taskUpdataListener;
    private OnRefreshListener onRefreshListener;

    public interface TaskUpdataListener {
        /**
         * Receives the userDiamond string read from the claim response, once per successful claim.
         */
        public void taskUpdata(String diamond);
    }

    /**
     * Both listeners may be null, since each is null-checked before use. root must contain views
     * with ids recyclerView and srl, because init looks them up right away.
     */
    public TaskItemHelper(View root, TaskUpdataListener listener, OnRefreshListener onRefreshListener) {
        this.root = root;
        this.taskUpdataListener = listener;
        this.onRefreshListener = onRefreshListener;
        init();
    }

    private void init() {
        recyclerView = root.findViewById(R.id.recyclerView);

        srl = root.findViewById(R.id.srl);
        mAdapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
        mAdapter.setEmptyBean(emptyBean);

        recyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));

        mAdapter.attachTo(recyclerView);

        // Each TaskBean row shows an icon, a title, a reward line built from every package entry,
        // and a state button.
        mAdapter.register(R.layout.item_task, new SlimInjector<TaskBean>() {
            @Override
            public void onInject(TaskBean data, IViewInjector injector) {
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.icon), data.getTaskBaseImgUrl());// 图标
                //多个奖励
                SpanUtils spans = new SpanUtils();
                if (data.getPackageDetailList() != null && data.getPackageDetailList().size() > 0) {
                    for (int i = 0; i < data.getPackageDetailList().size(); i++) {
                        // SpanUtils applies setForegroundColor to the piece appended just before
                        // it, so only " X" and the count are colored, not the award name. Entries
                        // A/2 and B/1 give "A X2B X1" with no separator.
                        spans.append(data.getPackageDetailList().get(i).getAwardName())
                                .append(" X")
                                .setForegroundColor(0XFF03F0FF)
                                .append(data.getPackageDetailList().get(i).getAwardCount())
                                .setForegroundColor(0XFF03F0FF);
                    }
                }

                //title  money
                injector.text(R.id.tv_title, data.getTaskName())
                        .text(R.id.tv_money, spans.create());

                //是否完成 是否已领取
                SuperTextView tv_state = injector.findViewById(R.id.tv_state);
                // Rows are recycled, so any click handler left by a previously bound claimable
                // task is cleared before the state is chosen.
                tv_state.setOnClickListener(null);
                // hasOver 0 wins over lingType. Only a finished task with lingType 1 gets a click
                // handler; any other lingType falls through to the done style.
                if (data.getHasOver() == 0) {//未完成
                    tv_state.setTextColor(0XFFFFFFFF);
                    tv_state.setText("未完成");
                    tv_state.setSolid(0XFF00B4FF);
                } else if (data.getLingType() == 1) {
                    tv_state.setTextColor(0XFFFFFFFF);
                    tv_state.setText("待领取");
                    tv_state.setSolid(0XFFFF9C0E);//待领取
                    tv_state.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getTask(data);
                        }
                    });
                } else {
                    tv_state.setTextColor(0XFFA0CEEA);
                    tv_state.setSolid(0XFF465863);
                    tv_state.setText("已完成");
                }
            }
        });

        // Binds the list, still empty here, so the adapter has data before the first setData.
        mAdapter.notifyData(datas);

        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(refreshLayout);
                }
            }
        });
    }

    /**
     * Claim request for one task, keyed by taskBaseId. The callback branches on the server's
     * success flag and shows the server message as a toast on failure.
     */
    private void getTask(final TaskBean task) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("taskBaseId", task.getTaskBaseId());

        Api.post("api1_0_0/UserCenter/userTaskLing", params, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall mCall) {
                if (mCall.isSuccess()) {
                    // Setting lingType to 0 makes the next bind fall through to the done style,
                    // which the notifyData below triggers.
                    task.setLingType(0);
                    EventBus.getDefault().post(new Event.BuyState(0));
                    if (taskUpdataListener != null) {
                        // The new balance is read from data.userTaskLing.userDiamond, and only
                        // when a listener exists.
                        JSONObject data = (JSONObject) mCall.getData();
                        JSONObject userTaskLing = JSONUtils.getJJson(data, "userTaskLing");
                        taskUpdataListener.taskUpdata(JSONUtils.getJStr(userTaskLing, "userDiamond"));
                    }
                    mAdapter.notifyData(datas);
                    new TaskOpenDialog(root.getContext(), task.getPackageDetailList()).show();
                } else {
                    ToastUtils.showShort(mCall.getMsg());
                }
            }
        });
    }

    public void setData(List<?> list) {
        // In this class only setData ends the refresh, so a pull stays spinning until new data
        // arrives. A null list clears all rows.
        srl.finishRefresh();
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        mAdapter.notifyData(datas);
    }
}
