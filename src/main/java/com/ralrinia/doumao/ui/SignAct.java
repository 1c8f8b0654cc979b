/*
 * A daily sign-in screen. On start it posts a request for the user's sign-in state (request code
 * 0), stores the parsed Sign in data and renders the signed flag, the streak count and a
 * seven-cell reward grid. Tapping sign posts a second request (code 1). On success it bumps the
 * local streak, redraws the grid and shows the reward dialog. The shared signDay counter drives
 * both the streak label and which cells are highlighted, so it must be set before setGiftList
 * runs. The ActionBar title and background fade in as the page scrolls.
 */
package com.ralrinia.doumao.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.dialog.SignSuccessDialog;

import java.util.List;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;
import org.calmedex.widget.StickyScrollView;

public class SignAct extends BaseActivity implements View.OnClickListener {

    public static void start() {
        ActivityUtils.startActivity(SignAct.class);
    }

    @JFindView(R.id.action)
    private ActionBar action;
    @JFindView(R.id.action_bar)
    private LSActionBar actionBar;
    @JFindView(R.id.scroll_view)
    private StickyScrollView scrollView;
    @JFindViewOnClick(R.id.stv_sign)
    private TextView stv_sign;
    @JFindView(R.id.iv_sign_day)
    private TextView iv_sign_day;
    private Sign data;
    private int signDay;

