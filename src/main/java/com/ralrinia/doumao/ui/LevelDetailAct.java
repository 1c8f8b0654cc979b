/*
 * Shows either the user level page or the anchor level page, chosen by the type extra: 0 gives the
 * user page and any other value the anchor page. init sets the action bar title, adding on the
 * user page a button that opens the anchor page as a new screen, and then requests the level data.
 * onResponseSuccess parses the reply into LevelInfo, stores it in info and calls setData. setData
 * fills the header views and the progress bar, and through LevelDetailHelper the list of levels.
 * The nested LevelInfo classes only hold the parsed fields.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.helper.LevelDetailHelper;

import java.util.List;

import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class LevelDetailAct extends BaseActivity {
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    /**
     * Filled from the intent extra named "type", the same key start writes; 0 selects the user
     * page, and any other value selects the anchor title and request path.
     */
    @JIntent("type")
    private int type;// 0 用户等级 1 主播等级
    /**
     * Created anew on each setData call to fill ll_level_list; it stays null until the first
     * response parses.
     */
    private LevelDetailHelper helper;

    /**
     * Passes the level kind in the "type" extra and starts the screen from the given context;
     * initAction calls this from an existing LevelDetailAct to open the anchor page.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, LevelDetailAct.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Layout resource; setData expects it to contain ll_info holding the header views, progressBar
     * and ll_level_list, along with action_bar.
     */
    @Override
    public int getContentId() {
        return R.layout.act_level_detail;
    }

    @Override
    public void init() {
        super.init();
        if (type == 0) {
            // Only the user page gets the extra action button, and the anchor page it opens has no
            // button leading back.
            initAction();
            actionBar.setTitle("用户等级");
        } else {
            actionBar.setTitle("主播等级");
        }
        getData();
    }

    /**
     * Builds a rounded, outlined text button in code and adds it to the action bar's right view,
     * giving that view 10dp of end padding.
     */
    private void initAction() {
        SuperTextView superTextView = new SuperTextView(this);
        superTextView.setCorner(60);
        superTextView.setTextColor(0xff04bef6);
        superTextView.setStrokeWidth(SizeUtils.dp2px(0.5f));
        superTextView.setStrokeColor(0xff04bef6);
        // Sets 12dp of padding on the left and right and 2dp on the top and bottom, each converted
        // to pixels.
        superTextView.setPadding(SizeUtils.dp2px(12), SizeUtils.dp2px(2), SizeUtils.dp2px(12), SizeUtils.dp2px(2));
        superTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        superTextView.setText("主播等级");
        superTextView.setGravity(Gravity.CENTER);
        actionBar.getRightView().addView(superTextView);
        actionBar.getRightView().setPadding(0, 0, SizeUtils.dp2px(10), 0);
        superTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new anchor-level screen on top of this one without finishing it, so this
                // screen stays in the back stack.
                LevelDetailAct.start(LevelDetailAct.this, 1);
            }
        });
    }

    /**
     * Picks the request path by type: 0 asks for the user level list and any other value for the
     * anchor level list. This activity is passed along, and onResponseSuccess handles the reply
     * for the same type.
     */
    private void getData() {
        Api.get(type == 0 ? "api1_0_0/UserCenter/getUserLevelList" : "api1_0_0/UserCenter/getAnchorLevelList", type, this);
    }

    /**
     * Needs info to have been set by onResponseSuccess, with a non-null userInfo and a non-null
     * level bean for the current type, since every value below is read through them. Type 0 reads
     * userLevelInfo and every other value reads anchorLevelInfo.
     */
    private void setData() {
        // BViewHolder wraps the ll_info container so the chained calls below look their views up
        // inside it.
        BViewHolder bViewHolder = new BViewHolder(findViewById(R.id.ll_info));
        bViewHolder.image(R.id.avatar, info.getUserInfo().userImg)
                .text(R.id.stv_title, (type == 0 ? "什么是用户等级" : "什么是主播等级"))
                .text(R.id.tv_name, info.getUserInfo().userName)
                .image(R.id.iv_level, "file:///android_asset/" + (type == 0 ?
                        ResUtils.getLevelPath(info.getUserInfo().getUserLevelInfo().userLevel) : ResUtils.getALevelPath(info.getUserInfo().getAnchorLevelInfo().anchorLevel)))
                .image(R.id.iv_n_level, "file:///android_asset/" + (type == 0 ?
                        ResUtils.getLevelPath(info.getUserInfo().getUserLevelInfo().userLastLevel) : ResUtils.getALevelPath(info.getUserInfo().getAnchorLevelInfo().anchorLastLevel)))
                .text(R.id.tv_exp, "还差" + (type == 0 ? info.getUserInfo().getUserLevelInfo().luoCha : info.getUserInfo().getAnchorLevelInfo().luoCha) + "到下一个等级")
                .text(R.id.tv_note, type == 0 ?
                        "用户等级：通过你在平台消费猫粮的数量增长你的对应用户等级经验值，经验值达到当前等级上限会自动升级。获取经验途径有：赠送礼物、玩游戏、每日签到、任务活动、购买商城道具等。" :
                        "主播等级：通过你在平台收到的礼物以及用户给你开通守护增长你的对应主播经验值。如果你并不是主播虽然会有主播等级，但是你并不会上平台排行榜的收益榜单。");

        ((ProgressBar) bViewHolder.findViewById(R.id.progressBar)).setProgress(type == 0 ?
                JSONUtils.toNumber(info.getUserInfo().getUserLevelInfo().showBilv) :
                JSONUtils.toNumber(info.getUserInfo().getAnchorLevelInfo().showBilv));

        // The helper fills ll_level_list from just one of the two parsed lists, chosen by the same
        // type check used above.
        helper = new LevelDetailHelper(this, (LinearLayout) bViewHolder.findViewById(R.id.ll_level_list));
        if (type == 0) {
            helper.setUserLevel(info.getUserLevelList());
        } else {
            helper.setAnchorLevel(info.getAnchorLevelList());
        }
    }

    /**
     * The last parsed reply; it is null until onResponseSuccess parses a response, and setData
     * must not run before then.
     */
    private LevelInfo info;


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The level data is read as a string from the response object under a key named like
            // the endpoint: "getAnchorLevelList" for type 1 and "getUserLevelList" for every other
            // type.
            String json = JSONUtils.getJStr((JSONObject) call.getData(), type == 1 ? "getAnchorLevelList" : "getUserLevelList");
            info = JSONUtils.getClass(json, LevelInfo.class);
            // A null result from JSONUtils.getClass counts as a parse failure, so only a toast is
            // shown and setData is skipped.
            if (info != null) {
                setData();
            } else {
                ToastUtils.showShort("数据解析失败！");
            }
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }


    /**
     * Holds the parsed reply: the user's header data plus one level list for each kind; setData
     * reads only the list matching the current type.
     */
    public class LevelInfo {

        /**
         * setData reads this for the name, the avatar and one of the two level beans.
         */
        private User userInfo;
        private List<LevelDetailHelper.UserLevel> userLevelList;
        private List<LevelDetailHelper.AnchorLevel> anchorLevelList;

        public User getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(User userInfo) {
            this.userInfo = userInfo;
        }

        public List<LevelDetailHelper.UserLevel> getUserLevelList() {
            return userLevelList;
        }

        public void setUserLevelList(List<LevelDetailHelper.UserLevel> userLevelList) {
            this.userLevelList = userLevelList;
        }

        public List<LevelDetailHelper.AnchorLevel> getAnchorLevelList() {
            return anchorLevelList;
        }

        public void setAnchorLevelList(List<LevelDetailHelper.AnchorLevel> anchorLevelList) {
            this.anchorLevelList = anchorLevelList;
        }

        /**
         * User header fields; setData reads userName and userImg directly, and reads the level
         * bean that matches the type.
         */
        class User {

            private String userId;
            private String userName;
            private String userImg;
            private AnchorLevelInfoBean anchorLevelInfo;
            private UserLevelInfoBean userLevelInfo;

            public AnchorLevelInfoBean getAnchorLevelInfo() {
                return anchorLevelInfo;
            }

            public void setAnchorLevelInfo(AnchorLevelInfoBean anchorLevelInfo) {
                this.anchorLevelInfo = anchorLevelInfo;
            }

            public UserLevelInfoBean getUserLevelInfo() {
                return userLevelInfo;
            }

            public void setUserLevelInfo(UserLevelInfoBean userLevelInfo) {
                this.userLevelInfo = userLevelInfo;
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

        }

        /**
         * Anchor level values, all stored as strings. setData reads anchorLevel and
         * anchorLastLevel for the two badges, luoCha for the gap text and showBilv for the
         * progress bar.
         */
        public class AnchorLevelInfoBean {

            private String anchorLevel;
            private String anchorLevelId;
            private String anchorGradeCountUp;
            private String anchorLastGradeCountUp;
            private String anchorLevelColor;
            private String anchorLastLevelColor;
            private String anchorLevelName;
            private String anchorLastLevelName;
            private String anchorLevelImgUrl;
            private String anchorLastLevelImgUrl;
            private String anchorCount;
            private String luoCha;
            /**
             * Kept as a string; setData converts it with JSONUtils.toNumber before passing it to
             * ProgressBar.setProgress.
             */
            private String showBilv;
            private String anchorLastLevel;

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

            public String getAnchorGradeCountUp() {
                return anchorGradeCountUp;
            }

            public void setAnchorGradeCountUp(String anchorGradeCountUp) {
                this.anchorGradeCountUp = anchorGradeCountUp;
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

            public String getAnchorCount() {
                return anchorCount;
            }

            public void setAnchorCount(String anchorCount) {
                this.anchorCount = anchorCount;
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

            public String getAnchorLastGradeCountUp() {
                return anchorLastGradeCountUp;
            }

            public void setAnchorLastGradeCountUp(String anchorLastGradeCountUp) {
                this.anchorLastGradeCountUp = anchorLastGradeCountUp;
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

        /**
         * User level values in the same shape as the anchor bean, with user-prefixed names;
         * setData reads userLevel, userLastLevel, luoCha and showBilv.
         */
        public class UserLevelInfoBean {

            private String userLevel;
            private String userLevelId;
            private String gradeCountUp;
            private String lastGradeCountUp;
            private String userLevelColor;
            private String userLastLevelColor;
            private String userLevelName;
            private String userLastLevelName;
            private String userLevelImgUrl;
            private String userLastLevelImgUrl;
            private String gradeCount;
            /**
             * Inserted as-is into the text telling how much remains until the next level, so
             * whatever string the reply holds is what gets shown.
             */
            private String luoCha;
            private String showBilv;
            private String userLastLevel;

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
