/*
 * Shows a profile screen for the user whose id arrives in the "uId" intent extra, with a
 * collapsing header, toolbar actions and that user's moments list. init wires the views and calls
 * getData, which fires two posts that both report back to this activity's onResponseSuccess, told
 * apart by request code 0 (profile) and 1 (moments). The profile reply is parsed into the nested
 * UserInfo bean and kept in info, then setData fills the header. The moments reply replaces the
 * shared datas list, which CommunityHelper renders and which the item decoration and the EventBus
 * handler also read. Menu, chat, follow, live and detail clicks do nothing until info has been
 * set.
 */
package com.ralrinia.doumao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.ClipboardUtils;
import com.ralrinia.doumao.common.P2PUtils;
import com.ralrinia.doumao.ui.dialog.ActionSheet;
import com.ralrinia.doumao.ui.helper.CommunityHelper;
import com.ralrinia.doumao.ui.helper.LevelHelper;
import com.ralrinia.doumao.ui.helper.UserInfoHelper;
import com.ralrinia.doumao.widgets.StateView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

public class UserInfoAct extends BaseActivity implements View.OnClickListener {

    public static void start(Context context, String uId) {
        Intent intent = new Intent(context, UserInfoAct.class);
        intent.putExtra("uId", uId);
        context.startActivity(intent);
    }

