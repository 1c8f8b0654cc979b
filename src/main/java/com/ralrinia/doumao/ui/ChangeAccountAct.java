/*
 * Lists the accounts tied to this device's Android ID, followed by an add-account row, and lets
 * the user switch, sign out or remove accounts. Tapping an account that is not the current one
 * first makes sure a location is known, then posts loginMain with request code 1. That response
 * either completes the login through LoginHelper or opens the code-entry screen. Deleting the
 * current account also logs it out, while other accounts are only deleted and the list is fetched
 * again. A loading placeholder covers the list until the first request with this activity as
 * callback finishes.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.AccountBean;
import com.ralrinia.doumao.common.AmapUtils;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.common.Umeng;
import com.ralrinia.doumao.ui.helper.LoginHelper;
import com.ralrinia.doumao.widgets.SwipeRevealLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.common.Info;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class ChangeAccountAct extends BaseActivity {
	@JFindView(R.id.action_bar)
	private ActionBar actionBar;
	@JFindView(R.id.srl)
	private SmartRefreshLayout srl;
	@JFindView(R.id.recyclerView)
	private RecyclerView recyclerView;
	
	/**
	 * Holds two item types: AccountBean rows and one Integer marker that binds to the add-account
	 * layout.
	 */
	private EmptyAdapter mAdapter;
	private Gloading.Holder holder;
	
	public static void start(){
		ActivityUtils.startActivity(ChangeAccountAct.class);
	}

	@Override
	public int getContentId() {
		return R.layout.action_recyclerview;
	}

	@Override
	public void init() {
		super.init();
		actionBar.setTitle("账户切换");
		srl.setEnableLoadMore(false);
		srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				getData();
			}
		});
		// Wraps the refresh layout in a loading view, which onFinishRequest swaps for the content.
		holder = Gloading.getDefault().wrap(srl);
		holder.showLoading();
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = EmptyAdapter.create();
		mAdapter.attachTo(recyclerView)
				.register(R.layout.item_account, new SlimInjector<AccountBean>() {
					@Override
					public void onInject(final AccountBean data, final IViewInjector injector) {
						// The current account is the one whose appKey equals the stored
						// Info.getAppKey().
						final boolean isLogin = data.getAppKey().equals(Info.getAppKey());
						bindViewItem(isLogin, data, injector);
						injector.clicked(R.id.tv_del, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								new AlertDialog.Builder(ChangeAccountAct.this)
										.setTitle("提示")
										.setMessage(isLogin ? "确定退出登录？" : "确定删除账户？")
										.setPositiveButton("确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialogInterface, int i) {
												SwipeRevealLayout swipe = injector.findViewById(R.id.swipe);
												// For the current account both requests start
												// together. loginOut finishes this screen once the
												// server accepts the logout.
												if (isLogin){
													loginOut();
													delAccount(data);
												}else {
													delAccount(data);
												}
												// The swiped row is closed without animation once
												// the action is chosen.
												swipe.close(false);
											}
										})
										.show();
							}
						});
					}
				})
				.register(R.layout.item_account_add, new SlimInjector<Integer>() {
					@Override
					public void onInject(Integer data, IViewInjector injector) {
						injector.findViewById(R.id.ll_content)
								.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clears the analytics login before opening the login screen for a
								// new account.
								Umeng.logout(ChangeAccountAct.this);
								LoginActivity.start(ChangeAccountAct.this);
							}
						});
					}
				});
		getData();
	}
	
	/**
	 * Tags the card with its AccountBean so the shared itemClick can read it. Only non-current
	 * accounts get that listener, and a blue stroke marks the current one.
	 */
	private void bindViewItem(boolean isLogin, AccountBean data, IViewInjector injector) {
		SuperTextView stv = injector.findViewById(R.id.stv_bg);
		stv.setTag(data);
		injector.visibility(R.id.iv_tag, isLogin ? View.VISIBLE : View.GONE)
				.text(R.id.tv_id, "斗猫号:" + data.getUserId())
				.text(R.id.tv_name, data.getUserName() + "");
		ImageView imgView = injector.findViewById(R.id.iv_level);
		if (isLogin){
			stv.setStrokeColor(0xff31c8fc);
			stv.setOnClickListener(null);
		}else {
			stv.setStrokeColor(0xffffffff);
			stv.setOnClickListener(itemClick);
		}
		// The level badge is loaded from the app's assets through the path ResUtils builds from
		// the level id.
		ImgUtils.Glide(imgView, "file:///android_asset/"+
				ResUtils.getLevelPath(data.getUserLevel().getUserLevelId()));
		ImgUtils.Glide((ImageView)injector.findViewById(R.id.avatar),
				data.getUserImg(),ImgUtils.getOption(R.drawable.
						ic_avatar_set, 0));
	}
	
	/**
	 * Removes the account from this device's list and reloads the list when the server reports
	 * success.
	 */
	private void delAccount(AccountBean data) {
		Map<String ,Object> params = new ArrayMap<>();
		params.put("userId", data.getUserId());
		params.put("deciveNum", DeviceUtils.getAndroidID());
		Api.post("api1_0_0/UserCenter/delUserList", params, 0, new CallBack(this) {
			@Override
			public void onResponseSuccess(RequestCall requestCall) {
				if (requestCall.isSuccess()){
					getData();
				}
			}
		});
	}

	/**
	 * On success this broadcasts a Login event and closes the screen. The analytics logout runs at
	 * once, without waiting for the response.
	 */
	private void loginOut() {
		Api.post("api1_0_0/UserCenter/logoutMain", 0, new CallBack() {
			@Override
			public void onResponseSuccess(RequestCall requestCall) {
				if (requestCall.isSuccess()) {
					EventBus.getDefault().post(new org.calmedex.Event.Login());
					finish();
				}
				ToastUtils.showShort(requestCall.getMsg());
			}
		});
		Umeng.logout(this);
	}
	
	private View.OnClickListener itemClick = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AccountBean data = (AccountBean) view.getTag();
			requestLoc(data.getUserId());
		}
	};
	
	/**
	 * Logs in with the account's userId as loginNum. It reads the cached location directly, so it
	 * must only run after requestLoc has made sure one exists.
	 */
	private void idAndPhoneLogin(String login_num) {
		Map<String, Object> params = new HashMap<>();
		params.put("loginNum", login_num);
		params.put("deciveNum", DeviceUtils.getAndroidID());
		params.put("userlng", AmapUtils.getInstance()
				.getLocation().getLongitude());
		params.put("userlat", AmapUtils.getInstance()
				.getLocation().getLatitude());
		params.put("channelId", "");
		params.put("userTuiCode", "");
		params.put("jPushId", JPushInterface.getRegistrationID(this));
		Api.post("api1_0_0/User/loginMain", params, 1, this);
	}
	
	/**
	 * Uses the cached location when there is one, otherwise starts locating. A fix with error code
	 * 0 continues the login, any other error shows its message, and a null result is ignored.
	 */
	private void requestLoc(final String login_num){
		if (!ObjectUtils.isEmpty(AmapUtils.getInstance().getLocation())) {
			idAndPhoneLogin(login_num);
		} else {
			AmapUtils.getInstance().start(new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					if (amapLocation != null) {
						if (amapLocation.getErrorCode() == 0) {
							idAndPhoneLogin(login_num);
						} else {
							amapLocation.getErrorCode();
							ToastUtils.showShort(amapLocation.getErrorInfo());
						}
					}
				}
			});
		}
	}

	/**
	 * A Login event with code 1 reloads the account list on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(org.calmedex.Event.Login event){
		if (event.code == 1){
			getData();
		}
	}

	/**
	 * Request code 0 marks the list response in onResponseSuccess.
	 */
	private void getData(){
		Map<String,Object> params = new ArrayMap<>();
		params.put("deciveNum", DeviceUtils.getAndroidID());
		Api.post("api1_0_0/UserCenter/userAllList", params, 0, this);
	}
	
	/**
	 * Adds the marker 1 so the add-account row is always last. This is only called after datas was
	 * cleared, so just one marker ever exists.
	 */
	private void setData() {
		datas.add(1);
		mAdapter.notifyData(datas);
	}
	
	/**
	 * Shared by onResponseSuccess and setData as the adapter's content.
	 */
	private List<Object> datas = new ArrayList<>();
	
	@Override
	public void onResponseSuccess(RequestCall requestCall) {
		super.onResponseSuccess(requestCall);
		if (requestCall.isSuccess()){
			if (requestCall.getRequestCode() == 0){
				JSONObject jObj = (JSONObject) requestCall.getData();
				JSONObject userAllList = JSONUtils.getJJson(jObj, "userAllList");
				String userList = JSONUtils.getJStr(userAllList, "userList");
				List<AccountBean> list = JSONUtils.getList(userList,
						new TypeToken<List<AccountBean>>() {
						}.getType());
				// Cleared even when parsing yields null, so a failed parse still leaves the
				// add-account row.
				datas.clear();
				if (list != null){
					datas.addAll(list);
				}
				setData();
			}else {
				// The login response nests a loginMain object inside another loginMain object.
				JSONObject AllList = JSONUtils.getJJson((JSONObject)
						requestCall.getData(), "loginMain");
				JSONObject mainObj = JSONUtils.getJJson(AllList, "loginMain");
				if (JSONUtils.getJNum(mainObj, "sendCode").intValue() == 0) {// 是否需要发送验证码
					// A sendCode of 0 finishes the login here. Any other value passes the raw
					// login object to LoginSentCodeAct for code verification.
					LoginHelper.parseLogin(this, mainObj);
				} else {
					LoginSentCodeAct.start(this, mainObj.toString(),
							"", "", "");
				}
			}
		}else {
			ToastUtils.showShort(requestCall.getMsg());
		}
	}

	/**
	 * Runs after both the list and the login request, so either one removes the loading
	 * placeholder and ends the refresh.
	 */
	@Override
	public void onFinishRequest(RequestCall requestCall) {
		super.onFinishRequest(requestCall);
		holder.showLoadSuccess();
		srl.finishRefresh();
	}
}
