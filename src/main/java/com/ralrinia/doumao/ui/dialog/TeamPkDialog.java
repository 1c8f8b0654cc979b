/*
 * Bottom dialog that drives the team PK lobby: picking a team type, creating, disbanding, leaving,
 * kicking, inviting and toggling matchmaking. getState loads the status; every request goes
 * through Api.post with a request code, and onResponseSuccess dispatches on that code (0 status, 1
 * match toggle, 2 create, 3 disband, 4 kick, 5 exit). teamPkUserType chooses which view is
 * inflated into fl_content and what tv_back does; several methods set it before their request
 * returns. The public methods apply pushed room events by rebuilding the shared users list and
 * re-rendering it through setType4.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.TeamPkBean;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.im.RoomBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class TeamPkDialog extends BaseDialog {
    private ViewGroup fl_content;
    /**
     * Values used in this code: 0 no team (selection view), 7 set by a type-1 create, 3 a type-2
     * team still short of three users, 5 that team once it has three, and 2 the current user
     * sitting as a member in another team.
     */
    private int teamPkUserType;
    private ImageView btn_mate;
    private TextView tv_back;
    /**
     * 1 means matching is on; it picks the matching or match image on btn_mate.
     */
    private int mateState;
    /**
     * Kept from the status response so that a newly created type-3 team can show the leader's own
     * score and level image.
     */
    private JSONObject teamPkSelfData;
    /**
     * Cached team view; setType4 reuses it when no full refresh is asked for.
     */
    private View oneall;

    public TeamPkDialog(Context context) {
        super(context, R.style.dialog_d_bottom_anim_style);
    }

    private int teamPkLei;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_team_pk);
        setMatch(Gravity.BOTTOM);
        fl_content = (ViewGroup) findViewById(R.id.fl_content);
        tv_back=(TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (teamPkUserType) {
                    case 0:
                        TeamPkDialog.this.dismiss();
                        break;
                    case 5:
                    case 7:
                        breakTeam();
                        break;
                    case 2:
                        String userId=null;
                        // users.get(0) is the entry drawn as leader. With no users there is
                        // nothing to exit, so the dialog just closes.
                        if(users!=null&&users.size()>0) userId=users.get(0).getUserId();
                        if(StringUtils.isEmpty(userId)){
                            dismiss();
                            return;
                        }
                        exitTeam(userId);
                        break;
                    case 3:
                        breakTeam();
                        break;
                }
            }
        });
        getState();
    }

    private void getState() {
        Api.post("api1_0_0/AnchorLive/getTeamPkStatusInfo",0,this);
    }

    private void exitTeam(String userId){
        Map<String,Object> map=new ArrayMap<>();
        map.put("userId",userId);
        Api.post("api1_0_0/AnchorLive/userTeamUserOut",map,5,this);
    }

    private void openTeam(int isOk){
        Map<String,Object> map=new ArrayMap<>();
        map.put("isOk",isOk);
        Api.post("api1_0_0/AnchorLive/leaderTeamPkSui",map,1,this);
        // mateState is updated before the response arrives. isOk 1 gives 1 and 2 gives 0, and the
        // code-1 handler only repaints btn_mate from it.
        mateState=isOk==1?1:0;
    }

    private void createTeam(int i){
        Map<String,Object> map=new ArrayMap<>();
        map.put("teamUserType",i);
        Api.post("api1_0_0/AnchorLive/teamUser",map,2,this);
        // Set before the request is answered because the code-2 handler branches on it: 1 gives 7,
        // and any other value gives 3.
        teamPkUserType=i==1?7:3;
    }

    private void breakTeam(){
        Api.post("api1_0_0/AnchorLive/leaderTeamLeaderOut",3,this);
    }

    /**
     * Selection screen. The left choice creates a type-1 team; the right choice opens the
     * second-level choice in setType2.
     */
    private void setType0() {
        fl_content.removeAllViews();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_team_pk_sel_type, null);
        fl_content.addView(v);
        ((TextView)findViewById(R.id.tv_back)).setVisibility(View.VISIBLE);
        tv_back.setText("返回");
        ImageView iv_left = (ImageView)findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.ic_team_one);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.ic_team_all);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               createTeam(1);
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setType2();
            }
        });
    }

    /**
     * Single-team view; btn_mate alternates between starting matching (1) and stopping it (2)
     * according to mateState.
     */
    private void setType1() {
        fl_content.removeAllViews();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_team_pk_one, null);
        fl_content.addView(v);
        btn_mate=  v.findViewById(R.id.btn_mate);
        btn_mate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTeam(mateState==1?2:1);
            }
        });
    }

    /**
     * Reuses the selection layout with other icons. The left choice creates a type-2 team, and the
     * right choice opens the user picker with argument 2.
     */
    private void setType2() {
        fl_content.removeAllViews();
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_team_pk_sel_type, null);
        fl_content.addView(v);
        ((TextView)findViewById(R.id.tv_back)).setVisibility(View.VISIBLE);
        tv_back.setText("返回");
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setImageResource(R.drawable.ic_team_dy);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.ic_team_dz);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTeam(2);
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TeamPkSelUserDialog(getContext(),2).show();
            }
        });
    }

    /**
     * users must hold at least one entry, because index 0 is drawn as leader. Slots 1 and 2 take
     * the next entries or, when these are missing, get null, which shows an empty invite slot.
     */
    private void setType4(List<TeamPkBean> users,boolean isRefreshViewAll) {
        //3个user 1团长 2两个队员
        this.users=users;
        if(isRefreshViewAll||oneall==null) {
            fl_content.removeAllViews();
            oneall = LayoutInflater.from(getContext()).inflate(R.layout.view_team_pk_all, null);
            fl_content.addView(oneall);
        }
        ViewGroup ll_root=(ViewGroup) oneall.findViewById(R.id.ll_root);
        ViewGroup child0=(ViewGroup) ll_root.getChildAt(0);
        setDZInfo(child0,users.get(0));
        if(users.size()>1) {
            ViewGroup child1 = (ViewGroup) ll_root.getChildAt(1);
            setDYInfo(child1, users.get(1));
        }else {
            setDYInfo( (ViewGroup) ll_root.getChildAt(1), null);
        }
        if(users.size()>2) {
            ViewGroup child2 = (ViewGroup) ll_root.getChildAt(2);
            setDYInfo(child2, users.get(2));
        }else {
            setDYInfo( (ViewGroup) ll_root.getChildAt(2),null);
        }
        btn_mate=oneall.findViewById(R.id.btn_mate);
        // Only types 3, 5 and 2 change btn_mate here; for type 3 the caller in onResponseSuccess
        // then repaints the image from mateState.
        if(teamPkUserType==3){
            btn_mate.setImageResource(R.drawable.ic_team_wait_user);
            btn_mate.setOnClickListener(null);
        }else if(teamPkUserType==5){
            btn_mate.setImageResource(R.drawable.ic_team_match);
            btn_mate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTeam(mateState==1?2:1);
                }
            });
        }else if(teamPkUserType==2){
            btn_mate.setImageResource(R.drawable.ic_team_wait_open);
            btn_mate.setOnClickListener(null);
        }
    }

    private void setDZInfo(ViewGroup child0, TeamPkBean data) {
        ImageView iv_head = (ImageView) child0.getChildAt(1);
        ImgUtils.Glide(iv_head,data.getUserImg());
        TextView tv_name=(TextView) child0.getChildAt(2);
        tv_name.setText(data.getUserName());
        ImageView iv_level = (ImageView) child0.getChildAt(3);
        ImgUtils.Glide(iv_level,data.getTeamPkImg());
        TextView tv_score = (TextView) child0.getChildAt(4);
        tv_score.setText(data.getTeamJiCount()+"分");
    }

    private void kickTeamUser(String userId) {
        Map<String,Object> map=new ArrayMap<>();
        map.put("userId",userId);
        Api.post("api1_0_0/AnchorLive/leaderTeamUserOut",map,4,this);
    }

    private void setDYInfo(ViewGroup root_  ,TeamPkBean data) {
        ViewGroup  root=(ViewGroup) root_.getChildAt(1);
        ImageView iv_head = ((ImageView) root.getChildAt(0));
        ImgUtils.Glide(iv_head,data==null? R.drawable.ic_team_nop:data.getUserImg());
        TextView tv_kick =(  (TextView) root.getChildAt(1));
        // The kick label is hidden for empty slots, for a type-2 viewer (a member, not the leader)
        // and on the current user's own row.
        if(data==null||teamPkUserType==2||StringUtils.equals(data.getUserId(), UserInfo.getBaseInfo().getUserId())){
            tv_kick.setVisibility(View.GONE);
        }else {
            tv_kick.setVisibility(View.VISIBLE);
            tv_kick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    kickTeamUser(data.getUserId());
                }
            });
        }

        TextView tv_name =  ((TextView) root_.getChildAt(2));
        tv_name.setText(data==null?"虚位以待":data.getUserName());
        tv_name.setTextColor(data==null?0xFFFFFFFF:0xFF009BFE);
        ViewGroup tv_invite =  ((ViewGroup) root_.getChildAt(3));
        ImageView iv_level = (ImageView) tv_invite.getChildAt(0);
        TextView tv_tip = (TextView) tv_invite.getChildAt(1);
        TextView tv_score = ((TextView) root_.getChildAt(4));

        //显示邀请
        if(data==null) {
            iv_level.setVisibility(View.GONE);
            tv_tip.setVisibility(View.VISIBLE);
            tv_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Members (type 2) cannot invite; everyone else opens the user picker with
                    // argument 1.
                    if(teamPkUserType!=2) {
                        new TeamPkSelUserDialog(getContext(),1).show();
                    }
                }
            });
            tv_score.setVisibility(View.GONE);
        }
        else{
            iv_level.setVisibility(View.VISIBLE);
            ImgUtils.Glide(iv_level,data.getTeamPkImg());
            tv_tip.setVisibility(View.GONE);
            tv_score.setText(data.getTeamJiCount()+"分");
            tv_score.setVisibility(View.VISIBLE);
        }
    }

    private List<TeamPkBean> users;

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if(requestCall.isSuccess()){
            if(requestCall.getRequestCode()==0) {
                JSONObject jData = JSONUtils.getJJson((JSONObject) requestCall.getData(), "getTeamPkStatusInfo");
                teamPkSelfData=JSONUtils.getJJson(jData,"teamPkSelfData");
                ImageView iv_level= (ImageView)findViewById(R.id.iv_level);
                ImgUtils.Glide(iv_level,JSONUtils.getJStr(teamPkSelfData,"teamPkImg"),ImgUtils.getOption(0,0));
                TextView tv_exp = (TextView)findViewById(R.id.tv_exp);
                tv_exp.setText("积分:"+JSONUtils.getJStr(teamPkSelfData,"teamJiCount"));
                teamPkUserType = JSONUtils.getJNum(jData, "teamPkUserType");
                mateState=JSONUtils.getJNum(jData,"isSui");
                teamPkLei=JSONUtils.getJNum(jData,"teamPkLei");
                // This local list is handed to setType4, which stores it in the users field.
                List<TeamPkBean> users = (List<TeamPkBean> )JSONUtils.getList(JSONUtils.getJStr(jData,"teamUserData"),new TypeToken<List<TeamPkBean>>(){}.getType());
                switch (teamPkUserType) {
                    case 0:
                        setType0();
                        break;
                    case 7:
                    {
                        tv_back.setText("解散队伍");
                        setType1();
                        // btn_mate exists only after setType1 has inflated the single-team view,
                        // so the image is set after that call.
                        btn_mate.setImageResource(mateState==1?R.drawable.ic_team_matching:R.drawable.ic_team_match);
                        break;
                    }
                    case 5:
                    {
                        tv_back.setText("解散队伍");
                        setType4(users,true);
                        btn_mate.setImageResource(mateState==1?R.drawable.ic_team_matching:R.drawable.ic_team_match);
                        break;
                    }
                    case 2:
                    {
                        tv_back.setText("退出队伍");
                        setType4(users,true);
                        break;
                    }
                    case 3:
                    {
                        tv_back.setText("解散队伍");
                        setType4(users,true);
                        // This overrides the waiting image that setType4 set for type 3 with the
                        // match or matching image.
                        btn_mate.setImageResource(mateState==1?R.drawable.ic_team_matching:R.drawable.ic_team_match);
                        break;
                    }
                }
            }else if(requestCall.getRequestCode()==1){
                // Only types 7 and 5 have a match button, so other types skip the repaint.
                if(teamPkUserType==7||teamPkUserType==5){
                    btn_mate.setImageResource(mateState==1?R.drawable.ic_team_matching:R.drawable.ic_team_match);
                }
            }else if(requestCall.getRequestCode()==2){
                // teamPkUserType was already set by createTeam, so 7 means a type-1 team and 3
                // means a type-2 team.
                if(teamPkUserType==0||teamPkUserType==7){
                    setType1();
                }else if(teamPkUserType==3){
                    // A new type-3 team has only its leader. The entry is built from the local
                    // user's base info plus teamPkSelfData, so setType4 draws two empty invite
                    // slots.
                    List<TeamPkBean> users=new ArrayList<>();
                    TeamPkBean teamPkBean=new TeamPkBean();
                    UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
                    teamPkBean.setUserId( baseInfo.getUserId());
                    teamPkBean.setUserImg(baseInfo.getUserImg());
                    teamPkBean.setUserName(baseInfo.getUserName());
                    teamPkBean.setTeamJiCount(JSONUtils.getJStr(teamPkSelfData,"teamJiCount"));
                    teamPkBean.setTeamPkImg(JSONUtils.getJStr(teamPkSelfData,"teamPkImg"));
                    users.add(teamPkBean);
                    setType4(users,true);
                }
                tv_back.setText("解散队伍");
            }else if(requestCall.getRequestCode()==3){
                //队长成功解散
                tv_back.setText("返回");
                teamPkUserType=0;
                setType0();
            }else if(requestCall.getRequestCode()==4){
                // After a kick, the whole status is reloaded instead of patching users locally.
                getState();
            }else if(requestCall.getRequestCode()==5){
                //退出队伍（除团长）
                tv_back.setText("返回");
                teamPkUserType=0;
                setType0();
                ToastUtils.showShort(requestCall.getMsg());
            }
        }else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall requestCall) {
        super.onResponseError(throwable, requestCall);
        ToastUtils.showShort("网络连接出错!");
    }
    /**
     * Applies a disband announced from outside, with the same reset as a successful request code
     * 3.
     */
    public void leaderDissolutionTeam(){
        tv_back.setText("返回");
        teamPkUserType=0;
        setType0();
    }

    private boolean isHasSelf=false;
    /**
     * Rebuilds users from the pushed list; isHasSelf becomes true when the current user appears
     * anywhere in it, the leader slot included.
     */
    public void leaderKickUser(RoomBean.LeaderKickUser leaderKickUser){
        if(users==null) users =new ArrayList<>();
        isHasSelf=false;
        users.clear();
        String userId=UserInfo.getBaseInfo().getUserId();
        for(int i=0;i<leaderKickUser.getUserList().size();i++){
            RoomBean.InvitesUser invitesUser=(RoomBean.InvitesUser) leaderKickUser.getUserList().get(i);
            TeamPkBean teamPkBean=new TeamPkBean();
            teamPkBean.setUserName(invitesUser.getUserName());
            teamPkBean.setUserImg(invitesUser.getUserImg());
            teamPkBean.setUserId(invitesUser.getUserId());
            teamPkBean.setTeamPkImg(invitesUser.getTeamPkImg());
            teamPkBean.setTeamJiCount(invitesUser.getTeamJiCount());
            users.add(teamPkBean);
            if(invitesUser.getUserId().equals(userId)){
                isHasSelf=true;
            }
        }
        //退出队伍逻辑
        if(teamPkUserType==2&&!isHasSelf){
            tv_back.setText("返回");
            teamPkUserType=0;
            setType0();
        }
        // A full team (5) that drops below three users goes back to waiting (3); for example, 3
        // users down to 2 gives type 3.
        if(teamPkUserType==5&&users.size()<3){
            teamPkUserType=3;
        }
        // No full refresh, so the cached oneall view is rebound with the new list.
        setType4(users,false);
    }
    public void userIntoTeam(RoomBean.UserIntoTeam userIntoTeam){
        if(users==null) users =new ArrayList<>();
        users.clear();
        isHasSelf=false;
        String userId=UserInfo.getBaseInfo().getUserId();
        for(int i=0;i<userIntoTeam.getUserList().size();i++){
            RoomBean.InvitesUser invitesUser=(RoomBean.InvitesUser) userIntoTeam.getUserList().get(i);

            TeamPkBean teamPkBean=new TeamPkBean();
            teamPkBean.setUserName(invitesUser.getUserName());
            teamPkBean.setUserImg(invitesUser.getUserImg());
            teamPkBean.setUserId(invitesUser.getUserId());
            teamPkBean.setTeamPkImg(invitesUser.getTeamPkImg());
            teamPkBean.setTeamJiCount(invitesUser.getTeamJiCount());
            users.add(teamPkBean);
            // Index 0 is the leader, so only member entries count as the current user having
            // joined.
            if(i!=0) {
                if (invitesUser.getUserId().equals(userId)) {
                    isHasSelf=true;
                }
            }
        }
        // The third user turns a waiting team (3) into a full one (5). setType4 then shows the
        // match button with its click handler.
        if(teamPkUserType==3&&users.size()==3){
            teamPkUserType=5;
        }
        // A user with no team who now appears as a member becomes type 2, and the team view is
        // built from scratch. In the other branch the view is fully rebuilt only when the type is
        // still 0.
        if(teamPkUserType==0&&isHasSelf){
            teamPkUserType=2;
            tv_back.setText("退出队伍");
            setType4(users,true);
        }else {
            //进入队伍逻辑
            setType4(users, teamPkUserType == 0);
        }
    }
    //用户退出队伍
    public void userEixtTeam(RoomBean.UserEixtTeam userEixtTeam ){
        // Unlike leaderKickUser, this does not check whether the current user is still in the
        // list; it only rebuilds users and handles the 5-to-3 downgrade.
        if(users==null) users =new ArrayList<>();
        users.clear();
        for(int i=0;i<userEixtTeam.getUserList().size();i++){
            RoomBean.InvitesUser invitesUser=(RoomBean.InvitesUser) userEixtTeam.getUserList().get(i);
            TeamPkBean teamPkBean=new TeamPkBean();
            teamPkBean.setUserName(invitesUser.getUserName());
            teamPkBean.setUserImg(invitesUser.getUserImg());
            teamPkBean.setUserId(invitesUser.getUserId());
            teamPkBean.setTeamPkImg(invitesUser.getTeamPkImg());
            teamPkBean.setTeamJiCount(invitesUser.getTeamJiCount());
            users.add(teamPkBean);
        }
        if(teamPkUserType==5&&users.size()<3){
            teamPkUserType=3;
        }
        setType4(users,false);
    }
}
