/*
 * Builds one live-room leaderboard page as a refreshable, paged list, with type choosing the day,
 * week or total board. createView inflates the layout, wraps the refresh layout in a loading-state
 * holder and calls init, which registers two row kinds: a String row showing the room total and a
 * User row showing a ranked user. getData posts to the URL chosen by getUrl, reads the list and
 * total under keys that depend on type, and hands users to setData, which merges pages into the
 * shared datas list. The rank shown on each row and the empty state both derive from that list.
 * getData uses mAdapter, srl and holder, so createView must run before it.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.ui.FansRankAct;
import com.ralrinia.doumao.ui.UserInfoAct;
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
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 直播间各榜
 */
public class ContributionHelper {

    private int type;//榜单类型，决定排行榜显示的接口
    private EmptyAdapter mAdapter;
    private RecyclerView recyclerView;
    private Context ctx;
    private SmartRefreshLayout srl;
    private String uid;
    private String rid;
    private String uName;
    private Gloading.Holder holder;
    /**
     * Shared across pages: an optional total String at index 0, then User entries in ranking
     * order.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * Total from the most recent successful response; the String row reads this field, not its own
     * item.
     */
    private String totalMoney;
    private Dialog dialog;

    public ContributionHelper(Context ctx, String uid, String rid, String uName, int type, Dialog dialog) {
        this.uid = uid;
        this.rid = rid;
        this.type = type;
        this.uName = uName;
        this.ctx = ctx;
        this.dialog = dialog;//非空时点击用户改为发送事件并关闭弹窗
    }

