/*
 * Drives the anchor's own overlay on the live-room screen, on top of the shared behaviour in
 * BaseLiveInfoHelper. It inflates its layout into the given root and wires the camera, more, close
 * and anchor-info buttons. It adds two PK entry points: a team PK dialog, and a two-step flow that
 * picks a PK type, then an opponent or a random match, and posts the create request. Room messages
 * passed to msg update the open dialogs, set the isPk flag and show toasts about team changes.
 * Camera and beauty actions are handed to the AnchorActionListener instead of being handled here.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.common.AnchorActionListener;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.ui.AnchorLiveAct;
import com.ralrinia.doumao.ui.AnchorLiveEndAct;
import com.ralrinia.doumao.ui.dialog.AnchorFunDialog;
import com.ralrinia.doumao.ui.dialog.AnchorSelectDialog;
import com.ralrinia.doumao.ui.dialog.BgmListDialog;
import com.ralrinia.doumao.ui.dialog.SelectPkTypeDialog;
import com.ralrinia.doumao.ui.dialog.TaskDialog;
import com.ralrinia.doumao.ui.dialog.TeamInvitesDialog;
import com.ralrinia.doumao.ui.dialog.TeamPkDialog;
import com.ralrinia.doumao.widgets.BGMView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class AnchorLiveHelper extends BaseLiveInfoHelper {

    /**
     * Receives camera and beauty actions; while it is null, those buttons do nothing.
     */
    private AnchorActionListener actionListener;
    /**
     * PK type chosen in the first step, kept so the second step can send it as pkBaseTitle.
     */
    private String selType;
    /**
     * Each dialog field is set while its dialog exists and is nulled by that dialog's dismiss
     * listener. This is why message handling checks both for null and isShowing.
     */
    private TeamPkDialog teamPkDialog;
    private AnchorSelectDialog selectDialog;
    private SelectPkTypeDialog sePkDialog;

    public AnchorLiveHelper(BaseActivity act, ViewGroup root) {
        super(act, root);
        this.act = act;
    }

    /**
     * Searches only the inflated overlay, so every id this helper looks up must be in
     * view_anchor_live.
     */
    @Override
    protected <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    protected void init() {
        super.init();
        // The layout is inflated with a null parent, so the match-parent params below decide its
        // size. findViewById reads contentView, so no lookup works before this runs.
        contentView = (ViewGroup) LayoutInflater.from(act).inflate(R.layout.view_anchor_live, null);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        root.addView(contentView, params);
    }

    public void setActionListener(AnchorActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.iv_camera).setOnClickListener(this);
        findViewById(R.id.tv_guard).setOnClickListener(this);
        findViewById(R.id.ll_anchor).setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // The record image is reused as the PK entry with its own icon, and the team PK button is
        // made visible.
        lrav.getRecImgView().setImageResource(R.drawable.ic_a_pk);
        lrav.getRecImgView().setVisibility(View.VISIBLE);
        lrav.getTeamPkImgView().setVisibility(View.VISIBLE);
        lrav.getTeamPkImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both PK entries ignore taps while isPk is set, so a second match cannot be
                // started from here.
                if (isPk)return;
                teamPkDialog = new TeamPkDialog(act);
                teamPkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Nulling the reference on dismiss stops the team message handlers from
                        // updating a closed dialog.
                        teamPkDialog = null;
                    }
                });
                teamPkDialog.show();
            }
        });
        lrav.getRecImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPk)return;
                selPkType();
            }
        });
    }

    public BGMView getBgmView() {
        return findViewById(R.id.bgm_view);
    }

    @Override
    public void msg(RoomMsgAttachment attachment) {
        super.msg(attachment);
        // Base handling runs first; this switch adds reactions by message type on top of it.
        switch (attachment.getType()) {
            // Closes whichever step of the PK selection flow is still open.
            case 24: {
                if (sePkDialog != null && sePkDialog.isShowing()) {
                    sePkDialog.dismiss();
                }
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            }
            case 901: {
                RoomBean.LeaderInvitesUsers data = (RoomBean.LeaderInvitesUsers) attachment.getData();
                TeamInvitesDialog teamInvitesDialog = new TeamInvitesDialog(act, data);
                teamInvitesDialog.show();
                break;
            }
            case 902: {
                RoomBean.UserApplyTeam data = (RoomBean.UserApplyTeam) attachment.getData();
                TeamInvitesDialog teamInvitesDialog = new TeamInvitesDialog(act, data);
                teamInvitesDialog.show();
                break;
            }
            // Sets isPk, which blocks both PK entries and makes close() refuse to end the live.
            case 27: {
                isPk = true;
                break;
            }
            case 903: {
                ToastUtils.showShort("主播拒绝您的入队邀请！");
                break;
            }
            case 904: {
                ToastUtils.showShort("队长拒绝您的入队申请！");
                break;
            }
            case 905: {
                if (teamPkDialog != null && teamPkDialog.isShowing()) {
                    RoomBean.UserIntoTeam data = (RoomBean.UserIntoTeam) attachment.getData();
                    teamPkDialog.userIntoTeam(data);
                }
                break;
            }
            case 906: {
                if (teamPkDialog != null && teamPkDialog.isShowing()) {
                    RoomBean.UserEixtTeam data = (RoomBean.UserEixtTeam) attachment.getData();
                    teamPkDialog.userEixtTeam(data);
                }
                break;
            }
            case 907: {
                // The data is read whether or not the team dialog is open, because the membership
                // check below also needs it.
                RoomBean.LeaderKickUser data = (RoomBean.LeaderKickUser) attachment.getData();
                if (teamPkDialog != null && teamPkDialog.isShowing()) {
                    teamPkDialog.leaderKickUser(data);
                }
                // Searches the user list in the message for the current user's id; if it is
                // absent, the toast says they were removed. An empty list therefore always shows
                // the toast.
                List<RoomBean.InvitesUser> userList = data.getUserList();
                boolean isExit = false;
                for (int i = 0; i < userList.size(); i++) {
                    if (userList.get(i).getUserId().equals(indexUser.getUserId())) {
                        isExit = true;
                    }
                }
                if (!isExit) {
                    ToastUtils.showShort("您已被踢出队伍！");
                }
                break;
            }
            case 908: {
                // The dissolve toast below shows even when the team dialog is not open.
                if (teamPkDialog != null && teamPkDialog.isShowing()) {
                    teamPkDialog.leaderDissolutionTeam();
                }
                ToastUtils.showShort("队伍已解散");
                break;
            }
            case 918: {
                if (teamPkDialog != null && teamPkDialog.isShowing()) {
                    teamPkDialog.dismiss();
                }
                break;
            }
        }
    }

    public void pkOver() {
        // Does nothing when no pkHelper exists.
        if (pkHelper != null) pkHelper.over();
    }

    /**
     * First step of a PK: the chosen type is saved in selType and opponent selection opens. Both
     * dialogs stay reachable through their fields so a type 24 message can close them.
     */
    private void selPkType() {
        sePkDialog = new SelectPkTypeDialog(act)
                .setOnItemClickListener(new OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(String s) {
                        selType = s;
                        selAnchor();
                    }
                });
        sePkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sePkDialog = null;
            }
        });
        sePkDialog.show();
    }

    private void selAnchor() {
        selectDialog = new AnchorSelectDialog(act)
                .setItemClickListener(new OnItemClickListener<AnchorSelectDialog.Anchor>() {
                    @Override
                    public void onItemClick(AnchorSelectDialog.Anchor anchor) {
                        // A null anchor means a random match through pkCreateSui; otherwise
                        // pkCreateZhi sends a direct challenge with that anchor's user id.
                        if (anchor == null) {
                            pkRandom();
                        } else {
                            anchorRandom(anchor);
                        }
                    }
                });
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                selectDialog = null;
            }
        });
        selectDialog.show();

    }

    private void pkRandom() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pkBaseTitle", selType);
        // The reply only shows the server message as a toast, whatever the outcome.
        Api.post("api1_0_0/AnchorLive/pkCreateSui", map, 0, new CallBack(act) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    private void anchorRandom(AnchorSelectDialog.Anchor anchor) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("pkBaseTitle", selType);
        map.put("pkUserId", anchor.getUserId());
        Api.post("api1_0_0/AnchorLive/pkCreateZhi", map, 0, new CallBack(act) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    @Override
    public void setData(LiveUser data, LiveUserInfo info, LiveInfo liveBean) {
        super.setData(data, info, liveBean);
        // After the base class binds the shared fields, iv_black is hidden in the anchor's view.
        holder.visibility(R.id.iv_black, View.GONE);
    }

    @Subscribe
    public void onEvent(Event.ShowUserInfo showUserInfo) {
        // Opens the anchor-side info dialog for the user in the event, with this room and the
        // current user as context, so liveInfo and indexUser must already be set.
        LiveDialogFactory.createAnchorInfoDialog(act, showUserInfo.uId, liveInfo.getLiveRoomId(), indexUser.getUserId()
                , indexUser.getUserName(), showUserInfo.isYin)
                .show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_camera:
                if (actionListener != null) actionListener.action(AnchorLiveAct.ACTION_CAMERA);
                break;
            case R.id.iv_more:
                showMore();
                break;
            case R.id.iv_close:
                close();
                break;
            case R.id.ll_anchor:
                // Opens the same dialog for the anchor's own id, passing "0" where the event path
                // passes isYin.
                LiveDialogFactory.createAnchorInfoDialog(act, indexUser.getUserId(), liveInfo.getLiveRoomId(),
                        indexUser.getUserId(), indexUser.getUserName(),"0")
                        .show();
                break;
        }
    }

    private void showMore() {
        // Panel actions open the task, game and background-music dialogs; beauty is forwarded to
        // actionListener.
        new AnchorFunDialog(act,false).setActionListener(new AnchorActionListener() {
            @Override
            public void action(int type) {
                switch (type){
                    case R.id.ll_task:
                        new TaskDialog(act).show();
                        break;
                    case R.id.ll_game:
                        LiveDialogFactory.createGameDialog(act,indexUser.getUserId()).show();
                        break;
                    case R.id.ll_beauty:
                        if (actionListener != null) actionListener.action(AnchorLiveAct.ACTION_BEAUTY);
                        break;
                    case R.id.ll_bgm:
                        BgmListDialog dialog = new BgmListDialog(act);
                        dialog.show();
                        break;
                }
            }
            @Override
            public void start(String type) {

            }
        }).show();
    }

    public void close() {
        // Closing is refused while a PK is running; otherwise the anchor must confirm.
        if (isPk) {
            ToastUtils.showShort("PK中暂时不能关闭直播！");
            return;
        }
        new AlertDialog.Builder(act)
                .setTitle("提示")
                .setMessage("您是否确认结束直播？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    // The streaming flag on the activity is cleared before closeLive is requested.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AnchorLiveAct) act).isStreamerSuccess = false;
                        Api.post("/api1_0_0/AnchorLive/closeLive", 0, new CallBack() {
                            @Override
                            public void onResponseSuccess(RequestCall call) {
                                super.onResponseSuccess(call);
                                // Only a successful reply opens the end screen and finishes the
                                // activity; a server-side failure shows its message and keeps the
                                // room open.
                                if (call.isSuccess()) {
                                    // The closeLive value is read from the response JSON object
                                    // and passed to the end screen.
                                    AnchorLiveEndAct.start(JSONUtils.getJStr((JSONObject) call.getData(), "closeLive"));
                                    AnchorLiveHelper.this.act.finish();
                                } else {
                                    ToastUtils.showShort(call.getMsg());
                                }
                            }

                            @Override
                            public void onResponseError(Throwable error, RequestCall call) {
                                super.onResponseError(error, call);
                                // On a request error the end screen still opens, with null, so the
                                // anchor leaves the room even though the close result is unknown.
                                AnchorLiveEndAct.start(null);
                                AnchorLiveHelper.this.act.finish();
                            }
                        });
                    }
                })
                .show();
    }
}
