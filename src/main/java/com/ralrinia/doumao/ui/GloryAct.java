/*
 * Shows an honour ranking for a live room, fifty entries per page, together with a wish panel, and
 * lets the user like or bless entries. init reads the LiveUser and room id from the intent, wires
 * refresh and load-more to getData, and fires two GET requests whose replies share
 * onResponseSuccess. Request code 0 carries a ranking page for datas, and code 1 carries the wish
 * list for WishGroup. Rows are drawn by the SlimAdapter injector, likes go through submitZan, and
 * the @Subscribe handlers react to gift and blessing events.
 */
package com.ralrinia.doumao.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.ralrinia.doumao.common.ResUtils;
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
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class GloryAct extends BaseActivity {
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private int page = 1;
    private SlimAdapter mAdapter;
    private List<Rank> datas = new ArrayList<>();
    private LiveUser indexUser;
    private String rId;

    /**
     * Both extras are needed: init reads indexUser back with getSerializableExtra and roomId as a
     * string, and passes both on to the gift dialog.
     */
    public static void start(Activity activity, LiveUser indexUser, String rId) {
        Intent intent = new Intent(activity, GloryAct.class);
        intent.putExtra("indexUser", indexUser);
        intent.putExtra("roomId", rId);
        activity.startActivity(intent);
    }


    /**
     * Row model parsed from the getUserHonorList JSON through the TypeToken in onResponseSuccess.
     * An isZan of "1" marks an entry as already liked, and submitZan updates isZan and
     * userHonorNum in place after a successful like.
     */
    public class Rank {

        private String userImg;

        private String isZan;

        private String userLevelName;

        private String userHonorNum;

        private String userHonorId;

        private String userName;

        private String userId;

        private String userLevelId;

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setIsZan(String isZan) {
            this.isZan = isZan;
        }

        public void setUserLevelName(String userLevelName) {
            this.userLevelName = userLevelName;
        }

        public void setUserHonorNum(String userHonorNum) {
            this.userHonorNum = userHonorNum;
        }

        public void setUserHonorId(String userHonorId) {
            this.userHonorId = userHonorId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getIsZan() {
            return isZan;
        }

        public String getUserLevelName() {
            return userLevelName;
        }

        public String getUserHonorNum() {
            return userHonorNum;
        }

        public String getUserHonorId() {
            return userHonorId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserLevelId() {
            return userLevelId;
        }

    }

    @Override
    public void init() {
        super.init();
        Intent intent = getIntent();
        indexUser = (LiveUser) intent.getSerializableExtra("indexUser");
        rId = intent.getStringExtra("roomId");
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = SlimAdapter.create().attachTo(recyclerView).register(R.layout.item_glory_rank, new SlimInjector<Rank>() {
            @Override
            public void onInject(Rank data, IViewInjector injector) {
                // The rank shown is the entry's position in datas, found with indexOf. Rank does
                // not override equals, so the lookup is by identity. Positions 0 to 2 get the
                // medal images and a yellow name; later ones get a plain number, so index 3 shows
                // "4".
                int index = datas.indexOf(data);
                if (index < 3) {
                    injector.gone(R.id.tv_rank).visible(R.id.iv_rank).textColor(R.id.tv_name, 0xfffcff00);
                    ImageView icon = (ImageView) injector.findViewById(R.id.iv_rank);
                    switch (index) {
                        case 0:
                            icon.setImageResource(R.drawable.zbj_ph1);
                            break;
                        case 1:
                            icon.setImageResource(R.drawable.zbj_ph2);
                            break;
                        case 2:
                            icon.setImageResource(R.drawable.zbj_ph3);
                            break;
                    }
                } else {
                    // Each branch sets both the number view and the medal view as well as the name
                    // colour, because a recycled row would otherwise keep the look of the row
                    // bound before it.
                    injector.text(R.id.tv_rank, "" + (index + 1))
                            .visible(R.id.tv_rank).gone(R.id.iv_rank)
                            .textColor(R.id.tv_name, 0xffffffff);
                }
                injector.text(R.id.tv_name, data.getUserName()).text(R.id.tv_num, data.getUserHonorNum())
                        .clicked(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new BlessDialog(GloryAct.this, data).show();
                            }
                        });
                // The level badge is loaded from the app's assets, at the path ResUtils returns
                // for the entry's level id.
                ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_level)), "file:///android_asset/" + ResUtils.getLevelPath(data.getUserLevelId()));
                ImageView icon = (ImageView) injector.findViewById(R.id.iv_zan);
                // The like icon's listener and tag are reset on every bind so a recycled icon
                // never carries another row's entry. Only entries not yet liked get the shared
                // onClickListener, which reads the entry back from the tag.
                icon.setOnClickListener(null);
                icon.setTag(data);
                if (data.getIsZan().equals("1")) {
                    icon.setImageResource(R.drawable.qd_dz);
                } else {
                    icon.setImageResource(R.drawable.qd_dzh);
                    icon.setTag(data);
                    icon.setOnClickListener(onClickListener);
                }
            }
        });
        getData();
        // Request code 1 asks for the wish list once; its reply goes to the WishGroup, not to
        // datas.
        Api.get("api1_0_0/Live/getUserHonorWish", 1, this);
        findViewById(R.id.iv_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note icon opens AgentWebActivity with the path api1_0_0/UserCenter/honor.
                AgentWebActivity.start(GloryAct.this, "api1_0_0/UserCenter/honor");
            }
        });
    }

    /**
     * A blessing that leads to sending a gift opens the gift dialog for the event's user id and
     * name, passing along the LiveUser and room id taken from the intent.
     */
    @Subscribe
    public void onEvent(Event.SentGiftByBless event) {
        LiveDialogFactory.createGiftDialog(this, event.uId, event.name, indexUser, rId).show();
    }

    /**
     * Once a gift has been sent, the ranking screen closes.
     */
    @Subscribe
    public void onEvent(Event.SentGift event) {
        finish();
    }

    @Subscribe
    public void onEvent(Event.BlessTemp blessTemp) {
        ((WishGroup) findViewById(R.id.wish)).addTemp(blessTemp);
    }

    /**
     * One listener is shared by every unliked row; it relies on onInject having stored the row's
     * Rank as the view's tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitZan(((Rank) v.getTag()), (ImageView) v);
        }
    };

    /**
     * Posts the like for one entry. On success the returned userHonorNum is written into the Rank
     * so later binds show it. The row's views are only updated directly while the icon still
     * belongs to this entry. The server's message is toasted whether or not the like succeeded.
     */
    private void submitZan(Rank data, ImageView icon) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userHonorId", data.getUserHonorId());
        Api.post("api1_0_0/Live/userHonorZan", map, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    JSONObject json = (JSONObject) call.getData();
                    json = JSONUtils.getJJson(json, "userHonorZan");
                    String honorNum = JSONUtils.getJStr(json, "userHonorNum");
                    // The view may have been rebound to another row while the request was running.
                    if (icon.getTag() == data) {
                        ((TextView) ((View) ((View) icon.getParent()).getParent()).findViewById(R.id.tv_num)).setText(honorNum);
                        icon.setImageResource(R.drawable.qd_dz);
                        icon.setOnClickListener(null);
                    }
                    data.setIsZan("1");
                    data.setUserHonorNum(honorNum);
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // The page size of 50 must match the 50 in setData that detects the last page.
        map.put("pageSize", 50);
        Api.get("api1_0_0/Live/getUserHonorList", map, 0, this);

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // Request codes route the shared callback: 0 is a ranking page from getData and 1 is
            // the one-off wish list from init; any other code is ignored.
            if (call.getRequestCode() == 0) {
                String dataJ = JSONUtils.getJStr((JSONObject) call.getData(), "getUserHonorList");
                List<Rank> temps = (List<Rank>) JSONUtils.getList(dataJ, new TypeToken<List<Rank>>() {
                }.getType());
                setData(temps);
            } else if (call.getRequestCode() == 1) {
                String jJson = JSONUtils.getJStr((JSONObject) call.getData(), "getUserHonorWish");
                List<WishBean> temps = (List<WishBean>) JSONUtils.getList(jJson, new TypeToken<List<WishBean>>() {
                }.getType());
                ((WishGroup) findViewById(R.id.wish)).addDatas(temps);
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * A null list returns before anything changes, so even a first-page refresh keeps the old
     * rows. Otherwise page 1 replaces datas and clears the no-more flag, and fewer than 50 entries
     * ends paging. For example, 120 entries arrive as 50, 50 and 20, and the third page turns
     * load-more off.
     */
    private void setData(List<Rank> temps) {
        if (temps == null)
            return;
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (temps.size() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(temps);
        mAdapter.updateData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Only a failed ranking request (code 0) rolls page back, so the next load-more retries
        // the same page; a failed wish request leaves paging alone. After either request, the
        // empty placeholder is shown or hidden by whether datas holds anything.
        if (call.getRequestCode() == 0 && !call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishLoadMore();
        srl.finishRefresh();
        if (datas.isEmpty())
            findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.ll_empty).setVisibility(View.GONE);
    }


    @Override
    public int getContentId() {
        return R.layout.act_glory;
    }

}
