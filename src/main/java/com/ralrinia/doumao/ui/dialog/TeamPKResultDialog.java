/*
 * Shows the result of a team PK round in a centred dialog, with one card for the left user and one
 * for the right user. Each card is a child of ll_content and is filled in by bindItemView. When
 * isShowTan is "1", both cards get the draw mark; any other value marks the left card as the
 * winner and the right card as the loser. A null result closes the dialog, and any shown dialog
 * closes itself after 15 seconds.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.im.RoomBean;

import de.hdodenhof.circleimageview.CircleImageView;

import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class TeamPKResultDialog extends BaseDialog {
    private RoomBean.TeamPkPunishment result;
    private String isShowTan;
    public TeamPKResultDialog(Activity context, RoomBean.TeamPkPunishment result, String isShowTan) {
        super(context, R.style.alert_dialog);
        this.result=result;
        this.isShowTan=isShowTan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_pk_team_result);
        setMatch(Gravity.CENTER);
        if(result==null){
            // The dismiss is posted to the decor view so it runs on a later UI pass, after
            // onCreate has returned.
            getWindow().getDecorView().post(()->dismiss());
            return;
        }
        setData();
    }



    private void setData() {
        LinearLayout ll_content=findViewById(R.id.ll_content);
        // A right user whose id is "0" is treated as absent, so the right card shows the
        // placeholder avatar, the placeholder name and a score of 0.
        if(result.getRightUserOne()!=null&& StringUtils.equals("0",result.getRightUserOne().getUserId())){
            result.setRightUserOne(null);
        }
        bindItemView((ViewGroup) ll_content.getChildAt(0),true,result.getLeftUserOne());
        bindItemView((ViewGroup) ll_content.getChildAt(1),false,result.getRightUserOne());
        // The isShowing check skips the dismiss if the user has already closed the dialog within
        // the 15000 ms.
        ll_content.postDelayed(()->{
            if(isShowing()) dismiss();
        },15000);
    }


    /**
     * The card layout is expected as follows: child 0 holds avatar, name/level group and score;
     * the result mark is child 2 on the left card and child 1 on the right card.
     */
    private void bindItemView(ViewGroup viewGroup, boolean isLeft, RoomBean.TeamPkPunishment.UserData data){
        ViewGroup items=(ViewGroup) viewGroup.getChildAt(0);
        CircleImageView iv_head = (CircleImageView) items.getChildAt(0);
        ImgUtils.Glide(iv_head,data==null?R.drawable.ic_team_xwyd:data.getUserImg(), ImgUtils.getOption(0,0));
        ViewGroup iv_level_n = (ViewGroup) items.getChildAt(1);
        TextView tv_name=(TextView) iv_level_n.getChildAt(0);
        tv_name.setText(data==null?"虚位以待":data.getUserName());
        ImageView iv_level = (ImageView) iv_level_n.getChildAt(1);
        if(data==null) iv_level.setVisibility(View.GONE);
        else {
            iv_level.setVisibility(View.VISIBLE);
            // Level images come from bundled assets, so disk caching is turned off for them.
            ImgUtils.Glide(iv_level,"file:///android_asset/"+ResUtils.getLevelPath(data.get_signList().getUserLevelId()),RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
        }
        TextView tv_score = (TextView) items.getChildAt(2);
        // setData passes these same left and right users as data, so the count read here is data's
        // own gift count.
        tv_score.setText(data==null?"贡献:0":String.format("贡献:%s猫粮",isLeft?result.getLeftUserOne().getGiftCount():result.getRightUserOne().getGiftCount()));
        ImageView iv_mark=null;
        //设置成功失败平局
        if(isLeft) iv_mark=(ImageView) viewGroup.getChildAt(2);
        else iv_mark=(ImageView) viewGroup.getChildAt(1);
        if(StringUtils.equals("1",isShowTan)){
            //平局
            iv_mark.setImageResource(R.drawable.ic_team_ping);
            viewGroup.setBackgroundResource(R.drawable.bg_team_win);
            iv_head.setBorderColor(0xFFCD9FF0);
            if(isLeft){
                // In a draw only the left card hides its child 1; on the right card child 1 is the
                // mark itself and stays visible.
                viewGroup.getChildAt(1).setVisibility(View.GONE);
            }
        }else {
            if(isLeft) {
                iv_mark.setImageResource(R.drawable.ic_team_win);
                viewGroup.setBackgroundResource(R.drawable.bg_team_win);
                iv_head.setBorderColor(0xFF0EEDF9);
            }else {
                iv_mark.setImageResource(R.drawable.ic_team_los);
                viewGroup.setBackgroundResource(R.drawable.bg_team_lose);
                iv_head.setBorderColor(0xFFC9C8EB);
            }
        }


    }
}