    /**
     * Target user id, sent as "userId" in every request this screen makes and passed on to the
     * report, fans and live screens.
     */
    @JIntent("uId")
    private String uId;

    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.lsAction)
    private LSActionBar lsActionBar;
    @JFindView(R.id.appBar)
    private AppBarLayout appBar;
    @JFindView(R.id.indicator)
    private TextView indicator;

    private CommunityHelper helper;

    /**
     * Moments of this user as ArticleBean objects; onEvent casts every element to ArticleBean, and
     * the item decoration compares positions against its size.
     */
    private List<Object> datas = new ArrayList<>();

    @Override
    public void init() {
        super.init();

        RecyclerView rv = (RecyclerView) findViewById(R.id.recyclerView);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the adapter position equal to datas.size() - 1 gets 80dp of extra bottom
                // space; with 5 moments, position 4 is padded and positions 0 to 3 are not.
                if (parent.getChildAdapterPosition(view) == datas.size() - 1)
                    outRect.bottom = SizeUtils.dp2px(80);
            }
        });
        helper = new CommunityHelper(this, rv);

        // Collapse distance that maps to full opacity in the offset listener below.
        int maxOffset = SizeUtils.dp2px(490);

        ImageView ivMore = actionBar.getImgView(R.drawable.ic_more);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar height is 45dp plus the status bar height, so its content starts below the
        // status bar.
        toolbar.getLayoutParams().height = SizeUtils.dp2px(45) + StatusBarUtil.getStatusBarHeight(this);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the bar is fully expanded and grows negative while it
                // collapses, so alpha rises from 0. At 3x density maxOffset is 1470px, and an
                // offset of -735 gives alpha 0.5.
                float alpha = ((float) Math.abs(i)) / maxOffset;

                actionBar.getCenterView().setAlpha(alpha);
                // Above half collapsed the action bar takes style 0 with a black more icon;
                // otherwise style 1 with a white icon.
                if (alpha > 0.5f) {
                    actionBar.setStyle(0);
                    ivMore.setColorFilter(Color.BLACK);
                } else {
                    actionBar.setStyle(1);
                    ivMore.setColorFilter(Color.WHITE);


                    indicator.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                // The indicator text is centred only once the header is more than 90% collapsed,
                // and left aligned below that.
                if (alpha > 0.9f) {
                    indicator.setGravity(Gravity.CENTER);
                } else {
                    indicator.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }
        });

        // The more icon is added here, but setData removes every right-side view when the profile
        // shown is the signed-in user's own.
        actionBar.getRightView().addView(ivMore);
        ivMore.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        more();
                    }
                }
        );

        // stv_info_detail has no annotated field, so it is routed to onClick by hand; its case
        // there opens the detail screen.
        findViewById(R.id.stv_info_detail).setOnClickListener(this::onClick);

        // Starts both network requests; the header and the list fill in only when the replies
        // arrive.
        getData();
    }

    /**
     * Opens a two-entry sheet. Entry 0 reads "取消拉黑" when isBlock is "1" and "拉黑" otherwise, and
     * posts to the same addUserBlock endpoint in both cases. Entry 1 opens the report screen for
     * uId. Returns at once while info is still null.
     */
    private void more() {

        if (info == null)
            return;
        new ActionSheet(this)
                .addSheet(new ActionSheet.Sheet(0, info.getIsBlock().equals("1") ? "取消拉黑" : "拉黑", 0))
                .addSheet(new ActionSheet.Sheet(0, "举报", 1))
                .setActionSheetListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void actionSheet(ActionSheet.Sheet sheet) {
                        switch (sheet.index) {
                            case 0:

                                Map httpParams = new ArrayMap();
                                httpParams.put("userId", uId);
                                Api.post("api1_0_0/UserCenter/addUserBlock", httpParams, 0, new CallBack(this) {
                                    @Override
                                    public void onResponseSuccess(RequestCall requestCall) {
                                        super.onResponseSuccess(requestCall);
                                        if (requestCall.isSuccess()) {
                                            // Flips the local flag, "1" to "0" or back, only when
                                            // the server reports success, so the next time the
                                            // sheet opens it shows the other label.
                                            info.setIsBlock(info.getIsBlock().equals("1") ? "0" : "1");
                                        }
                                        // The server message is toasted on success and on failure
                                        // alike.
                                        ToastUtils.showShort(requestCall.getMsg());
                                    }
                                });
                                break;
                            case 1:
                                ReportUserAct.start(UserInfoAct.this, uId);
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    public int getContentId() {
        return R.layout.act_user_info;
    }

    /**
     * Annotated views whose ids are among the cases handled in onClick.
     */
    @JFindViewOnClick(R.id.stv_chat)
    private View stv_chat;
    @JFindViewOnClick(R.id.stv_focus)
    private ImageView stv_focus;
    @JFindViewOnClick(R.id.stv_tolive)
    private View stv_tolive;

    /**
     * Parsed profile; null until a request-code-0 reply succeeds, and every action that needs it
     * checks for null first.
     */
    private UserInfo info;

    /**
     * Does nothing until the profile has loaded. On the follow button, the signed-in user's own
     * profile opens the edit screen instead; any other profile posts followUser, and on success
     * flips isAttention between "0" and "1" and swaps the icon ("1" shows ic_com_focus_nor). A
     * failed follow shows the server message.
     */
    @Override
    public void onClick(View v) {
        if (info == null)
            return;
        switch (v.getId()) {
            case R.id.stv_chat:
                if (info == null)
                    return;
                P2PUtils.startP2PSession(this, info.getUserId(), "0");
                break;
            case R.id.stv_focus:
                if (info.getUserId().equals(com.ralrinia.doumao.bean.UserInfo.getBaseInfo().getUserId())) {
                    UserEditAct.start();
                    return;
                }

                Map httpParams = new androidx.collection.ArrayMap();
                httpParams.put("userId", info.getUserId());
                Api.post("api1_0_0/Index/followUser", httpParams, 0, new CallBack() {
                    @Override
                    public void onResponseSuccess(RequestCall requestCall) {
                        if (requestCall.isSuccess()) {
                            info.setIsAttention(info.getIsAttention().equals("1") ? "0" : "1");
                            stv_focus.setImageResource(info.getIsAttention().equals("1")
                                    ? R.drawable.ic_com_focus_nor : R.drawable.ic_com_focus);
                        } else {
                            ToastUtils.showShort(requestCall.getMsg());
                        }
                    }
                });
                break;
            case R.id.stv_tolive:
                toLive();
                break;
            case R.id.stv_info_detail:
                UserInfoMoreAct.start(this, info);
                break;
        }
    }

    /**
     * Walks the app's activity list in order and stops at the first LivePlayActivity or
     * AnchorLiveAct; only an AnchorLiveAct reached first blocks the action with a toast.
     */
    private void toLive() {

        boolean isLive = false;
        for (int i = 0; i < App.getInstance().getActivitys().size(); i++) {
            Activity t = (Activity) App.getInstance().getActivitys().get(i);
            if (t instanceof LivePlayActivity) {
                break;
            }
            if (t instanceof AnchorLiveAct) {
                isLive = true;
                break;
            }
        }
        if (isLive) {
            ToastUtils.showShort("您正在直播，不可操作！");
            return;
        }
        if (info == null) {
            ToastUtils.showShort("数据有误！");
            return;
        }
        // An rtmp address is passed only when isZhibo is "2"; in any other case the player is
        // started with null.
        String rtmp = null;
        if (info.getIsZhibo().equals("2")) {
            rtmp = info.getLiveRtmpUrl();
        }

        // The ChangeRankChangeLive event for uId is posted before the player starts, and this
        // screen then finishes, so it is not left behind the live screen.
        EventBus.getDefault().post(new Event.ChangeRankChangeLive(uId));


        LivePlayActivity.start(this, uId, rtmp);
        finish();
    }

    /**
     * Request code 0 asks for the profile; getComData sends code 1 right after, without waiting
     * for the first reply.
     */
    private void getData() {
        Map httpParams = new ArrayMap();
        httpParams.put("userId", uId);
        Api.post("api1_0_0/UserCenter/getUserInfo", httpParams, 0, this);
        getComData();
    }

    /**
     * Asks for page 1 with a page size of 1000, so the whole list comes back in one reply and no
     * further pages are requested.
     */
    private void getComData() {
        androidx.collection.ArrayMap<String, Object> map = new androidx.collection.ArrayMap<>();
        map.put("page", 1);
        map.put("pageSize", 1000);
        map.put("userId", uId);
        Api.post("api1_0_0/Moments/getMomentsList", map, 1, this);
    }


    /**
     * Handles ArticleChange by type: 0 passes a follow-state change to the helper, 1 updates the
     * praise count and flag on every moment with a matching id, 2 removes the first match, and 3
     * and 4 add or subtract one comment. Each branch refreshes the list only when an id matched;
     * types outside 0 to 4 are ignored.
     */
    @Subscribe
    public void onEvent(Event.ArticleChange event) {
        if (event.type == 0) {
            helper.setFocusState(event.uId, event.isAttention);
        } else if (event.type == 1) {
            boolean find = false;
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean ab = (ArticleBean) datas.get(i);
                if (ab.getMomentsId().equals(event.aId)) {
                    ab.setPraiseNum(event.praiseNum);
                    ab.setIsPraise(event.isPraise);
                    find = true;
                }
            }
            if (find)
                helper.notifyData(datas);
        } else if (event.type == 2) {
            boolean find = false;
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean ab = (ArticleBean) datas.get(i);
                if (ab.getMomentsId().equals(event.aId)) {
                    // Removing inside the index loop is paired with an immediate break, so
                    // iteration never continues over the shifted list.
                    datas.remove(ab);
                    find = true;
                    break;
                }
            }
            if (find)
                helper.notifyData(datas);
        } else if (event.type == 3) {
            boolean find = false;
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean ab = (ArticleBean) datas.get(i);
                if (ab.getMomentsId().equals(event.aId)) {
                    // The comment count is kept as a string, so it is parsed, changed and turned
                    // back into a string; "7" becomes "8" here, and "8" becomes "7" in the type 4
                    // branch.
                    ab.setCommentNum(String.valueOf(JSONUtils.toNumber(ab.getCommentNum()) + 1));
                    find = true;
                    break;
                }
            }
            if (find)
                helper.notifyData(datas);
        } else if (event.type == 4) {
            boolean find = false;
            for (int i = 0; i < datas.size(); i++) {
                ArticleBean ab = (ArticleBean) datas.get(i);
                if (ab.getMomentsId().equals(event.aId)) {
                    ab.setCommentNum(String.valueOf(JSONUtils.toNumber(ab.getCommentNum()) - 1));
                    find = true;
                    break;
                }
            }
            if (find)
                helper.notifyData(datas);
        }
    }

    /**
     * Single callback for both requests this activity sends with itself as the CallBack. Code 0
     * reads the "userInfo" string inside the "getUserInfo" object into info and fills the header.
     * Code 1 reads the "getMomentsList" array into datas. Any unsuccessful reply only shows its
     * message.
     */
    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        if (requestCall.isSuccess()) {
            if (requestCall.getRequestCode() == 0) {
                JSONObject jsonObject = (JSONObject) requestCall.getData();
                JSONObject userInfo = JSONUtils.getJJson(jsonObject, "getUserInfo");
                info = JSONUtils.getClass(JSONUtils.getJStr(userInfo, "userInfo"), UserInfo.class);
                setData();
            } else if (requestCall.getRequestCode() == 1) {
                String json = JSONUtils.getJStr((JSONObject) requestCall.getData(), "getMomentsList");
                // The TypeToken subclass keeps the generic element type, so the list is parsed as
                // ArticleBean objects and not as untyped maps.
                Type type = new TypeToken<List<ArticleBean>>() {
                }.getType();
                List temp = (List) JSONUtils.getList(json, type);

                // The list is refilled in place, so datas stays the same object that the
                // decoration and onEvent read.
                datas.clear();
                datas.addAll(temp);
                helper.notifyData(datas);
            }
        } else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    /**
     * Fills the header from info: name, "ID:" plus user id, signature, the follow and fan
     * counters, level badges, live block, button states, album and medals. Only called after info
     * has been assigned.
     */
    @SuppressLint("SetTextI18n")
    private void setData() {

        BViewHolder holder = new BViewHolder(findViewById(R.id.ll_head));

        // tv_num opens FansAndFocusAct with 1 and tv_contri with 0, both for uId; the copy icon
        // puts the user id on the clipboard.
        holder.text(R.id.tv_name, info.getUserName())
                .text(R.id.tv_id, "ID:" + info.getUserId())
                .text(R.id.tv_announce, info.getUserSign())
                .clicked(R.id.tv_num, new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         FansAndFocusAct.start(UserInfoAct.this, 1, uId);
                     }
                 }
                )
                .clicked(R.id.tv_contri, new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 FansAndFocusAct.start(UserInfoAct.this, 0, uId);
                             }
                         }
                )
                .clicked(R.id.iv_copy, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardUtils.copyText(info.getUserId());
                        ToastUtils.showShort("复制成功！");
                    }
                });

        // The follow count goes into tv_contri and the fan count into tv_num, each with a label
        // span in light grey; the colour is set after the label is appended, so it applies to the
        // label span.
        SpanUtils.with((TextView) holder.findViewById(R.id.tv_contri))
                .append(info.getFollowCount()).append("关注")
                .setForegroundColor(0xffcacaca).create();
        SpanUtils.with((TextView) holder.findViewById(R.id.tv_num))
                .append(info.getFenCount()).append("粉丝")
                .setForegroundColor(0xffcacaca).create();

        // The level row is built from _signList, the UserPic value, not from the signList list.
        LevelHelper.bindLevelView((LinearLayout) holder.findViewById(R.id.ll_level),
                info.get_signList(), true);

        //直播状态
        View vLive = (View) stv_tolive.getParent();
        if (info.getUserType().equals("2")) {
            vLive.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_a_name)).setText(info.getUserName());
            ImgUtils.Glide((ImageView) findViewById(R.id.avatar), info.getUserImg());


            StateView stateView = (StateView) vLive.findViewById(R.id.sv_live);
            stateView.setLive(info.getIsZhibo().equals("2"));

        } else {
            vLive.setVisibility(View.GONE);
        }
        //状态 按钮初始化
        //自己
        if (info.getUserId().equals(com.ralrinia.doumao.bean.UserInfo.getBaseInfo().getUserId())) {
            actionBar.getRightView().removeAllViews();
            stv_focus.setImageResource(R.drawable.ic_edit_info);
            stv_chat.setVisibility(View.GONE);
        } else {
            stv_focus.setImageResource(info.getIsAttention().equals("1")? R.drawable.ic_com_focus_nor : R.drawable.ic_com_focus);
        }
        // Chat is hidden whenever canSiliaoType is not "1", whether or not it was already hidden
        // above.
        if (!info.getCanSiliaoType().equals("1")) {
            stv_chat.setVisibility(View.GONE);
        }

        // The album goes into the pager with its dot row, and the medals into their RecyclerView,
        // both built from the same info.
        UserInfoHelper userInfoHelper = new UserInfoHelper();

        userInfoHelper.setAlbum(
                (ViewPager) findViewById(R.id.view_page),
                (LinearLayout) findViewById(R.id.ll_point),
                info);

        userInfoHelper.setMedal((RecyclerView) findViewById(R.id.rec_medal),
                info);
    }

    /**
     * Profile bean parsed from the "userInfo" JSON string by JSONUtils.getClass, with flags kept
     * as strings such as "0", "1" and "2". It is Serializable because it is handed to
     * UserInfoMoreAct. signList and _signList have different types: the list is stored as
     * received, while _signList is what the level row reads.
     */
    public static class UserInfo implements Serializable {
        private String userName;
        private UserLevelInfo anchorLevelInfo;
        private String userId;
        private String userSign;
        private String userImg;
        private String userSex;
        private String liangNumber;
        private String userProv;
        private String userCity;
        private String userType;
        private String openZongBang;
        private String liveRtmpUrl;
        private String isZhibo;
        private String userBirth;
        private String followCount;
        private String fenCount;
        private String isAttention;
        private String isBlock;
        private List<SignList> signList;
        private UserPic _signList;
        private String userLevelId;
        private UserLevelInfo userLevelInfo;
        private String canSiliaoType;
        private List<String> albumList;
        private List<MedalList> medalList;

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return this.userName;
        }

        public UserLevelInfo getAnchorLevelInfo() {
            return anchorLevelInfo;
        }

        public void setAnchorLevelInfo(UserLevelInfo anchorLevelInfo) {
            this.anchorLevelInfo = anchorLevelInfo;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public String getUserSign() {
            return this.userSign;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImg() {
            return this.userImg;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public String getUserSex() {
            return this.userSex;
        }

        public void setLiangNumber(String liangNumber) {
            this.liangNumber = liangNumber;
        }

        public String getLiangNumber() {
            return this.liangNumber;
        }

        public void setUserProv(String userProv) {
            this.userProv = userProv;
        }

        public String getUserProv() {
            return this.userProv;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public String getUserCity() {
            return this.userCity;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserType() {
            return this.userType;
        }

        public void setOpenZongBang(String openZongBang) {
            this.openZongBang = openZongBang;
        }

        public String getOpenZongBang() {
            return this.openZongBang;
        }

        public void setLiveRtmpUrl(String liveRtmpUrl) {
            this.liveRtmpUrl = liveRtmpUrl;
        }

        public String getLiveRtmpUrl() {
            return this.liveRtmpUrl;
        }

        public void setIsZhibo(String isZhibo) {
            this.isZhibo = isZhibo;
        }

        public String getIsZhibo() {
            return this.isZhibo;
        }

        public void setUserBirth(String userBirth) {
            this.userBirth = userBirth;
        }

        public String getUserBirth() {
            return this.userBirth;
        }

        public void setFollowCount(String followCount) {
            this.followCount = followCount;
        }

        public String getFollowCount() {
            return this.followCount;
        }

        public void setFenCount(String fenCount) {
            this.fenCount = fenCount;
        }

        public String getFenCount() {
            return this.fenCount;
        }

        public void setIsAttention(String isAttention) {
            this.isAttention = isAttention;
        }

        public String getIsAttention() {
            return this.isAttention;
        }

        public void setIsBlock(String isBlock) {
            this.isBlock = isBlock;
        }

        public String getIsBlock() {
            return this.isBlock;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public List<SignList> getSignList() {
            return this.signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getUserLevelId() {
            return this.userLevelId;
        }

        public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
            this.userLevelInfo = userLevelInfo;
        }

        public UserLevelInfo getUserLevelInfo() {
            return this.userLevelInfo;
        }

        public void setCanSiliaoType(String canSiliaoType) {
            this.canSiliaoType = canSiliaoType;
        }

        public String getCanSiliaoType() {
            return this.canSiliaoType;
        }

        public void setAlbumList(List<String> albumList) {
            this.albumList = albumList;
        }

        public List<String> getAlbumList() {
            return this.albumList;
        }

        public void setMedalList(List<MedalList> medalList) {
            this.medalList = medalList;
        }

        public List<MedalList> getMedalList() {
            return this.medalList;
        }
    }

    /**
     * Level data held as strings; it is the type of both anchorLevelInfo and userLevelInfo in
     * UserInfo and has no logic beyond its getters and setters.
     */
    public class UserLevelInfo implements Serializable {
        private String levelId;
        private String luoCha;
        private String showBilv;
        private String gradeCountUp;
        private String lastlevelId;
        private String lastGradeCountUp;

        public void setLevelId(String levelId) {
            this.levelId = levelId;
        }

        public String getLevelId() {
            return this.levelId;
        }

        public void setLuoCha(String luoCha) {
            this.luoCha = luoCha;
        }

        public String getLuoCha() {
            return this.luoCha;
        }

        public void setShowBilv(String showBilv) {
            this.showBilv = showBilv;
        }

        public String getShowBilv() {
            return this.showBilv;
        }

        public void setGradeCountUp(String gradeCountUp) {
            this.gradeCountUp = gradeCountUp;
        }

        public String getGradeCountUp() {
            return this.gradeCountUp;
        }

        public void setLastlevelId(String lastlevelId) {
            this.lastlevelId = lastlevelId;
        }

        public String getLastlevelId() {
            return this.lastlevelId;
        }

        public void setLastGradeCountUp(String lastGradeCountUp) {
            this.lastGradeCountUp = lastGradeCountUp;
        }

        public String getLastGradeCountUp() {
            return this.lastGradeCountUp;
        }

    }

    /**
     * Element type of UserInfo.medalList, holding name, two image addresses, content, hasThis,
     * isUsed and end-time values as strings, with plain getters and setters.
     */
    public class MedalList implements Serializable {
        private String medalBaseName;
        private String medalBaseImgUrl;
        private String medalBaseImgNoUrl;
        private String medalBaseContent;
        private String hasThis;
        private String isUsed;
        private String medalEndTime;

        public void setMedalBaseName(String medalBaseName) {
            this.medalBaseName = medalBaseName;
        }

        public String getMedalBaseName() {
            return this.medalBaseName;
        }

        public void setMedalBaseImgUrl(String medalBaseImgUrl) {
            this.medalBaseImgUrl = medalBaseImgUrl;
        }

        public String getMedalBaseImgUrl() {
            return this.medalBaseImgUrl;
        }

        public void setMedalBaseImgNoUrl(String medalBaseImgNoUrl) {
            this.medalBaseImgNoUrl = medalBaseImgNoUrl;
        }

        public String getMedalBaseImgNoUrl() {
            return this.medalBaseImgNoUrl;
        }

        public void setMedalBaseContent(String medalBaseContent) {
            this.medalBaseContent = medalBaseContent;
        }

        public String getMedalBaseContent() {
            return this.medalBaseContent;
        }

        public void setHasThis(String hasThis) {
            this.hasThis = hasThis;
        }

        public String getHasThis() {
            return this.hasThis;
        }

        public void setIsUsed(String isUsed) {
            this.isUsed = isUsed;
        }

        public String getIsUsed() {
            return this.isUsed;
        }

        public void setMedalEndTime(String medalEndTime) {
            this.medalEndTime = medalEndTime;
        }

        public String getMedalEndTime() {
            return this.medalEndTime;
        }

    }
}
