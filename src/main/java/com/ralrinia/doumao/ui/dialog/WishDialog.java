/*
 * Shows, in a bottom dialog, the wish list of the user whose id is aId; when that user is the one
 * logged in, empty slots can also be filled. getData posts with request code 0, and
 * onResponseSuccess parses the reply, pads it with placeholder entries for the owner, and setDatas
 * inflates one card per entry, which bindViewItem fills by child index. A placeholder's button
 * opens WishGiftDialog, whose choice goes through setWish under code 1; a successful code 1 reply
 * calls getData again, so the cards are rebuilt. The button on an unmet wish posts a ShowGift
 * event on EventBus and closes.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class WishDialog extends BaseDialog {

    private Activity act;
    private String aId;
    private String uName;
    private boolean isAnchor;

    public WishDialog(Activity act, String aId, String uName) {
        super(act, R.style.dialog_d_bottom_anim_style);
        this.act = act;
        this.aId = aId;
        this.uName = uName;
        // Decided once: the dialog is in owner mode only when aId equals the logged-in user's id.
        // This controls the placeholder padding and which empty state is shown.
        isAnchor = StringUtils.equals(aId, UserInfo.getBaseInfo().getUserId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_wish);
        setMatch(80);
        findViewById(R.id.iv_dismiss).setOnClickListener(v -> dismiss());
        TextView tv_name = findViewById(R.id.tv_name);
        // Names longer than six characters are cut, so "abcdefgh" becomes "abcdef.." before the
        // title suffix is added.
        if (uName.length() > 6) {
            uName = uName.substring(0, 6) + "..";
        }
        tv_name.setText(uName + "的心愿单");
        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("anchorId", aId);
        Api.post("api1_0_0/Active/getAnchorWishList", map, 0, this);
    }

    /**
     * Uses request code 1 so that onResponseSuccess reloads the list instead of parsing this
     * reply.
     */
    private void setWish(String giftId, String giftCount) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("giftId", giftId);
        map.put("giftCount", giftCount);
        Api.post("api1_0_0/Active/setAnchorWishList", map, 1, this);
    }

    /**
     * Rebuilds the row from scratch on each load; every card is 106dp wide and fills the row
     * height.
     */
    private void setDatas(List<Wish> wishList) {
        LinearLayout ll_content = findViewById(R.id.ll_content);
        ll_content.removeAllViews();
        LayoutInflater from = LayoutInflater.from(getContext());
        for (int i = 0; i < wishList.size(); i++) {
            // Inflated without a parent, so the layout params are given in the addView call
            // instead.
            View inflate = from.inflate(R.layout.item_wish, null);
            ll_content.addView(inflate, new LinearLayout.LayoutParams(SizeUtils.dp2px(106), LinearLayout.LayoutParams.MATCH_PARENT));
            bindViewItem((ViewGroup) inflate, wishList.get(i));
        }
    }

    /**
     * Finds views by position, not by id. Container child 0 is the content column and child 1 the
     * grade icon. In the column, children 0 to 6 are picture, name, price, progress frame, count,
     * setting text and button, and in the frame, child 0 is the progress label and child 1 the
     * bar. Reordering item_wish breaks these casts.
     */
    private void bindViewItem(ViewGroup container, Wish data) {
        LinearLayout ll_content = (LinearLayout) container.getChildAt(0);
        ImageView iv_level = (ImageView) container.getChildAt(1);

        ImageView iv_pic = (ImageView) ll_content.getChildAt(0);
        TextView tv_name = (TextView) ll_content.getChildAt(1);
        TextView tv_zuan = (TextView) ll_content.getChildAt(2);
        ViewGroup fl_content = (ViewGroup) ll_content.getChildAt(3);
        ProgressBar progressBar = (ProgressBar) fl_content.getChildAt(1);
        SuperTextView tv_progress = (SuperTextView) fl_content.getChildAt(0);
        TextView tv_number = (TextView) ll_content.getChildAt(4);
        TextView tv_setting = (TextView) ll_content.getChildAt(5);
        SuperTextView tv_state = (SuperTextView) ll_content.getChildAt(6);
        // A placeholder card hides everything except the setting text and a button labelled 设置,
        // which opens the gift picker.
        if (data.isSetting) {
            ll_content.setGravity(Gravity.CENTER);
            iv_level.setVisibility(View.GONE);
            iv_pic.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            tv_zuan.setVisibility(View.GONE);
            fl_content.setVisibility(View.GONE);
            tv_number.setVisibility(View.GONE);
            tv_setting.setVisibility(View.VISIBLE);
            tv_state.setText("设置");
            tv_state.setTextColor(0xffff25f7);
            tv_state.setSolid(0xfff3ecfe);
            tv_state.setOnClickListener(v -> showWishGift());
        } else {
            ImgUtils.Glide(iv_pic, data.getGiftImgUrl());
            tv_name.setText(data.getGiftName());
            tv_zuan.setText(data.getGiftZuan() + "猫粮");
            // The received count has reached the target, so the wish is met. No click listener is
            // set on tv_state in this branch.
            if (data.getGetCount() >= data.getGiftCount()) {
                // The count is shown as received over target, so 5 received of 3 reads "5/3", with
                // a full bar and the ended background.
                tv_number.setText(data.getGetCount() + "/" + data.getGiftCount());
                tv_number.setTextColor(0xffffeac5);
                tv_progress.setSolid(0xffe639bc);
                tv_state.setSolid(0xffffeac5);
                tv_state.setTextColor(0xffff4f19);
                tv_state.setText("已达成");
                progressBar.setProgress(100);
                ll_content.setBackgroundResource(R.drawable.bg_item_wish_end);
            } else {
                tv_number.setTextColor(-1);
                // For 2 received of 5, shows a coloured "2/" then "5", and the bar runs with max 5
                // and progress 2.
                SpanUtils.with(tv_number).append(data.getGetCount() + "/").setForegroundColor(0xffff0ae5).append(data.getGiftCount() + "").create();
                progressBar.setMax(data.getGiftCount());
                progressBar.setProgress(data.getGetCount());
                // The event carries this wish's giftId for an EventBus subscriber to act on; the
                // dialog then closes.
                tv_state.setOnClickListener(v -> {
                    Event.ShowGift event = new Event.ShowGift(1);
                    event.giftId = data.getGiftId();
                    EventBus.getDefault().post(event);
                    dismiss();
                });
            }
            // Grades "1", "2" and "3" map to the s, ss and sss icons; any other value leaves the
            // icon from the layout unchanged.
            switch (data.getGrade()) {
                case "1":
                    iv_level.setImageResource(R.drawable.s);
                    break;
                case "2":
                    iv_level.setImageResource(R.drawable.ss);
                    break;
                case "3":
                    iv_level.setImageResource(R.drawable.sss);
                    break;
            }
        }
    }

    /**
     * The picker returns a gift id and a count as strings, and they are forwarded unchanged to
     * setWish.
     */
    private void showWishGift() {
        WishGiftDialog dia = new WishGiftDialog(act, aId).setWishGiftListener((giftIds, giftCount) -> {
            setWish(giftIds, giftCount);
        });
        dia.show();
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            if (call.getRequestCode() == 1) {
                getData();
            } else {
                // The list is a JSON string under getAnchorWishList at the top level of data, and
                // it is parsed into Wish objects with Gson.
                String list = JSONUtils.getJStr((JSONObject) call.getData(), "getAnchorWishList");
                List<Wish> userList = JSONUtils.getList(list, new TypeToken<List<Wish>>() {
                }.getType());
                // Pads the owner's view up to three cards: an owner with one wish gets two
                // placeholders, so three cards show. Other viewers see only the real wishes.
                if (isAnchor && userList.size() < 3) {
                    int i = 3 - userList.size();
                    for (int j = 0; j < i; j++) {
                        userList.add(new Wish(true));
                    }
                }
                if (userList.isEmpty()) {
                    if (!isAnchor) {
                        findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
                    } else {
                        List<Wish> wishList = new ArrayList<>();
                        for (int i = 0; i < 3; i++) {
                            wishList.add(new Wish(true));
                        }
                        setDatas(wishList);
                    }
                } else {
                    setDatas(userList);
                }
            }
        } else {
            // status 80: no wish list set yet
            if (call.getRequestCode() == 0 && call.getStatus() == 80) {
                // Handled the same way as an empty list: viewers see the empty image, and the
                // owner gets three placeholder cards to fill.
                if (!isAnchor) {
                    findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
                } else {
                    List<Wish> wishList = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        wishList.add(new Wish(true));
                    }
                    setDatas(wishList);
                }
            } else {
                // Any other failure, including a failed setWish, only toasts the server message.
                ToastUtils.showShort(call.getMsg());
            }
        }
    }

    /**
     * Card model filled by Gson. Counts are ints so they can be compared and used as progress
     * values.
     */
    class Wish {
        /**
         * Never set from the server; true marks a local placeholder card.
         */
        public boolean isSetting;
        private int giftCount;
        private int getCount;
        private String giftId;
        private String giftName;
        private String giftImgUrl;
        private String giftZuan;
        private String grade;
        private String status;

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public int getGetCount() {
            return getCount;
        }

        public void setGetCount(int getCount) {
            this.getCount = getCount;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftImgUrl() {
            return giftImgUrl;
        }

        public void setGiftImgUrl(String giftImgUrl) {
            this.giftImgUrl = giftImgUrl;
        }

        public String getGiftZuan() {
            return giftZuan;
        }

        public void setGiftZuan(String giftZuan) {
            this.giftZuan = giftZuan;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Wish() {
        }

        /**
         * Used only to build placeholder cards; their other fields stay null or zero.
         */
        public Wish(boolean isSetting) {
            this.isSetting = isSetting;
        }
    }
}
