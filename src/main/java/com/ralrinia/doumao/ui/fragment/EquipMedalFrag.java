/*
 * Shows the user's medals in two fixed sections from the layout, owned and not owned, and lets an
 * owned medal be equipped or taken off. init shows the loading view, wires refresh and calls
 * updata, which calls getData. onResponseSuccess pulls both medal lists as JSON strings and hands
 * each to setData, which fills that section's grid with cells bound by itemViewBind. Tapping a
 * cell opens MedalDialog for that medal, and an equip tap posts with its own callback and reloads
 * the list on success.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Color;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.EquipMedal;
import com.ralrinia.doumao.ui.dialog.MedalDialog;
import com.ralrinia.doumao.widgets.RoundAngleFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;
import org.calmedex.widget.ChequerView;

public class EquipMedalFrag extends BaseFragment {
	@JFindView(R.id.srl)
	private SmartRefreshLayout srl;
	private Gloading.Holder mHolder;

	@Override
	public int getContentId() {
		return R.layout.frag_equip_medal;
	}

	public static EquipMedalFrag getInstance() {
		return new EquipMedalFrag();
	}

	@Override
	public void init() {
		super.init();
		mHolder = Gloading.getDefault().wrap(findViewById(R.id.ll_content));
		mHolder.showLoading();
		srl.setEnableLoadMore(false);
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				getData();
			}
		});
		updata();
	}

	@Override
	public void updata() {
		super.updata();
		getData();
	}

	private void getData() {
		Map<String, Object> map = new HashMap<>();
		map.put("type", 3);
		Api.get("api1_0_0/UserCenter/equipmentCenter", map, 0, this);
	}

	private void setData(String json, boolean has) {
		// The sections are views already in the layout, not inflated ones, so every refresh reuses
		// and re-clears the same ChequerView.
		View view = findViewById(has ? R.id.ll_has : R.id.ll_no_has);
		view.findViewById(R.id.tv_all).setVisibility(View.GONE);
		ChequerView cv = (ChequerView) view.findViewById(R.id.cv_has);
		View parent = (View) cv.getParent();
		// The grid's parent gets 5dp padding on every side. Only the owned section also gets 8dp
		// rounded corners on the grandparent, which must be a RoundAngleFrameLayout for this cast
		// to work, plus a white background.
		int dp2px = SizeUtils.dp2px(5);
		parent.setPadding(dp2px, dp2px, dp2px, dp2px);
		if (has) {
			((RoundAngleFrameLayout) parent.getParent()).setRadius(SizeUtils.dp2px(8));
			parent.setBackgroundColor(Color.WHITE);
		}

		((TextView) view.findViewById(R.id.tv_title)).setText(has ? "已拥有" : "未拥有");
		// Kept as a raw List; each item is cast to EquipMedal in the loop below.
		List equipMedals = JSONUtils.getList(json, new TypeToken<List<EquipMedal>>() {
		}.getType());
		cv.removeAllViews();
		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// A null or empty list hides the whole section. The else branch shows it again, which is
		// needed because an earlier refresh may have hidden it.
		if (equipMedals == null || equipMedals.isEmpty()) {
			findViewById(has ? R.id.ll_has : R.id.ll_no_has).setVisibility(View.GONE);
			return;
		} else
			findViewById(!has ? R.id.ll_no_has : R.id.ll_has).setVisibility(View.VISIBLE);
		for (int i = 0; i < equipMedals.size(); i++) {
			View rootView = layoutInflater.inflate(R.layout.item_equip_medal, null);
			final EquipMedal equipMedal = (EquipMedal) equipMedals.get(i);
			itemViewBind(equipMedal, new BViewHolder(rootView), has);
			cv.addView(rootView);
		}

	}

	/**
	 * Fills one medal cell with the name and expiry text and makes a click on the cell open
	 * MedalDialog. Unowned cells show the NoUrl image and hide both the expiry text and the
	 * button. Owned cells show the normal image and an equip button styled by isUsed.
	 */
	private void itemViewBind(final EquipMedal data, BViewHolder holder, boolean has) {
		holder.text(R.id.tv_title, data.getMedalBaseName())
				.text(R.id.tv_desc, "到期时间:" + data.getMedalEndTime())
				.clicked(R.id.ll_content, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new MedalDialog(getContext(), data).show();
					}
				});
		SuperTextView stvSubmit = (SuperTextView) holder.findViewById(R.id.stv_submit);
		if (!has) {
			stvSubmit.setVisibility(View.GONE);
			holder.gone(R.id.tv_desc);
			holder.image(R.id.iv_pic, data.getMedalBaseImgNoUrl());
		} else {
			holder.image(R.id.iv_pic, data.getMedalBaseImgUrl());
			holder.visible(R.id.tv_desc);
			// isUsed is numeric here. A value of 2 gives the filled, white-text unequip button;
			// any other value gives the outlined equip button in the accent color.
			boolean isUseer = data.getIsUsed() == 2;
			stvSubmit.setText(isUseer ? "卸下" : "装备");
			stvSubmit.setTextColor(isUseer ? Color.WHITE : 0xFF04BFF6);
			stvSubmit.setStrokeWidth(isUseer ? 0 : SizeUtils.dp2px(0.5f));
			stvSubmit.setShaderEnable(isUseer);
			stvSubmit.setOnClickListener(!has ? null : new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String, Object> map = new ArrayMap<>();
					map.put("equipmentId", data.getMedalBaseId());
					map.put("type", 3);
					// Request code 1 with its own CallBack, so the result bypasses the fragment's
					// onResponseSuccess. The server message is toasted on success and on failure
					// alike, and only success reloads the list.
					Api.post("api1_0_0/UserCenter/equipmentOn", map, 1, new CallBack() {
						@Override
						public void onResponseSuccess(RequestCall requestCall) {
							super.onResponseSuccess(requestCall);
							ToastUtils.showShort(requestCall.getMsg());
							if (requestCall.isSuccess())
								getData();
						}
					});
				}
			});

		}

	}


	@Override
	public void onResponseSuccess(RequestCall requestCall) {
		super.onResponseSuccess(requestCall);
		// A failed response only toasts; both sections keep what they showed before and the status
		// view is left unchanged.
		if (requestCall.isSuccess()) {
			mHolder.showLoadSuccess();
			JSONObject equipmentCenter = JSONUtils.getJJson((JSONObject) requestCall.getData(), "equipmentCenter");
			JSONObject equipmentList = JSONUtils.getJJson(equipmentCenter, "equipmentList");
			String hasMedalList = JSONUtils.getJStr(equipmentList, "hasMedalList");
			String noMedalList = JSONUtils.getJStr(equipmentList, "noMedalList");


			// Each call touches only its own section, so the order of these two calls has no
			// effect on the result.
			setData(hasMedalList, true);
			setData(noMedalList, false);

		} else
			ToastUtils.showShort(requestCall.getMsg());
	}

	@Override
	public void onResponseError(Throwable e, RequestCall requestCall) {
		super.onResponseError(e, requestCall);
		mHolder.showLoadFailed();
	}

	@Override
	public void onFinishRequest(RequestCall requestCall) {
		super.onFinishRequest(requestCall);
		// Stops both the load-more and the refresh animation after each request.
		srl.finishLoadMore();
		srl.finishRefresh();
	}
}
