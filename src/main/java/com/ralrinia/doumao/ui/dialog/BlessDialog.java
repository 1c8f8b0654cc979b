/*
 * A bottom sheet of actions for one ranked user, built from either a glory rank or a celebration
 * rank entry. Each constructor sets only one of gData and cData, and every branch takes its ids
 * from whichever one is non-null. The children of ll_fun are tagged with their index. onClick maps
 * tags 0 to 3 to sending a gift through an EventBus event, opening the blessing template dialog,
 * opening the contribution rank screen, or opening the user's profile, and then dismisses.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.ui.CeleAct;
import com.ralrinia.doumao.ui.ContributionRankAct;
import com.ralrinia.doumao.ui.GloryAct;
import com.ralrinia.doumao.ui.UserInfoAct;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;

public class BlessDialog extends BaseDialog implements View.OnClickListener {
    private GloryAct.Rank gData;
    private CeleAct.Rank cData;

    public BlessDialog(Context context, GloryAct.Rank data) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.gData = data;
    }

    public BlessDialog(Context context, CeleAct.Rank data) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.cData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_bless);
        setMatch(Gravity.BOTTOM);
        // Only one of these two fills the views, since each returns early when its entry is null.
        setGData();
        setCData();

        ViewGroup ll_fun = findViewById(R.id.ll_fun);
        // Tags follow child order, so reordering the ll_fun children in the layout changes which
        // action each child triggers.
        for (int i = 0; i < ll_fun.getChildCount(); i++) {
            View child = ll_fun.getChildAt(i);
            child.setTag(i);
            child.setOnClickListener(this::onClick);
        }
    }


    @Override
    public void onClick(View v) {
        switch ((int) v.getTag()) {
            case 0:
                // The gift target is sent as a bare UserInfo with only id and name set, wrapped in
                // a SentGift event for EventBus subscribers.
                String id = gData == null ? cData.getUserId() : gData.getUserId();
                String name = gData == null ? cData.getUserName() : gData.getUserName();
                AnchorInfoDialog.UserInfo.UserOneBean userOneBean = new AnchorInfoDialog.UserInfo.UserOneBean();
                userOneBean.setUserName(name);
                userOneBean.setUserId(id);
                Event.SentGift sentGift=new Event.SentGift();
                sentGift.atinfo=new AnchorInfoDialog.UserInfo();
                sentGift.atinfo.setUserOne(userOneBean);
                EventBus.getDefault().post(sentGift);
                break;
            case 1:
                String related_id = gData != null ? gData.getUserHonorId() : cData.getCelebrateId();
                // Blessing type 1 means honor and 2 means celebration, matching BlessTempDialog;
                // the related id is the honor id or the celebrate id to match.
                new BlessTempDialog(getContext(), gData != null ? 1 : 2, related_id).show();
                break;
            case 2:
                String user_id = gData == null ? cData.getCelebrateId() : gData.getUserHonorId();
                // The rank screen gets 0 for glory and 1 for celebration, a different numbering
                // from the blessing type above.
                ContributionRankAct.start(getContext(), gData != null ? 0 : 1, user_id);
                break;
            case 3:
                Context context = getContext();
                String user_id2 = gData == null ? cData.getUserId() : gData.getUserId();
                UserInfoAct.start(context, user_id2);
                break;
        }
        // Every tap dismisses, including one on a child whose tag is outside 0 to 3.
        dismiss();
    }

    private void setGData() {
        if (gData == null)
            return;
        ImageView view = findViewById(R.id.avatar);
        ImgUtils.Glide(view, gData.getUserImg());
        ((TextView) findViewById(R.id.tv_name)).setText(gData.getUserName());
        ImageView iv_level = findViewById(R.id.iv_level);
        // The level icon is loaded from the app's assets, using a path that ResUtils derives from
        // the level id.
        ImgUtils.Glide(iv_level, "file:///android_asset/" + ResUtils.getLevelPath(gData.getUserLevelId()));
    }

    private void setCData() {
        if (cData == null)
            return;
        ImageView view = findViewById(R.id.avatar);
        ImgUtils.Glide(view, cData.getUserImg());
        ((TextView) findViewById(R.id.tv_name)).setText(cData.getUserName());
        ImageView iv_level = findViewById(R.id.iv_level);
    }
}
