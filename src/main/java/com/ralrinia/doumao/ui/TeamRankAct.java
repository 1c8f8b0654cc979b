/*
 * Activity that shows a team PK leaderboard, switching between an anchor ranking and an MVP user
 * ranking, each for this week or last week. init builds a RecyclerView adapter with one injector
 * per row type, wires refresh and scroll listeners, then calls setState, which redraws the tab
 * images from isAnchor and isNowWeek and starts a request through getData. onResponseSuccess drops
 * responses for a tab that is no longer selected, refills the shared datas list and fills or hides
 * the pinned bottom bar ll_anchor. onFinishRequest then stops the refresh animation and hands
 * datas to the adapter. Tab clicks change the two flags and go through setState again, so every
 * switch reloads from the server.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class TeamRankAct extends BaseActivity implements View.OnClickListener {


    /**
     * Opens the screen from whichever activity is on top; a null id becomes an empty string so the
     * extra is always a String and later becomes the request's "anchorId".
     */
    public static void start(String aId) {
        if (aId == null) {
            aId = "";
        }
        Intent intent = new Intent(ActivityUtils.getTopActivity(), TeamRankAct.class);
        intent.putExtra("aId", aId);
        ActivityUtils.startActivity(intent);
    }

    /**
     * None of these views is assigned in this class; the annotations are their only source, and
     * init dereferences them.
     */
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.ll_anchor)
    private View ll_anchor;
    @JFindView(R.id.scroll_view)
    private NestedScrollView scrollView;
    /**
     * Created in init and given the current datas in onFinishRequest.
     */
    private EmptyAdapter mAdapter;
    /**
     * Read from the launch extra "aId" and sent as "anchorId" with every ranking request.
     */
    @JIntent("aId")
    private String aId;
    /**
     * Holds the rows of whichever ranking is showing, either AnchorData or UserData objects. Both
     * injectors derive a row's rank from its position here through indexOf, so list order is the
     * rank order.
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    public int getContentId() {
        return R.layout.act_team_rank;
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.iv_note).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Empty-state view is 500dp tall with an ARGB background whose alpha is 1, so it is almost
        // fully transparent.
        mAdapter = EmptyAdapter.create();
        EmptyAdapter.EmptyBean bean = new EmptyAdapter.EmptyBean();
        bean.height = SizeUtils.dp2px(500);
        bean.bgColor = 0x01000000;
        mAdapter.setEmptyBean(bean);
        // Both row types share item_team_rank; one injector is registered for AnchorData and one
        // for UserData, and each sets or hides the views the other changes.
        mAdapter.attachTo(recyclerView).register(R.layout.item_team_rank, new SlimInjector<AnchorData>() {
            @Override
            public void onInject(AnchorData data, IViewInjector injector) {
                // indexOf compares with equals, which AnchorData does not override, so this is the
                // row's position by identity. Even positions get 0xFF3E66A9 and odd ones
                // 0xFF2B4E8A; for example index 4 gets the first color.
                final int index = datas.indexOf(data);
                View ll_root = injector.findViewById(R.id.ll_root);
                ll_root.setBackgroundColor(index % 2 == 0 ? 0xFF3E66A9 : 0xFF2B4E8A);
                // The live icon appears only when isZhibo is exactly "2"; the total is yellow for
                // the first three positions and white for the rest.
                injector.text(R.id.tv_name, data.getUserName())
                        .visibility(R.id.iv_live, StringUtils.equals(data.getIsZhibo(), "2") ? View.VISIBLE : View.GONE)
                        .text(R.id.tv_total, data.getTeamJiCount())
                        .text(R.id.tv_total_bili, "胜率:" + data.getShengLv() + "%")
                        .textColor(R.id.tv_total, index < 3 ? 0xFFFFEE5C : 0xFFFFFFFF);
                CircleImageView avatar = (CircleImageView) injector.findViewById(R.id.avatar);
                ImgUtils.Glide(avatar, data.getUserImg());
                ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_level)), data.getTeamPkImg());
                Logs.i(TeamRankAct.this, "url:" + data.getTeamPkImg());
                ImageView iv_rank = (ImageView) injector.findViewById(R.id.iv_rank);
                // Positions 0, 1 and 2 show the pm1, pm2 and pm3 medal images with matching avatar
                // borders. Later rows hide the medal and show index + 1, so index 3 shows "4".
                if (index < 3) {
                    iv_rank.setVisibility(View.VISIBLE);
                    injector.gone(R.id.tv_rank);
                    switch (index) {
                        case 0:
                            iv_rank.setImageResource(R.drawable.pm1);
                            avatar.setBorderColor(0xFFFEB916);
                            break;
                        case 1:
                            iv_rank.setImageResource(R.drawable.pm2);
                            avatar.setBorderColor(0xFF77ADFF);
                            break;
                        case 2:
                            iv_rank.setImageResource(R.drawable.pm3);
                            avatar.setBorderColor(0xFFC48979);
                            break;
                    }
                } else {
                    iv_rank.setVisibility(View.GONE);
                    injector.visible(R.id.tv_rank).text(R.id.tv_rank, String.valueOf(index + 1));
                    avatar.setBorderColor(0xFFA1B2BF);
                }
                // Tapping an anchor row opens that user's profile; MVP rows set no click listener.
                ll_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoAct.start(TeamRankAct.this,data.getUserId());
                    }
                });
            }
        }).register(R.layout.item_team_rank, new SlimInjector<UserData>() {
            @Override
            public void onInject(UserData data, IViewInjector injector) {
                // MVP rows reuse the layout without the live icon, level image or win rate;
                // tv_total holds the win MVP count and tv_win_totle the total MVP count, always in
                // cyan.
                int index = datas.indexOf(data);
                injector.findViewById(R.id.ll_root).setBackgroundColor(index % 2 == 0 ? 0xFF3E66A9 : 0xFF2B4E8A);
                injector.text(R.id.tv_name, data.getUserName()).visibility(R.id.iv_live, View.GONE)
                        .text(R.id.tv_total, data.getWinMvpCount()).gone(R.id.iv_level).visible(R.id.tv_win_totle)
                        .text(R.id.tv_win_totle, data.getTotalMvpCount())
                        .gone(R.id.tv_total_bili)
                        .textColor(R.id.tv_total, 0xFF78EAF2);
                CircleImageView avatar = (CircleImageView) injector.findViewById(R.id.avatar);
                ImgUtils.Glide(avatar, data.getUserImg());
                ImageView iv_rank = (ImageView) injector.findViewById(R.id.iv_rank);
                if (index < 3) {
                    iv_rank.setVisibility(View.VISIBLE);
                    injector.gone(R.id.tv_rank);
                    switch (index) {
                        case 0:
                            iv_rank.setImageResource(R.drawable.pm1);
                            avatar.setBorderColor(0xFFFEB916);
                            break;
                        case 1:
                            iv_rank.setImageResource(R.drawable.pm2);
                            avatar.setBorderColor(0xFF77ADFF);
                            break;
                        case 2:
                            iv_rank.setImageResource(R.drawable.pm3);
                            avatar.setBorderColor(0xFFC48979);
                            break;
                    }
                } else {
                    iv_rank.setVisibility(View.GONE);
                    injector.visible(R.id.tv_rank).text(R.id.tv_rank, String.valueOf(index + 1));
                    avatar.setBorderColor(0xFFA1B2BF);
                }
            }
        }).updateData(datas);
        // Only pull-to-refresh is enabled; it reloads whichever tab combination is currently
        // selected.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
        // The pinned own-entry bar hides while scrolling down and returns while scrolling up. It
        // is left alone when the last response had no entry for the viewer (isShowBottom false) or
        // when the vertical position is unchanged.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!isShowBottom) return;
                if (scrollY > oldScrollY) {
                    ll_anchor.setVisibility(View.GONE);
                }
                if (scrollY < oldScrollY) {
                    ll_anchor.setVisibility(View.VISIBLE);
                }
            }
        });
        // Draws the default tabs (anchor, this week) and issues the first request.
        setState();
    }

    /**
     * Set only in onResponseSuccess from whether the response carried a usable own entry.
     */
    private boolean isShowBottom;
    /**
     * Selects the anchor ranking when true and the MVP ranking when false.
     */
    private boolean isAnchor = true;
    /**
     * Selects this week when true and last week when false.
     */
    private boolean isNowWeek = true;

    /**
     * Redraws every tab image from the two flags: the anchor tab uses header images tab2 to tab4
     * and the MVP tab uses tab5 to tab7. It re-attaches the same click listeners on each call and
     * always ends with a new request.
     */
    private void setState() {
        ImageView iv_anchor = findViewById(R.id.iv_anchor);
        ImageView iv_user = findViewById(R.id.iv_user);
        ImageView iv_now_week = findViewById(R.id.iv_now_week);
        ImageView iv_old_week = findViewById(R.id.iv_old_week);
        ImageView iv_tab1 = findViewById(R.id.iv_tab1);
        ImageView iv_tab2 = findViewById(R.id.iv_tab2);
        ImageView iv_tab3 = findViewById(R.id.iv_tab3);
        iv_anchor.setImageResource(isAnchor ? R.drawable.btn_team_anchor_sel : R.drawable.btn_team_anchor_nor);
        iv_user.setImageResource(isAnchor ? R.drawable.btn_team_mvp_nor : R.drawable.btn_team_mvp_sel);
        iv_tab1.setImageResource(isAnchor ? R.drawable.ic_team_tab2 : R.drawable.ic_team_tab5);
        iv_tab2.setImageResource(isAnchor ? R.drawable.ic_team_tab3 : R.drawable.ic_team_tab6);
        iv_tab3.setImageResource(isAnchor ? R.drawable.ic_team_tab4 : R.drawable.ic_team_tab7);
        iv_now_week.setImageResource(isNowWeek ? R.drawable.btn_team_rank_sel : R.drawable.btn_team_rank_nor);
        iv_old_week.setImageResource(isNowWeek ? R.drawable.btn_team_old_rank_nor : R.drawable.btn_team_old_rank_sel);
        iv_anchor.setOnClickListener(this);
        iv_user.setOnClickListener(this);
        iv_now_week.setOnClickListener(this);
        iv_old_week.setOnClickListener(this);
        getData();
    }

    /**
     * The request code chooses the parser in onResponseSuccess: 1 or 3 for anchor ranks and 2 or 4
     * for MVP ranks, the higher pair for last week. "type" is 1 for this week and 2 for last week.
     */
    private void getData() {
        // The map carries only the id from the intent and the week type; the ranking kind is
        // chosen by the endpoint path instead.
        Map<String, Object> map = new ArrayMap<>();
        map.put("anchorId", aId);
        map.put("type", isNowWeek ? 1 : 2);
        String api = isAnchor ? "api1_0_0/Rank/teamPkAnchorRank" : "api1_0_0/Rank/teamPkUserRank";
        Api.post(api, map, currentCode(), this);
    }

    /**
     * Adds 1 for anchor or 2 for MVP, plus 2 for last week. Example: anchor last week gives 1 + 2
     * = 3, and MVP this week gives 2 + 0 = 2.
     */
    private int currentCode() {
        return (isAnchor ? 1 : 2) + (isNowWeek ? 0 : 2);
    }

    /**
     * Each tab branch acts only when the tapped tab is not already selected, so tapping the active
     * tab sends no request. iv_note requests the rules image under request code 0, which no tab
     * uses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_anchor:
                if (!isAnchor) {
                    isAnchor = true;
                    setState();
                }
                break;
            case R.id.iv_note:
                Api.get("api1_0_0/Rank/teamPkInfoImg", 0, this);
                break;
            case R.id.iv_user:
                if (isAnchor) {
                    isAnchor = false;
                    setState();
                }
                break;
            case R.id.iv_now_week:
                if (!isNowWeek) {
                    isNowWeek = true;
                    setState();
                }
                break;
            case R.id.iv_old_week:
                if (isNowWeek) {
                    isNowWeek = false;
                    setState();
                }
                break;
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        int code = call.getRequestCode();
        // Responses whose code differs from the current tab are dropped. For example, switching
        // from anchor (1) to MVP (2) before the anchor reply arrives discards that reply, so it
        // cannot overwrite the MVP list. Code 0 always passes.
        if (code != 0 && code != currentCode()) return;
        // A failed response leaves datas as it was, so the list keeps its previous rows.
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                // The image URL is read from a teamPkInfoImg field nested inside an object of the
                // same key. It is wrapped in a full-width img tag and shown in a web page titled
                // with the activity description text.
                String webViewUrl = "<img width='100%' src=\"" + JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "teamPkInfoImg"), "teamPkInfoImg") + "\"/>";
                AgentWebActivity.start(this, "活动说明", webViewUrl);
            } else if (code == 1 || code == 3) {
                // The anchor list replaces datas. nowAnchorData is the viewer's own entry; when it
                // is absent or its userId is "0", the bottom bar is hidden and the scroll listener
                // stops toggling it.
                JSONObject jPkAnchor = JSONUtils.getJJson((JSONObject) call.getData(), "teamPkAnchorRank");
                datas.clear();
                List<AnchorData> list = (List<AnchorData>) JSONUtils.getList(JSONUtils.getJStr(jPkAnchor, "teamAnchorData"), new TypeToken<List<AnchorData>>() {
                }.getType());
                AnchorData botData = JSONUtils.getClass(JSONUtils.getJStr(jPkAnchor, "nowAnchorData"), AnchorData.class);
                datas.addAll(list);
                if (botData != null && !StringUtils.equals("0", botData.getUserId())) {
                    isShowBottom = true;
                    setAnchorData(ll_anchor, botData);
                } else {
                    ll_anchor.setVisibility(View.GONE);
                    isShowBottom = false;
                }
            } else if (code == 2 || code == 4) {
                // Mirrors the anchor branch with the MVP keys teamMvpData and nowUserData and the
                // purple bottom-bar styling from setUserData.
                datas.clear();
                JSONObject jPkAnchor = JSONUtils.getJJson((JSONObject) call.getData(), "teamPkUserRank");
                List<UserData> list = (List<UserData>) JSONUtils.getList(JSONUtils.getJStr(jPkAnchor, "teamMvpData"), new TypeToken<List<UserData>>() {
                }.getType());
                UserData botData = JSONUtils.getClass(JSONUtils.getJStr(jPkAnchor, "nowUserData"), UserData.class);
                datas.addAll(list);
                if (botData != null && !StringUtils.equals("0", botData.getUserId())) {
                    isShowBottom = true;
                    setUserData(ll_anchor, botData);
                } else {
                    ll_anchor.setVisibility(View.GONE);
                    isShowBottom = false;
                }
            }
        }
    }

    /**
     * Row model for the MVP ranking, filled from JSON through Gson with the field names as keys.
     * Counts and ranks are kept as strings and shown unchanged.
     */
    class UserData {
        private String mingCi;
        private String userId;
        private String userName;
        private String userImg;
        private String totalMvpCount;
        private String winMvpCount;

        public String getMingCi() {
            // A missing rank is shown as "--" and is stored, so later calls return the same value.
            if (mingCi == null) mingCi = "--";
            return mingCi;
        }

        public void setMingCi(String mingCi) {
            this.mingCi = mingCi;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getTotalMvpCount() {
            return totalMvpCount;
        }

        public void setTotalMvpCount(String totalMvpCount) {
            this.totalMvpCount = totalMvpCount;
        }

        public String getWinMvpCount() {
            return winMvpCount;
        }

        public void setWinMvpCount(String winMvpCount) {
            this.winMvpCount = winMvpCount;
        }
    }

    /**
     * Row model for the anchor ranking. isZhibo is compared with "2" to show the live icon, and
     * shengLv is shown as a percentage after the win-rate label.
     */
    class AnchorData {
        private String mingCi;
        private String isZhibo;
        private String shengLv;
        private String userId;
        private String teamPkImg;
        private String teamJiCount;
        private String userName;
        private String userImg;

        public String getMingCi() {
            return mingCi;
        }

        public void setMingCi(String mingCi) {
            this.mingCi = mingCi;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setIsZhibo(String isZhibo) {
            this.isZhibo = isZhibo;
        }

        public String getIsZhibo() {
            return isZhibo;
        }

        public void setTeamPkImg(String teamPkImg) {
            this.teamPkImg = teamPkImg;
        }

        public String getTeamPkImg() {
            return teamPkImg;
        }

        public void setTeamJiCount(String teamJiCount) {
            this.teamJiCount = teamJiCount;
        }

        public String getTeamJiCount() {
            return teamJiCount;
        }

        public void setShengLv(String shengLv) {
            this.shengLv = shengLv;
        }

        public String getShengLv() {
            return shengLv;
        }
    }

    /**
     * Fills the shared bottom bar for the anchor tab. The bar is reused across both tabs, so this
     * method restores every view that setUserData changes: it hides tv_win_totle and shows
     * iv_level and tv_total_bili again. Without this, stale MVP styling would remain after
     * switching tabs.
     */
    private void setAnchorData(View itemView, AnchorData userData) {
        itemView.setVisibility(View.VISIBLE);
        BViewHolder holder = new BViewHolder(itemView);
        holder.itemView.setBackgroundColor(0xE61C5CC8);
        holder.text(R.id.tv_name, userData.getUserName()).textColor(R.id.tv_name, 0xFFFFFFFF)
                .visibility(R.id.iv_live, StringUtils.equals(userData.getIsZhibo(), "2") ? View.VISIBLE : View.GONE)
                .visible(R.id.tv_rank)
                .gone(R.id.tv_win_totle)
                .text(R.id.tv_rank, userData.getMingCi())
                .text(R.id.tv_total, userData.getTeamJiCount())
                .textColor(R.id.tv_total_bili, 0xFFFFFFFF).visible(R.id.tv_total_bili)
                .text(R.id.tv_total_bili, "胜率:" + userData.getShengLv() + "%")
                .textColor(R.id.tv_total, 0xFFFFFFFF);
        CircleImageView avatar = (CircleImageView) holder.findViewById(R.id.avatar);
        ImgUtils.Glide(avatar, userData.getUserImg());
        ImageView iv_level = (ImageView) holder.findViewById(R.id.iv_level);
        iv_level.setVisibility(View.VISIBLE);
        ImgUtils.Glide(iv_level, userData.getTeamPkImg());
        ImageView iv_rank = (ImageView) holder.findViewById(R.id.iv_rank);
        iv_rank.setVisibility(View.GONE);
        // The bar always uses the plain border and no medal, even when the viewer is in the top
        // three.
        avatar.setBorderColor(0xFFA1B2BF);
    }

    /**
     * Counterpart of setAnchorData for the MVP tab, on a purple background. It hides iv_level and
     * tv_total_bili, which setAnchorData makes visible, and shows tv_win_totle with the total MVP
     * count.
     */
    private void setUserData(View itemView, UserData userData) {
        itemView.setVisibility(View.VISIBLE);
        BViewHolder holder = new BViewHolder(itemView);
        holder.itemView.setBackgroundColor(0xFF8054FF);
        holder.text(R.id.tv_name, userData.getUserName()).textColor(R.id.tv_name, 0xFFFFFFFF)
                .visibility(R.id.iv_live, View.GONE)
                .text(R.id.tv_total, userData.getWinMvpCount())
                .gone(R.id.iv_level).visible(R.id.tv_win_totle)
                .text(R.id.tv_win_totle, userData.getTotalMvpCount()).textColor(R.id.tv_win_totle, 0xFFFFFFFF)
                .gone(R.id.tv_total_bili)
                .textColor(R.id.tv_total, 0xFFFFFFFF);
        CircleImageView avatar = (CircleImageView) holder.findViewById(R.id.avatar);
        ImgUtils.Glide(avatar, userData.getUserImg());
        ImageView iv_rank = (ImageView) holder.findViewById(R.id.iv_rank);
        iv_rank.setVisibility(View.GONE);
        // getMingCi turns a missing rank into "--", so the bar never shows an empty rank.
        holder.visible(R.id.tv_rank).text(R.id.tv_rank, userData.getMingCi());
        avatar.setBorderColor(0xFFA1B2BF);
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        // Stops the refresh animation and gives datas to the adapter after a request finishes, so
        // a tab switch, a refresh or a rules-image request each redraw the list from the current
        // datas.
        super.onFinishRequest(call);
        srl.finishRefresh();
        mAdapter.notifyData(datas);
    }
}
