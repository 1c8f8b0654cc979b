/*
 * Drives the overlay of a live room on top of a given root view: the header with the anchor's
 * name, viewers, money and guard count; the chat and gift list; danmu; roll banners; PK panels;
 * activity widgets; and the hour-rank badge. The constructor registers with EventBus, finds the
 * views and wires their click listeners, and creates the Handler that runs the hour-rank badge
 * cycle. setData stores the anchor, user and room beans that the click handlers, the EventBus
 * handlers and msg() read later, so it must run before the anchor-dependent buttons are used or
 * room messages arrive. msg() switches on each room message's type code and sends its data to the
 * matching widget or helper. reset clears per-room state between rooms, and onDestroy also
 * releases the child views and unregisters from EventBus.
 */
package com.ralrinia.doumao.ui.helper;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.yb.game.bean.BetInfo;
import com.yb.game.bean.BetResult;
import com.yb.game.bean.BigStomachKing;
import com.yb.game.bean.RabbitData;
import com.yb.game.wlegend.WLMatchInfo;
import com.yb.game.zombies.ZBossBeat;
import com.yb.game.zombies.ZBossBoxDanmu;
import com.yb.game.zombies.ZBossDanmu;
import com.yb.game.zombies.ZBossDie;
import com.yb.game.zombies.ZBossRank;
import com.yb.game.zombies.ZBossReset;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveInfo;
import com.ralrinia.doumao.bean.LivePkInfo;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.bean.LiveUserInfo;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.bean.TeamPk;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.bean.YearActData;
import com.ralrinia.doumao.bean.YearData;
import com.ralrinia.doumao.common.LoverDanmuUtil;
import com.ralrinia.doumao.im.ChatRoomManager;
import com.ralrinia.doumao.im.ReminderItem;
import com.ralrinia.doumao.im.ReminderManager;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.RoomMsgAttachment;
import com.ralrinia.doumao.im.SystemMessageUnreadManager;
import com.ralrinia.doumao.im.ZhouNian;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.dialog.ActDialog;
import com.ralrinia.doumao.ui.dialog.FansOrgDialog;
import com.ralrinia.doumao.ui.dialog.GamePlay;
import com.ralrinia.doumao.ui.dialog.GiftDialog;
import com.ralrinia.doumao.ui.dialog.GuardDialog;
import com.ralrinia.doumao.ui.dialog.HeadDialog;
import com.ralrinia.doumao.ui.dialog.HourRankDialog;
import com.ralrinia.doumao.ui.dialog.LiveChatDialog;
import com.ralrinia.doumao.ui.dialog.PKResultDialog;
import com.ralrinia.doumao.ui.dialog.ShareDialog;
import com.ralrinia.doumao.ui.dialog.WishDialog;
import com.ralrinia.doumao.widgets.AnniversaryView;
import com.ralrinia.doumao.widgets.BlessingBagView;
import com.ralrinia.doumao.widgets.CarPlayView;
import com.ralrinia.doumao.widgets.Danmu;
import com.ralrinia.doumao.widgets.GiftPlayView;
import com.ralrinia.doumao.widgets.KoiView;
import com.ralrinia.doumao.widgets.LevelUpView;
import com.ralrinia.doumao.widgets.LiveAnchorFamilyView;
import com.ralrinia.doumao.widgets.LiveChatGiftView;
import com.ralrinia.doumao.widgets.LiveRedActView;
import com.ralrinia.doumao.widgets.LiveView;
import com.ralrinia.doumao.widgets.LoverView;
import com.ralrinia.doumao.widgets.RedPackView;
import com.ralrinia.doumao.widgets.RocketView;
import com.ralrinia.doumao.widgets.RollMsgView;
import com.ralrinia.doumao.widgets.RollTopMsgView;
import com.ralrinia.doumao.widgets.YearActView;
import com.ralrinia.doumao.widgets.YearCompetitionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.status.StatusBarUtil;

/**
 * 直播处理帮助类
 */
public class BaseLiveInfoHelper implements View.OnClickListener, ChatRoomManager.RoomMsg, GuardDialog.GuardOpenListener {
    /**
     * Hosting activity, used as the context for every dialog and view created here and for reading
     * the status bar height.
     */
    protected Activity act;
    /**
     * Container handed to the lover danmu and lover view, and searched for the box image when the
     * task badge is shown in setData.
     */
    protected ViewGroup contentView;
    /**
     * Wraps the ll_fun header so that text, image and visibility updates go through it by view id.
     */
    protected BViewHolder holder;
    /**
     * Viewer-side state for this room, set by setData; the guard message case changes its guard
     * fields when the current user opens a guard.
     */
    protected LiveUserInfo userInfo;
    /**
     * Room bean from setData; its guard count is changed in place by the guard message and by
     * guardNum, and the guard label is redrawn from it.
     */
    protected LiveInfo liveInfo;
    /**
     * The anchor of the current room, set by setData; most click, event and message handlers read
     * its user id from here.
     */
    protected LiveUser indexUser;
    /**
     * Chat and gift list found at R.id.ll_chat; pk(boolean) switches its layout between PK and
     * normal mode.
     */
    protected LiveChatGiftView lcgv;
    protected RocketView rocketView;
    /**
     * Set to true by the PK start and reconnect message types and to false by the PK end types.
     */
    protected boolean isPk;
    /**
     * Fills the online user strip; it is rebuilt by message type 42 and trimmed on LiveUserChange
     * events.
     */
    protected LiveUserListHelper userListHelper;
    /**
     * Holds the PK panel drawn over the live view; created once in initView and cleared by reset.
     */
    protected LivePkHelper pkHelper;
    /**
     * Hour-rank icon that takes turns with tv_rank in the badge cycle run by doHourViewAnim.
     */
    private ImageView iv_hour;
    protected RedPackView redPackView;
    /**
     * Protected and not looked up in initView, so every use here checks it for null first.
     */
    protected YearCompetitionView yearView;
    /**
     * Optional view; when the layout lacks R.id.yav it stays null and the year activity message
     * cases do nothing.
     */
    protected YearActView yearActView;
    protected LiveRedActView lrav;
    /**
     * Plays level-up and guard animations queued by message types 6, 120 and 121.
     */
    protected LevelUpView levelUpView;

