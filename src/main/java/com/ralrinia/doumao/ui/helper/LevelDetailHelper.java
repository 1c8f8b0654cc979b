/*
 * Builds a level reference table as rows inside a given vertical LinearLayout, for either user
 * levels or anchor levels. setUserLevel and setAnchorLevel each start with addTitle, which clears
 * the container and adds a thin divider and a header row. They then append one 40dp row per entry,
 * inflated from item_level_detal. In every data row, the tv_icon label is replaced by an image
 * loaded from the app assets. User rows also get a star display made of sun, moon and star icons,
 * while anchor rows hide that column.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.widgets.FlowLayout;

import java.util.List;

import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;

public class LevelDetailHelper {
    /**
     * Target container; all of its children are replaced on each setUserLevel or setAnchorLevel
     * call.
     */
    private LinearLayout group;
    private Context ctx;
    private LayoutInflater inflater;

    public LevelDetailHelper(Context ctx, LinearLayout group) {
        this.ctx=ctx;
        this.group = group;
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Calling this or setAnchorLevel again rebuilds the whole table, because addTitle removes the
     * existing rows first.
     */
    public void setUserLevel(List<UserLevel> datas) {
        addTitle(true);
        // With null input, only the divider and the header remain; an empty list gives the same
        // result.
        if (datas == null) {
            return;
        }

        for (int i=0;i<datas.size();i++) {
            // Each row is full width and 40dp tall, the same size as the header row added by
            // addTitle.
            group.addView(getUserLevel(datas.get(i)),new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(40)));
        }
    }

    private View getUserLevel(UserLevel data) {
        ViewGroup itemView= (ViewGroup) inflater.inflate(R.layout.item_level_detal,null);
        TextView tvIcon=itemView.findViewById(R.id.tv_icon);
        // The icon cell is the layout that holds tv_icon, which must be a LinearLayout. Clearing
        // it removes the label so that only the level image shows.
        LinearLayout llIcon= (LinearLayout) tvIcon.getParent();
        llIcon.removeAllViews();
        llIcon.addView(getImgView(data.getUserLevelId(),true));
        TextView tvName=itemView.findViewById(R.id.tv_name);
        tvName.setTextColor(0xffff694b);
        tvName.setText(data.getUserLevelName());
        TextView tvExp=itemView.findViewById(R.id.tv_exp);
        tvExp.setTextColor(0xff04bdf6);
        tvExp.setText(data.getGradeCountUp());

        LinearLayout llStar=itemView.findViewById(R.id.ll_star);
        // starLevel arrives as a string and is converted to an int count of stars.
        setStar(llStar,JSONUtils.toNumber(data.getStarLevel()));

        return itemView;
    }

    /**
     * Turns a star total into mixed icons: one sun per 25, one moon per 5 of the remainder, and
     * one star per unit left. For num 37: sun = 1, m = 12, moon = 2, star = 2, so five icons are
     * added in sun, moon, star order.
     */
    private void setStar(LinearLayout llStar,int num) {
        // Clears the column's old content so that each row holds only its icon strip.
        llStar.removeAllViews();

        FlowLayout flowLayout=new FlowLayout(ctx);
        // The icons go into a FlowLayout that is centred horizontally, with 5dp margins on each
        // side inside the star column.
        flowLayout.setCenterHorizontal(true);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-2,-2);
        params.leftMargin=SizeUtils.dp2px(5);
        params.rightMargin=SizeUtils.dp2px(5);
        llStar.addView(flowLayout,params);

        //太阳数量
        int sun=num/25;
        int m=num-sun*25;
        //月亮数量
        int moon=m/5;
        //星星数量
        int star=m-moon*5;
        for (int i=0;i<sun;i++) {
            flowLayout.addView(getStrImg(2));
        }
        for (int i=0;i<moon;i++) {
            flowLayout.addView(getStrImg(1));
        }
        for (int i=0;i<star;i++) {
            flowLayout.addView(getStrImg(0));
        }
    }

    /**
     * Returns a 13dp square icon with a 2dp left gap. Type 2 is a sun, 1 a moon and 0 a star; any
     * other value gives an empty image view.
     */
    private ImageView getStrImg(int type) {
        ImageView img=new ImageView(ctx);
        FlowLayout.LayoutParams params=new FlowLayout.LayoutParams(SizeUtils.dp2px(13),SizeUtils.dp2px(13));
        params.leftMargin=SizeUtils.dp2px(2);
        img.setLayoutParams(params);
        switch (type){
            case 0:
                img.setImageResource(R.drawable.star);
                break;
            case 1:
                img.setImageResource(R.drawable.moon);
                break;
            case 2:
                img.setImageResource(R.drawable.sun);
                break;
        }
        return img;
    }

    /**
     * Loads the level badge from the app assets: user levels use getLevelPath and anchor levels
     * use getALevelPath. The view is 20dp tall with a wrapped width, and disk caching is turned
     * off for this load.
     */
    private ImageView getImgView(String levelId,boolean isUserLevel) {
        ImageView img=new ImageView(ctx);
        img.setLayoutParams(new LinearLayout.LayoutParams(-2,SizeUtils.dp2px(20)));
        String url="file:///android_asset/";
        if(isUserLevel){
            url+=ResUtils.getLevelPath(levelId);

        }else {
            url+=ResUtils.getALevelPath(levelId);
        }
        ImgUtils.Glide(img,url, RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        return img;
    }

    /**
     * Follows the same table flow as setUserLevel, but the header and the rows hide the star
     * column.
     */
    public void setAnchorLevel(List<AnchorLevel> datas) {
        addTitle(false);
        if (datas == null) {
            return;
        }

        for (int i=0;i<datas.size();i++) {
            group.addView(getAnchoLevel(datas.get(i)),new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(40)));
        }
    }

    private View getAnchoLevel(AnchorLevel data) {
        ViewGroup itemView= (ViewGroup) inflater.inflate(R.layout.item_level_detal,null);
        TextView tvIcon=itemView.findViewById(R.id.tv_icon);
        LinearLayout llIcon= (LinearLayout) tvIcon.getParent();
        llIcon.removeAllViews();
        llIcon.addView(getImgView(data.getAnchorLevelId(),false));
        TextView tvName=itemView.findViewById(R.id.tv_name);
        tvName.setTextColor(0xffff694b);
        tvName.setText(data.getAnchorLevelName());
        TextView tvExp=itemView.findViewById(R.id.tv_exp);
        tvExp.setTextColor(0xff04bdf6);
        tvExp.setText(data.getGradeCountUp());

        LinearLayout llStar=itemView.findViewById(R.id.ll_star);
        // The element with id view is hidden together with the star column, matching the anchor
        // header so that the columns line up.
        itemView.findViewById(R.id.view).setVisibility(View.GONE);
        llStar.setVisibility(View.GONE);
        return itemView;
    }

    /**
     * 增加第一项，标题
     */
    private void addTitle(boolean isUsr) {
        // Clearing first makes every table call start from an empty container.
        group.removeAllViews();

        View view=new View(ctx);
        view.setBackgroundColor(0xffeeeeee);
        // A 0.5dp light grey divider goes above the header.
        group.addView(view,new LinearLayout.LayoutParams(-1,SizeUtils.dp2px(0.5f)));
        ViewGroup itemView= (ViewGroup) inflater.inflate(R.layout.item_level_detal,null);
        group.addView(itemView,new LinearLayout.LayoutParams(-1, SizeUtils.dp2px(40)));
        TextView tvIcon=itemView.findViewById(R.id.tv_icon);
        tvIcon.setTextColor(0xff1c1c1c);
        tvIcon.setText("等级图标");
        TextView tvName=itemView.findViewById(R.id.tv_name);
        tvName.setTextColor(0xff1c1c1c);
        tvName.setText("等级名称");
        TextView tvExp=itemView.findViewById(R.id.tv_exp);
        tvExp.setTextColor(0xff1c1c1c);
        tvExp.setText("等级经验");
        LinearLayout llStar=itemView.findViewById(R.id.ll_star);
        // For user tables, the first child of ll_star must be a TextView; it becomes the header
        // label of the star column. Anchor tables hide the column instead.
        if(isUsr){
            TextView tvPer= (TextView) llStar.getChildAt(0);
            tvPer.setTextColor(0xff1c1c1c);
            tvPer.setText("权限星级");
        }else {
            itemView.findViewById(R.id.view).setVisibility(View.GONE);
            llStar.setVisibility(View.GONE);
        }

    }
    /**
     * Per-level data for user tables; gradeCountUp is shown as text unchanged and starLevel feeds
     * setStar.
     */
    public static class UserLevel{
        private String userLevelId;
        private String userLevelName;
        private String gradeCountUp;
        private String starLevel;

        public String getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(String starLevel) {
            this.starLevel = starLevel;
        }

        public String getUserLevelId() {
            return userLevelId;
        }

        public void setUserLevelId(String userLevelId) {
            this.userLevelId = userLevelId;
        }

        public String getUserLevelName() {
            return userLevelName;
        }

        public void setUserLevelName(String userLevelName) {
            this.userLevelName = userLevelName;
        }

        public String getGradeCountUp() {
            return gradeCountUp;
        }

        public void setGradeCountUp(String gradeCountUp) {
            this.gradeCountUp = gradeCountUp;
        }
    }

    /**
     * Per-level data for anchor tables; it has no star field.
     */
    public static class AnchorLevel{

        private String anchorLevelId;
        private String anchorLevelName;
        private String gradeCountUp;

        public String getAnchorLevelId() {
            return anchorLevelId;
        }

        public void setAnchorLevelId(String anchorLevelId) {
            this.anchorLevelId = anchorLevelId;
        }

        public String getAnchorLevelName() {
            return anchorLevelName;
        }

        public void setAnchorLevelName(String anchorLevelName) {
            this.anchorLevelName = anchorLevelName;
        }

        public String getGradeCountUp() {
            return gradeCountUp;
        }

        public void setGradeCountUp(String gradeCountUp) {
            this.gradeCountUp = gradeCountUp;
        }
    }
}
