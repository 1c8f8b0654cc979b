/*
 * Fills a horizontal LinearLayout with small badge images describing a user, such as level,
 * nobility, VIP, guard, manager and medal icons. Each bind method returns early if the layout is
 * null and otherwise removes the old children first, so the same layout can be rebound when a row
 * is reused. Most badges are image files under the app assets, resolved from ids through ResUtils.
 * The fans badge is loaded from its given path as is, and the special-number and family badges are
 * drawn by PicUtils. getImgView is the shared factory that builds and loads every badge view.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.PicUtils;
import com.ralrinia.doumao.common.ResUtils;

public class LevelHelper {

    /**
     * Default binding, in which anchors show only their anchor level and not their user level.
     */
    public static void bindLevelView(LinearLayout llImg, UserPic userPic) {
        bindLevelView(llImg,userPic,false);
    }

    public static void bindUserLevelView(LinearLayout llImg, UserPic userPic) {
        if(llImg == null){
            return;
        }
        llImg.removeAllViews();
        // A missing user hides the whole strip, as does a user whose isYin is "1"; getIsYin must
        // not return null, because equals is called on it.
        if (userPic == null) {
            llImg.setVisibility(View.GONE);
            return;
        }
        if (userPic.getIsYin().equals("1")) {
            llImg.setVisibility(View.GONE);
            return;
        }
        llImg.setVisibility(View.VISIBLE);
        // Shows only the user level badge and ignores every other flag.
        ImageView ilt = getImgView(llImg.getContext(), "file:///android_asset/" + ResUtils.getLevelPath(userPic.getUserLevelId()));
        llImg.addView(ilt);
    }

    /**
     * Adds the anchor badge first when its id is set and is not "0", then the user level badge.
     * Visibility is not changed here.
     */
    public static void bindUserAnchorLevelView(LinearLayout llImg, String userLevelId, String anchorLevelId) {
        if(llImg == null){
            return;
        }
        llImg.removeAllViews();
        if (!StringUtils.isEmpty(anchorLevelId) && !anchorLevelId.equals("0")) {
            llImg.addView(getImgView(llImg.getContext(), "file:///android_asset/" + ResUtils.getALevelPath(anchorLevelId)));
        }
        ImageView ilt = getImgView(llImg.getContext(), "file:///android_asset/" + ResUtils.getLevelPath(userLevelId));
        llImg.addView(ilt);
    }

    /**
     * isLimit 为 true 时，主播也显示用户等级
     */
    public static void bindLevelView(LinearLayout llImg, UserPic userPic, boolean isLimit) {
        if(llImg == null){
            return;
        }
        llImg.removeAllViews();
        if (userPic == null) {
            llImg.setVisibility(View.GONE);
            return;
        }
        if (userPic.getIsYin().equals("1")) {
            llImg.setVisibility(View.GONE);
            return;
        }
        llImg.setVisibility(View.VISIBLE);
        // Badges are added in a fixed order: nobility, anchor or user level, VIP, guard, manager,
        // special number, family, fans, then medals. An id that is empty or "0" skips its badge.
        Context context = llImg.getContext();
        //超级管理员
        if(userPic.getIsSuper().equals("1")){
            // A super administrator gets only the admin badge; the method returns before any other
            // badge is added.
            llImg.addView(getImgView(context, "file:///android_asset/admin.png"));

            return;
        }
        //贵族
        if (!StringUtils.isEmpty(userPic.getNobilityBaseId()) && !userPic.getNobilityBaseId().equals("0")) {
            llImg.addView(getImgView(context, "file:///android_asset/" + ResUtils.getNoblePath(userPic.getNobilityBaseId())));
        }
        //添加主播等级
        if (!StringUtils.isEmpty(userPic.getAnchorLevelId()) && !userPic.getAnchorLevelId().equals("0")) {
            llImg.addView(getImgView(context, "file:///android_asset/" + ResUtils.getALevelPath(userPic.getAnchorLevelId())));
            // With isLimit true, an anchor shows both level badges, anchor first. With isLimit
            // false, anchorLevelId "3" gives only the anchor badge.
            if (isLimit) {
                llImg.addView(getImgView(context, "file:///android_asset/" + ResUtils.getLevelPath(userPic.getUserLevelId())));
            }
        } else {
            //不是主播，添加用户等级
            llImg.addView(getImgView(context, "file:///android_asset/" + ResUtils.getLevelPath(userPic.getUserLevelId())));
        }
        //vip
        if (!StringUtils.isEmpty(userPic.getVipBaseId()) && !userPic.getVipBaseId().equals("0")) {
            String vipPath = ResUtils.getVipPath(userPic.getVipBaseId());
            if (!StringUtils.isEmpty(vipPath)) {
                llImg.addView(getImgView(context, "file:///android_asset/" + vipPath));
            }
        }
        //守护
        String strPath = ResUtils.getGuardPath(userPic.getGuardBaseId());
        // The guard badge has no "0" check; it is shown whenever getGuardPath returns a non-empty
        // path.
        if (!StringUtils.isEmpty(strPath)) {
            llImg.addView(getImgView(context, "file:///android_asset/" + strPath));
        }
        //管理员
        if(userPic.getIsGuan().equals("1")){
            llImg.addView(getImgView(context, "file:///android_asset/manager.png"));
        }
        //超级靓号
        if (!StringUtils.isEmpty(userPic.getLiangNumber()) && !userPic.getLiangNumber().equals("0")) {
            // A null path makes getImgView return a blank view, which PicUtils then fills with the
            // number image.
            ImageView img = getImgView(context, null);
            PicUtils.getInstance().setLinangNum(img, userPic.getLiangNumber());
            llImg.addView(img);
        }
        //家族
        if (!StringUtils.isEmpty(userPic.getFamilyPaiName())) {
            ImageView img = getImgView(context,null);
            PicUtils.getInstance().setFamilyImg(img,userPic.getFamilyId(),userPic.getFamilyPaiName());
            llImg.addView(img);
        }
        //粉丝团
        if (!StringUtils.isEmpty(userPic.getFansPic())) {
            // The fans badge path is used directly, without the asset prefix.
            llImg.addView(getImgView(context, userPic.getFansPic()));
        }
        //勋章
        for (int i = 0; i < userPic.getMedalBaseIds().size(); i++) {
            String path = ResUtils.getMedalPath(userPic.getMedalBaseIds().get(i));
            if (!StringUtils.isEmpty(path)) {
                llImg.addView(getImgView(context, "file:///android_asset/" + path));
            }
        }


    }

    /**
     * The width wraps the image and the height fills the strip, with 5dp after each badge. An
     * empty or null path leaves the view blank for the caller to fill. Any exception thrown while
     * starting the Glide load is caught, so a view is still returned.
     */
    public static ImageView getImgView(Context context,String path) {
        ImageView img = new ImageView(context);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-2, -1);
        params.rightMargin=SizeUtils.dp2px(5);
        img.setLayoutParams(params);
        if(!StringUtils.isEmpty(path)){
            try {
                Glide.with(context)
                        .load(path)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(img);
            }catch (Exception e){

            }
        }



        return img;
    }
}
