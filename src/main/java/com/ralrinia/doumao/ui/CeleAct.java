/*
 * Shows a paged ranking of celebration rows, each with a like button, above a group of wishes.
 * init reads the launch extras and styles the header row, then sends two requests with this
 * activity as callback: the list page with code 0 and the wish list with code 1. onResponseSuccess
 * routes each response by its code. List pages go through setData into datas, whose order also
 * sets each row's rank badge. onFinishRequest then steps back a failed page and ends the refresh
 * spinners. EventBus events open a gift dialog, close the screen or add a temporary bless to the
 * wish group.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.WishBean;
import com.ralrinia.doumao.ui.dialog.BlessDialog;
import com.ralrinia.doumao.ui.helper.LiveDialogFactory;
import com.ralrinia.doumao.widgets.WishGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class CeleAct extends BaseActivity {
	@JFindView(R.id.recyclerView)
	private RecyclerView recyclerView;
	@JFindView(R.id.srl)
	private SmartRefreshLayout srl;
	
	/**
	 * indexUser and rId come from the launch extras and are only passed on to the gift dialog in
	 * onEvent(SentGiftByBless).
	 */
	private LiveUser indexUser;
	private String rId;
	
	/**
	 * The extra keys must match the ones init reads. init reads indexUser back with
	 * getSerializableExtra and casts it to LiveUser.
	 */
	public static void start(Activity activity,LiveUser indexUser,String roomId){
		Intent intent = new Intent(activity,CeleAct.class);
		intent.putExtra("indexUser", indexUser);
		intent.putExtra("roomId", roomId);
		activity.startActivity(intent);
	}

	@Override
	public int getContentId() {
		return R.layout.act_cele;
	}

	private SlimAdapter mAdapter;
	/**
	 * Page number starting at 1. The refresh and load-more listeners move it before each request,
	 * and setData and onFinishRequest step it back when a load-more returns nothing usable.
	 */
	private int page = 1;
	/**
	 * All rows loaded so far across pages. A row's position here decides the rank badge drawn for
	 * it in onInject.
	 */
	private List<Rank> datas = new ArrayList<>();
	
	/**
	 * One listener shared by all like buttons. It finds its row through the Rank that onInject
	 * stores in the view's tag.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			submitZan((Rank) v.getTag(), (ImageView) v);
		}
	};

	@Override
	public void init() {
		super.init();
		Intent intent = getIntent();
		indexUser = (LiveUser) intent.getSerializableExtra("indexUser");
		rId = intent.getStringExtra("roomId");
		initTitle();
		srl.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// The page is advanced before the request is sent, so a failed load-more has to
				// undo it.
				page++;
				getData();
			}
		});
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				page = 1;
				getData();
			}
		});
		initRv();
		getData();
		// Request code 1 separates the wish response from the list response, which uses 0, in
		// onResponseSuccess.
		Api.get("api1_0_0/Live/getCelebrateWish", 1 , this);
		findViewById(R.id.iv_note).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgentWebActivity.start(CeleAct.this,
						"api1_0_0/UserCenter/celebrate");
			}
		});
	}

	@Subscribe
	public void onEvent(Event.SentGiftByBless event){
		LiveDialogFactory.createGiftDialog(this, event.uId, event.name, indexUser, rId).show();
	}
	
	@Subscribe
	public void onEvent(Event.SentGift event){
		finish();
	}
	
	@Subscribe
	public void onEvent(Event.BlessTemp event){
		((WishGroup)findViewById(R.id.wish)).addTemp(event);
	}
	
	/**
	 * Restyles the first child of ll_rank as the list header, going by child index. Its text
	 * children turn white, and those at index 4 and 6 get new labels. Every other child gets a
	 * fixed background colour, so reordering that layout changes which views are relabeled.
	 */
	private void initTitle() {
		ViewGroup llRank = findViewById(R.id.ll_rank);
		ViewGroup item = (ViewGroup) llRank.getChildAt(0);
		for (int i = 0; i < item.getChildCount(); i++) {
			View childAt = item.getChildAt(i);
			if (childAt instanceof TextView){
				TextView textView = (TextView) childAt;
				textView.setTextColor(Color.WHITE);
				if (i == 4){
					textView.setText("生日");
				}else if (i == 6){
					textView.setText("庆典值");
				}
			}else {
				childAt.setBackgroundColor(0xff968110);
			}
		}
	}
	
	/**
	 * Sends the row's celebrateId. On success it reads the new celebrateNum from the celebrateZan
	 * object and shows the server message either way.
	 */
	private void submitZan(Rank rank, ImageView img) {
		Map<String,Object> params = new ArrayMap<>();
		params.put("celebrateId", rank.getCelebrateId());
		Api.post("api1_0_0/Live/celebrateZan", params, 0, new CallBack() {
			@Override
			public void onResponseSuccess(RequestCall requestCall) {
				if (requestCall.isSuccess()){
					JSONObject jJson = JSONUtils.getJJson(
							(JSONObject) requestCall.getData(), "celebrateZan");
					String celebrateNum = JSONUtils.getJStr(jJson,
							"celebrateNum");
					// The view may have been rebound to another row while the request was running.
					if (img.getTag() == rank){
						((TextView)((View)((View)img.getParent()).getParent()).findViewById(R.id.tv_num)).setText(celebrateNum);
						img.setImageResource(R.drawable.qd_dz);
						img.setOnClickListener(null);
					}
					// The model is updated even when the view has moved to another row, so the
					// next bind shows the liked state and count.
					rank.setIsZan("1");
					rank.setCelebrateNum(celebrateNum);
				}
				ToastUtils.showShort(requestCall.getMsg());
			}
		});
	}

	private void getData() {
		Map<String,Object> params = new ArrayMap<>();
		params.put("page", page);
		// The page size of 50 must match the size check in setData that detects the last page.
		params.put("pageSize", 50);
		Api.get("api1_0_0/Live/getCelebrateList", params, 0, this);
	}

	private void initRv() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = SlimAdapter.create().attachTo(recyclerView)
				.register(R.layout.item_cele_rank, new SlimInjector<CeleAct.Rank>() {
			@Override
			public void onInject(final Rank data, IViewInjector injector) {
				// The index comes from this row's position in datas. For example, the row at index
				// 3 shows the text "4" while indexes 0 to 2 show medal images.
				int indexOf = datas.indexOf(data);
				if (indexOf < 3){
					injector.gone(R.id.tv_rank).visible(R.id.iv_rank).textColor(R.id.tv_name, 0xffb96c3c);
					ImageView injector1 = injector.findViewById(R.id.iv_rank);
					switch (indexOf){
						case 0:
							injector1.setImageResource(R.drawable.zbj_ph1);
							break;
						case 1:
							injector1.setImageResource(R.drawable.zbj_ph2);
							break;
						case 2:
							injector1.setImageResource(R.drawable.zbj_ph3);
							break;
						default:
								break;
					}
				}else {
					injector.text(R.id.tv_rank , (indexOf + 1) + "").visible(R.id.tv_rank).gone(R.id.iv_rank).textColor(R.id.tv_name, 0xff424242);
				}
				injector.text(R.id.tv_name, data.getUserName())
						.text(R.id.tv_num, data.getCelebrateNum())
						.text(R.id.tv_birth, data.getCelebrateTime())
						.clicked(R.id.ll_item, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new BlessDialog(CeleAct.this , data).show();
							}
						});
				ImageView img = injector.findViewById(R.id.iv_zan);
				// Cleared first because a recycled view may still carry the previous row's
				// listener. Every row keeps its Rank in the tag, and only rows not yet liked get
				// the listener back for submitZan.
				img.setOnClickListener(null);
				img.setTag(data);
				// An isZan value of "1" marks a row already liked; that row keeps the filled icon
				// and gets no click handler.
				if (data.getIsZan().equals("1")){
					img.setImageResource(R.drawable.qd_dz);
				}else {
					img.setImageResource(R.drawable.qd_dzh);
					img.setTag(data);
					img.setOnClickListener(onClickListener);
				}
			}
		});
	}
	
	@Override
	public void onResponseSuccess(RequestCall requestCall) {
		if (requestCall.isSuccess()){
			if (requestCall.getRequestCode() == 0){
				JSONObject jObj = (JSONObject) requestCall.getData();
				// The rows arrive as a JSON string under the getCelebrateList key and are parsed
				// with a Gson TypeToken into Rank objects.
				String str = JSONUtils.getJStr(jObj, "getCelebrateList");
				List<Rank> list = JSONUtils.getList(str,
						new TypeToken<List<Rank>>() {
						}.getType());
				setData(list);
			}else if (requestCall.getRequestCode() == 1){
				JSONObject jObj = (JSONObject) requestCall.getData();
				String str = JSONUtils.getJStr(jObj, "getCelebrateWish");
				List<WishBean> list = JSONUtils.getList(str,
						new TypeToken<List<WishBean>>() {
						}.getType());
				((WishGroup)findViewById(R.id.wish)).addDatas(list);
			}
		}else {
			ToastUtils.showShort(requestCall.getMsg());
		}
	}

	private void setData(List<CeleAct.Rank> list) {
		// A null list leaves the current rows untouched and steps a load-more page back.
		if (list == null){
			if (page > 1){
				page--;
			}
			return;
		}
		// Page 1 replaces all rows and re-enables load-more, which an earlier short page may have
		// turned off.
		if (page == 1){
			datas.clear();
			srl.setNoMoreData(false);
		}
		// A page with fewer than 50 rows is taken as the last one, and load-more ends in the
		// no-more-data state. For example, page 3 returning 20 rows stops further paging.
		if (list.size() < 50){
			srl.finishLoadMore(0,true,true);
		}
		datas.addAll(list);
		mAdapter.updateData(datas);
	}
	
	/**
	 * Runs after both the list and the wish request, so every response ends both spinners and
	 * re-checks the empty view.
	 */
	@Override
	public void onFinishRequest(RequestCall requestCall) {
		super.onFinishRequest(requestCall);
		// A failed list request (refused or unreachable) steps a load-more page back.
		if (requestCall.getRequestCode() == 0 && !requestCall.isSuccess() && page > 1){
			page--;
		}
		srl.finishLoadMore();
		srl.finishRefresh();
		if (datas.isEmpty()) {
			findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.ll_empty).setVisibility(View.GONE);
		}
	}

	/**
	 * One row of the ranking, filled from the response JSON by field name. isZan and celebrateNum
	 * are the only fields changed after parsing, by submitZan.
	 */
	public class Rank{

		private String celebrateId;
		private String userId;
		private String userName;
		private String celebrateNum;
		private String celebrateType;
		private String isZan;
		private String celebrateTime;
		private String userImg;

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public void setCelebrateTime(String celebrateTime) {
			this.celebrateTime = celebrateTime;
		}

		public void setIsZan(String isZan) {
			this.isZan = isZan;
		}

		public void setCelebrateType(String celebrateType) {
			this.celebrateType = celebrateType;
		}

		public void setCelebrateNum(String celebrateNum) {
			this.celebrateNum = celebrateNum;
		}

		public void setCelebrateId(String celebrateId) {
			this.celebrateId = celebrateId;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getCelebrateTime() {
			return celebrateTime;
		}

		public String getIsZan() {
			return isZan;
		}

		public String getCelebrateType() {
			return celebrateType;
		}

		public String getCelebrateNum() {
			return celebrateNum;
		}

		public String getCelebrateId() {
			return celebrateId;
		}

		public String getUserName() {
			return userName;
		}

		public String getUserId() {
			return userId;
		}
	}
}
