/*
 * Shows, as a bottom-anchored dialog, the fan-team state of the user in uId. getData posts a
 * fansTeamOne request with the dialog itself as callback, and onResponseSuccess passes the
 * returned object to setData. setData fills in the anchor and user rows, five member avatars and
 * the privilege icons, then shows either the join price or the member's level and check-in state.
 * setData also stores isJoin, isSign, cost and anchorId, which onClick reads later, so every
 * button decision depends on the latest response. join and quit re-run getData after a successful
 * request, which redraws the dialog in its new state.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.AgentWebActivity;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.WalletAct;
import com.ralrinia.doumao.ui.helper.FansOrgRankHelper;
import com.ralrinia.doumao.ui.helper.FansOrgUserHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 粉丝团
 */

public class FansOrgDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Kept as an Activity rather than a plain Context so that onClick and setData can test whether
     * the dialog sits inside LivePlayActivity.
     */
    private Activity context;
    /**
     * Sent as userId in every request except changeFansPai, and also passed to both list helpers.
     */
    private String uId;
    /**
     * Join price read from fansZuanCount, set only when the user is not a member, and handed to
     * FansJoinDialog.
     */
    private String cost;
    /**
     * The ll_content container, into which the rank and member-list helpers render their views.
     */
    private ViewGroup vp;
    /**
     * True when the response has isFans == 1. It decides whether tv_submit joins the team or
     * checks in.
     */
    private boolean isJoin;
    /**
     * Set from hasDaka == 1 in setUserInfo, or set to true after a successful sign(), so that a
     * second check-in is not sent.
     */
    private boolean isSign;
    private TextView tv_submit;
    private FansOrgRankHelper rankHelper;
    private FansOrgUserHelper userHelper;
    /**
     * Anchor id from the response. When it is non-empty, not "0", not equal to uId, and the host
     * is LivePlayActivity, tv_quit switches live rooms instead of quitting.
     */
    private String anchorId;

    public FansOrgDialog(Activity context, String uId) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.uId = uId;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_fans_org);
        setMatch(Gravity.BOTTOM);
        vp = findViewById(R.id.ll_content);
        findViewById(R.id.ll_userlist).setOnClickListener(this);
        findViewById(R.id.tv_rank).setOnClickListener(this);
        findViewById(R.id.tv_quit).setOnClickListener(this);
        findViewById(R.id.iv_note).setOnClickListener(this);
        tv_submit = findViewById(R.id.tv_submit);
        // The request is sent only after the views and listeners are bound, because setData looks
        // up views from this layout.
        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uId);
        // Passing this as the callback routes the reply to this class's onResponseSuccess, which
        // renders the team data.
        Api.post("api1_0_0/Live/fansTeamOne", map, 0, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_userlist:
                // Each helper is created once on first tap and reused on later taps, all rendering
                // into the same vp.
                if (userHelper == null)
                    userHelper = new FansOrgUserHelper(vp, uId);
                userHelper.show();
                break;
            case R.id.iv_note:
                AgentWebActivity.start(getContext(), "api1_0_0/UserCenter/fans");
                break;
            case R.id.tv_rank:
                if (rankHelper == null)
                    rankHelper = new FansOrgRankHelper(vp, uId);
                rankHelper.show();
                break;
            case R.id.tv_submit:
                // If not a member, a confirmation dialog shows cost and calls join() on accept. If
                // a member who has not checked in, sign() runs. If a member who has already
                // checked in, the tap does nothing.
                if (!isJoin)
                    new FansJoinDialog(getContext(), cost).setJoinListener(new FansJoinDialog.JoinListener() {
                        @Override
                        public void join() {
                            FansOrgDialog.this.join();
                        }
                    }).show();
                else if (!isSign)
                    sign();
                break;
            case R.id.tv_quit:
                // This must stay identical to the condition in setData that relabels tv_quit,
                // otherwise the button's label and its action will disagree.
                if (!StringUtils.isEmpty(anchorId) && !anchorId.equals("0") && !anchorId.equals(uId)
                        && context instanceof LivePlayActivity) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("确定切换直播间？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Subscribers to ChangeLive perform the room switch. This
                                    // dialog only posts the anchor id and closes itself.
                                    EventBus.getDefault().post(new Event.ChangeLive(anchorId, null));
                                    FansOrgDialog.this.dismiss();
                                }
                            })
                            .show();
                } else {
                    // In all other cases, for example a member viewing their own anchor, tv_quit
                    // asks for confirmation before calling quit().
                    new FansQuitDialog(getContext()).setQuitListener(new FansQuitDialog.QuitListener() {
                        @Override
                        public void quit() {
                            FansOrgDialog.this.quit();
                        }
                    }).show();
                }
                break;
        }
    }

    private void quit() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uId);
        Api.post("api1_0_0/Live/leaveFansTeam", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // A refetch redraws the dialog in the non-member layout. The server message is
                    // toasted whether or not the call succeeded.
                    FansOrgDialog.this.getData();
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    private void sign() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uId);
        Api.post("api1_0_0/Live/fansTeamSign", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // The state and button are updated locally without a refetch, and the reward
                    // details in the fansTeamSign object are shown in FansSignDialog.
                    isSign = true;
                    tv_submit.setText("已打卡");
                    tv_submit.setTextColor(0xFFFF2856);
                    tv_submit.setSelected(true);
                    new FansSignDialog(FansOrgDialog.this.getContext(), JSONUtils.getJJson((JSONObject) call.getData(), "fansTeamSign")).show();
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    private void join() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uId);
        Api.post("api1_0_0/Live/joinFansTeam", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    new FansJoinSuccessDialog(FansOrgDialog.this.getContext()).show();
                    // After joining, the dialog is refetched to switch to the member layout, and
                    // BuyState(0) is posted for other subscribers.
                    FansOrgDialog.this.getData();
                    EventBus.getDefault().post(new Event.BuyState(0));
                } else if (call.getMsg().contains("余额不足")) {
                    new AlertDialog.Builder(FansOrgDialog.this.getContext())
                            .setTitle("提示")
                            .setMessage("您的余额不足，是否充值？")
                            .setPositiveButton("充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WalletAct.start();
                                }
                            })
                            .show();
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Only the fansTeamOne request uses this dialog as its callback, so this branch always
            // receives that payload.
            setData(JSONUtils.getJJson((JSONObject) call.getData(), "fansTeamOne"));
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * Reads the sections anchorOne, userOne, fansTeamLevelData, fansTeamShow and fenQuan, then
     * picks a member or non-member layout.
     */
    private void setData(JSONObject jo) {
        JSONObject jo1 = JSONUtils.getJJson(jo, "anchorOne");
        ImgUtils.Glide((ImageView) findViewById(R.id.anchor_avatar), JSONUtils.getJStr(jo1, "userImg"));
        ((TextView) findViewById(R.id.tv_anchor_name)).setText(JSONUtils.getJStr(jo1, "userName"));
        JSONObject jo2 = JSONUtils.getJJson(jo, "userOne");
        ImgUtils.Glide((ImageView) findViewById(R.id.avatar), JSONUtils.getJStr(jo2, "userImg"));
        ((TextView) findViewById(R.id.tv_name)).setText(JSONUtils.getJStr(jo2, "userName"));
        JSONObject jo3 = JSONUtils.getJJson(jo, "fansTeamLevelData");
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_anchor_bg), JSONUtils.getJStr(jo3, "fansTeamLevelPicUrl"), ImgUtils.getOption(0, 0));
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_org_pai), JSONUtils.getJStr(jo3, "fansTeamPic"));
        ((TextView) findViewById(R.id.tv_org_des)).setText(JSONUtils.getJStr(jo, "fansTeamGao"));
        setUserList(JSONUtils.getJJson(jo, "fansTeamShow"));
        setTQinfo(JSONUtils.getJJsonArr(jo, "fenQuan"));
        // isJoin and anchorId must be assigned before the tv_quit and branch logic below, which
        // read them.
        isJoin = JSONUtils.getJNum(jo, "isFans") == 1;
        anchorId = JSONUtils.getJStr(jo, "anchorId");
        TextView tv_quit = findViewById(R.id.tv_quit);
        // Quit is normally offered only to members, but the next block can show it for anyone as
        // the "my fan team" room-switch button.
        tv_quit.setVisibility(isJoin ? View.VISIBLE : View.GONE);
        Logs.i(this, "anchorId:" + anchorId + " uid:" + uId);
        if (!StringUtils.isEmpty(anchorId) && !anchorId.equals("0") && !anchorId.equals(uId)
                && context instanceof LivePlayActivity) {
            tv_quit.setText("我的粉丝团");
            tv_quit.setVisibility(View.VISIBLE);
        }
        if (isJoin) {
            ((View) findViewById(R.id.iv_user_pai).getParent()).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_userlevel).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_money).setVisibility(View.GONE);
            setUserInfo(JSONUtils.getJJson(jo, "fanInfo"));
            // isShowFans "1" means the badge is worn. The Boolean is stored as the tv_show tag,
            // which is where onClickListener and changeFansPai read the current state.
            boolean isOpen = JSONUtils.getJStr(jo, "isShowFans").equals("1");
            SuperTextView tv_show = findViewById(R.id.tv_show);
            tv_show.setTag(isOpen);
            if (isOpen) {
                tv_show.setText("佩戴中>");
                tv_show.setTextColor(0xFFED4AB0);
                tv_show.setStrokeColor(0xFFED4AB0);
            } else {
                tv_show.setText("未佩戴>");
                tv_show.setTextColor(0xFFA2C3FF);
                tv_show.setStrokeColor(0xFFA2C3FF);
            }
            tv_show.setOnClickListener(onClickListener);
        } else {
            // Non-member layout: the level block and badge row are hidden, and the price text and
            // join button are shown.
            cost = JSONUtils.getJStr(jo, "fansZuanCount");
            TextView tv = findViewById(R.id.tv_money);
            tv.setVisibility(View.VISIBLE);
            tv.setText(String.format("加入粉丝团需:%s猫粮", cost));
            tv_submit.setText("加入");
            ((View) findViewById(R.id.iv_user_pai).getParent()).setVisibility(View.GONE);
            findViewById(R.id.ll_userlevel).setVisibility(View.GONE);
            tv_submit.setSelected(false);
            // The button is resized to 35dp high and wraps its width in the join state.
            ViewGroup.LayoutParams lp = tv_submit.getLayoutParams();
            lp.height = SizeUtils.dp2px(35);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_submit.setLayoutParams(lp);
        }
        // This is the only place tv_submit gets a listener, so the button does nothing until the
        // first response has been rendered.
        tv_submit.setOnClickListener(this);
    }

    /**
     * Listener for tv_show. It asks for confirmation before switching the badge to the opposite of
     * its tagged state.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            boolean isOpen = (boolean) v.getTag();
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(String.format("确定%s粉丝团牌子？", isOpen ? "关闭" : "开启"))
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeFansPai((SuperTextView) v);
                        }
                    })
                    .show();
        }
    };

    private void changeFansPai(final SuperTextView stv) {
        // The request asks for the opposite of the current tagged state and carries only
        // isShowFans, with no userId.
        boolean isOpen = (boolean) stv.getTag();
        Map<String, Object> map = new ArrayMap<>();
        // 1 佩戴，2 取消佩戴
        map.put("isShowFans", isOpen ? 2 : 1);
        Api.post("api1_0_0/Live/changeFansPai", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    // The tag is flipped locally instead of being re-read from the server, then
                    // FansPai is posted so other views can refresh the badge.
                    boolean isOpen = !(boolean) stv.getTag();
                    stv.setTag(isOpen);
                    if (isOpen) {
                        stv.setText("佩戴中>");
                        stv.setTextColor(0xFFED4AB0);
                        stv.setStrokeColor(0xFFED4AB0);
                    } else {
                        stv.setText("未佩戴>");
                        stv.setTextColor(0xFFA2C3FF);
                        stv.setStrokeColor(0xFFA2C3FF);
                    }
                    EventBus.getDefault().post(new Event.FansPai());
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    /**
     * Rebuilds one equal-width cell per array entry. The entry's index chooses the title and icon,
     * and the value "1" selects the lit icon. For example, ["1","0"] gives cell 0 with ic_fanstq1
     * and cell 1 with ic_fanstq2_nor.
     */
    private void setTQinfo(JSONArray jsonArr) {
        LinearLayout ll_tq = findViewById(R.id.ll_tq);
        // Cleared first so that repeated setData calls after join or quit do not stack duplicate
        // cells.
        ll_tq.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        try {
            for (int i = 0; i < jsonArr.length(); i++) {
                // Inflated with no parent; the weighted layout params are supplied when the view
                // is added below.
                View item = inflater.inflate(R.layout.item_fans_tx, null);
                LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lpp.weight = 1f;
                ll_tq.addView(item, lpp);
                ImageView iv_icon = item.findViewById(R.id.iv_icon);
                ((TextView) item.findViewById(R.id.tv_title)).setText(getTQStr(i));
                if (jsonArr.getString(i).equals("1"))
                    iv_icon.setImageResource(getTQIconRes(i));
                else
                    iv_icon.setImageResource(getTQIconNorRes(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses fixed child positions in ll_userlevel: child 1 shows cur/next, for example
     * hasGuardCount 30 and guardUpCount 100 give "30/100". Child 0 is a row of current level,
     * progress bar and next level.
     */
    private void setUserInfo(JSONObject jo) {
        ImgUtils.Glide((ImageView) findViewById(R.id.iv_user_pai), JSONUtils.getJStr(jo, "fansPic"), ImgUtils.getOption(0, 0));
        ViewGroup ll_userlevel = findViewById(R.id.ll_userlevel);
        TextView tv_lv = ((TextView) ll_userlevel.getChildAt(1));
        int cur = JSONUtils.getJNum(jo, "hasGuardCount");
        int next = JSONUtils.getJNum(jo, "guardUpCount");
        tv_lv.setText(String.format("%d/%d", cur, next));
        ViewGroup ll_lv_in = (ViewGroup) ll_userlevel.getChildAt(0);
        ((TextView) ll_lv_in.getChildAt(0)).setText("LV" + JSONUtils.getJStr(jo, "nowFanLevelId"));
        ((TextView) ll_lv_in.getChildAt(2)).setText("LV" + JSONUtils.getJStr(jo, "lastFansLevelId"));
        ProgressBar pb = (ProgressBar) ll_lv_in.getChildAt(1);
        // With the maximum set to 100, guardLv is drawn directly as a percentage.
        pb.setMax(100);
        pb.setProgress(JSONUtils.getJNum(jo, "guardLv"));
        isSign = JSONUtils.getJNum(jo, "hasDaka") == 1;
        if (isSign) {
            tv_submit.setSelected(true);
            tv_submit.setText("已打卡");
        } else {
            tv_submit.setSelected(false);
            tv_submit.setText("立即打卡");
        }
    }

    /**
     * Always adds exactly five avatars. With two fans, two loaded images are followed by three
     * placeholders; entries past the fifth are ignored.
     */
    private void setUserList(JSONObject jo) {
        ViewGroup ll_userlist = findViewById(R.id.ll_userlist);
        LinearLayout ll_user_show = ((LinearLayout) ll_userlist.getChildAt(1));
        ((TextView) ll_userlist.getChildAt(2)).setText(JSONUtils.getJStr(jo, "fansCount"));
        JSONArray jsonArr = JSONUtils.getJJsonArr(jo, "fansList");
        ll_user_show.removeAllViews();
        try {
            for (int i = 0; i < 5; i++) {
                if (i < jsonArr.length())
                    ll_user_show.addView(getImg(jsonArr.getString(i)));
                else
                    ll_user_show.addView(getImg(null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a 30dp circular avatar. A null or empty url gives the placeholder drawable with no
     * border.
     */
    private ImageView getImg(String url) {
        CircleImageView iv = new CircleImageView(getContext());
        iv.setLayoutParams(new LinearLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30)));
        if (StringUtils.isEmpty(url))
            iv.setImageResource(R.drawable.ic_fans_dask);
        else {
            iv.setBorderColor(0xFF8AA7D7);
            iv.setBorderWidth(SizeUtils.dp2px(1));
            ImgUtils.Glide(iv, url);
        }
        return iv;
    }

    /**
     * The index mapping here is shared with getTQIconRes and getTQStr. Index 0, and any index
     * outside 1–4, falls through to the first icon, so all three methods must stay aligned.
     */
    private int getTQIconNorRes(int tqtype) {
        switch (tqtype) {
            case 1:
                return R.drawable.ic_fanstq2_nor;
            case 2:
                return R.drawable.ic_fanstq3_nor;
            case 3:
                return R.drawable.ic_fanstq4_nor;
            case 4:
                return R.drawable.ic_fanstq5_nor;
        }
        return R.drawable.ic_fanstq1_nor;
    }

    private int getTQIconRes(int tqtype) {
        switch (tqtype) {
            case 1:
                return R.drawable.ic_fanstq2;
            case 2:
                return R.drawable.ic_fanstq3;
            case 3:
                return R.drawable.ic_fanstq4;
            case 4:
                return R.drawable.ic_fanstq5;
        }
        return R.drawable.ic_fanstq1;
    }

    private String getTQStr(int tqtype) {
        switch (tqtype) {
            case 1:
                return "粉丝牌子";
            case 2:
                return "免费弹幕";
            case 3:
                return "专属礼物";
            case 4:
                return "专属座驾";
        }
        return "亲密排行";
    }


}