    /**
     * Wires the helper to an activity and a root view; the EventBus registration is paired with
     * the unregister in onDestroy.
     */
    public BaseLiveInfoHelper(Activity act, ViewGroup root) {
        this.act = act;
        // root must be set before init and initView, because findViewById searches under it.
        this.root = root;
        EventBus.getDefault().register(this);
        // The hook runs from the constructor, so an overriding init runs before the subclass's own
        // field initializers, and initView runs after it.
        init();
        initView();
        // A Handler built without a Looper argument binds to the looper of the constructing
        // thread, so the helper has to be constructed on the main thread for the badge messages to
        // reach the views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 is the only one posted to this handler; setData and the rank runnable
                // post it to start or repeat the badge animation.
                if (msg.what == 1) {
                    doHourViewAnim();
                }
            }
        };
    }

    /**
     * Empty hook that the constructor calls before initView.
     */
    protected void init() {

    }

    /**
     * Game dialog received through Event.Game; the game message types forward data only while it
     * is showing.
     */
    private GamePlay gamePlay;

    protected ViewGroup root;
    /**
     * Sent to the chat view through setPhone; the PK message cases call lcgv.pk only when this is
     * true.
     */
    private boolean isPhone;

    /**
     * Passes the inverse to the chat view, so setPhone(false), as called from reset, puts lcgv
     * into PK mode and setPhone(true) takes it out.
     */
    public void setPhone(boolean phone) {
        isPhone = phone;
        if (lcgv != null) {
            lcgv.pk(!isPhone);
        }
    }

    /**
     * An id of -1 returns null without searching; any other id searches the root subtree and also
     * gives null when the view is absent.
     */
    protected <T extends View> T findViewById(int id) {
        if (id == -1) return null;
        return root.findViewById(id);
    }

    /**
     * Looks up the views and creates the child helpers; the layout must contain every id used here
     * except iv_red, the only one checked for null before use.
     */
    protected void initView() {
        View fun = findViewById(R.id.ll_fun);
        // Both the header and the chat container get top padding equal to the status bar height so
        // that their content starts below it.
        fun.setPadding(0, StatusBarUtil.getStatusBarHeight(act), 0, 0);
        findViewById(R.id.ll_chat).setPadding(0, StatusBarUtil.getStatusBarHeight(act), 0, 0);
        // Views looked up through holder, such as liveView, must be inside ll_fun, not merely
        // somewhere under root.
        holder = new BViewHolder(fun);
        yearActView = findViewById(R.id.yav);
        lcgv = findViewById(R.id.ll_chat);
        lrav = findViewById(R.id.lrav);
        userListHelper = new LiveUserListHelper((LinearLayout) findViewById(R.id.ll_userlist));
        LiveView liveView = (LiveView) holder.findViewById(R.id.liveView);
        liveView.setFillHeight(false);
        // The PK helper draws into the same live view that the header shows.
        pkHelper = new LivePkHelper(act, liveView);
        rocketView = findViewById(R.id.rocket);
        ((ConstraintLayout.LayoutParams) rocketView.getLayoutParams()).topMargin = SizeUtils.dp2px(70) + StatusBarUtil.getStatusBarHeight(act);
        redPackView = findViewById(R.id.rpv);
        levelUpView = findViewById(R.id.levelUp);
        findViewById(R.id.iv_msg).setOnClickListener(this::onClick);
        findViewById(R.id.iv_gift).setOnClickListener(this::onClick);
        findViewById(R.id.iv_chat).setOnClickListener(this::onClick);
        findViewById(R.id.tv_money).setOnClickListener(this::onClick);
        findViewById(R.id.ll_userlist).setOnClickListener(this::onClick);
        findViewById(R.id.iv_share).setOnClickListener(this::onClick);
        findViewById(R.id.tv_guard).setOnClickListener(this::onClick);
        findViewById(R.id.iv_fans_org).setOnClickListener(this::onClick);
        findViewById(R.id.iv_wish).setOnClickListener(this::onClick);
        // iv_red is optional in the layout, so it gets a listener only when it exists.
        if (findViewById(R.id.iv_red) != null)
            findViewById(R.id.iv_red).setOnClickListener(this::onClick);
        iv_hour = findViewById(R.id.iv_hour);
        iv_hour.setOnClickListener(this::onClick);
        tv_rank = findViewById(R.id.tv_rank);
        tv_rank.setOnClickListener(this::onClick);
        // Sets the red dot from the unread count once at start; later changes come through
        // changedCallback after setData registers it.
        int mUnreadCount = SystemMessageUnreadManager.getInstance().getSysMsgUnreadCount();
        findViewById(R.id.tv_red).setVisibility(mUnreadCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards to the user list helper, so it works only after initView has created that helper.
     */
    public void setRankUserListener(LiveUserListHelper.RankUserListener listener) {
        userListHelper.setRankUserListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guard:
                if (indexUser == null) return;
                // Passes this helper as the guard listener, so a guard opened in the dialog comes
                // back through guardNum.
                LiveDialogFactory.createGuardDialog(act, indexUser.getUserId(), userInfo.getHasGuard(), this).show();
                break;
            case R.id.ll_userlist:
                if (indexUser == null) return;
                LiveDialogFactory.createLiveUserDialog(
                        act, indexUser.getUserId(),
                        liveInfo.getLiveRoomId(), indexUser.getUserId(),
                        indexUser.getUserName()
                ).show();
                break;
            case R.id.iv_msg:
                // The chat dialog is created on the first tap and reused on later taps.
                if (dialog == null) {
                    dialog = new LiveChatDialog(act);
                }
                dialog.show();
                break;
            case R.id.iv_chat:
                LiveDialogFactory.createLiveInputDialog(act, indexUser.getUserId(), liveInfo.getDanmuMoney(), null).show();
                break;
            case R.id.tv_money:
                if (indexUser == null) return;
                // The last argument is true only when the anchor's openZongBang value is "1".
                LiveDialogFactory.createContributionDialog(act, indexUser.getUserId(), liveInfo.getLiveRoomId(), indexUser.getUserName(), indexUser.getOpenZongBang().equals("1")).show();
                break;
            case R.id.iv_gift:
                // The gift dialog needs both the anchor and the room id, so it opens only after
                // setData has supplied both.
                if (indexUser == null || liveInfo == null)
                    return;
                LiveDialogFactory.createGiftDialog(act, indexUser.getUserId(), indexUser.getUserName(), indexUser, liveInfo.getLiveRoomId()).show();
                break;
            case R.id.iv_share:
                new ShareDialog(act, indexUser.getUserId()).show();
                break;
            case R.id.iv_fans_org:
                new FansOrgDialog(act, indexUser.getUserId()).show();
                break;
            case R.id.iv_wish:
                new WishDialog(act, indexUser.getUserId(), indexUser.getUserName()).show();
                break;
            case R.id.iv_red:
                LiveDialogFactory.createRedDialog(act, indexUser.getUserId()).show();
                break;
            case R.id.iv_hour:
            case R.id.tv_rank:
                // A new rank dialog is made on each tap, and the field keeps the latest one so
                // that rank change events can reach it.
                hourRankDialog = new HourRankDialog(act, indexUser.getUserId());
                hourRankDialog.show();
                break;
        }
    }


    private LiveChatDialog dialog;
    private HourRankDialog hourRankDialog;

    /**
     * Ignores events with an empty uId or a uId of "0", and forwards the rest only while the rank
     * dialog is on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ChangeRankChangeLive event) {
        if (StringUtils.isEmpty(event.uId) || event.uId.equals("0")) return;
        if (hourRankDialog != null && hourRankDialog.isShowing()) {
            hourRankDialog.onEvent(event);
        }
    }

    /**
     * Opens the gift dialog for the current anchor; an event type of 1 becomes the true flag, and
     * the anchor id fills two of the arguments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.ShowGift event) {
        GiftDialog dialog = new GiftDialog(act, indexUser.getUserId(), indexUser.getUserName(), indexUser.getUserId(), liveInfo.getLiveRoomId(), event.type == 1, event.giftId);
        dialog.show();
    }

    /**
     * Keeps the latest game dialog so that the game message types can push data into it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.Game event) {
        this.gamePlay = event.gamePlay;
    }

    /**
     * Created on the first lover message (types 3100 and 3101) and then kept; reset resets
     * loverView when it exists.
     */
    private LoverView loverView;
    private LoverDanmuUtil loverDanmu;

    /**
     * Null data hides the year competition view; otherwise it is shown and bound to the current
     * anchor, which needs setData to have run.
     */
    public void setYearData(YearData data) {
        if (yearView == null) return;
        if (data == null) {
            yearView.hide();
        } else {
            yearView.show(data);
            yearView.setAid(indexUser.getUserId());
        }
    }

    /**
     * Returns the overlay to an empty state between rooms: the header gets placeholder text and
     * images, the child views are reset, the reminder callback is unregistered, and pending badge
     * steps are cancelled so that none fire for the previous room.
     */
    public void reset() {
        holder.image(R.id.avatar, R.drawable.ic_avatar_set)
                .text(R.id.tv_name, "")
                .text(R.id.tv_person, "")
                .text(R.id.tv_money, "0")
                .text(R.id.tv_guard, "守护")
                .image(R.id.iv_focus, R.drawable.ic_live_anchor_focus);
        // The family view is optional and is only hidden when present; setData shows it again.
        if (findViewById(R.id.lafv) != null) {
            findViewById(R.id.lafv).setVisibility(View.GONE);
        }
        lrav.reset();
        lcgv.reset();
        if (loverView != null) {
            loverView.reset();
        }
        // Runs setPhone(false), so lcgv.pk(true) is called during the reset.
        setPhone(false);
        userListHelper.reset();
        if (pkHelper != null) {
            pkHelper.clear();
        }
        rocketView.reSet();
        ((GiftPlayView) findViewById(R.id.giftPlayView)).onDestroy();
        // Pairs with the registration in setData, so the unread dot stops updating once the room
        // is left.
        ReminderManager.getInstance().unregisterUnreadNumChangedCallback(changedCallback);
        if (handler != null) {
            // Removing message 1 and the rank runnable stops the badge cycle, because each step
            // schedules the next.
            handler.removeMessages(1);
        }
        tv_rank.removeCallbacks(rankRunnable);
    }

    /**
     * Rank text shown by the badge cycle; its text comes from setData and from message type 2401.
     */
    private TextView tv_rank;
    /**
     * Last runnable made by doHourViewAnim; kept so that reset and type 2401 can cancel it before
     * it runs.
     */
    private Runnable rankRunnable;

    /**
     * Binds the helper to a room: the three beans are stored first because the handlers that
     * follow read them, the header is filled, the child views get the room and anchor ids, and the
     * hour-rank badge cycle is restarted.
     */
    public void setData(LiveUser user, LiveUserInfo userInfo, LiveInfo liveInfo) {
        indexUser = user;
        this.userInfo = userInfo;
        this.liveInfo = liveInfo;
        holder.avatar(R.id.avatar, user.getUserImg())
                .text(R.id.tv_name, user.getUserName())
                .text(R.id.tv_person, user.getLiveSee() + "人在线")
                .text(R.id.tv_money, user.getTotalUserPiao())
                .text(R.id.tv_guard, liveInfo.getGuardCount() > 0 ? liveInfo.getGuardCount() + "人" : "守护");
        // The badge starts with the hour icon showing and the rank text hidden; doHourViewAnim
        // swaps them later.
        iv_hour.setVisibility(View.VISIBLE);
        tv_rank.setVisibility(View.INVISIBLE);

        // The family view exists only in some layouts; when present it is pointed at this anchor
        // and made visible.
        if (findViewById(R.id.lafv) != null) {
            LiveAnchorFamilyView liveAnchorFamilyView = findViewById(R.id.lafv);
            liveAnchorFamilyView.setFamilyId(user.getUserId());
            liveAnchorFamilyView.setVisibility(View.VISIBLE);

        }
        lcgv.setData(liveInfo.getLiveRoomId(), user.getUserId(), user.getUserName());
        // An isPkBlock value of 2 turns on the chat view's black state; message types 71 and 72
        // later switch it to 2 or 1.
        lcgv.setBlack(user.getIsPkBlock() == 2);
        lrav.setRoomId(liveInfo.getLiveRoomId(), user.getUserId());
        lrav.showRed(liveInfo.isExistRedPackt());
        userListHelper.setRoomUserId(user.getUserId());
        // The task red dot is shown only when there are unclaimed tasks and the host is a
        // LivePlayActivity.
        if (userInfo.getNoLingTask() > 0 && act instanceof LivePlayActivity) {
            findViewById(R.id.tv_task_red).setVisibility(View.VISIBLE);
            ImageView view = contentView.findViewById(R.id.iv_box);
            if (view != null)
                ImgUtils.Glide(view, R.drawable.bx_222);
        }
        // Registered here and unregistered in reset, so the unread dot follows changes only while
        // a room is bound.
        ReminderManager.getInstance().registerUnreadNumChangedCallback(changedCallback);
        // Removing any queued message first means that calling setData again leaves one badge
        // cycle instead of two.
        handler.removeMessages(1);
        // The not-ranked text is shown as it is; any other ranking is formatted, e.g. "5" becomes
        // "第5名".
        if (StringUtils.equals(user.getHourRanking(), "未上榜")) {
            tv_rank.setText(user.getHourRanking());
        } else {
            tv_rank.setText(String.format("第%s名", user.getHourRanking()));
        }
        // The first badge animation runs 5 seconds after the data is bound.
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
    }

    /**
     * Runs reset first, then releases the gift, roll and red packet views and the chat view, and
     * unregisters from EventBus last.
     */
    public void onDestroy() {
        reset();
        // Looked up again by id; this local hides the field of the same name.
        RedPackView redPackView = findViewById(R.id.rpv);
        if (redPackView != null) {
            redPackView.reSet();
        }
        if (lcgv != null) {
            lcgv.onDestroy();
        }
        ((GiftPlayView) findViewById(R.id.giftPlayView)).onDestroy();
        ((RollTopMsgView) root.findViewById(R.id.rolltop)).onDestroy();
        ((RollMsgView) root.findViewById(R.id.rollView)).onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Acts only when getIsPk is "1"; the panel is attached before the data is set so that the data
     * has a place to show.
     */
    public void showPk(LivePkInfo livePkInfo) {
        if (livePkInfo.getIsPk().equals("1")) {
            pkHelper.attachTo();
            pkHelper.setPackInfo(livePkInfo);
        }
    }

    /**
     * Same as showPk for a team PK, which is shown only when getIsTeamPk is 1.
     */
    public void showTeamPk(TeamPk livePkInfo) {
        if (livePkInfo.getIsTeamPk() == 1) {
            pkHelper.attachTo();
            pkHelper.setTeamPk(livePkInfo);
        }
    }

    private Handler handler;

    @Override
    public void msg(RoomMsgAttachment roomMsgAttachment) {
        // Messages without data are dropped before the switch.
        if (roomMsgAttachment.getData() == null) return;
        switch (roomMsgAttachment.getType()) {
            // Replaces the online user strip with the list carried in the message.
            case 42:
                RoomBean.LiveRank liveRank = (RoomBean.LiveRank) roomMsgAttachment.getData();
                userListHelper.setData(liveRank.getZaiUserList());
                break;
            case 41:
            // These types go to danmu; a 2402 message that has a gift cartoon also plays that
            // cartoon and its music through the car play view, using a Join bean built for it.
            case 301:
            case 985:
            case 988:
            case 989:
            case 990:
            case 1314:
            case 2402:
            case 2405:
            case 2406:
                ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                if (roomMsgAttachment.getData() instanceof RoomBean.Danmu520) {
                    RoomBean.Danmu520 data = (RoomBean.Danmu520) roomMsgAttachment.getData();
                    if (roomMsgAttachment.getType() == 2402 && !StringUtils.isEmpty(data.getGiftCartoon())) {
                        RoomBean.Join join = new RoomBean.Join();
                        join.setCarBaseCartoon(data.getGiftCartoon());
                        join.setCarBaseMusic(data.getGiftCartoonMusic());
                        ((CarPlayView) root.findViewById(R.id.carPlayView)).addJoin(join);
                    }
                }
                break;
            // Only a message with non-empty content is added, both as a chat line and as danmu.
            case 2403:
                RoomBean.Danmu520 danmu520 = (RoomBean.Danmu520) roomMsgAttachment.getData();
                if (!StringUtils.isEmpty(danmu520.getDanContent())) {
                    lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                    ((Danmu) root.findViewById(R.id.danmu)).putData(danmu520);
                }
                break;

            // A gift adds a chat line and updates the header money; the animation plays only when
            // a live config exists, gift animation is on and the gift has a cartoon.
            case 3:
                RoomBean.Gift gift = (RoomBean.Gift) roomMsgAttachment.getData();
                lcgv.putGift(gift);
                if (Config.getLiveConfig() != null) {
                    if (Config.getLiveConfig().giftAnimation) {
                        if (!StringUtils.isEmpty(gift.getGiftList().getGiftCartoon()))
                            ((GiftPlayView) root.findViewById(R.id.giftPlayView)).addGift(gift);
                    }
                }
                holder.text(R.id.tv_money, "" + gift.getTotalZuan());
                //赠送物品消息
                lcgv.addChat(new RoomChatBean(3, roomMsgAttachment.getData()));
                break;
            case 170:
                RoomBean.BigGameGift bigGift = (RoomBean.BigGameGift) roomMsgAttachment.getData();
                lcgv.setBigGift(bigGift);
                break;
            // The activity bean is always added to chat, but the ActPlay overlay is shown only
            // when the message's user is the logged-in user.
            case 707:
                RoomBean.Act actData = (RoomBean.Act) roomMsgAttachment.getData();
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                if (actData.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    new ActPlay().attachTo(root).setData(actData);
                }
                break;
            // An entry animation needs a car or guard cartoon, isYin not equal to 1, and
            // intoAnimation on in the live config.
            case 1:
                RoomBean.Join join = (RoomBean.Join) roomMsgAttachment.getData();
                if ((!StringUtils.isEmpty(join.getCarBaseCartoon()) || !StringUtils.isEmpty(join.getGuardBasetoon()))
                        && !(join.getIsYin() == 1)) {
                    if(Config.getLiveConfig()!=null&&Config.getLiveConfig().intoAnimation){
                        ((GiftPlayView) root.findViewById(R.id.giftPlayView)).addGift(join);
                    }
                }
              // With intoMsg off the join ends here, with no chat line or rocket; when the config
              // is null the code carries on.
              if(Config.getLiveConfig()!=null&&!Config.getLiveConfig().intoMsg)return;
                lcgv.addChat(new RoomChatBean(1, roomMsgAttachment.getData()));
                // The rocket is shown only for joins that have a join background, are team MVP or
                // VIP, or have a nobility id other than empty or "0"; any other join returns here.
                if (StringUtils.isEmpty(join.get_signList().getJoinBgPic()) && join.getIsTeamMvp() != 1 && join.getIsVip() != 1 && (StringUtils.isEmpty(join.get_signList().getNobilityBaseId()) || join.get_signList().getNobilityBaseId().equals("0"))) {
                    return;
                }
                rocketView.addJoin(join);
                break;
            // A guard opening updates the header money and adds a chat line; for the logged-in
            // user it updates userInfo's guard fields, and for any other user it adds one to the
            // guard count and redraws the label.
            case 6:
                RoomBean.GuardText guardopen = (RoomBean.GuardText) roomMsgAttachment.getData();
                holder.text(R.id.tv_money, "" + guardopen.getTotalZuan());
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                if (guardopen.getUserId().equals(UserInfo.getBaseInfo().getUserId())) {
                    userInfo.setHasGuard("1");
                    userInfo.set_signList(guardopen.get_signList());
                    userInfo.setSignList(guardopen.getSignList());
                } else {
                    liveInfo.setGuardCount(liveInfo.getGuardCount() + 1);
                    holder.text(R.id.tv_guard, liveInfo.getGuardCount() > 0 ? liveInfo.getGuardCount() + "人" : "守护");
                }
                // The level-up animation is queued only when the guard message has guard content.
                if (guardopen.getGuardContent() != null) {
                    levelUpView.addData(guardopen);
                }

                break;
            case 81://任务
                RoomBean.Task task = (RoomBean.Task) roomMsgAttachment.getData();
                // The task red dot is shown only for the logged-in user's own task and only in
                // LivePlayActivity, but the chat line is added for every task message.
                if (task.getUserId().equals(UserInfo.getBaseInfo().getUserId()) && act instanceof LivePlayActivity) {
                    findViewById(R.id.tv_task_red).setVisibility(View.VISIBLE);
                }
                lcgv.addChat(new RoomChatBean(81, roomMsgAttachment.getData()));
                break;
            case 51://在播状态发生改变
                RoomBean.LiveStatusChange change = (RoomBean.LiveStatusChange) roomMsgAttachment.getData();
                // Only a status of 2 clears the PK panel; other statuses leave it alone.
                if (change.getLiveStatus() == 2) {
                    pkHelper.clear();
                }
                break;
            case 911://团队pk开始
                // Each PK start or reconnect case attaches the panel before giving it data, sets
                // isPk, and puts the chat view in PK mode only on phone layout.
                pkHelper.attachTo();
                pkHelper.setTeamData((RoomBean.TeamPkBegin) roomMsgAttachment.getData());
                if (isPhone) lcgv.pk(true);
                isPk = true;
                break;
            case 912://游说
                pkHelper.setTeamPkCnvassing((RoomBean.TeamPkCnvassing) roomMsgAttachment.getData());
                break;
            case 913://惩罚
                pkHelper.setTeamPkPunishment((RoomBean.TeamPkPunishment) roomMsgAttachment.getData());
                break;
            case 915://收到的礼物情况
                pkHelper.setTeamPkGift((RoomBean.TeamPkGift) roomMsgAttachment.getData());
                break;
            case 916://重连线
                pkHelper.attachTo();
                pkHelper.resetTeamPkData((RoomBean.TeamPkReLine) roomMsgAttachment.getData());
                if (isPhone) lcgv.pk(true);
                isPk = true;
                break;
            // These types only mark PK mode on, without touching the PK panel.
            case 27:
            case 918:
                if (isPhone) lcgv.pk(true);
                isPk = true;
                break;
            // The PK end types close the panel, turn PK mode off in the chat view on phone layout,
            // and clear isPk.
            case 23:
            case 29:
            case 914:
            case 917:
            case 919:
                if (pkHelper != null) {
                    pkHelper.over();
                }
                if (isPhone) lcgv.pk(false);
                isPk = false;
                break;
            // Types 71 and 72 switch the anchor's block flag between 2 and 1 and change the black
            // icon and the chat view's black state to match setData's rule.
            case 71:
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                indexUser.setIsPkBlock(2);
                holder.visible(R.id.iv_black);
                lcgv.setBlack(true);
                break;
            case 72:
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                indexUser.setIsPkBlock(1);
                holder.gone(R.id.iv_black);
                lcgv.setBlack(false);
                break;
            // Lover danmu need contentView; type 3101 also attaches the lover scene with its
            // countdown time before pushing the same danmu.
            case 3100:  //欢乐告白
                if (loverDanmu == null) {
                    loverDanmu = new LoverDanmuUtil();
                }
                loverDanmu.pushDanmu(contentView, (RoomBean.Lover) roomMsgAttachment.getData());
                break;
            case 3101: // 欢乐告白场景开始
                if (loverView == null) {
                    loverView = new LoverView(act);
                }
                loverView.attachContent(contentView, ((RoomBean.Lover) roomMsgAttachment.getData()).getDownTime());
                if (loverDanmu == null) {
                    loverDanmu = new LoverDanmuUtil();
                }
                loverDanmu.pushDanmu(contentView, (RoomBean.Lover) roomMsgAttachment.getData());
                break;
            // Every level-up adds a chat line and posts UserInfoUpdata; the animation plays only
            // when an SVGA url is present.
            case 120:        //观众升级动画通知
                RoomBean.UserLevelUp levelUp = (RoomBean.UserLevelUp) roomMsgAttachment.getData();
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), levelUp));
                if (!StringUtils.isEmpty(levelUp.getLevelUpSvgaUrl())) {
                    levelUpView.addData(levelUp);
                }
                EventBus.getDefault().post(new Event.UserInfoUpdata());
                break;
            case 121://主播升级动画通知
                RoomBean.AnchorLevelUp levelUpAnchor = (RoomBean.AnchorLevelUp) roomMsgAttachment.getData();
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), levelUpAnchor));
                // The anchor level-up animation plays only when showSvga is "1".
                if (levelUpAnchor.getShowSvga().equals("1"))
                    levelUpView.addData(levelUpAnchor);
                EventBus.getDefault().post(new Event.UserInfoUpdata());
                break;
            // Updates the header money from the total in the message and adds it as a chat line.
            case 150:
                holder.text(R.id.tv_money, "" + ((RoomBean.FansInto) roomMsgAttachment.getData()).getTotalZuan());
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                break;
            // These types are only added as chat lines, keeping their own type code.
            case 2:
            case 4:
            case 5:
            case 9:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 91:
            case 110:
            case 111:
            case 151:
            case 203:
            case 223:
            case 413:
            case 601:
            case 1000:
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), roomMsgAttachment.getData()));
                break;
            // These types only go to danmu.
            case 44:
            case 414:
            case 1102:
            case 2407:
                ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                break;
            // Types 61, 62 and 63 are rewritten as a Sys bean and added under chat type 4, so they
            // show like other type 4 lines; 62 uses fixed text and only takes the color from the
            // message.
            case 61:
                RoomBean.FengJin fengJin = (RoomBean.FengJin) roomMsgAttachment.getData();
                RoomBean.Sys fengJinSys = new RoomBean.Sys();
                fengJinSys.setSendContent(fengJin.getJinContent());
                fengJinSys.setSendColor(fengJin.getSendColor());
                lcgv.addChat(new RoomChatBean(4, fengJinSys));
                break;
            case 62:
                RoomBean.JieFengJin jieFengJin = (RoomBean.JieFengJin) roomMsgAttachment.getData();
                RoomBean.Sys jieFengJinSys = new RoomBean.Sys();
                jieFengJinSys.setSendContent("直播间已解除封禁！");
                jieFengJinSys.setSendColor(jieFengJin.getSendColor());
                lcgv.addChat(new RoomChatBean(4, jieFengJinSys));
                break;
            case 63:
                RoomBean.FengBo fengBo = (RoomBean.FengBo) roomMsgAttachment.getData();
                RoomBean.Sys fengBoSys = new RoomBean.Sys();
                fengBoSys.setSendContent(fengBo.getFengContent());
                fengBoSys.setSendColor(fengBo.getSendColor());
                lcgv.addChat(new RoomChatBean(4, fengBoSys));
                break;
            // Types 130 and 33 feed the rocket view, 32 updates the red activity view's top, 34
            // opens a HeadDialog, and 31 rebinds the red activity view to the current room.
            case 130:
                RoomBean.WeekAnchor weekAnchor = (RoomBean.WeekAnchor) roomMsgAttachment.getData();
                rocketView.setItemData(weekAnchor);
                break;
            case 32:
                RoomBean.HeadChange headChange = (RoomBean.HeadChange) roomMsgAttachment.getData();
                lrav.setTopChange(headChange);
                break;
            case 34:
                HeadDialog headDialog = new HeadDialog(act, (RoomBean.HeadResult) roomMsgAttachment.getData());
                headDialog.show();
                break;
            case 31:
                lrav.setRoomId(liveInfo.getLiveRoomId(), indexUser.getUserId());
                break;
            case 33:
                rocketView.setItemData(((RoomBean.WeekAnchorNo1) roomMsgAttachment.getData()));
                break;
            // The year activity types act only when the year activity view exists; 987 and 991
            // first bind it to the anchor and family.
            case 986:
                if (yearActView != null) {
                    yearActView.showResult((RoomBean.YearResult) roomMsgAttachment.getData());
                }
                break;
            case 987:
                if (yearActView != null) {
                    yearActView.setAnchorRoomData(indexUser.getUserId(), indexUser.getFamilyId(), indexUser.getFamilyPaiName());
                    yearActView.showHaiReport((RoomBean.YearHaiReport) roomMsgAttachment.getData());
                }
                break;
            case 991:
                if (yearActView != null) {
                    yearActView.setAnchorRoomData(indexUser.getUserId(), indexUser.getFamilyId(), indexUser.getFamilyPaiName());
                    yearActView.showHaixuan((RoomBean.YearHaiStart) roomMsgAttachment.getData());
                }
                break;
            case 992:
                if (yearActView != null) {
                    yearActView.showPersion((RoomBean.YearPersionUp) roomMsgAttachment.getData());
                }
                break;
            case 993:
                if (yearActView != null) {
                    yearActView.showFamily((RoomBean.YearFamilyUp) roomMsgAttachment.getData());
                }
                break;
            case 994:
                if (yearActView != null) {
                    yearActView.hide();
                }
                break;
            case 995:
                if (yearActView != null) {
                    yearActView.updataHaiData((RoomBean.YearHaiChange) roomMsgAttachment.getData());
                }
                break;
            case 996:
                if (yearActView != null) {
                    yearActView.updataPersionData((RoomBean.YearPersionChange) roomMsgAttachment.getData());
                }
                break;
            case 997:
                if (yearActView != null) {
                    yearActView.updataFamilyData((RoomBean.YearFamilyChange) roomMsgAttachment.getData());
                }
                break;
            case 998:
                if (yearActView != null) {
                    yearActView.setTeams((RoomBean.YearTeams) roomMsgAttachment.getData());
                }
                break;
            // The box amount is always updated, but danmu is added only when isPao is 1.
            case 999:
                if (yearActView != null) {
                    RoomBean.YearBox yearBox = (RoomBean.YearBox) roomMsgAttachment.getData();
                    if (yearBox.getIsPao() == 1) {
                        ((Danmu) root.findViewById(R.id.danmu)).putData(yearBox);
                    }
                    yearActView.changeBox(yearBox.getJbpNowMoney());
                }
                break;
            // The prize amount goes to the year view when present; danmu is added only when isPao
            // is "1".
            case 1001:
                RoomBean.YearActGamePao gamePaoBst = (RoomBean.YearActGamePao) roomMsgAttachment.getData();
                if (yearView != null) {
                    yearView.updataJc(gamePaoBst.getNsNowMoney());
                }
                if (gamePaoBst.getIsPao().equals("1")) {
                    ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                }
                break;
            // Types 1002 and 1003 show or hide the year competition view; 1002 also binds it to
            // the current anchor.
            case 1002:
                if (yearView != null) {
                    yearView.show((RoomBean.YearActStart) roomMsgAttachment.getData());
                    yearView.setAid(indexUser.getUserId());
                }
                break;
            case 1003:
                if (yearView != null) {
                    yearView.hide();
                }
                break;
            case 1004:
                RoomBean.YearActRankPao gamePao = (RoomBean.YearActRankPao) roomMsgAttachment.getData();
                ((Danmu) root.findViewById(R.id.danmu)).putData(gamePao);
                break;
            case 1005:
                RoomBean.YearActRankUp rankUp = (RoomBean.YearActRankUp) roomMsgAttachment.getData();
                if (yearView != null) {
                    yearView.upData(rankUp);
                }
                break;
            case 1006:
                RoomBean.YearActivityGame yearActivityGame = (RoomBean.YearActivityGame) roomMsgAttachment.getData();
                ((Danmu) root.findViewById(R.id.danmu)).putData(yearActivityGame);
                break;
            // Type 201 adds a chat line and shows the red packet marker; 202 hides it.
            case 201:
                lcgv.addChat(new RoomChatBean(201, roomMsgAttachment.getData()));
                lrav.showRed(true);
                break;
            case 202:
                lrav.showRed(false);
                break;
            case 204:
                RoomBean.Noble noble = ((RoomBean.Noble) roomMsgAttachment.getData());
                if (redPackView != null) {
                    redPackView.setItemData(noble);
                }
                break;
            case 140:
                RoomBean.UserLevelPao data = (RoomBean.UserLevelPao) roomMsgAttachment.getData();
                // Each roll case sets the pao type to 1 just before the check, so these items are
                // added to the top roll view.
                data.setPaoType(1);
                if (data.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), data, data.getUserId()));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), data, data.getUserId()));
                }
                break;
            case 11:
                RoomBean.GamePao gamePaoData = (RoomBean.GamePao) roomMsgAttachment.getData();
                gamePaoData.setPaoType(1);
                if (gamePaoData.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), gamePaoData, gamePaoData.getUserId()));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), gamePaoData, gamePaoData.getUserId()));
                }
                break;
            case 12:
                RoomBean.GiftPao giftPao = (RoomBean.GiftPao) roomMsgAttachment.getData();
                giftPao.setPaoType(1);
                if (giftPao.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), giftPao, "" + giftPao.getUserId()));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), giftPao, "" + giftPao.getUserId()));
                }
                // The rocket is shown only when the sent amount reaches the base amount and is
                // above zero: 500 against 300 shows it, while 0 against 0 does not.
                if (giftPao.getSendZuan() >= giftPao.getHuoBaseZuan() && giftPao.getSendZuan() > 0) {
                    rocketView.setItemData(giftPao);
                }
                break;
            case 13:
                RoomBean.RedPackPao redPackPao = (RoomBean.RedPackPao) roomMsgAttachment.getData();
                if (redPackView != null) {
                    redPackView.setItemData(redPackPao);
                }
                break;
            case 14:
                RoomBean.PkPao pkPao = (RoomBean.PkPao) roomMsgAttachment.getData();
                pkPao.setPaoType(1);
                if (pkPao.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), pkPao));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), pkPao));
                }
                break;
            case 15:
                RoomBean.GuardPao guardPao = (RoomBean.GuardPao) roomMsgAttachment.getData();
                guardPao.setPaoType(1);
                if (guardPao.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), guardPao, guardPao.getUserId()));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), guardPao, guardPao.getUserId()));
                }
                // Same rule as the gift roll case: the sent amount must reach the base amount and
                // be above zero.
                if (guardPao.getSendZuan() >= guardPao.getHuoBaseZuan() && guardPao.getSendZuan() > 0) {
                    rocketView.setItemData(guardPao);
                }
                break;
            case 16:
                RoomBean.ActivityPao activityPao = (RoomBean.ActivityPao) roomMsgAttachment.getData();
                activityPao.setPaoType(1);
                if (activityPao.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), activityPao, activityPao.getUserId()));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), activityPao, activityPao.getUserId()));
                }
                break;
            case 17:
                RoomBean.PKResultPao pkResultPao = (RoomBean.PKResultPao) roomMsgAttachment.getData();
                pkResultPao.setPaoType(1);
                if (pkResultPao.getPaoType() == 1) {
                    ((RollTopMsgView) root.findViewById(R.id.rolltop)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), pkResultPao));
                } else {
                    ((RollMsgView) root.findViewById(R.id.rollView)).addRollData(new RoomChatBean(roomMsgAttachment.getType(), pkResultPao));
                }
                break;
            // A PK reconnection rebuilds the PK state from the single reline bean: it is split
            // into a PKAgree and a PKChange and applied in the same order as a fresh PK (attach,
            // set data, set state), with the scores applied last.
            case 20:
                if (pkHelper != null) {
                    RoomBean.PKReline reline = (RoomBean.PKReline) roomMsgAttachment.getData();
                    pkHelper.attachTo();
                    RoomBean.PKAgree agree = new RoomBean.PKAgree();
                    agree.setIsZhu(reline.getIsZhu());
                    agree.setLaterTime(JSONUtils.toNumber(reline.getLaterTime()));
                    agree.setPkBaseTitle(reline.getPkBaseTitle());
                    agree.setPkRtmpInfo(reline.getPkRtmpInfo());
                    agree.setPkUserId(reline.getPkUserId());
                    agree.setPkUserName(reline.getPkUserName());
                    pkHelper.setPKData(agree);
                    RoomBean.PKChange pkChange = new RoomBean.PKChange();
                    pkChange.setBili(reline.getBili());
                    pkChange.setDuiGiftTotalCount(reline.getDuiGiftTotalCount());
                    pkChange.setZhuGiftTotalCount(reline.getZhuGiftTotalCount());
                    pkChange.setDuiShaFaList(reline.getDuiShaFaList());
                    pkChange.setZhuShaFaList(reline.getZhuShaFaList());
                    // A value of 3 takes the punishment title, while 1 or 5 takes the PK base
                    // title.
                    int pkResult = JSONUtils.toNumber(reline.getPkResult());
                    // results 2 to 4 show the punishment title
                    String title = pkResult < 5 && pkResult > 1 ? "惩罚时间" : reline.getPkBaseTitle();
                    pkHelper.setPkState(pkResult, title);
                    if (isPhone) lcgv.pk(true);
                    isPk = true;
                    pkHelper.change(pkChange);
                }
                break;
            case 21:
                if (pkHelper != null) {
                    pkHelper.change((RoomBean.PKChange) roomMsgAttachment.getData());
                }
                break;
            // The PK result dialog opens even when pkHelper is null; only the panel update is
            // guarded.
            case 22:
                if (pkHelper != null) {
                    pkHelper.updata((RoomBean.PKResult) roomMsgAttachment.getData());
                }
                new PKResultDialog(act, (RoomBean.PKResult) roomMsgAttachment.getData()).show();
                break;
            case 26:
                pkHelper.attachTo();
                pkHelper.setPKData((RoomBean.PKAgree) roomMsgAttachment.getData());
                if (isPhone) lcgv.pk(true);
                isPk = true;
                break;
            // Game data types are passed on only while the game dialog is showing, and are dropped
            // otherwise.
            case 400:
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setRabbitData((RabbitData) roomMsgAttachment.getData());
                }
                break;
            case 401:
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setData((BigStomachKing) roomMsgAttachment.getData());
                }
                break;
            // Anniversary types act only when the layout has R.id.zhounian; start, end and change
            // first bind the view to the current anchor.
            case 1100:
                if (findViewById(R.id.zhounian) != null) {
                    ((AnniversaryView) findViewById(R.id.zhounian)).setUserId(indexUser.getUserId());
                    ((AnniversaryView) findViewById(R.id.zhounian)).start((ZhouNian.Start) roomMsgAttachment.getData());
                }
                break;
            case 1101:
                if (findViewById(R.id.zhounian) != null) {
                    ((AnniversaryView) findViewById(R.id.zhounian)).setUserId(indexUser.getUserId());
                    ((AnniversaryView) findViewById(R.id.zhounian)).end((ZhouNian.End) roomMsgAttachment.getData());
                }
                break;
            case 1104:
                if (findViewById(R.id.zhounian) != null) {
                    ((AnniversaryView) findViewById(R.id.zhounian)).finish();
                }
                break;
            case 1103:
                if (findViewById(R.id.zhounian) != null) {
                    ((AnniversaryView) findViewById(R.id.zhounian)).setUserId(indexUser.getUserId());
                    ((AnniversaryView) findViewById(R.id.zhounian)).change((ZhouNian.Change) roomMsgAttachment.getData());
                }
                break;
            // Looks for the current anchor in the hour-rank list; on a match it sets the rank
            // text, cancels the pending badge steps and plays the animation at once, and break
            // leaves only the loop; without a match nothing changes.
            case 2401:
                RoomBean.HourRank rank = (RoomBean.HourRank) roomMsgAttachment.getData();
                //排名信息
                for (int i = 0; i < rank.getList().size(); i++) {
                    if (StringUtils.equals(indexUser.getUserId(), rank.getList().get(i).getAnchorId())) {
                        tv_rank.setText(String.format("第%s名", rank.getList().get(i).getRank()));
                        handler.removeMessages(1);
                        tv_rank.removeCallbacks(rankRunnable);
                        //播放动画
                        doHourViewAnim();
                        break;
                    }
                }
                break;
            // The koi data is shown only when the layout has R.id.koi.
            case 1007:
                if (findViewById(R.id.koi) != null) {
                    ((KoiView) findViewById(R.id.koi)).setData((RoomBean.Koi) roomMsgAttachment.getData());
                }
                break;
            // The message's color is copied onto the anchor entry and onto each user entry, and
            // each is added as its own chat line under the same type.
            case 28:
                RoomBean.AnchorExp anchorExp = (RoomBean.AnchorExp) roomMsgAttachment.getData();
                anchorExp.getAnchorOne().setSendColor(anchorExp.getSendColor());
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), anchorExp.getAnchorOne()));
                for (int i = 0; i < anchorExp.getUserList().size(); i++) {
                    anchorExp.getUserList().get(i).setSendColor(anchorExp.getSendColor());
                    lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), anchorExp.getUserList().get(i)));
                }
                break;
            // The blessing bag is updated only when the view exists and the bag belongs to the
            // logged-in user.
            case 2408:
                BlessingBagView bagView = (BlessingBagView) findViewById(R.id.bag);
                if (bagView != null && UserInfo.getBaseInfo().getUserId().equals(((RoomBean.BlessingBag) roomMsgAttachment.getData()).getUserId())) {
                    bagView.setData(((RoomBean.BlessingBag) roomMsgAttachment.getData()));
                }
                break;
            // The raw result JSON goes to the game dialog while it is showing, and a parsed
            // BetResultInfo is added to chat whether the dialog is showing or not.
            case 852://返回单场比赛结果
                JSONObject json = ((BetResult) roomMsgAttachment.getData()).getData();
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setBetResult(json);
                }
                RoomBean.BetResultInfo resultInfo = JSONUtils.getClass(json.toString(), RoomBean.BetResultInfo.class);
                lcgv.addChat(new RoomChatBean(roomMsgAttachment.getType(), resultInfo));
                break;
            // Types 851 and 412 only feed the game dialog while it is showing.
            case 851://返回单场比赛详情
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setBetInfo((BetInfo) roomMsgAttachment.getData());
                }
                break;
            case 412://返回赛事
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setMatchData((WLMatchInfo) roomMsgAttachment.getData());
                }
                break;
            // Types 302 and 303 only feed the game dialog; 304 and 305 feed it while it is showing
            // and also add danmu.
            case 302:
                ZBossBeat beat = (ZBossBeat) roomMsgAttachment.getData();
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setZBossBeat(beat);
                }
                break;
            case 303:
                ZBossDie zBossDie = (ZBossDie) roomMsgAttachment.getData();
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setZBossDie(zBossDie);
                }
                break;
            case 304:
                ZBossReset zBossReset = (ZBossReset) roomMsgAttachment.getData();
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setZBossReset(zBossReset);
                }
                ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                break;
            case 305:
                ZBossRank zBossRank = (ZBossRank) roomMsgAttachment.getData();
                ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                if (gamePlay != null && gamePlay.isShowing()) {
                    gamePlay.setBossRank(zBossRank);
                }
                break;
            case 306:
                // Boss danmu is added only when its gift list is present and not empty.
                ZBossDanmu zBossDanmu = (ZBossDanmu) roomMsgAttachment.getData();
                if (zBossDanmu.getGiftList() != null && !zBossDanmu.getGiftList().isEmpty())
                    ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                break;
            case 307:
                ZBossBoxDanmu zBossBoxDanmu = (ZBossBoxDanmu) roomMsgAttachment.getData();
                ((Danmu) root.findViewById(R.id.danmu)).putData(roomMsgAttachment.getData());
                break;
        }
    }

    /**
     * One badge round: the rank text slides in from 70dp above over 2 seconds, the hour icon hides
     * after 1 second, and after 4 seconds the rank text hides, the icon returns and message 1 is
     * queued to start the next round 10 seconds later.
     */
    private void doHourViewAnim() {
        tv_rank.setVisibility(View.VISIBLE);
        // The icon is hidden through its own post, which rankRunnable cancellation does not
        // remove.
        iv_hour.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_hour.setVisibility(View.INVISIBLE);
            }
        }, 1000);

        // A new runnable is made each round and stored, so that reset and type 2401 cancel the one
        // that is pending.
        rankRunnable = new Runnable() {
            @Override
            public void run() {
                tv_rank.setVisibility(View.INVISIBLE);
                iv_hour.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1, 10 * 1000);
            }
        };
        tv_rank.postDelayed(rankRunnable, 4 * 1000);
        // With keyframes -70dp, 0, 0 spread evenly over 2000ms, the text reaches its place after
        // about 1 second and holds there for the rest.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tv_rank, "translationY", -SizeUtils.dp2px(70), 0, 0);
        objectAnimator.setDuration(2 * 1000);
        objectAnimator.start();
    }

    /**
     * Registered in setData and unregistered in reset; it shows the tv_red dot while the item
     * reports any unread count.
     */
    ReminderManager.UnreadNumChangedCallback changedCallback = new ReminderManager.UnreadNumChangedCallback() {
        @Override
        public void onUnreadNumChanged(ReminderItem item) {
            findViewById(R.id.tv_red).setVisibility(item.getUnread() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    public void guardNum(String anchorId, int gardNum) {
        if (!StringUtils.equals(anchorId, indexUser.getUserId())) {
            return;
        }
        liveInfo.setGuardCount(gardNum);
        holder.text(R.id.tv_guard, liveInfo.getGuardCount() > 0 ? liveInfo.getGuardCount() + "人" : "守护");
    }


    /**
     * Opens the year activity page for the current anchor, passing the event type as a string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.YearAct event) {
        ActDialog dialog = new ActDialog(act, "/NewYear/index", indexUser.getUserId(), event.type + "");
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.LiveUserChange event) {
        if (indexUser == null) return;
        int liveSee = JSONUtils.toNumber(indexUser.getLiveSee());
        if (event.state == 1) {
            liveSee += 1;
        } else if (event.state == 2) {
            userListHelper.removeUser(event.uid);
            liveSee -= 1;
            if (liveSee < 0) {
                liveSee = 0;
            }
        }
        indexUser.setLiveSee(String.valueOf(liveSee));
        holder.text(R.id.tv_person, indexUser.getLiveSee() + "人在线");
    }

    /**
     * Binds the year activity view to the anchor before giving it data, so setData must have run;
     * it does nothing when the view is absent.
     */
    public void setYearActData(YearActData yearActData) {
        if (yearActView == null) return;
        yearActView.setAnchorRoomData(indexUser.getUserId(), indexUser.getFamilyId(), indexUser.getFamilyPaiName());
        yearActView.setYearActData(yearActData);
    }

    public void setYXData(RoomBean.YXcdm yxcdm, int type) {

    }

    /**
     * Passes anniversary data to the view only when the layout has R.id.zhounian.
     */
    public void setZnData(ZhouNian.ZNData znData) {
        if (findViewById(R.id.zhounian) != null) {
            ((AnniversaryView) findViewById(R.id.zhounian)).setZNdata(znData);
        }

    }

    /**
     * Forwards resume to the year activity view when it exists.
     */
    public void onResume() {
        if (yearActView == null) return;
        yearActView.onResume();
    }
}