    @Override
    public void init() {
        setNDStatus();

        // Scroll distance in pixels over which the header goes from transparent to opaque.
        int max = SizeUtils.dp2px(90);
        TextView title = action.setTitle("签到有礼");
        title.setAlpha(0);

        // Alpha is oldt / max, using the previous vertical offset. With max equal to 90dp, an
        // offset of 45dp gives 0.5 and 90dp gives 1. The value is passed on as is, without
        // clamping.
        scrollView.setOnScrollListener(new StickyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                float a = (float) oldt / max;
                actionBar.setBgAlpha(a);
                title.setAlpha(a);
            }
        });

        // The stv_sign view is bound by its annotation and is handled in the same onClick switch
        // under R.id.stv_sign.
        findViewById(R.id.stv_act).setOnClickListener(this::onClick);

        // Request code 0 marks this as the initial state load in onResponseSuccess.
        Api.post("api1_0_0/UserCenter/userSign", 0, this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_act:
                // Both buttons are ignored until the state load has filled data, so the web page
                // and the sign request never start before the screen knows the user's state.
                if (data == null) {
                    ToastUtils.showShort("加载数据中，请稍后！");
                    return;
                }
                AgentWebActivity.start(this, "/api1_0_0/Game/signDial?appKey=" + Api.appKey);
                break;
            case R.id.stv_sign:
                if (data == null) {
                    ToastUtils.showShort("加载数据中，请稍后！");
                    return;
                }
                toSign();
                break;
            default:
                break;

        }
    }


    private void toSign() {
        // Request code 1 routes the reply to the sign-success branch of onResponseSuccess.
        Api.post("api1_0_0/UserCenter/signOn", 1, this);
    }

    private void setData() {
        if (data == null) {
            return;
        }
        // Only the value 1 locks the button. Any other value leaves it active.
        if (data.isSign == 1) {
            stv_sign.setText("已签到");
            stv_sign.setEnabled(false);
        }
        // signDay must be set here, before setGiftList, because bindGiftView compares each cell
        // index against it.
        signDay = JSONUtils.toNumber(data.weekLianTian);
        setSugnDay();

        setGiftList();
    }

    private void setGiftList() {

        // The seven cells are split over two rows: indices 0–3 are children of ll_days1 and
        // indices 4–6 are children 0–2 of ll_days2.
        ViewGroup rev0 = (ViewGroup) findViewById(R.id.ll_days1);
        ViewGroup rev1 = (ViewGroup) findViewById(R.id.ll_days2);
        for (int i = 0; i < 7; i++) {
            View v;
            if (i < 4) {
                v = rev0.getChildAt(i);
            } else {
                v = rev1.getChildAt(i - 4);
            }
            // The first cell of each row (i == 0 and i == 4) loses its left margin so both rows
            // start flush.
            if (i == 0 || i - 4 == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                params.leftMargin = 0;
                v.setLayoutParams(params);
            }
            // Cells beyond the length of awardList, or all cells when it is null, get a null bean
            // and are hidden.
            if (data.awardList != null && i < data.awardList.size()) {
                bindGiftView(v, data.awardList.get(i), i);
            } else {
                bindGiftView(v, null, i);
            }
        }
    }

    /**
     * Fills one day cell from a gift pack. The first reward entry is shown as the experience
     * amount. A second entry, if present, supplies the name × count text and the image. Otherwise
     * the image comes from the first entry.
     */
    private void bindGiftView(View view, Sign.AwardListBean bean, int i) {
        if (bean == null) {
            view.setVisibility(View.GONE);
            return;
        }
        TextView dayView = view.findViewById(R.id.tv_day);
        dayView.setText(String.format("第%d天", i + 1));
        // With no rewards the cell keeps only its day label and skips the highlight styling below.
        if (bean.rewardList == null || bean.rewardList.size() < 1) {
            return;
        }
        SuperTextView exp = view.findViewById(R.id.tv_exp);
        exp.setText("经验" + bean.rewardList.get(0).awardCount);
        ImageView img = view.findViewById(R.id.iv_pic);
        if (bean.rewardList.size() > 1) {
            TextView name = view.findViewById(R.id.tv_count);
            name.setText(String.format("%sX%s", bean.rewardList.get(1).awardName, bean.rewardList.get(1).awardCount));
            ImgUtils.Glide(img, bean.rewardList.get(1).awardImg);
        } else {
            ImgUtils.Glide(img, bean.rewardList.get(0).awardImg);
        }

        ImageView selView = view.findViewById(R.id.iv_sel);
        SuperTextView bg = view.findViewById(R.id.stv_bg);
        // Cells whose zero-based index is below the streak count get the reached style. For
        // example, signDay 3 highlights days 1–3 and leaves days 4–7 plain.
        if (i >= signDay) {
            selView.setVisibility(View.GONE);
            bg.setSolid(0xfff3f4f4);
            bg.setStrokeWidth(0);
            dayView.setTextColor(0xff585858);
        } else {
            bg.setStrokeWidth(SizeUtils.dp2px(0.5f));
            bg.setSolid(0xfffff6f0);
            selView.setVisibility(View.VISIBLE);
            dayView.setTextColor(0xffffa11b);
        }
    }


    private void setSugnDay() {
        iv_sign_day.setText(signDay + "");
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                // The state payload sits as a JSON string under the userSign key and is parsed
                // into Sign.
                JSONObject json = (JSONObject) call.getData();
                String str = JSONUtils.getJStr(json, "userSign");
                data = JSONUtils.getClass(str, Sign.class);
                setData();
            } else {
                // The streak is advanced locally instead of being reloaded, so the next cell turns
                // highlighted immediately.
                signDay++;
                setSugnDay();
                setGiftList();
                stv_sign.setText("已签到");
                stv_sign.setEnabled(false);

                JSONObject json = (JSONObject) call.getData();
                // The success dialog receives the content array nested under userSign in the
                // sign-on reply.
                json = JSONUtils.getJJson(json, "userSign");

                new SignSuccessDialog(this, JSONUtils.getJJsonArr(json, "content"), null).show();
            }
        } else {
            // Failures of either request only show the server message. data and signDay stay
            // unchanged.
            ToastUtils.showShort(call.getMsg());
        }
    }


    @Override
    public int getContentId() {
        return R.layout.act_sign;
    }


    /**
     * Holds the user's sign-in state. weekLianTian is a string that setData converts to a number.
     * isSign set to 1 means today is already signed. awardList holds one gift pack per day cell,
     * in display order.
     */
    public class Sign {

        /**
         * 连续签到天数
         */
        private String weekLianTian;

        public String getWeekLianTian() {
            return weekLianTian;
        }

        public void setWeekLianTian(String weekLianTian) {
            this.weekLianTian = weekLianTian;
        }

        private int isSign;
        private int userNumCount;
        private List<AwardListBean> awardList;

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public int getUserNumCount() {
            return userNumCount;
        }

        public void setUserNumCount(int userNumCount) {
            this.userNumCount = userNumCount;
        }

        public List<AwardListBean> getAwardList() {
            return awardList;
        }

        public void setAwardList(List<AwardListBean> awardList) {
            this.awardList = awardList;
        }

        public class AwardListBean {

            private String giftPackId;
            private String giftPackName;
            private String giftPackType;
            private String giftPackImgUrl;
            private String giftPackContent;
            private String createTime;
            private String giftPackStatus;
            private List<RewardListBean> rewardList;

            public String getGiftPackId() {
                return giftPackId;
            }

            public void setGiftPackId(String giftPackId) {
                this.giftPackId = giftPackId;
            }

            public String getGiftPackName() {
                return giftPackName;
            }

            public void setGiftPackName(String giftPackName) {
                this.giftPackName = giftPackName;
            }

            public String getGiftPackType() {
                return giftPackType;
            }

            public void setGiftPackType(String giftPackType) {
                this.giftPackType = giftPackType;
            }

            public String getGiftPackImgUrl() {
                return giftPackImgUrl;
            }

            public void setGiftPackImgUrl(String giftPackImgUrl) {
                this.giftPackImgUrl = giftPackImgUrl;
            }

            public String getGiftPackContent() {
                return giftPackContent;
            }

            public void setGiftPackContent(String giftPackContent) {
                this.giftPackContent = giftPackContent;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getGiftPackStatus() {
                return giftPackStatus;
            }

            public void setGiftPackStatus(String giftPackStatus) {
                this.giftPackStatus = giftPackStatus;
            }

            public List<RewardListBean> getRewardList() {
                return rewardList;
            }

            public void setRewardList(List<RewardListBean> rewardList) {
                this.rewardList = rewardList;
            }

            /**
             * One reward within a gift pack. awardCount is kept as text and is shown verbatim.
             */
            public class RewardListBean {

                private String awardName;
                private String awardImg;
                private String awardCount;

                public String getAwardName() {
                    return awardName;
                }

                public void setAwardName(String awardName) {
                    this.awardName = awardName;
                }

                public String getAwardImg() {
                    return awardImg;
                }

                public void setAwardImg(String awardImg) {
                    this.awardImg = awardImg;
                }

                public String getAwardCount() {
                    return awardCount;
                }

                public void setAwardCount(String awardCount) {
                    this.awardCount = awardCount;
                }
            }
        }
    }

}
