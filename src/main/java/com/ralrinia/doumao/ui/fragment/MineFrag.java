/*
 * Shows the signed-in user's profile page: it renders cached base info or fetches it from the
 * userBaseInfo endpoint, fills the header, and sends taps to other screens. The fragment itself is
 * the network callback for request code 0, so getUserInfo, onResponseSuccess and onResponseError
 * form one loop that parses, caches and redraws through setInfo. Pull-to-refresh, updata and
 * several EventBus events all re-enter that loop. A separate unread-count path, driven by onResume
 * and by reminder callbacks, updates the message badge only while isShow is true.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.ClipboardUtils;
import com.ralrinia.doumao.im.ReminderItem;
import com.ralrinia.doumao.im.ReminderManager;
import com.ralrinia.doumao.im.SystemMessageUnreadManager;
import com.ralrinia.doumao.ui.AgentWebActivity;
import com.ralrinia.doumao.ui.AnchorFamilyAct;
import com.ralrinia.doumao.ui.ApplyAnchorAct;
import com.ralrinia.doumao.ui.AuditStatusAct;
import com.ralrinia.doumao.ui.ChangeAccountAct;
import com.ralrinia.doumao.ui.CustomerAct;
import com.ralrinia.doumao.ui.DiamondAct;
import com.ralrinia.doumao.ui.EquipAct;
import com.ralrinia.doumao.ui.FamilyAct;
import com.ralrinia.doumao.ui.FansAndFocusAct;
import com.ralrinia.doumao.ui.GuardAct;
import com.ralrinia.doumao.ui.LevelDetailAct;
import com.ralrinia.doumao.ui.LiveRoomSetAct;
import com.ralrinia.doumao.ui.MouthCardAct;
import com.ralrinia.doumao.ui.MsgActivity;
import com.ralrinia.doumao.ui.MyMomentsAct;
import com.ralrinia.doumao.ui.MyWalletAct;
import com.ralrinia.doumao.ui.NobleAct;
import com.ralrinia.doumao.ui.PromotionAct;
import com.ralrinia.doumao.ui.SettingAct;
import com.ralrinia.doumao.ui.SignAct;
import com.ralrinia.doumao.ui.UserEditAct;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;
import com.ralrinia.doumao.widgets.ItemView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;
import org.calmedex.widget.LSActionBar;
import org.calmedex.widget.StickyScrollView;

/**
 * Fields marked JFindViewOnClick (imv_msg, iv_act, iv_wallet, iv_apply_family) are never
 * registered in init, so their clicks reach onClick only through that annotation's binding.
 */
public class MineFrag extends BaseFragment implements View.OnClickListener {
    @JFindView(R.id.action_bar)
    private LSActionBar actionBar;
    @JFindViewOnClick(R.id.imv_msg)
    private View imv_msg;
    @JFindViewOnClick(R.id.iv_act)
    private View iv_act;
    @JFindView(R.id.iv_avatar)
    private ImageView iv_avatar;
    @JFindViewOnClick(R.id.iv_wallet)
    private ItemView iv_wallet;
    @JFindView(R.id.iv_apply)
    private ItemView iv_apply;

    @JFindView(R.id.stv_red)
    private TextView stv_red;

    @JFindViewOnClick(R.id.iv_apply_family)
    private ItemView iv_apply_family;

    @JFindView(R.id.scroll_view)
    private StickyScrollView scroll_view;

    /**
     * Wraps the cl_top container and is created in init before any setInfo call; setInfo writes
     * through it, so it must not run earlier.
     */
    private BViewHolder headHolder;
    /**
     * True between onResume and onPause; getRedNum returns early when false, so unread callbacks
     * arriving in the background send no request, and onResume fetches again.
     */
    private boolean isShow;

