/*
 * Shows the user's numbers from the equipment center as a list, with a switch per row, and lets
 * each number be switched on or recycled. A load sends a GET with type 1 and request code 0, and
 * flipping a switch sends a POST with request code 1. onResponseSuccess tells the two apart by
 * that code. A successful switch post shows the server message, posts two EventBus events and
 * reloads the list, so the switch states are redrawn from the server's isUsed values. Init,
 * pull-to-refresh and the recycle dialog callback all reload through getData.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Color;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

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
import com.ralrinia.doumao.bean.EquipNum;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.dialog.RecycleNumDialog;
import com.ralrinia.doumao.widgets.GiftHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

/**
 * 靓号界面
 */
public class EquipNumFrag extends BaseFragment {

	@JFindView(R.id.recyclerView)
	private RecyclerView recyclerView;
	@JFindView(R.id.srl)
	private SmartRefreshLayout srl;

	private Gloading.Holder holder;
	private EmptyAdapter mAdapter;
	private List<Object> datas = new ArrayList<>();

	/**
	 * Every row's switch shares this listener, and the row's EquipNum is read from the switch tag.
	 * A null tag marks a switch that is being rebound, so state changes made while binding send
	 * nothing. A toggle in either direction calls submit with the same request.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (buttonView.getTag() == null) {
				return;
			}
			EquipNum id = (EquipNum) buttonView.getTag();
			submit(id);
		}
	};


	@Override
	public int getContentId() {
		return R.layout.frag_recyclerview;
	}

	public static EquipNumFrag getInstance() {
		return new EquipNumFrag();
	}

	@Override
	public void init() {
		super.init();
		((GiftHeader) findViewById(R.id.gif_header)).setBackgroundColor(Color.TRANSPARENT);
		mAdapter = EmptyAdapter.create();
		EmptyAdapter.EmptyBean emptyBean = new EmptyAdapter.EmptyBean();
		emptyBean.bgColor = (int) 0x1FFFFFF;
		mAdapter.setEmptyBean(emptyBean);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mAdapter.attachTo(recyclerView)
				.register(R.layout.item_equip_num, new SlimInjector<EquipNum>() {
					@Override
					public void onInject(final EquipNum data, IViewInjector injector) {
						injector.text(R.id.tv_num, data.getLiangNumber())
								.clicked(R.id.tv_recycle, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										new RecycleNumDialog(getContext(), data)
												.setRecycleNum(new RecycleNumDialog.RecycleNum() {
													@Override
													public void recycleNum() {
														updata();
													}
												})
												.show();
									}
								});
						// The listener and tag are cleared before setChecked because a recycled
						// row still carries the previous row's listener and tag. Without this,
						// setting the state for the new data would fire submit for it. For
						// example, a row whose isUsed is "2" is shown checked without sending any
						// request.
						Switch sw = (Switch) injector.findViewById(R.id.sb);
						sw.setOnCheckedChangeListener(null);
						sw.setTag(null);
						sw.setChecked(data.getIsUsed().equals("2"));
						sw.setTag(data);
						sw.setOnCheckedChangeListener(checkedChangeListener);
					}
				});
		// The adapter gets the empty list before the first response arrives.
		mAdapter.notifyData(datas);
		// The loading view wraps the refresh layout and stays up until onFinishRequest.
		holder = Gloading.getDefault().wrap(srl);
		holder.showLoading();
		srl.setEnableLoadMore(false);
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				getData();
			}
		});
		updata();
	}

	/**
	 * Posts with request code 1, which onResponseSuccess handles in its non-zero branch: toast,
	 * events, then a reload.
	 */
	private void submit(EquipNum data) {
		Map<String, Object> params = new ArrayMap<>();
		params.put("equipmentId", data.getLiangBaseId());
		params.put("type", 1);
		Api.post("api1_0_0/UserCenter/equipmentOn", params, 1, this);
	}

	@Override
	public void updata() {
		super.updata();
		getData();
	}

	/**
	 * 获取靓号数据
	 */
	private void getData() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", 1);//1为靓号
		Api.get("api1_0_0/UserCenter/equipmentCenter", params, 0, this);
	}

	/**
	 * Replaces the whole list; a null parse result leaves it empty.
	 */
	private void setData(List<EquipNum> list) {
		datas.clear();
		if (list != null) {
			datas.addAll(list);
		}
		mAdapter.notifyData(datas);
	}

	@Override
	public void onResponseSuccess(RequestCall call) {
		super.onResponseSuccess(call);
		if (call.isSuccess()) {
			// Code 0 is the list load, and the data is read from equipmentCenter.equipmentList.
			if (call.getRequestCode() == 0) {
				setData((List) JSONUtils.getList(
						JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "equipmentCenter"), "equipmentList"), new TypeToken<List<EquipNum>>() {
						}.getType()));
			} else {
				ToastUtils.showShort(call.getMsg());
				// Other screens are told that the equipment state changed before this list is
				// reloaded.
				EventBus.getDefault().post(new Event.BuyState(0));
				EventBus.getDefault().post(new Event.FansPai());//更新粉拍
				getData();
			}
		} else {
			// A failure only shows the message, and the current list and switch states stay as
			// they were.
			ToastUtils.showShort(call.getMsg());
		}
	}

	@Override
	public void onFinishRequest(RequestCall call) {
		super.onFinishRequest(call);
		// Runs for both request codes, clearing the loading view and stopping the refresh spinner.
		holder.showLoadSuccess();
		srl.finishLoadMore();
		srl.finishRefresh();
	}
}
