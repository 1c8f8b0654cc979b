/*
 * Room-info overlay for a live room built on BaseLiveInfoHelper: it inflates live_roominfo into
 * the root, wires the follow, game, anchor and task buttons, and reacts to room messages and
 * EventBus events. setData shows the follow state, loads the box through BoxManager and queues
 * delayed prompts on a Handler: a follow dialog after 10 s, and either a first-recharge or a
 * daily-benefits dialog after 3 s. reset cancels those prompts, clears the anchor and room info
 * and tears BoxManager down, so it runs between rooms. BoxManager calls canOpen and opened to
 * switch the box icon and the task red dot.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mmkv.MMKV;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.common.OnItemClickListener;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.ui.dialog.DailyBenefitsDialog;
import com.ralrinia.doumao.ui.dialog.DarkRoomDialog;
import com.ralrinia.doumao.ui.dialog.FirstRechargeDialog;
import com.ralrinia.doumao.ui.dialog.LiveFocusDialog;
import com.ralrinia.doumao.ui.dialog.TaskDialog;
import com.ralrinia.doumao.widgets.TopRedPackView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.RequestCall;

public class LiveRoomInfoHelper extends BaseLiveInfoHelper implements BoxManager.BoxOpenListener {
    /**
     * Runs the delayed prompts by what value: 1 follow dialog, 2 first recharge, 3 daily benefits.
     */
    private Handler handler;
    /**
     * Top red packet banner, filled from type 222 room messages.
     */
    private TopRedPackView trpv;

    public LiveRoomInfoHelper(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    /**
     * Skipped once the activity is destroyed; the dialog's item click follows the anchor through
     * focus().
     */
    private void showFocus() {
        if (act.isDestroyed()) {
            return;
        }
        new LiveFocusDialog(act, indexUser).setOnItemClickListener(new OnItemClickListener<LiveUser>() {
            @Override
            public void onItemClick(LiveUser data) {
                focus();
            }
        }).show();
    }

    @Override
    protected <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    @Override
    protected void init() {
        super.init();
        // Inflating with a parent attaches the layout and returns the parent, so contentView is
        // root itself.
        contentView = (ViewGroup) LayoutInflater.from(act).inflate(R.layout.live_roominfo, root);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    showFocus();
                } else if (msg.what == 2 && !act.isDestroyed()) {
                    new FirstRechargeDialog(act).show();
                } else if (msg.what == 3) {
                    DailyBenefitsDialog.start();
                }

            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        findViewById(R.id.iv_focus).setOnClickListener(this::onClick);
        findViewById(R.id.iv_game).setOnClickListener(this::onClick);
        findViewById(R.id.ll_anchor).setOnClickListener(this::onClick);
        findViewById(R.id.iv_task).setOnClickListener(this::onClick);
        trpv = findViewById(R.id.trpv);
        ImgUtils.Glide((ImageView) contentView.findViewById(R.id.iv_box), R.drawable.bx_111);
        // reset uses handler, so init must have run before initView.
        reset();
    }

    @Override
    public void msg(RoomMsgAttachment msg) {
        super.msg(msg);
        // Messages without a payload stop here, after the base class has handled them.
        if (msg.getData() == null) {
            return;
        }
        //顶部红包
        if (msg.getType() == 222) {
            setTopRedPack((RoomBean.TopRedPack) msg.getData());
        }
    }

    public void setTopRedPack(RoomBean.TopRedPack redPack) {
        // Needs indexUser, so it is valid only after setData.
        trpv.setTopRedPack(redPack, indexUser.getUserId());
    }

    @Override
    public void reset() {
        super.reset();
        // Cancels queued prompts so a dialog meant for the previous room cannot appear after
        // switching.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        indexUser = null;
        liveInfo = null;
        ImgUtils.Glide((ImageView) contentView.findViewById(R.id.iv_box), R.drawable.bx_111);
        // The listener is cleared before destroy so BoxManager stops calling back into this
        // helper.
        BoxManager.getInstance().setBoxOpenListener(null);
        BoxManager.getInstance().destroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_focus:
                // Each button does nothing until setData has supplied the anchor.
                if (indexUser == null) {
                    return;
                }
                focus();
                break;
            case R.id.iv_game:
                if (indexUser == null) {
                    return;
                }
                LiveDialogFactory.createGameDialog(act, indexUser.getUserId()).show();
                break;
            case R.id.ll_anchor:
                if (indexUser == null) {
                    return;
                }
                // isPkBlock 2 without the MMKV "isSuper" flag shows DarkRoomDialog instead of the
                // anchor card; its item click is passed to onEvent as ShowGift(1, id).
                if (indexUser.getIsPkBlock() == 2 && !MMKV.defaultMMKV().decodeBool("isSuper")) {
                    new DarkRoomDialog(act, indexUser.getUserId()).setOnItemClickListener(new OnItemClickListener<String>() {
                        @Override
                        public void onItemClick(String id) {
                            onEvent(new Event.ShowGift(1, id));

                        }
                    }).show();
                } else {
                    LiveDialogFactory.createAnchorInfoDialog(act, indexUser.getUserId(), liveInfo.getLiveRoomId(), indexUser.getUserId(), indexUser.getUserName(), "0").show();
                }

                break;
            case R.id.iv_task:
                new TaskDialog(act).show();
                // Opening tasks hides the red dot and resets the box to the closed image.
                findViewById(R.id.tv_task_red).setVisibility(View.GONE);
                ImgUtils.Glide((ImageView) contentView.findViewById(R.id.iv_box), R.drawable.bx_111);
                break;
            default:
                break;
        }
    }

    /**
     * On success the local follow flag flips between "1" and "0" without re-reading it, the icon
     * is updated and a queued follow prompt is cancelled; the server message is shown in every
     * response case.
     */
    private void focus() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", indexUser.getUserId());
        Api.post("api1_0_0/Index/followUser", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                if (call.isSuccess()) {
                    liveInfo.setHasFollow(liveInfo.getHasFollow().equals("1") ? "0" : "1");
                    if (holder != null) {
                        holder.image(R.id.iv_focus, liveInfo.getHasFollow().equals("1") ? R.drawable.ic_live_anchor_focued : R.drawable.ic_live_anchor_focus);
                    }
                    handler.removeMessages(1);
                }
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    @Subscribe
    public void onEvent(Event.ShowUserInfo userInfo) {
        // For the current anchor under the same block condition the dark room dialog opens;
        // otherwise the info card opens for the tapped user with its isYin value.
        if (userInfo.uId.equals(indexUser.getUserId()) && indexUser.getIsPkBlock() == 2 && !MMKV.defaultMMKV().decodeBool("isSuper")) {
            new DarkRoomDialog(act, indexUser.getUserId()).setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String id) {
                    onEvent(new Event.ShowGift(1, id));

                }
            }).show();
        } else {
            LiveDialogFactory.createAnchorInfoDialog(act, userInfo.uId, liveInfo.getLiveRoomId(), indexUser.getUserId(), indexUser.getUserName(), userInfo.isYin).show();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.PkOtherUser pkOtherUser) {
        // Same info card, but for the PK opponent's id with the extra true argument.
        LiveDialogFactory.createAnchorInfoDialog(act, pkOtherUser.uId, liveInfo.getLiveRoomId(), indexUser.getUserId(), indexUser.getUserName(), "0",true).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.LiveRoomUpdata updata) {
        // Type 1 flips the follow flag and icon the same way a successful focus() does, without a
        // request.
        if (updata.type == 1) {
            liveInfo.setHasFollow(liveInfo.getHasFollow().equals("1") ? "0" : "1");
            if (holder != null) {
                holder.image(R.id.iv_focus, liveInfo.getHasFollow().equals("1") ? R.drawable.ic_live_anchor_focued : R.drawable.ic_live_anchor_focus);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.GuardChange guardChange) {
        // Only guard changes for the current anchor mark the cached userInfo as guarded.
        if (guardChange.uId.equals(indexUser.getUserId())) {
            userInfo.setHasGuard("1");
        }
    }

    @Override
    public void setData(LiveUser user, LiveUserInfo userInfo, LiveInfo liveInfo) {
        super.setData(user, userInfo, liveInfo);
        //打开宝箱
        BoxManager.getInstance().load();
        BoxManager.getInstance().setBoxOpenListener(this);
        holder.visibility(R.id.iv_black, user.getIsPkBlock() == 2 ? View.VISIBLE : View.GONE)
                .image(R.id.iv_focus, liveInfo.getHasFollow().equals("1") ? R.drawable.ic_live_anchor_focued : R.drawable.ic_live_anchor_focus);
        // Queued only when the viewer is not the anchor and does not follow yet; e.g. entering
        // another anchor's unfollowed room shows the dialog 10 s later unless focus() or reset
        // cancels it.
        if (!UserInfo.getBaseInfo().getUserId().equals(user.getUserId()) && !liveInfo.getHasFollow().equals("1")) {
            handler.sendEmptyMessageDelayed(1, 10000);
        }
        // At most one 3 s prompt: first recharge when the room reports no first recharge and its
        // MMKV flag (default true) is on, otherwise daily benefits if that flag (default true) is
        // on.
        if (!liveInfo.isFirstRecharge() && MMKV.defaultMMKV().decodeBool(FirstRechargeDialog.ISSHOWFIRSTRECHARGE, true)) {
            handler.sendEmptyMessageDelayed(2, 3000);
        } else if (MMKV.defaultMMKV().decodeBool(DailyBenefitsDialog.IsShowBenefits, true)) {
            handler.sendEmptyMessageDelayed(3, 3000);
        }
    }

    @Override
    public void canOpen() {
        // Box ready: shows the red dot and the open-box image, with the closed image passed to
        // getOption.
        findViewById(R.id.tv_task_red).setVisibility(View.VISIBLE);
        ImgUtils.Glide((ImageView) contentView.findViewById(R.id.iv_box), R.drawable.bx_222, ImgUtils.getOption(R.drawable.bx_111, R.drawable.bx_111));
    }

    @Override
    public void opened() {
        // The dot and closed icon return only when getNoLingTask is zero or less.
        if (userInfo.getNoLingTask() <= 0) {
            findViewById(R.id.tv_task_red).setVisibility(View.GONE);
            ImgUtils.Glide((ImageView) contentView.findViewById(R.id.iv_box), R.drawable.bx_111);
        }
    }

    public void setStatus(int type) {
        // Type 2 clears the PK helper when one exists; other values do nothing here.
        if (type == 2 && pkHelper != null) {
            pkHelper.clear();
        }
    }
}