    public View createView() {
        View views = LayoutInflater.from(ctx).inflate(R.layout.frag_recyclerview, null);
        GiftHeader gif_header = views.findViewById(R.id.gif_header);
        gif_header.setBackgroundColor(Color.TRANSPARENT);
        recyclerView = views.findViewById(R.id.recyclerView);
        srl = views.findViewById(R.id.srl);
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        // The holder may have no status view yet, hence the null check before making it
        // transparent.
        if (holder.getmCurStatusView() != null) {
            holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);//背景设置透明
        }
        init();
        return views;
    }

    /**
     * One-based page number; load-more increments it before requesting and a failed request rolls
     * it back.
     */
    private int page = 1;

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mAdapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean bean = new EmptyAdapter.EmptyBean();
        // Near-transparent black (alpha 1 of 255) behind the empty view.
        bean.bgColor = 0x01000000;
        mAdapter.setEmptyBean(bean);
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_account_add, new SlimInjector<String>() {
                    @Override
                    public void onInject(@NonNull String o, @NonNull IViewInjector injector) {
                        // Reuses item_account_add for the total row: its first child is hidden,
                        // its second is treated as a TextView for the total, and the row is cut to
                        // 30dp.
                        ViewGroup ll_content = injector.findViewById(R.id.ll_content);
                        ll_content.setBackgroundColor(Color.TRANSPARENT);
                        ll_content.getChildAt(0).setVisibility(View.GONE);
                        ((TextView) ll_content.getChildAt(1)).setText("总猫粮：" + totalMoney);
                        RecyclerView.LayoutParams sllayoutParams = (RecyclerView.LayoutParams) ll_content.getLayoutParams();
                        sllayoutParams.height = SizeUtils.dp2px(30);
                        ll_content.setLayoutParams(sllayoutParams);
                    }
                }).register(R.layout.item_live_user, new SlimInjector<User>() {
            @Override
            public void onInject(@NonNull User data, @NonNull IViewInjector injector) {
                SuperTextView tv_money = injector.findViewById(R.id.tv_money);
                tv_money.setShowState(true);
                injector.text(R.id.tv_name, data.getUserName())
                        .textColor(R.id.tv_name, ctx instanceof FansRankAct ? 0xff000000 : 0xffffffff)
                        .textColor(R.id.tv_money, 0xffffffff)
                        .text(R.id.tv_money, data.getSongMoney())
                        .visible(R.id.cl_rank)
                        .clicked(R.id.cl_content, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With a dialog, the tap is posted as an event and the dialog
                                // closed; without one, a user whose yin is "1" only gets a toast
                                // and the profile is not opened.
                                if (dialog != null) {
                                    EventBus.getDefault().post(new Event.ShowUserInfo(data.getUserId(), data.getYin()));
                                    dialog.dismiss();

                                } else {
                                    // getYin returns "" for null, so this comparison cannot throw.
                                    if (data.getYin().equals("1")) {
                                        ToastUtils.showShort("对方有点神秘哟~");
                                    } else {
                                        UserInfoAct.start(ctx, data.getUserId());
                                    }
                                }
                            }
                        });
                injector.findViewById(R.id.cl_content).setBackgroundColor(ctx instanceof FansRankAct ? 0xffffffff : 0);
                ImgUtils.Glide(injector.findViewById(R.id.avatar),
                        data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set,
                                R.drawable.ic_avatar_set));
                LevelHelper.bindLevelView((LinearLayout) injector.findViewById(R.id.ll_level), data.get_signList());
                ImageView iv_rank_icon = injector.findViewById(R.id.iv_rank_icon);
                TextView tv_rank = injector.findViewById(R.id.tv_rank);
                // User does not override equals, so indexOf finds this exact row; the offset turns
                // the index into a rank: in [total, A, B] A sits at index 1 and gets rank 1, in
                // [A, B] A sits at index 0 and gets 0 + 1 = 1.
                int rank = mAdapter.getData().indexOf(data) + (mAdapter.getData().get(0) instanceof String ? 0 : 1);
                // Ranks 1 to 3 show a medal icon; from 4 on the number is shown as text.
                if (rank > 3) {
                    iv_rank_icon.setVisibility(View.GONE);
                    tv_rank.setVisibility(View.VISIBLE);
                    tv_rank.setText(String.valueOf(rank));
                } else {
                    iv_rank_icon.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    switch (rank) {
                        case 1:
                            iv_rank_icon.setBackgroundResource(R.drawable.zbj_ph1);
                            break;
                        case 2:
                            iv_rank_icon.setBackgroundResource(R.drawable.zbj_ph2);
                            break;
                        case 3:
                            iv_rank_icon.setBackgroundResource(R.drawable.zbj_ph3);
                            break;
                    }
                }
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes setData clear the old list before adding.
                page = 1;
                getData();
            }
        });
    }

    public void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", uid);
        map.put("liveRoomId", rid);
        map.put("page", page);
        // The page size must match the 30 used in setData to detect the last page.
        map.put("pageSize", 30);
        Api.post(getUrl(), map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall request) {
                if (request.isSuccess()) {
                    String moneyList = null;
                    JSONObject data = null;
                    // A type outside 0 to 2 leaves data and moneyList null, so the list and total
                    // stay as they were.
                    switch (type) {
                        case 0://日
                            data = JSONUtils.getJJson(((JSONObject) request.getData()), "getDayMoneyList");
                            moneyList = JSONUtils.getJStr(data, "dayMoneyList");
                            break;
                        case 1://周
                            data = JSONUtils.getJJson(((JSONObject) request.getData()), "getWeekMoneyList");
                            moneyList = JSONUtils.getJStr(data, "weekMoneyList");
                            break;
                        case 2://總
                            data = JSONUtils.getJJson(((JSONObject) request.getData()), "getTotalMoneyList");
                            moneyList = JSONUtils.getJStr(data, "totalMoneyList");
                            break;
                    }
                    if (data != null) {
                        totalMoney = JSONUtils.getJStr(data, "totalMoney");//汇总猫粮
                    }
                    // An empty list string keeps the current rows and only refreshes the adapter.
                    if (!StringUtils.isEmpty(moneyList)) {
                        List<User> users = (List<User>) JSONUtils.getList(moneyList, new TypeToken<List<User>>() {
                        }.getType());
                        setData(users);
                    } else {
                        mAdapter.notifyData(datas);
                    }
                } else {
                    ToastUtils.showShort(request.getMsg());
                    // Puts the page number back so the next load-more retries the same page.
                    if (page > 1) page--;
                    mAdapter.notifyData(datas);
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall request) {
                super.onResponseError(e, request);
                if (page > 1) page--;
                mAdapter.notifyData(datas);
            }

            @Override
            public void onFinishRequest(RequestCall request) {
                super.onFinishRequest(request);
                // Both animations are stopped whatever the outcome, and the empty state is chosen
                // from datas after this response was merged.
                srl.finishRefresh();
                srl.finishLoadMore();
                if (datas.isEmpty()) {
                    holder.showEmpty();
                } else {
                    holder.showLoadSuccess();
                }
                if (holder.getmCurStatusView() != null) {
                    holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);//背景设置透明
                }
            }
        });
    }


    /**
     * A null list only refreshes the adapter with the current rows.
     */
    private void setData(List<User> data) {
        if (data == null) {
            mAdapter.notifyData(datas);
            return;
        }
        // On page 1 the list is rebuilt, and the total row is added only when there are users and
        // a non-empty total, so an empty board shows the empty state.
        if (page == 1) {
            srl.setNoMoreData(false);
            datas.clear();
            if (!data.isEmpty() && !StringUtils.isEmpty(totalMoney)) {
                datas.add(totalMoney);//添加汇总猫粮布局
            }
        }
        // A short page marks the end; 25 users on page 2 stops further load-more, while exactly 30
        // allows one more request.
        if (data.isEmpty() || data.size() < 30) {//没有更多数据
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(data);
        mAdapter.notifyData(datas);
    }

    /**
     * Type 0 selects the day board, 1 the week board, and any other value the total board.
     */
    private String getUrl() {
        String url = "api1_0_0/Live/getTotalMoneyList";//總榜
        if (type == 0) {
            url = "api1_0_0/Live/getDayMoneyList";//日榜
        } else if (type == 1) {//周榜
            url = "api1_0_0/Live/getWeekMoneyList";
        }
        return url;
    }

    /**
     * Row model for one ranked user as parsed from the response list.
     */
    class User {
        private String userImg;
        private String userId;
        private String userName;
        private UserPic _signList;
        private String songMoney;
        private String yin;

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getSongMoney() {
            return songMoney;
        }

        public void setSongMoney(String songMoney) {
            this.songMoney = songMoney;
        }

        /**
         * Null becomes "", so callers can compare without a null check.
         */
        public String getYin() {
            return yin == null ? "" : yin;
        }

        public void setYin(String yin) {
            this.yin = yin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }
    }
}
