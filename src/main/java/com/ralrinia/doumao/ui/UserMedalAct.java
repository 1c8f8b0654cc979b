/*
 * Fetches one user's medal data and shows a header (avatar, name, levels) above two grids of
 * medals, one for anchor medals and one for user medals. start puts the user id into the Intent,
 * and the JIntent annotation fills uId from it. init sends the request. A successful reply is
 * parsed into MedalData, which is kept in the data field and then drawn by setData through
 * bindMedal. Each medal cell carries its item as a tag, so the one shared click listener can open
 * a MedalDialog for that medal.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.MedalDialog;
import com.ralrinia.doumao.ui.helper.LevelHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ChequerView;

public class UserMedalAct extends BaseActivity {
    /**
     * The annotation key "uId" must match the extra name used in start.
     */
    @JIntent("uId")
    private String uId;
    private MedalData data;

    public static void start(Context context, String uId) {
        Intent intent = new Intent(context, UserMedalAct.class);
        intent.putExtra("uId", uId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        getData();
    }

    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", uId);
        // The activity itself is passed as the callback, so the reply arrives in onResponseSuccess
        // or onResponseError below.
        Api.get("api1_0_0/UserCenter/getUserMedalList", params, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall response) {
        super.onResponseSuccess(response);
        if (response.isSuccess()) {
            // Takes the "getUserMedalList" field of the response data as a JSON string and maps it
            // onto MedalData; setData then reads that object.
            data = (MedalData) JSONUtils.getClass(JSONUtils.getJStr((JSONObject) response.getData(), "getUserMedalList"), MedalData.class);
            ((TextView) findViewById(R.id.tv_num)).setText(String.format("点亮%s个", data.getLightCount()));
            setData();
        } else {
            ToastUtils.showShort(response.getMsg());
        }
    }

    private void setData() {
        ImgUtils.Glide((ImageView) findViewById(R.id.avatar), data.getUserInfo().getUserImg());
        ((TextView) findViewById(R.id.tv_name)).setText(data.getUserInfo().getUserName());
        // Both the user level and the anchor level go to LevelHelper, which fills the ll_level
        // row.
        LevelHelper.bindUserAnchorLevelView((LinearLayout) findViewById(R.id.ll_level), data.getUserInfo().getUserLevelId(), data.getUserInfo().getAnchorLevelId());


        // The anchor list fills cv_anchor and the user list fills cv_user; each call clears its
        // own grid first.
        bindMedal((ChequerView) findViewById(R.id.cv_anchor), data.getAnchorMedalList());

        bindMedal((ChequerView) findViewById(R.id.cv_user), data.getUserMedalList());
    }

    private void bindMedal(ChequerView cv, List<UserMedalList> datas) {
        // Clearing first keeps a rebind from doubling the cells. Spacing is zeroed even when the
        // list is null, and a null list leaves the grid empty.
        cv.removeAllViews();
        cv.setSpacWidth(0);
        cv.setSpacHeight(0);
        if (datas == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < datas.size(); i++) {
            UserMedalList item = datas.get(i);
            // The inflated item_medal must have the ImageView as child 0 and the TextView as child
            // 1, because the casts below depend on that order.
            ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_medal, null);
            // isHas "1" shows the lit image URL; any other value shows the "No" image URL.
            ImgUtils.Glide((ImageView) view.getChildAt(0), item.getIsHas().equals("1") ? item.getMedalBaseImgUrl() : item.getMedalBaseImgNoUrl());
            ((TextView) view.getChildAt(1)).setText(item.getMedalBaseName());
            // The tag is the only link between a cell and its medal; medalClick reads it back.
            view.setTag(item);
            view.setOnClickListener(medalClick);
            cv.addView(view);

        }
    }

    /**
     * One listener instance serves every medal cell and opens a dialog built from the tapped
     * cell's item.
     */
    private View.OnClickListener medalClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserMedalList item = (UserMedalList) v.getTag();


            MedalDialog dialog = new MedalDialog(UserMedalAct.this, item);
            dialog.show();
        }
    };

    @Override
    public void onResponseError(Throwable throwable, RequestCall response) {
        super.onResponseError(throwable, response);
        // A transport failure always shows the same fixed message, while a reply that is not a
        // success shows the server's own message instead.
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public int getContentId() {
        return R.layout.act_user_medal;
    }

    /**
     * Holds the parsed reply. JSONUtils.getClass fills the fields by name, so they must keep the
     * names of the response's JSON keys.
     */
    class MedalData {
        private String lightCount;
        private UserInfo userInfo;
        private List<UserMedalList> userMedalList;
        private List<UserMedalList> anchorMedalList;

        public String getLightCount() {
            return lightCount;
        }

        public void setLightCount(String lightCount) {
            this.lightCount = lightCount;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserMedalList(List<UserMedalList> userMedalList) {
            this.userMedalList = userMedalList;
        }

        public List<UserMedalList> getUserMedalList() {
            return userMedalList;
        }

        public void setAnchorMedalList(List<UserMedalList> anchorMedalList) {
            this.anchorMedalList = anchorMedalList;
        }

        public List<UserMedalList> getAnchorMedalList() {
            return anchorMedalList;
        }


    }

    /**
     * The header's user fields. Only the image, name and both level ids are shown here; userId and
     * userSign are parsed but not displayed.
     */
    public class UserInfo {
        private String userId;            // 用户id
        private String userName;        // 用户昵称
        private String userImg;         // 用户头像
        private String userSign;         // 用户签名
        private String userLevelId;    // 用户等级id
        private String anchorLevelId;        // 主播等级id

        public String getAnchorLevelId() {
            return anchorLevelId;
        }

        public void setAnchorLevelId(String anchorLevelId) {
            this.anchorLevelId = anchorLevelId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }

        public String getUserSign() {
            return userSign;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getUserLevelId() {
            return userLevelId;
        }
    }

    /**
     * One medal entry, used for both lists. isHas picks which image is shown, and the whole object
     * goes into MedalDialog on a tap, so fields that are not read here still travel with it.
     */
    public class UserMedalList {
        private String medalBaseId;
        private String medalBaseName;
        private String medalBaseImgUrl;
        private String medalBaseBiaoImgUrl;
        private String medalBaseType;
        private String medalBaseContent;
        private String medalBaseImgNoUrl;
        private String isHas;
        private String medalEndTime;

        public void setMedalBaseId(String medalBaseId) {
            this.medalBaseId = medalBaseId;
        }

        public String getMedalBaseId() {
            return medalBaseId;
        }

        public void setMedalBaseName(String medalBaseName) {
            this.medalBaseName = medalBaseName;
        }

        public String getMedalBaseName() {
            return medalBaseName;
        }

        public void setMedalBaseImgUrl(String medalBaseImgUrl) {
            this.medalBaseImgUrl = medalBaseImgUrl;
        }

        public String getMedalBaseImgUrl() {
            return medalBaseImgUrl;
        }

        public void setMedalBaseImgNoUrl(String medalBaseImgNoUrl) {
            this.medalBaseImgNoUrl = medalBaseImgNoUrl;
        }

        public String getMedalBaseImgNoUrl() {
            return medalBaseImgNoUrl;
        }

        public void setMedalBaseBiaoImgUrl(String medalBaseBiaoImgUrl) {
            this.medalBaseBiaoImgUrl = medalBaseBiaoImgUrl;
        }

        public String getMedalBaseBiaoImgUrl() {
            return medalBaseBiaoImgUrl;
        }

        public void setMedalBaseType(String medalBaseType) {
            this.medalBaseType = medalBaseType;
        }

        public String getMedalBaseType() {
            return medalBaseType;
        }

        public void setMedalBaseContent(String medalBaseContent) {
            this.medalBaseContent = medalBaseContent;
        }

        public String getMedalBaseContent() {
            return medalBaseContent;
        }

        public void setIsHas(String isHas) {
            this.isHas = isHas;
        }

        public String getIsHas() {
            return isHas;
        }

        public void setMedalEndTime(String medalEndTime) {
            this.medalEndTime = medalEndTime;
        }

        public String getMedalEndTime() {
            return medalEndTime;
        }

    }
}
