/*
 * Shows a profile card for one user in a live room, either as a bottom sheet or, for a PK
 * opponent, as a centred dialog. Creation wires the buttons and calls getData, which posts the
 * user id and hidden flag with this dialog as the callback. onResponseSuccess then parses the
 * nested userInfo JSON into the nested UserInfo bean, and setData fills the views from it. Until
 * that reply arrives, info stays null, so every action that reads it checks for null first. Each
 * action either toggles following through setFocus, opens another screen or dialog, or posts an
 * EventBus event for the room and then dismisses.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.P2PUtils;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.LevelHelper;
import com.ralrinia.doumao.ui.helper.LiveDialogFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * The dialog itself is handed to Api.post as the request callback in getData, so the profile reply
 * reaches the onResponseSuccess override below.
 */
public class AnchorInfoDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Id of the user whose card is shown; it is sent with both requests and compared with the
     * signed-in user id and with liveUid.
     */
    private String uid;
    /**
     * Id of the room's streamer; when it equals uid, a successful follow toggle also posts a room
     * update event.
     */
    private String liveUid;
    private String liveUame;
    /**
     * Room id, passed on only to the authority dialog opened from the settings icon.
     */
    private String roomId;
    /**
     * Sent unchanged as the isYin request parameter; the display itself uses the isYin returned in
     * info.
     */
    private String isYin;//对方是否隐身

    private CircleImageView avatar;
    /**
     * True when the card is for a PK opponent: it selects the centred alert style, hides the
     * settings icon, shows the enter-live button and keeps the first bottom child as laid out.
     */
    private boolean isPkUser;
    /**
     * Bottom bar; setData makes its first child visible for non-PK cards once data has loaded.
     */
    private ViewGroup cl_bottom;


    /**
     * Only stores arguments; the view is built in onCreate. The theme goes to the superclass
     * constructor, so isPkUser must be known at construction, and onCreate picks the matching
     * gravity from the same flag.
     */
    public AnchorInfoDialog(Context context, String uid, String roomId, String liveUid, String liveUame, String isYin, boolean isPkUser) {
        super(context, isPkUser ? R.style.alert_dialog : R.style.dialog_d_bottom_anim_style);
        this.uid = uid;
        this.liveUid = liveUid;
        this.liveUame = liveUame;
        this.roomId = roomId;
        this.isYin = isYin;
        this.isPkUser = isPkUser;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before every findViewById call below, otherwise those lookups
        // find no views.
        setContentView(R.layout.dia_anchor_info);
        // setMatch comes from BaseDialog; the gravity mirrors the style chosen in the constructor:
        // centred for PK, bottom otherwise.
        setMatch(isPkUser ? Gravity.CENTER : Gravity.BOTTOM);
        // Every button routes to onClick, which switches on the view id.
        findViewById(R.id.iv_setting).setOnClickListener(this::onClick);
        findViewById(R.id.tv_focus).setOnClickListener(this::onClick);
        findViewById(R.id.tv_at).setOnClickListener(this::onClick);
        findViewById(R.id.tv_chat).setOnClickListener(this::onClick);
        findViewById(R.id.tv_gift).setOnClickListener(this::onClick);

        cl_bottom = findViewById(R.id.cl_bottom);
        findViewById(R.id.stv_intolive).setOnClickListener(this::onClick);
        avatar = findViewById(R.id.avatar);
        avatar.setOnClickListener(this::onClick);
        // holder wraps the info panel and is used by setData and setFocus to set texts and
        // visibility in chains.
        holder = new BViewHolder(findViewById(R.id.ll_info));
        // The signed-in user is referenced by its fully qualified class because the nested
        // UserInfo class below shadows that simple name. The settings icon is hidden when viewing
        // oneself or a PK opponent.
        if (uid.equals(com.ralrinia.doumao.bean.UserInfo.getBaseInfo().getUserId()) || isPkUser)
            findViewById(R.id.iv_setting).setVisibility(View.GONE);
        if (isPkUser)
            findViewById(R.id.stv_intolive).setVisibility(View.VISIBLE);
        // Started last, so all views and holder exist by the time the reply triggers setData.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting:

                // info is null until the profile request succeeds; every action that reads it
                // shows the data-error toast and does nothing else in that case.
                if (info == null) {
                    ToastUtils.showShort("数据出错！");
                    return;
                }

                // Passes the hidden state from the response, not the isYin constructor argument,
                // so the authority dialog reflects what the server returned.
                LiveDialogFactory.createAuthorityDialog(getContext(), uid, info.getUserOne().getUserName(),
                        liveUid, roomId, info.getIsYin().equals("1")).show();
                break;
            case R.id.stv_intolive:


                // Asks the room to switch to this user's stream. It needs no profile data, so it
                // works even before the reply arrives.
                EventBus.getDefault().post(new Event.ChangeLive(uid, ""));
                dismiss();

                break;
            case R.id.tv_focus:
                if (info == null) {
                    ToastUtils.showShort("数据出错！");
                    return;
                }
                // A hidden user cannot be followed; the same "1" check guards the avatar and gift
                // actions.
                if (info.getIsYin().equals("1")) {
                    ToastUtils.showShort("对方比较神秘，无法查看信息！");
                    return;
                }
                // Compares the id from the response with the signed-in user, so following oneself
                // is refused locally before any request is made.
                if (info.getUserOne().getUserId().equals(com.ralrinia.doumao.bean.UserInfo.getBaseInfo().getUserId())) {
                    ToastUtils.showShort("不能关注自己哦！");
                    return;
                }
                setFocus();
                break;
            case R.id.avatar:
                if (info == null) {
                    ToastUtils.showShort("数据出错！");
                    return;
                }
                if (info.getIsYin().equals("1")) {
                    ToastUtils.showShort("对方比较神秘，无法查看信息！");
                    return;
                }
                // Opens the full profile for uid and closes the card.
                UserInfoAct.start(getContext(), uid);
                dismiss();
                break;
            case R.id.tv_chat:
                if (info == null) {
                    ToastUtils.showShort("数据出错！");
                    return;
                }
                // Chat has no hidden check here; the hidden flag is handed to P2PUtils instead,
                // and for hidden users setData also hides the chat button.
                P2PUtils.startP2PSession(getContext(), uid, info.getIsYin());
                dismiss();
                break;
            case R.id.tv_gift:
                if (info == null) {
                    ToastUtils.showShort("数据出错！");
                    return;
                }
                if (info.getIsYin().equals("1")) {
                    ToastUtils.showShort("对方比较神秘，无法赠送礼物！");
                    return;
                }
                // The whole profile bean travels in the event, so the receiver has the target
                // user's data.
                Event.SentGift event = new Event.SentGift();
                event.atinfo = info;
                EventBus.getDefault().post(event);
                dismiss();
                break;

            case R.id.tv_at:
                if (info == null) {
                    ToastUtils.showShort("数据出错！");
                    return;
                }
                // Only self-mentions are refused here; the hidden state is not checked for this
                // action.
                if (info.getUserOne().getUserId().equals(com.ralrinia.doumao.bean.UserInfo.getBaseInfo().getUserId())) {
                    ToastUtils.showShort("不能@自己哦！");
                    return;
                }

                Event.SentMsg sentmsg = new Event.SentMsg();
                // Type -1 is what this dialog sends for the @ action, with the profile carried in
                // atinfo.
                sentmsg.type = -1;
                sentmsg.atinfo = info;
                EventBus.getDefault().post(sentmsg);
                dismiss();
                break;

        }
    }


    /**
     * Sends a follow request for uid and, on success, flips the local state instead of reloading.
     * isFollow "1" becomes "0" and any other value becomes "1": for example, "0" becomes "1" and
     * the label reads 已关注, while "1" becomes "0" and it reads +关注. The same request is sent
     * whatever the current state, and only onClick calls this after its null check, so info is
     * set.
     */
    private void setFocus() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        Api.post("api1_0_0/Index/followUser", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(org.calmedex.net.RequestCall call) {
                if (call.isSuccess()) {
                    info.setIsFollow(info.isFollow.equals("1") ? "0" : "1");
                    holder.text(R.id.tv_focus, info.isFollow.equals("1") ? "已关注" : "+关注");
                    // Only when the card's user is the room's streamer is the room sent a
                    // LiveRoomUpdata(1) event about the change.
                    if (liveUid.equals(uid))
                        EventBus.getDefault().post(new Event.LiveRoomUpdata(1));
                } else {
                    // On failure the server message is shown, and both isFollow and the label stay
                    // as they were.
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    /**
     * Fills the card from info in two layouts. Hidden users get a placeholder with the follow,
     * chat and gift buttons removed. Others get name, city, id, follow label, level badges and,
     * depending on userType, anchor or viewer progress. Returns at once if info is null, and
     * decides the chat button last for both layouts.
     */
    private void setData() {
        if (info == null) return;

        // The first bottom child appears only once data exists, and never for PK cards.
        if (!isPkUser)
            cl_bottom.getChildAt(0).setVisibility(View.VISIBLE);
        // The default avatar drawable serves as both placeholder and error image.
        ImgUtils.Glide(avatar, info.getUserOne().getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, R.drawable.ic_avatar_set));
        // Reads isYin from the response directly as a field; the outer class may access the nested
        // class's private fields.
        if (info.isYin.equals("1")) {
            holder.gone(R.id.ll_normal)
                    .visible(R.id.iv_yinshen)
                    .gone(R.id.tv_focus)
                    .gone(R.id.tv_chat)
                    .gone(R.id.tv_gift);

            // The background view is shown and set to the hidden-user artwork.
            ImageView bg = findViewById(R.id.iv_bg);
            bg.setVisibility(View.VISIBLE);
            bg.setImageResource(R.drawable.bg_ys);
        } else {
            // Views that the hidden layout removes are shown again here, and tv_point is hidden.
            holder.visible(R.id.ll_normal)
                    .gone(R.id.iv_yinshen)
                    .visible(R.id.ll_level)
                    .visibility(R.id.ll_anchor_info, View.VISIBLE)
                    .visibility(R.id.ll_fans_focus, View.VISIBLE)
                    .visible(R.id.tv_focus)
                    .visible(R.id.tv_gift)
                    .visibility(R.id.tv_address, View.VISIBLE)
                    .visible(R.id.view_line_info)
                    .visible(R.id.tv_id)
                    .gone(R.id.tv_point);

            // The level badge row is built from _signList.
            LevelHelper.bindLevelView((LinearLayout) holder.findViewById(R.id.ll_level), info.get_signList(), true);
            holder
                    .text(R.id.tv_name, info.getUserOne().getUserName())
                    .text(R.id.tv_address, info.getUserOne().getUserCity())
                    .text(R.id.tv_id, "ID:" + info.getUserOne().getUserId())
                    .text(R.id.tv_focus, info.isFollow.equals("1") ? "已关注" : "+关注");

            if (info.getUserOne().getUserType().equals("2")) {// 主播
                // Anchor branch: progress, distance to next level, experience and follow and fan
                // counts come from anchorLeiContent and its anchorLevelInfo.
                ProgressBar progress = (ProgressBar) holder.findViewById(R.id.progress);
                // showBilv arrives as a string and is turned into a number by JSONUtils;
                // ProgressBar clamps the result to its own range.
                progress.setProgress(JSONUtils.toNumber(info.getAnchorLeiContent().getAnchorLevelInfo().getShowBilv()));
                holder
                        .text(R.id.tv_next_exp, "距离升级：" + info.getAnchorLeiContent().getAnchorLevelInfo().getLuoCha())
                        .text(R.id.tv_index_exp, "经验:" + info.getAnchorLeiContent().getAnchorLevelInfo().getAnchorCount())
                        .text(R.id.tv_focus_num, info.getAnchorLeiContent().getFollowCount())
                        .text(R.id.tv_fans, info.getAnchorLeiContent().getFenCount());
                // Colour 0 is fully transparent, so anchors show no avatar border; viewers get
                // opaque white below.
                avatar.setBorderColor(0);

                // Uses the top-level pkSeriesCount, not the one in anchorLeiContent that defaults
                // to "0"; an empty or null value leaves the PK block as laid out.
                if (!StringUtils.isEmpty(info.getPkSeriesCount())) {
                    TextView winNum = findViewById(R.id.tv_win_num);
                    findViewById(R.id.cl_pk).setVisibility(View.VISIBLE);
                    winNum.setText(info.getPkSeriesCount());
                }
            } else if (info.getUserOne().getUserType().equals("1")) {
                // Viewer branch mirrors the anchor one using userLeiContent and gradeCount; any
                // other userType leaves the progress and counts untouched.
                ProgressBar progress = (ProgressBar) holder.findViewById(R.id.progress);
                progress.setProgress(JSONUtils.toNumber(info.getUserLeiContent().getUserLevelInfo().getShowBilv()));
                holder
                        .text(R.id.tv_next_exp, "距离升级：" + info.getUserLeiContent().getUserLevelInfo().getLuoCha())
                        .text(R.id.tv_index_exp, "经验:" + info.getUserLeiContent().getUserLevelInfo().getGradeCount())
                        .text(R.id.tv_focus_num, info.getUserLeiContent().getFollowCount())
                        .text(R.id.tv_fans, info.getUserLeiContent().getFenCount());
                avatar.setBorderColor(0xffffffff);
            }
            ImageView iv_kuang = findViewById(R.id.iv_kuang);
            // The frame is reset to invisible first and shown only when a frame url exists, so a
            // user without one shows no frame.
            iv_kuang.setVisibility(View.INVISIBLE);
            if (!StringUtils.isEmpty(info.getIconFrameBaseImgUrl())) {
                iv_kuang.setVisibility(View.VISIBLE);
                // 0 is passed for both the placeholder and the error resource.
                ImgUtils.Glide(iv_kuang, info.getIconFrameBaseImgUrl(), ImgUtils.getOption(0, 0));
            }

            // A nobility card image, when present, replaces the background; without one iv_bg
            // keeps its current visibility.
            if (!StringUtils.isEmpty(info.getNobilityBaseCardImgUrl())) {
                ImageView bg = findViewById(R.id.iv_bg);
                bg.setVisibility(View.VISIBLE);
                ImgUtils.Glide(bg, info.getNobilityBaseCardImgUrl());
            }
        }
        // Runs for hidden and normal users alike. getCanSiliaoType turns null into "", so a
        // missing value also hides chat, and only "1" keeps it.
        if (!info.getUserOne().getCanSiliaoType().equals("1")) {
            holder.gone(R.id.tv_chat);
        }
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            info = JSONUtils.getClass(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "getUserInfo"), "userInfo"), UserInfo.class);

            setData();
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }


    /**
     * Built in onCreate over ll_info.
     */
    private BViewHolder holder;
    /**
     * Profile from the last successful reply; null until then and replaced on each success.
     */
    private UserInfo info;

    /**
     * Posts uid and the caller's isYin flag; the reply comes back to onResponseSuccess.
     */
    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uid);
        map.put("isYin", isYin);
        Api.post("api1_0_0/Live/getUserInfo", map, 0, this);
    }


    /**
     * Profile bean read from the reply. Its string flags use "1" for yes: the dialog treats
     * isFollow "1" as following and isYin "1" as hidden. userOne holds identity, while
     * userLeiContent or anchorLeiContent supplies progress depending on userOne's userType.
     */
    public static class UserInfo {

        private UserOneBean userOne;
        private String isFollow;
        private String isBlock;
        /**
         * Passed to LevelHelper to build the level badge row.
         */
        private UserPic _signList;
        private UserLeiContentBean userLeiContent;
        private String isYin;
        private AnchorLeiContentBean anchorLeiContent;
        private List<String> medalsList;
        /**
         * Avatar frame image url; empty or null keeps the frame invisible.
         */
        private String iconFrameBaseImgUrl;
        /**
         * Streak count shown in the PK block; empty or null keeps that block as laid out.
         */
        private String pkSeriesCount;
        /**
         * Background card image url, shown behind the card when not empty.
         */
        private String nobilityBaseCardImgUrl;

        public String getNobilityBaseCardImgUrl() {
            return nobilityBaseCardImgUrl;
        }

        public void setNobilityBaseCardImgUrl(String nobilityBaseCardImgUrl) {
            this.nobilityBaseCardImgUrl = nobilityBaseCardImgUrl;
        }

        public String getPkSeriesCount() {
            return pkSeriesCount;
        }

        public void setPkSeriesCount(String pkSeriesCount) {
            this.pkSeriesCount = pkSeriesCount;
        }

        public String getIconFrameBaseImgUrl() {
            return iconFrameBaseImgUrl;
        }

        public void setIconFrameBaseImgUrl(String iconFrameBaseImgUrl) {
            this.iconFrameBaseImgUrl = iconFrameBaseImgUrl;
        }

        public UserOneBean getUserOne() {
            return userOne;
        }

        public void setUserOne(UserOneBean userOne) {
            this.userOne = userOne;
        }

        public String getIsYin() {
            return isYin;
        }

        public void setIsYin(String isYin) {
            this.isYin = isYin;
        }

        public AnchorLeiContentBean getAnchorLeiContent() {
            return anchorLeiContent;
        }

        public void setAnchorLeiContent(AnchorLeiContentBean anchorLeiContent) {
            this.anchorLeiContent = anchorLeiContent;
        }

        public String getIsFollow() {
            return isFollow;
        }

        public void setIsFollow(String isFollow) {
            this.isFollow = isFollow;
        }

        public String getIsBlock() {
            return isBlock;
        }

        public void setIsBlock(String isBlock) {
            this.isBlock = isBlock;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signListBean) {
            this._signList = _signListBean;
        }

        public List<String> getMedalsList() {
            return medalsList;
        }

        public void setMedalsList(List<String> medalsList) {
            this.medalsList = medalsList;
        }

        public UserLeiContentBean getUserLeiContent() {
            return userLeiContent;
        }

        public void setUserLeiContent(UserLeiContentBean userLeiContent) {
            this.userLeiContent = userLeiContent;
        }

        /**
         * Identity part of the profile: its userId is compared with the signed-in user, and
         * userType "2" selects anchor progress while "1" selects viewer progress.
         */
        public static class UserOneBean {

            private String userId;
            private String userName;
            private String userImg;
            private String liangNumber;
            private String userSex;
            private String userCity;
            private String userType;
            private String userGradeCount;
            private String anchorGradeCount;
            private String canSiliaoType;

            /**
             * Replaces null with "" and stores it, so callers can call equals without a null
             * check; later calls return the stored value.
             */
            public String getCanSiliaoType() {
                if (canSiliaoType == null) canSiliaoType = "";
                return canSiliaoType;
            }

            public void setCanSiliaoType(String canSiliaoType) {
                this.canSiliaoType = canSiliaoType;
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

            public String getLiangNumber() {
                return liangNumber;
            }

            public void setLiangNumber(String liangNumber) {
                this.liangNumber = liangNumber;
            }

            public String getUserSex() {
                return userSex;
            }

            public void setUserSex(String userSex) {
                this.userSex = userSex;
            }

            public String getUserCity() {
                return userCity;
            }

            public void setUserCity(String userCity) {
                this.userCity = userCity;
            }

            public String getUserType() {
                return userType;
            }

            public void setUserType(String userType) {
                this.userType = userType;
            }

            public String getUserGradeCount() {
                return userGradeCount;
            }

            public void setUserGradeCount(String userGradeCount) {
                this.userGradeCount = userGradeCount;
            }

            public String getAnchorGradeCount() {
                return anchorGradeCount;
            }

            public void setAnchorGradeCount(String anchorGradeCount) {
                this.anchorGradeCount = anchorGradeCount;
            }
        }

        /**
         * A non-static inner class, so each instance belongs to an enclosing UserInfo. The dialog
         * reads only its fenCount, followCount and anchorLevelInfo.
         */
        public class AnchorLeiContentBean {

            private String pkTotalWinCount;
            private String pkWinPicUrl;
            private String fenCount;
            private String followCount;
            private AnchorLevelInfoBean anchorLevelInfo;
            private UserLevelInfo userLevelInfo;
            private String isWin;
            private String pkSeriesCount;

            public AnchorLevelInfoBean getAnchorLevelInfo() {
                return anchorLevelInfo;
            }

            public void setAnchorLevelInfo(AnchorLevelInfoBean anchorLevelInfo) {
                this.anchorLevelInfo = anchorLevelInfo;
            }

            public UserLevelInfo getUserLevelInfo() {
                return userLevelInfo;
            }

            public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
                this.userLevelInfo = userLevelInfo;
            }

            public String getFenCount() {
                return fenCount;
            }

            public void setFenCount(String fenCount) {
                this.fenCount = fenCount;
            }

            public String getFollowCount() {
                return followCount;
            }

            public void setFollowCount(String followCount) {
                this.followCount = followCount;
            }

            /**
             * An empty or null count is replaced by "0" and stored, so later calls return "0" too.
             */
            public String getPkTotalWinCount() {
                if (StringUtils.isEmpty(pkTotalWinCount))
                    pkTotalWinCount = "0";
                return pkTotalWinCount;
            }

            public void setPkTotalWinCount(String pkTotalWinCount) {
                this.pkTotalWinCount = pkTotalWinCount;
            }

            public String getPkWinPicUrl() {
                return pkWinPicUrl;
            }

            public void setPkWinPicUrl(String pkWinPicUrl) {
                this.pkWinPicUrl = pkWinPicUrl;
            }

            public String getIsWin() {
                return isWin;
            }

            public void setIsWin(String isWin) {
                this.isWin = isWin;
            }

            /**
             * Returns "0" for empty or null without storing it, unlike getPkTotalWinCount, so the
             * field itself stays empty.
             */
            public String getPkSeriesCount() {
                if (StringUtils.isEmpty(pkSeriesCount))
                    return "0";
                return pkSeriesCount;
            }

            public void setPkSeriesCount(String pkSeriesCount) {
                this.pkSeriesCount = pkSeriesCount;
            }

            /**
             * Anchor level values as strings: setData reads showBilv for the progress bar, luoCha
             * for the distance text and anchorCount for experience.
             */
            public class AnchorLevelInfoBean {

                private String anchorCount;
                private String anchorLevel;
                private String anchorLevelId;
                private String anchorLevelColor;
                private String anchorLevelName;
                private String anchorLevelImgUrl;
                private String luoCha;
                private String showBilv;
                private String anchorLastLevel;
                private String anchorLastLevelColor;
                private String anchorLastLevelName;
                private String anchorLastLevelImgUrl;

                public String getAnchorCount() {
                    return anchorCount;
                }

                public void setAnchorCount(String anchorCount) {
                    this.anchorCount = anchorCount;
                }

                public String getAnchorLevel() {
                    return anchorLevel;
                }

                public void setAnchorLevel(String anchorLevel) {
                    this.anchorLevel = anchorLevel;
                }

                public String getAnchorLevelId() {
                    return anchorLevelId;
                }

                public void setAnchorLevelId(String anchorLevelId) {
                    this.anchorLevelId = anchorLevelId;
                }

                public String getAnchorLevelColor() {
                    return anchorLevelColor;
                }

                public void setAnchorLevelColor(String anchorLevelColor) {
                    this.anchorLevelColor = anchorLevelColor;
                }

                public String getAnchorLevelName() {
                    return anchorLevelName;
                }

                public void setAnchorLevelName(String anchorLevelName) {
                    this.anchorLevelName = anchorLevelName;
                }

                public String getAnchorLevelImgUrl() {
                    return anchorLevelImgUrl;
                }

                public void setAnchorLevelImgUrl(String anchorLevelImgUrl) {
                    this.anchorLevelImgUrl = anchorLevelImgUrl;
                }

                public String getLuoCha() {
                    return luoCha;
                }

                public void setLuoCha(String luoCha) {
                    this.luoCha = luoCha;
                }

                public String getShowBilv() {
                    return showBilv;
                }

                public void setShowBilv(String showBilv) {
                    this.showBilv = showBilv;
                }

                public String getAnchorLastLevel() {
                    return anchorLastLevel;
                }

                public void setAnchorLastLevel(String anchorLastLevel) {
                    this.anchorLastLevel = anchorLastLevel;
                }

                public String getAnchorLastLevelColor() {
                    return anchorLastLevelColor;
                }

                public void setAnchorLastLevelColor(String anchorLastLevelColor) {
                    this.anchorLastLevelColor = anchorLastLevelColor;
                }

                public String getAnchorLastLevelName() {
                    return anchorLastLevelName;
                }

                public void setAnchorLastLevelName(String anchorLastLevelName) {
                    this.anchorLastLevelName = anchorLastLevelName;
                }

                public String getAnchorLastLevelImgUrl() {
                    return anchorLastLevelImgUrl;
                }

                public void setAnchorLastLevelImgUrl(String anchorLastLevelImgUrl) {
                    this.anchorLastLevelImgUrl = anchorLastLevelImgUrl;
                }
            }
        }


        /**
         * Viewer counterpart of AnchorLeiContentBean, read by the viewer branch of setData.
         */
        public class UserLeiContentBean {

            private String fenCount;
            private String followCount;
            private UserLevelInfoBean userLevelInfo;

            public UserLevelInfoBean getUserLevelInfo() {
                return userLevelInfo;
            }

            public void setUserLevelInfo(UserLevelInfoBean userLevelInfo) {
                this.userLevelInfo = userLevelInfo;
            }

            public String getFenCount() {
                return fenCount;
            }

            public void setFenCount(String fenCount) {
                this.fenCount = fenCount;
            }

            public String getFollowCount() {
                return followCount;
            }

            public void setFollowCount(String followCount) {
                this.followCount = followCount;
            }

            /**
             * Viewer level values; setData reads showBilv, luoCha and gradeCount here the same way
             * as the anchor fields.
             */
            public class UserLevelInfoBean {

                private String userLevel;
                private String gradeCountUp;
                private String userLevelId;
                private String userLevelColor;
                private String userLevelName;
                private String userLevelImgUrl;
                private String gradeCount;
                private String luoCha;
                private String showBilv;
                private String userLastLevel;
                private String lastGradeCountUp;
                private String userLastLevelColor;
                private String userLastLevelName;
                private String userLastLevelImgUrl;

                public String getUserLevel() {
                    return userLevel;
                }

                public void setUserLevel(String userLevel) {
                    this.userLevel = userLevel;
                }

                public String getUserLevelId() {
                    return userLevelId;
                }

                public void setUserLevelId(String userLevelId) {
                    this.userLevelId = userLevelId;
                }

                public String getGradeCountUp() {
                    return gradeCountUp;
                }

                public void setGradeCountUp(String gradeCountUp) {
                    this.gradeCountUp = gradeCountUp;
                }

                public String getUserLevelColor() {

                    return userLevelColor;
                }

                public void setUserLevelColor(String userLevelColor) {
                    this.userLevelColor = userLevelColor;
                }

                public String getUserLevelName() {
                    return userLevelName;
                }

                public void setUserLevelName(String userLevelName) {
                    this.userLevelName = userLevelName;
                }

                public String getUserLevelImgUrl() {
                    return userLevelImgUrl;
                }

                public void setUserLevelImgUrl(String userLevelImgUrl) {
                    this.userLevelImgUrl = userLevelImgUrl;
                }

                public String getGradeCount() {
                    return gradeCount;
                }

                public void setGradeCount(String gradeCount) {
                    this.gradeCount = gradeCount;
                }

                public String getLuoCha() {
                    return luoCha;
                }

                public void setLuoCha(String luoCha) {
                    this.luoCha = luoCha;
                }

                public String getShowBilv() {
                    return showBilv;
                }

                public void setShowBilv(String showBilv) {
                    this.showBilv = showBilv;
                }

                public String getUserLastLevel() {
                    return userLastLevel;
                }

                public void setUserLastLevel(String userLastLevel) {
                    this.userLastLevel = userLastLevel;
                }

                public String getLastGradeCountUp() {
                    return lastGradeCountUp;
                }

                public void setLastGradeCountUp(String lastGradeCountUp) {
                    this.lastGradeCountUp = lastGradeCountUp;
                }

                public String getUserLastLevelColor() {
                    return userLastLevelColor;
                }

                public void setUserLastLevelColor(String userLastLevelColor) {
                    this.userLastLevelColor = userLastLevelColor;
                }

                public String getUserLastLevelName() {
                    return userLastLevelName;
                }

                public void setUserLastLevelName(String userLastLevelName) {
                    this.userLastLevelName = userLastLevelName;
                }

                public String getUserLastLevelImgUrl() {
                    return userLastLevelImgUrl;
                }

                public void setUserLastLevelImgUrl(String userLastLevelImgUrl) {
                    this.userLastLevelImgUrl = userLastLevelImgUrl;
                }
            }
        }

        /**
         * Same fields as UserLevelInfoBean but nested directly in UserInfo; it is the declared
         * type of AnchorLeiContentBean's userLevelInfo.
         */
        public class UserLevelInfo {

            private String userLevel;
            private String gradeCountUp;
            private String userLevelId;
            private String userLevelColor;
            private String userLevelName;
            private String userLevelImgUrl;
            private String gradeCount;
            private String luoCha;
            private String showBilv;
            private String userLastLevel;
            private String lastGradeCountUp;
            private String userLastLevelColor;
            private String userLastLevelName;
            private String userLastLevelImgUrl;

            public String getUserLevel() {
                return userLevel;
            }

            public void setUserLevel(String userLevel) {
                this.userLevel = userLevel;
            }

            public String getUserLevelId() {
                return userLevelId;
            }

            public void setUserLevelId(String userLevelId) {
                this.userLevelId = userLevelId;
            }

            public String getGradeCountUp() {
                return gradeCountUp;
            }

            public void setGradeCountUp(String gradeCountUp) {
                this.gradeCountUp = gradeCountUp;
            }

            public String getUserLevelColor() {

                return userLevelColor;
            }

            public void setUserLevelColor(String userLevelColor) {
                this.userLevelColor = userLevelColor;
            }

            public String getUserLevelName() {
                return userLevelName;
            }

            public void setUserLevelName(String userLevelName) {
                this.userLevelName = userLevelName;
            }

            public String getUserLevelImgUrl() {
                return userLevelImgUrl;
            }

            public void setUserLevelImgUrl(String userLevelImgUrl) {
                this.userLevelImgUrl = userLevelImgUrl;
            }

            public String getGradeCount() {
                return gradeCount;
            }

            public void setGradeCount(String gradeCount) {
                this.gradeCount = gradeCount;
            }

            public String getLuoCha() {
                return luoCha;
            }

            public void setLuoCha(String luoCha) {
                this.luoCha = luoCha;
            }

            public String getShowBilv() {
                return showBilv;
            }

            public void setShowBilv(String showBilv) {
                this.showBilv = showBilv;
            }

            public String getUserLastLevel() {
                return userLastLevel;
            }

            public void setUserLastLevel(String userLastLevel) {
                this.userLastLevel = userLastLevel;
            }

            public String getLastGradeCountUp() {
                return lastGradeCountUp;
            }

            public void setLastGradeCountUp(String lastGradeCountUp) {
                this.lastGradeCountUp = lastGradeCountUp;
            }

            public String getUserLastLevelColor() {
                return userLastLevelColor;
            }

            public void setUserLastLevelColor(String userLastLevelColor) {
                this.userLastLevelColor = userLastLevelColor;
            }

            public String getUserLastLevelName() {
                return userLastLevelName;
            }

            public void setUserLastLevelName(String userLastLevelName) {
                this.userLastLevelName = userLastLevelName;
            }

            public String getUserLastLevelImgUrl() {
                return userLastLevelImgUrl;
            }

            public void setUserLastLevelImgUrl(String userLastLevelImgUrl) {
                this.userLastLevelImgUrl = userLastLevelImgUrl;
            }
        }


    }
}
