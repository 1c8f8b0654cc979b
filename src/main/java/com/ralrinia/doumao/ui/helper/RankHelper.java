/*
 * Fills a leaderboard screen's views from three kinds of ranking beans: profit, rich and family.
 * The top binders take a RankTopBean with up to three entries and write them into fixed child
 * slots of ll_content by index: child 1 gets rank 1, child 2 gets rank 2 and child 0 gets rank 3.
 * The row binders fill one list row from the position after the podium, alternate its background
 * and attach click handlers. Those handlers open the user page or call the follow API, and they
 * write the new follow state back into the bean. Every lookup inside the podium slots is by child
 * index, so the item layout's child order must match what the binders expect.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.RankFamilyBean;
import com.ralrinia.doumao.bean.RankProfitBean;
import com.ralrinia.doumao.bean.RankRichBean;
import com.ralrinia.doumao.bean.RankTopBean;
import com.ralrinia.doumao.common.PicUtils;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.widgets.StateView;

import java.util.Map;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;

/**
 * Has only static members and keeps no fields. The only state changed here is the attention flag
 * on the row beans, which the follow handlers mutate.
 */
public class RankHelper {

    /**
     * Each rank is cast to RankProfitBean, so a RankTopBean holding another bean type fails with
     * ClassCastException. A null rank is allowed and hides its slot.
     */
    public static void bindProfitTopView(RankTopBean bean, IViewInjector injector,int rtype){
        ViewGroup group = (ViewGroup) injector.findViewById(R.id.ll_content);
        bindPrifitTopItem((RankProfitBean)bean.getRank1(), (ViewGroup) group.getChildAt(1),rtype);
        bindPrifitTopItem((RankProfitBean)bean.getRank2(), (ViewGroup) group.getChildAt(2),rtype);
        bindPrifitTopItem((RankProfitBean)bean.getRank3(), (ViewGroup) group.getChildAt(0),rtype);
    }
    /**
     * Same slot order as the profit podium (1, 2, 0), with each rank cast to RankRichBean.
     */
    public static void bindRichTopView(RankTopBean bean, IViewInjector injector){
        ViewGroup group = (ViewGroup) injector.findViewById(R.id.ll_content);
        bindRichTopItem((RankRichBean)bean.getRank1(), (ViewGroup) group.getChildAt(1));
        bindRichTopItem((RankRichBean)bean.getRank2(), (ViewGroup) group.getChildAt(2));
        bindRichTopItem((RankRichBean)bean.getRank3(), (ViewGroup) group.getChildAt(0));
    }
    /**
     * Same slot order as the profit podium, with each rank cast to RankFamilyBean.
     */
    public static void bindFamilyTopView(RankTopBean bean, IViewInjector injector){
        ViewGroup group = (ViewGroup) injector.findViewById(R.id.ll_content);
        bindFamilyTopItem((RankFamilyBean)bean.getRank1(), (ViewGroup) group.getChildAt(1));
        bindFamilyTopItem((RankFamilyBean)bean.getRank2(), (ViewGroup) group.getChildAt(2));
        bindFamilyTopItem((RankFamilyBean)bean.getRank3(), (ViewGroup) group.getChildAt(0));
    }
    /**
     * Expects this slot layout: child 1 is the avatar and child 0 is a column holding a name row
     * (child 1), a level image (child 2) and a SuperTextView (child 3). An empty rank uses
     * INVISIBLE, not GONE, so the slot keeps its space and the other two podium slots do not
     * shift.
     */
    private static void bindFamilyTopItem(RankFamilyBean data, ViewGroup parnt) {
        if (data == null) {
            parnt.setVisibility(View.INVISIBLE);
        } else {
            parnt.setVisibility(View.VISIBLE);
            ImageView iv_header = (ImageView) parnt.getChildAt(1);
            ImgUtils.Glide(iv_header,data.getFamilyImgUrl());
            ViewGroup right = (ViewGroup) parnt.getChildAt(0);
            ViewGroup right_top = (ViewGroup) right.getChildAt(1);
            ((TextView) right_top.getChildAt(0)).setText(data.getFamilyName());
            ImageView iv_sex = (ImageView)right_top.getChildAt(1);
            // Families have no sex, so the icon that the user podium items fill is hidden here.
            iv_sex.setVisibility(View.GONE);
            ImageView iv_level = (ImageView) right.getChildAt(2);
            PicUtils.getInstance().setFamilyImg(iv_level,data.getFamilyId(),data.getFamilyPaiName());
            SuperTextView stv = (SuperTextView) right.getChildAt(3);
            // The SuperTextView holds the gap on user podiums; here its state drawing is turned
            // off and it is restyled as grey, single-line, end-ellipsized description text. No
            // click handler is attached for family slots.
            stv.setShowState(false);
            stv.setShowState2(false);
            stv.setPadding(SizeUtils.dp2px(5),0,SizeUtils.dp2px(5),0);
            stv.setText(data.getFamilyDesc());
            stv.setTextColor(0xFFABABAB);
            stv.setSingleLine(true);
            stv.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private static void bindRichTopItem(RankRichBean data, ViewGroup parnt) {
        if (data == null) {
            parnt.setVisibility(View.INVISIBLE);
        } else {
            parnt.setVisibility(View.VISIBLE);
            ImageView iv_header = (ImageView) parnt.getChildAt(1);
            ImgUtils.Glide(iv_header, data.getUserImg());
            ViewGroup right = (ViewGroup) parnt.getChildAt(0);
            ViewGroup right_top = (ViewGroup) right.getChildAt(1);
            ((TextView) right_top.getChildAt(0)).setText(data.getUserName());
            ImageView iv_sex = (ImageView)right_top.getChildAt(1);
            iv_sex.setImageResource(getSexRes(data.getUserSex()));
            ImageView iv_level = (ImageView) right.getChildAt(2);
            // Only the exact string "1" hides the level badge. Any other value loads the
            // user-level asset.
            if (data.getIsYin().equals("1")) {
                iv_level.setVisibility(View.GONE);
            } else {
                ImgUtils.Glide(iv_level,"file:///android_asset/" + ResUtils.getLevelPath(data.getUserLevelInfo().getUserLevel()));
                iv_level.setVisibility(View.VISIBLE);
            }
            SuperTextView stv = (SuperTextView) right.getChildAt(3);
            // With no gap the label is removed (GONE), so the column closes up instead of leaving
            // a blank line.
            if (StringUtils.isEmpty(data.getGap()))
                stv.setVisibility(View.GONE);
            else {
                stv.setVisibility(View.VISIBLE);
                stv.setText(data.getGap());
            }
            toUser(data, parnt);
        }
    }
    private static void bindPrifitTopItem(RankProfitBean data, ViewGroup parnt,int rtype) {
        if (data == null) {
            parnt.setVisibility(View.INVISIBLE);
        } else {
            parnt.setVisibility(View.VISIBLE);
            ImageView iv_header = (ImageView) parnt.getChildAt(1);
            ImgUtils.Glide(iv_header, data.getUserImg());
            ViewGroup right = (ViewGroup) parnt.getChildAt(0);
            ViewGroup right_top = (ViewGroup) right.getChildAt(1);
            ((TextView) right_top.getChildAt(0)).setText(data.getUserName());
            ImageView iv_sex = (ImageView)right_top.getChildAt(1);
            iv_sex.setImageResource(getSexRes(data.getUserSex()));
            ImageView iv_level = (ImageView) right.getChildAt(2);
            // Profit entries show the anchor level from getAnchorLevelInfo, not the user level
            // used by the rich podium.
            ImgUtils.Glide(iv_level, "file:///android_asset/" + ResUtils.getALevelPath(data.getAnchorLevelInfo().getAnchorLevel()));
            SuperTextView stv = (SuperTextView) right.getChildAt(3);
            if (StringUtils.isEmpty(data.getGap()))
                stv.setVisibility(View.GONE);
            else {
                stv.setVisibility(View.VISIBLE);
                stv.setText(data.getGap());
            }
            // The StateView is child 4 of the column and appears only in profit slots. An empty
            // value hides it; "2" sets it live, and any other non-empty value shows it as not
            // live.
            StateView sv = (StateView) right.getChildAt(4);
            if(StringUtils.isEmpty(data.getIsZhibo())){
                sv.setVisibility(View.GONE);
            }else {
                sv.setVisibility(View.VISIBLE);
                sv.setLive(data.getIsZhibo().equals("2"));
            }
            toUser(data, parnt);
        }
    }

    /**
     * Positions are offset by 3 because the podium already shows the first three entries. For
     * example, pos 0 shows "3" on the 0xFFECFEFF background and pos 1 shows "4" on white.
     */
    public static void bindFamilyView(RankFamilyBean data, IViewInjector injector,int pos) {
        pos+=3;
        injector.text(R.id.tv_num,""+pos).text(R.id.tv_name,data.getFamilyName()).
                gone(R.id.tv_desc);
        injector.findViewById(R.id.ll_content).setBackgroundColor(pos%2==0? Color.WHITE:0xFFECFEFF);
        SuperTextView stv_rank_up = (SuperTextView)injector.findViewById(R.id.stv_rank_up);
        stv_rank_up.setShowState(false);
        stv_rank_up.setShowState2(false);
        stv_rank_up.setPadding(0,0,0,0);
        stv_rank_up.setText(data.getFamilyDesc());
        stv_rank_up.setSingleLine(true);
        stv_rank_up.setEllipsize(TextUtils.TruncateAt.END);
        // Casts to LinearLayout.LayoutParams, so stv_rank_up must sit directly in a LinearLayout.
        // Its left margin is cleared so the description lines up with the name.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)stv_rank_up.getLayoutParams();
        linearParams.leftMargin =0;
        stv_rank_up.setLayoutParams(linearParams);
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar),data.getFamilyImgUrl(),ImgUtils.getOption(R.drawable.ic_avatar_set,0));

        // iv_state is resized to 15dp high with a 5dp left margin and shown, because it holds the
        // family badge. bindProfitView hides it again.
        ImageView iv_state = ((ImageView)injector.findViewById(R.id.iv_state));
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)iv_state.getLayoutParams();
        imageParams.height=SizeUtils.dp2px(15);
        imageParams.leftMargin = SizeUtils.dp2px(5);
        iv_state.setLayoutParams(imageParams);
        iv_state.setVisibility(View.VISIBLE);
        // The badge here gets getFamilyName as its name, while the podium passes getFamilyPaiName.
        PicUtils.getInstance().setFamilyImg(iv_state,data.getFamilyId(),data.getFamilyName());
    }

    /**
     * The total line (tv_desc) is shown only when rtype is 4. For any other rtype it is GONE, even
     * though its text is still set.
     */
    public static void bindProfitView(RankProfitBean data, IViewInjector injector,int pos,int rtype) {
        pos += 3;
        injector.text(R.id.tv_num, "" + pos).text(R.id.tv_name, data.getUserName()).
                text(R.id.tv_desc, data.getZongZuan() + "猫粮").visibility(R.id.tv_desc, rtype==4 ? View.VISIBLE : View.GONE);
        injector.findViewById(R.id.ll_content).setBackgroundColor(pos % 2 == 0 ? Color.WHITE : 0xFFECFEFF);
        // A gap of "0" is treated like a missing gap. For example, gap "120" shows a label made
        // from the fixed text, "120" and the unit text, while "0" or "" removes the label.
        if (StringUtils.isEmpty(data.getGap())||data.getGap().equals("0")) {
            injector.gone(R.id.stv_rank_up);
        }
        else {
            injector.text(R.id.stv_rank_up, "距上一名:" + data.getGap() + "猫粮").visible(R.id.stv_rank_up);
        }
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
        SuperTextView stv_focus = (SuperTextView) injector.findViewById(R.id.stv_focus);
        // Passes noVisible false, so the sex-and-level row is always shown for profit rows.
        bindViewLevel((LinearLayout) injector.findViewById(R.id.ll_level),
                data.getUserSex(),
                "file:///android_asset/" + ResUtils.getALevelPath(data.getAnchorLevelInfo().getAnchorLevel()),false);
        injector.gone(R.id.iv_state);
        setFocus(stv_focus, data);
        toUser(data, injector.findViewById(R.id.ll_content));
    }

    public static void bindRichView(RankRichBean data, IViewInjector injector,int pos) {
        pos += 3;
        injector.text(R.id.tv_num, "" + pos).text(R.id.tv_name, data.getUserName()).
                text(R.id.tv_desc, data.getZongZuan() + "猫粮");
        injector.findViewById(R.id.ll_content).setBackgroundColor(pos % 2 == 0 ? Color.WHITE : 0xFFECFEFF);
        if (StringUtils.isEmpty(data.getGap())||data.getGap().equals("0")) {
            injector.gone(R.id.stv_rank_up);
        }
        else {
            injector.text(R.id.stv_rank_up, "距上一名:" + data.getGap() + "猫粮").visible(R.id.stv_rank_up);
        }
        SuperTextView stv_focus = (SuperTextView) injector.findViewById(R.id.stv_focus);
        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg(), ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
        // A getIsYin value of "1" hides the whole sex-and-level row, matching the hidden badge on
        // the podium.
        bindViewLevel((LinearLayout) injector.findViewById(R.id.ll_level),
                data.getUserSex(),
                "file:///android_asset/" + ResUtils.getLevelPath(data.getUserLevelInfo().getUserLevel()),data.getIsYin().equals("1"));
        setFocus(stv_focus, data);
        toUser(data, injector.findViewById(R.id.ll_content));
    }

    /**
     * Paints the follow button from the bean: when followed ("1") it is white text on a 0xFFFF4465
     * fill, otherwise the colours are swapped. The click posts the same followUser endpoint for
     * both follow and unfollow. It updates the bean only after a successful response, then calls
     * itself again to repaint and replace the listener. On failure it shows the server message and
     * leaves the button unchanged.
     */
    private static void setFocus(SuperTextView stv, RankProfitBean data) {
        boolean isFocus = data.getIsAttention().equals("1");
        stv.setTextColor(isFocus ? Color.WHITE : 0xFFFF4465);
        stv.setSolid(isFocus ? 0xFFFF4465 : Color.WHITE);
        stv.setOnClickListener(v -> {
            Map<String, Object> param = new ArrayMap<>();
            param.put("userId", data.getUserId());
            Api.post("api1_0_0/Index/followUser", param, 0, new CallBack() {
                @Override
                public void onResponseSuccess(RequestCall call) {
                    if (call.isSuccess()) {
                        // Flips the flag, so "1" becomes "2" and any other value becomes "1".
                        // Because the bean is mutated, a later rebind of this row shows the new
                        // state.
                        data.setIsAttention(data.getIsAttention().equals("1") ? "2" : "1");
                        setFocus(stv, data);
                    } else {
                        ToastUtils.showShort(call.getMsg());
                    }
                }
            });
        });
    }
    /**
     * Same logic as the RankProfitBean overload, for RankRichBean; a change to one should be
     * copied to the other.
     */
    private static void setFocus(SuperTextView stv, RankRichBean data) {
        boolean isFocus = data.getIsAttention().equals("1");
        stv.setTextColor(isFocus ? Color.WHITE : 0xFFFF4465);
        stv.setSolid(isFocus ? 0xFFFF4465 : Color.WHITE);
        stv.setOnClickListener(v -> {
            Map<String, Object> param = new ArrayMap<>();
            param.put("userId", data.getUserId());
            Api.post("api1_0_0/Index/followUser", param, 0, new CallBack() {
                @Override
                public void onResponseSuccess(RequestCall call) {
                    if (call.isSuccess()) {
                        data.setIsAttention(data.getIsAttention().equals("1") ? "2" : "1");
                        setFocus(stv, data);
                    } else {
                        ToastUtils.showShort(call.getMsg());
                    }
                }
            });
        });
    }

    /**
     * Opens the profile with the clicked view's context. Profit rows have no hidden-identity
     * check.
     */
    private static void toUser(RankProfitBean bean, View view) {
        view.setOnClickListener(v -> {
            UserInfoAct.start(v.getContext(), bean.getUserId());
        });
    }

    /**
     * Rich rows honour the hidden-identity flag: a getIsYin value of "1" shows a toast and returns
     * without opening the profile.
     */
    private static void toUser(RankRichBean data, View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.getIsYin().equals("1")){
                    ToastUtils.showShort("对方身份比较神秘，不可查看主页！");
                    return;
                }
                UserInfoAct.start(v.getContext(),data.getUserId());
            }
        });
    }

    /**
     * Clears the container first so rebinding does not stack icons. It then adds a sex icon only
     * when sex is non-empty, followed by the family badge image that PicUtils fills.
     */
    private static void bindFamilyLevel(LinearLayout parnt, String sex, String familyId, String familyName) {
        parnt.removeAllViews();
        if (!StringUtils.isEmpty(sex)) {
            int resId;
            if (sex.equals("1")) resId = R.drawable.ic_man;
            else if (sex.equals("2")) resId = R.drawable.ic_woman;
            else resId = R.drawable.ic_manorwoman;
            parnt.addView(getImageView(parnt.getContext(), resId));
        }
        final ImageView imageView = getImageView(parnt.getContext(), null);
        PicUtils.getInstance().setFamilyImg(imageView,familyId,familyName);
        parnt.addView(imageView);
    }

    /**
     * Maps "1" and "2" to the two sex icons; null, empty or any other value falls back to the
     * neutral icon.
     */
    private static int getSexRes(String sex){
        int resId;
        if (!StringUtils.isEmpty(sex)) {
            if(sex.equals("1")) resId = R.drawable.ic_man;
            else if (sex.equals("2")) resId = R.drawable.ic_woman;
            else  resId = R.drawable.ic_manorwoman;
        }else resId = R.drawable.ic_manorwoman;
        return resId;
    }

    /**
     * removeAllViews comes first so a recycled row does not gain another pair of icons on each
     * bind. noVisible hides the container but the children are still rebuilt. Unlike getSexRes, an
     * empty sex adds no icon at all rather than the neutral one.
     */
    private static void bindViewLevel(LinearLayout parent, String sex, String anchorAssets,boolean noVisible) {
        parent.removeAllViews();
        if(noVisible){
            parent.setVisibility(View.GONE);
        }else parent.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(sex)) {
            int resId;
            if (sex.equals("1")) resId = R.drawable.ic_man;
            else if (sex.equals("2")) resId = R.drawable.ic_woman;
            else resId = R.drawable.ic_manorwoman;
            parent.addView(getImageView(parent.getContext(), resId));
        }
        final ImageView imageView = getImageView(parent.getContext(), null);
        // Loads the level badge from the asset path through Glide; if the asset fails, the image
        // stays empty.
        ImgUtils.Glide(imageView,
                anchorAssets,
                ImgUtils.getOption(0, 0));
        parent.addView(imageView);
    }

    /**
     * Builds a badge image that is WRAP_CONTENT wide and MATCH_PARENT high, so its height follows
     * the container. The 3dp right margin spaces it from the next icon. A null pic leaves the
     * image empty so the caller can load it later.
     */
    private static ImageView getImageView(Context context, Object pic) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.rightMargin = SizeUtils.dp2px(3);
        iv.setLayoutParams(lp);
        if (pic!=null)
            ImgUtils.Glide(iv, pic, ImgUtils.getOption(0, 0));
        return iv;
    }
}
