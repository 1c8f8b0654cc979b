/*
 * Loads the family's anchor list once and shows a header row followed by one row per anchor, with
 * name, avatar, level badges and a live marker. Refresh and load-more are both disabled, so the
 * request made in init is the only one. The response is unpacked from a doubly nested
 * familyUserList object. The auth part is kept in a field, and the list goes to the adapter
 * through setData.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.FamilyAnchor;
import com.ralrinia.doumao.bean.FamilyAuth;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;
import com.ralrinia.doumao.widgets.StateView;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class FamilyUsersFrag extends BaseFragment {

	@JFindView(R.id.recyclerView)
	private RecyclerView recyclerView;
	@JFindView(R.id.srl)
	private SmartRefreshLayout srl;

	private Gloading.Holder holder;
	private EmptyAdapter mAdapter;
	private List<Object> datas = new ArrayList<>();

	@Override
	public int getContentId() {
		return R.layout.frag_recyclerview;
	}

	public static FamilyUsersFrag getInstance() {
		return new FamilyUsersFrag();
	}

	/**
	 * Parsed from authList on each successful response.
	 */
	private FamilyAuth auth;

	@Override
	public void init() {
		super.init();
		mAdapter = EmptyAdapter.create();
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Two item types are registered: FamilyAnchor rows and a String header row.
		mAdapter.attachTo(recyclerView)
				.register(R.layout.item_family_user, new SlimInjector<FamilyAnchor>() {
					@Override
					public void onInject(final FamilyAnchor data, IViewInjector injector) {
						injector.text(R.id.tv_name, data.getUserName())
								.clicked(R.id.cl_content, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Tapping a row opens that user's profile by user id.
										UserInfoAct.start(getContext(), data.getUserId());
									}
								});
						ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
						LinearLayout vl = injector.findViewById(R.id.ll_level);
						LevelHelper.bindLevelView(vl, data.get_signList());
						((StateView) injector.findViewById(R.id.sv_live)).setLive(StringUtils.equals(data.getIsZhibo(), "2"));
					}
				}).register(R.layout.item_family_title, new SlimInjector<String>() {
			// Binds nothing, so the header row shows only what its layout contains. The empty
			// string added in setData just selects this item type.
			@Override
			public void onInject(String data, IViewInjector injector) {
			}
		});
		mAdapter.notifyData(datas);
		holder = Gloading.getDefault().wrap(srl);
		holder.showLoading();
		srl.setEnableLoadMore(false);
		srl.setEnableRefresh(false);
		getData();
	}

	private void getData() {
		Api.get("api1_0_0/userCenter/familyAnchorList", 0, this);
	}

	/**
	 * The empty string goes in first so the header is always row 0. Because of this, the adapter's
	 * data is never empty after a successful response, even when the parsed list is null or has no
	 * entries.
	 */
	private void setData(List<Object> list) {
		datas.clear();
		datas.add("");
		if (list != null) {
			datas.addAll(list);
		}
		mAdapter.notifyData(datas);
	}

	@Override
	public void onResponseSuccess(RequestCall call) {
		super.onResponseSuccess(call);
		if (call.isSuccess()) {
			// Both levels use the key familyUserList: the data holds that key, and its value holds
			// the same key again.
			JSONObject jo = JSONUtils.getJJson(JSONUtils.getJJson((JSONObject) call.getData(), "familyUserList"), "familyUserList");
			auth = JSONUtils.getClass(JSONUtils.getJStr(jo, "authList"), FamilyAuth.class);
			setData((List) JSONUtils.getList(JSONUtils.getJStr(jo, "list"), new TypeToken<List<FamilyAnchor>>() {
			}.getType()));
		} else {
			// A failure leaves datas as it was at init, which is empty, and only shows the
			// message.
			ToastUtils.showShort(call.getMsg());
		}
	}

	@Override
	public void onFinishRequest(RequestCall call) {
		super.onFinishRequest(call);
		// Hides the loading view shown in init, whether or not the request succeeded.
		holder.showLoadSuccess();
		srl.finishLoadMore();
		srl.finishRefresh();
	}
}