    public static MineFrag getInstance() {
        return new MineFrag();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, except imv_msg, which is matched by reference to the bound field.
        if (v.getId() == R.id.iv_edit) {
            // Actions that need the user id, role or family flags check info first and only show a
            // toast while nothing is loaded.
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试！");
                return;
            }
            UserEditAct.start();
        } else if (v == imv_msg) {
            // 消息
            MsgActivity.start(getActivity());
        } else if (v.getId() == R.id.iv_setting) {
            SettingAct.start();
        } else if (v.getId() == R.id.iv_diamond) {
            DiamondAct.start();
        } else if (v.getId() == R.id.iv_change_acc) {
            ChangeAccountAct.start();
        } else if (v.getId() == R.id.iv_room_set) {
            LiveRoomSetAct.start();
        } else if (v.getId() == R.id.iv_wallet) {
            MyWalletAct.start();
        } else if (v.getId() == R.id.iv_guard) {
            GuardAct.start();
        } else if (v.getId() == R.id.imv_promotion) {
            PromotionAct.start();
        } else if (v.getId() == R.id.iv_apply) {
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试！");
                return;
            }
            // Only userType "1" queries the application status; any other type opens
            // AnchorFamilyAct directly.
            if (info.getUserType().equals("1")) {
                // The anonymous callback handles this reply itself and routes by applyStatus.
                Api.post("api1_0_0/UserCenter/getAnchorApply", 0, new CallBack(this) {
                    @Override
                    public void onResponseSuccess(RequestCall requestCall) {
                        if (requestCall.isSuccess()) {
                            JSONObject jJson = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getAnchorApply");
                            String jStr = JSONUtils.getJStr(jJson, "applyStatus");
                            // "0" opens the application form with an empty argument, "1" and "3"
                            // both open the status screen with the raw JSON and mode 1, and any
                            // other value opens AnchorFamilyAct.
                            if (jStr.equals("0")) {
                                ApplyAnchorAct.start(MineFrag.this.getContext(), "");
                            } else if (jStr.equals("1")) {
                                //待审核
                                AuditStatusAct.start(MineFrag.this.getContext(), jJson.toString(), 1);
                            } else if (jStr.equals("3")) {
                                AuditStatusAct.start(MineFrag.this.getContext(), jJson.toString(), 1);
                            } else {
                                AnchorFamilyAct.start();
                            }
                        } else {
                            ToastUtils.showShort(requestCall.getMsg());
                        }
                    }
                });
            } else {
                AnchorFamilyAct.start();
            }

        } else if (v.getId() == R.id.iv_act) {
            // 我的动态
            MyMomentsAct.start();
        } else if (v.getId() == R.id.imv_test) {
            EquipAct.start();
        } else if (v.getId() == R.id.ll_friend) {
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试！");
                return;
            }
            // The int argument picks the list: -1 for friends, 0 for focus (ll_focus), 1 for fans
            // (ll_fans).
            FansAndFocusAct.start(getContext(), -1, info.getUserId());
        } else if (v.getId() == R.id.ll_focus) {
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试！");
                return;
            }
            FansAndFocusAct.start(getContext(), 0, info.getUserId());
        } else if (v.getId() == R.id.ll_fans) {
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试！");
                return;
            }
            FansAndFocusAct.start(getContext(), 1, info.getUserId());
        } else if (v.getId() == R.id.iv_apply_family) {
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试！");
                return;
            }
            // A leader opens FamilyAct with the family id from get_signList, or "" when that
            // object is null; everyone else gets the web application page.
            if (StringUtils.equals(info.getIsFamilyLeader(), "1")) {
                FamilyAct.start(info.get_signList() == null ? "" : info.get_signList().getFamilyId());
            } else {
                AgentWebActivity.start(getContext(), Api.Web.applyFamily);
            }
        } else if (v.getId() == R.id.avatar) {
            if (info == null) {
                ToastUtils.showShort("请刷新数据后再试!");
                return;
            }
            UserInfoAct.start(getContext(), info.getUserId());
        } else if (v.getId() == R.id.iv_tel) {
            CustomerAct.start();
        } else if (v.getId() == R.id.imv_sign) {
            // 签到
            SignAct.start();
        } else if (v.getId() == R.id.iv_anch_detail) {
            // 贡献值
            AgentWebActivity.start(getContext(), "api1_0_0/UserCenter/userStar");
        } else if (v.getId() == R.id.iv_level_detail) {
            LevelDetailAct.start(getContext(), 0);
        } else if (v.getId() == R.id.iv_noble) {
            //尊贵明细/开通贵族
            NobleAct.start(getContext(), null);
        } else if (v.getId() == R.id.iv_mouth_card) {
            MouthCardAct.start();
        }
    }

    /**
     * Payment, purchase, user-info-change and successful-login events all re-run the same
     * base-info request instead of patching fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.PayState payState) {
        getUserInfo();
    }

    /**
     * Money changes are applied locally without a request and saved back to the cache, so a later
     * init shows the new value; the wallet text changes even when info is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ChangeMoney changeMoney) {
        if (info != null) {
            info.setUserMoney(changeMoney.money);
            UserInfo.putBaseInfo(info);
        }
        iv_wallet.setSubText(changeMoney.money + "猫粮");
    }

    /**
     * No threadMode is given, so EventBus delivers on the posting thread; the handler only starts
     * a request.
     */
    @Subscribe
    public void onEvent(Event.BuyState buyState) {
        getUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(org.calmedex.Event.Login login) {
        // Only code 1 triggers a reload; other login codes are ignored.
        if (login.code == 1) {
            getUserInfo();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.UserInfoChange userInfoChange) {
        getUserInfo();
    }

    @Override
    public void init() {
        super.init();
        scroll_view.setOnRefreshListener(new StickyScrollView.OnRefreshListener() {
            @Override
            public void onRefresh(StickyScrollView view) {
                getUserInfo();
            }
        });
        headHolder = new BViewHolder(findViewById(R.id.cl_top));
        // The cached copy is drawn at once; the network is asked only when no cache exists, so
        // with a cache, fresh data comes only from pull-to-refresh, updata or events.
        info = UserInfo.getBaseInfo();
        if (info != null) {
            setInfo();
        } else {
            getUserInfo();
        }
        // Alpha is the scroll offset divided by 40dp in pixels; at density 3, maxH is 120, so y =
        // 60 gives 0.5, and y above 120 passes a value above 1.
        final float maxH = SizeUtils.dp2px(40);
        scroll_view.setOnScrollListener(new StickyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                actionBar.setBgAlpha(y / maxH);
            }
        });
        // Registered here and removed in onDestroy; the two calls must stay paired or the manager
        // keeps a reference to this fragment.
        ReminderManager.getInstance().registerUnreadNumChangedCallback(changedCallback);
        // These views are bound by id here; the ones annotated with JFindViewOnClick above are not
        // repeated.
        findViewById(R.id.iv_edit).setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.iv_change_acc).setOnClickListener(this);
        findViewById(R.id.iv_room_set).setOnClickListener(this);
        findViewById(R.id.iv_guard).setOnClickListener(this);
        findViewById(R.id.imv_promotion).setOnClickListener(this);
        findViewById(R.id.iv_apply).setOnClickListener(this);
        findViewById(R.id.imv_test).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        findViewById(R.id.ll_focus).setOnClickListener(this);
        findViewById(R.id.ll_friend).setOnClickListener(this);
        findViewById(R.id.avatar).setOnClickListener(this);
        findViewById(R.id.iv_tel).setOnClickListener(this);
        findViewById(R.id.imv_sign).setOnClickListener(this);
        findViewById(R.id.iv_anch_detail).setOnClickListener(this);
        findViewById(R.id.iv_level_detail).setOnClickListener(this);
        findViewById(R.id.iv_diamond).setOnClickListener(this);
        findViewById(R.id.iv_noble).setOnClickListener(this);
        findViewById(R.id.iv_mouth_card).setOnClickListener(this);
        // Runs after setInfo, so with cached info the level row is bound twice, the last time with
        // the extra true flag.
        if (info != null) {
            LevelHelper.bindLevelView((LinearLayout) findViewById(R.id.ll_level), info.get_signList(), true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init.
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(changedCallback);
    }

    /**
     * Passing this with code 0 sends the reply to this fragment's onResponseSuccess and
     * onResponseError, case 0.
     */
    private void getUserInfo() {
        Api.post("api1_0_0/UserCenter/userBaseInfo", 0, this);
    }

    /**
     * Null until the cache or a response fills it; each successful load replaces the whole object
     * rather than merging fields.
     */
    private UserInfo.BaseInfo info;

    private void setInfo() {
        String content;
        // An empty or "0" nobility id is treated as not opened; otherwise the name and end time
        // are shown and the button text switches to renewal.
        if (StringUtils.isEmpty(info.getNobilityInfo().getNobilityBaseId()) || info.getNobilityInfo().getNobilityBaseId().equals("0")) {
            content = "未开通 | 至尊贵族，尊享体验！";
            headHolder.text(R.id.iv_noble, "开通贵族");
        } else {
            content = String.format("已开通%s | 到期时间:%s", info.getNobilityInfo().getNobilityBaseName(), info.getNobilityInfo().getNobilityEndTime());
            headHolder.text(R.id.iv_noble, "立即续费");
        }

        headHolder.avatar(R.id.avatar, info.getUserImg())
                .text(R.id.tv_name, info.getUserName())
                .text(R.id.tv_noble, content)
                .text(R.id.tv_id, "ID:" + info.getUserId())
                .text(R.id.tv_friend, info.getFriendCount())
                .text(R.id.tv_focus, info.getFollowCount())
                .text(R.id.tv_fans, info.getFenCount())
                .clicked(R.id.iv_copy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the info field at click time, so after a refresh it copies the
                        // latest user id, not the one current when the listener was set.
                        ClipboardUtils.copyText(info.getUserId());
                        ToastUtils.showShort("复制成功！");
                    }
                });
        info.getLevelResult();
        // userType "2" gets the anchor-home title; any other value gets the apply title.
        iv_apply.setTitle(info.getUserType().equals("2") ? "主播家园" : "申请主播");
        iv_wallet.setSubText(info.getUserMoney() + "猫粮").setTextColor(0xFF25C1FE);

        LevelHelper.bindLevelView((LinearLayout) findViewById(R.id.ll_level), info.get_signList());
        // The moments entry is visible only for userType "2".
        iv_act.setVisibility(info.getUserType().equals("2") ? View.VISIBLE : View.GONE);
        // Shown when the user is not in a family (isFamily not "1") or is its leader; an ordinary
        // member (isFamily "1", isFamilyLeader not "1") has it hidden.
        iv_apply_family.setVisibility(!StringUtils.equals(info.getIsFamily(), "1") || StringUtils.equals(info.getIsFamilyLeader(), "1") ? View.VISIBLE : View.GONE);
        if (StringUtils.equals(info.getIsFamilyLeader(), "1")) {
            iv_apply_family.setTitle("我的家族");
        } else {
            iv_apply_family.setTitle("申请家族");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before getRedNum, whose guard would otherwise skip the request.
        isShow = true;
        getRedNum();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * Badge count combines the server's unseen-message count with the locally held system-message
     * unread count.
     */
    private void getRedNum() {
        if (!isShow) {
            return;
        }
        Api.post("api1_0_0/UserCenter/getFriendApplyCount", 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    JSONObject data = (JSONObject) requestCall.getData();
                    data = JSONUtils.getJJson(data, "getFriendApplyCount");
                    int friendApplyNum = JSONUtils.getJNum(data, "friendApplyCount");
                    // The friend-application count is stored in shared preferences under
                    // "ApplyFriendNum"; it is not shown here.
                    SPUtils.getInstance().put("ApplyFriendNum", friendApplyNum);
                    int messageNoSeeCount = JSONUtils.getJNum(data, "messageNoSeeCount");
                    //同时获取新版消息个数
                    int unReadMsg = SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount() + messageNoSeeCount;
                    if (unReadMsg > 0) {
                        stv_red.setVisibility(View.VISIBLE);
                        if (unReadMsg > 99) {
                            unReadMsg = 99;
                        }
                        stv_red.setText(unReadMsg + "");
                    } else {
                        stv_red.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int getContentId() {
        return R.layout.frag_mine;
    }

    @Override
    public void updata() {
        // External refresh hook; reloads base info through the same code-0 path.
        getUserInfo();
    }

    @Override
    public void onResponseError(Throwable e, RequestCall requestCall) {
        super.onResponseError(e, requestCall);
        // Only the base-info request (code 0) falls back to the cache on error; the cache is
        // re-read so the header still shows the last saved data.
        if (requestCall.getRequestCode() == 0) {
            info = UserInfo.getBaseInfo();
            if (info != null) {
                setInfo();
            }
        }
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            switch (requestCall.getRequestCode()) {
                case 0:
                    // Path is userBaseInfo, then the userOne string, which is parsed into
                    // BaseInfo; on null, neither cache nor UI is touched.
                    info = JSONUtils.getClass(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) requestCall.getData(), "userBaseInfo"), "userOne"), UserInfo.BaseInfo.class);
                    if (info == null) {
                        return;
                    }
                    // The diamond count is saved under the key "diamondconut" before the whole
                    // object is cached.
                    SPUtils.getInstance().put("diamondconut", info.getUserDiamond());
                    UserInfo.putBaseInfo(this.info);
                    setInfo();
                    break;
            }
        } else {
            // A non-success reply shows the server message for any request code, even though the
            // switch handles only code 0.
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    /**
     * Stores the reminder's unread number as the system count, then recomputes the badge, which
     * adds it to the server count; nothing is sent while paused.
     */
    private ReminderManager.UnreadNumChangedCallback changedCallback = new ReminderManager.UnreadNumChangedCallback() {
        @Override
        public void onUnreadNumChanged(ReminderItem item) {
            //维护系统通知未读数
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(item.getUnread());
            getRedNum();
        }
    };
}
