/*
 * Loads the user's ticket props from the equipment center with type 6 and shows them as
 * image-and-count cards. onResponseSuccess only fills datas. onFinishRequest then hands datas to
 * the adapter and picks the layout manager: a two-column grid when there are items, or a single
 * column when the adapter holds just its empty placeholder. The item decoration reads the same
 * datas list to decide whether to add card spacing. Pull-to-refresh repeats the same load.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class EquipPropsFrag extends BaseFragment {

	@JFindView(R.id.recyclerView)
	private RecyclerView recyclerView;
	@JFindView(R.id.srl)
	private SmartRefreshLayout srl;

	private EmptyAdapter mAdapter;
	private List<Object> datas = new ArrayList<>();

	/**
	 * Spaces the two grid columns, giving every card 15dp on top. Even positions, the left column,
	 * get 15dp left and 7.5dp right; odd positions get 7.5dp left and 15dp right. The gap between
	 * the columns therefore totals 15dp, the same as each outer edge. For example, position 0
	 * takes the second test and position 1 the first. When datas is empty no margins are set, so
	 * the placeholder fills the width.
	 */
	RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
		@Override
		public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			if (datas.isEmpty()) {
				outRect.top = 0;
				outRect.right = 0;
				outRect.left = 0;
			} else {
				outRect.top = SizeUtils.dp2px(15);
				// A view with no adapter position gives -1 here. That passes only the first test,
				// so the view gets the right-column margins.
				int count = parent.getChildAdapterPosition(view);
				if ((count + 1) % 2 == 0) {
					outRect.right = SizeUtils.dp2px(15);
					outRect.left = SizeUtils.dp2px(7.5f);
				}
				if (count % 2 == 0) {
					outRect.right = SizeUtils.dp2px(7.5f);
					outRect.left = SizeUtils.dp2px(15);
				}
			}
		}
	};

	@Override
	public int getContentId() {
		return R.layout.frag_recyclerview;
	}

	public static EquipPropsFrag getInstance() {
		return new EquipPropsFrag();
	}

	@Override
	public void init() {
		super.init();
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				getData();
			}
		});
		srl.setEnableLoadMore(false);
		mAdapter = EmptyAdapter.create();
		mAdapter.register(R.layout.item_props, new SlimInjector<Props>() {
			@Override
			public void onInject(Props data, IViewInjector injector) {
				ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic), data.getBaseTicketImg());
				// The count string is shown with a suffix appended.
				injector.text(R.id.tv_title, data.getUserTicketCount() + "张");
			}
		}).attachTo(recyclerView);
		getData();
		recyclerView.addItemDecoration(itemDecoration);
	}

	private void getData() {
		Map<String, Object> params = new ArrayMap<>();
		params.put("type", 6);
		Api.get("api1_0_0/UserCenter/equipmentCenter", params, 0, this);
	}

	@Override
	public void onResponseSuccess(RequestCall call) {
		super.onResponseSuccess(call);
		// A failed call leaves datas untouched, so onFinishRequest shows the previous list again.
		if (call.isSuccess()) {
			List<Props> list = (List<Props>) JSONUtils.getList(
					JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "equipmentCenter"), "userTicketList"), new TypeToken<List<Props>>() {
					}.getType());
			datas.clear();
			if (list != null) {
				datas.addAll(list);
			}
		}
	}

	@Override
	public void onFinishRequest(RequestCall call) {
		super.onFinishRequest(call);
		srl.finishRefresh();
		// The adapter is notified here rather than in onResponseSuccess so that the list and
		// layout manager are updated after every request, failed ones included.
		mAdapter.notifyData(datas);
		// A lone EmptyAdapter.EmptyBean means there is nothing to show. A linear manager lets that
		// placeholder span the full width instead of sitting in one grid cell.
		if (mAdapter.getData().size() == 1 && mAdapter.getItem(0) instanceof EmptyAdapter.EmptyBean) {
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		} else {
			recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		}
	}

	/**
	 * Gson fills one of these for each entry of userTicketList, and the image and count are bound
	 * to a card.
	 */
	class Props {

		private String baseTicketName;
		private String userTicketCount;
		private String baseTicketImg;

		public void setBaseTicketName(String baseTicketName) {
			this.baseTicketName = baseTicketName;
		}

		public String getBaseTicketName() {
			return baseTicketName;
		}

		public void setBaseTicketImg(String baseTicketImg) {
			this.baseTicketImg = baseTicketImg;
		}

		public String getBaseTicketImg() {
			return baseTicketImg;
		}

		public void setUserTicketCount(String userTicketCount) {
			this.userTicketCount = userTicketCount;
		}

		public String getUserTicketCount() {
			return userTicketCount;
		}
	}
}
