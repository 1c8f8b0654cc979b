/*
 * Drives a live-stream PK overlay inflated from R.layout.live_pk. Callers attach it to a
 * container, then feed it room payloads (PK agreed, PK snapshot, score changes, results, team-PK
 * phases), which update a two-sided gift bar, top-three avatar rows, team member slots, win/lose
 * badges and a countdown. Countdown state lives in the shared time field and is ticked by the
 * handler's self-rescheduling messages 1 and 2. Before scheduling a tick, each countdown-starting
 * method removes pending what-1 messages, and most also what-2. Team-PK methods set zhuPostion
 * before setPostion and setPKUser, which both read it. Clicks become EventBus events or a follow
 * request rather than being handled here.
 */
package com.ralrinia.doumao.ui.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LivePkInfo;
import com.ralrinia.doumao.bean.TeamPk;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.AnchorLiveAct;
import com.ralrinia.doumao.ui.dialog.TeamPKResultDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.Logs;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * One instance owns one inflated root, and every method looks its views up inside root by id, so
 * they exist from construction even while root is detached.
 */
public class LivePkHelper {
    private View root;
    /**
     * Seconds left in the current countdown, shared by tick messages 1 and 2 and overwritten
     * whenever a phase starts.
     */
    private int time;
    /**
     * Created on the first startSVGA call and reused for later animations.
     */
    private SVGAParser parser;
    private ViewGroup group;
    private Activity act;

    private Handler handler;
    private SuperTextView tv_time;
    private String url;
    /**
     * True when the payload's isZhu flag equals 1; it picks which side ll_focus_root and iv_zhu
     * are placed on.
     */
    private boolean isZhu;

    public LivePkHelper(Activity act, ViewGroup group) {
        this.act = act;
        // Inflated without a parent so attachTo decides where it goes; inflating with a null root
        // drops the XML root's layout params, hence the explicit params below.
        root = LayoutInflater.from(act).inflate(R.layout.live_pk, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is three quarters of the app screen width, e.g. 810 px on a 1080 px wide screen.
        lp.height = (int) (ScreenUtils.getAppScreenWidth() * 3f / 4f);
        root.setLayoutParams(lp);

        this.group = group;
        tv_time = root.findViewById(R.id.tv_time);

        // The no-argument Handler binds to the constructing thread's Looper, so the helper must be
        // created on a thread that has one, normally the main thread, since handleMessage touches
        // views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages 1 and 2 are identical one-second ticks and differ only in id, so a
                // caller can cancel one chain. The next tick is queued before decrementing, so
                // from time = 2 the label shows 00:01 and then 00:00, and the tick that finds 0
                // ends the chain. Two chains running together would decrement twice per second.
                if (msg.what == 1) {
                    //从用户发起PK开始到拉票结束，该字段展示拉票时长（读秒）；
                    if (time > 0) {
                        handler.sendEmptyMessageDelayed(1, 1000);
                        time--;
                        tv_time.setText(getTimeString(time));
                    }
                } else if (msg.what == 2) {
                    if (time > 0) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                        time--;
                        tv_time.setText(getTimeString(time));
                    }
                } else if (msg.what == 3) {
                    float percent = (float) msg.obj;
                    // Positions the iv_sd marker over the split. a is the bar width (screen minus
                    // 24 dp); the marker is centred by subtracting half its 30 dp width and
                    // shifted by a 12 dp start inset. On a 1080 px screen at density 3 with
                    // percent 0.5: a = 1008, so b = 504 - 45 + 36 = 495 px.
                    View view = root.findViewById(R.id.iv_sd);
                    float a = UIUtil.getScreenWidth(act) - SizeUtils.dp2px(24);
                    float b = a * percent;
                    b -= SizeUtils.dp2px(30) * 0.5f;
                    b += SizeUtils.dp2px(12);
                    view.setX(b);
                }
            }
        };
    }

    /**
     * Formats seconds as mm:ss and clamps negatives to 00:00: 7 gives 00:07, 42 gives 00:42, 75
     * gives 01:15. Minutes are not capped at 59, so 3600 gives 60:00 and 6000 gives 100:00.
     */
    private String getTimeString(int time) {
        if (time < 0) {
            time = 0;
        }
        if (time < 60) {
            if (time < 10) {
                return String.format("00:0%d", time);
            }
            return String.format("00:%d", time);
        }
        int m = time / 60;
        int s = time % 60;
        String minute = m < 10 ? "0" + m : String.valueOf(m);
        String second = s < 10 ? "0" + s : String.valueOf(s);
        return String.format("%s:%s", minute, second);
    }

    /**
     * Removing first keeps root from being added twice; addView on a view that already has a
     * parent throws IllegalStateException.
     */
    public void attachTo() {
        clear();
        group.addView(root);
    }

    public void clear() {
        // Does nothing when there is no container or root is not a direct child of it, so it can
        // be called repeatedly.
        if (group == null || group.indexOfChild(root) == -1) return;
        group.removeView(root);
    }

    /**
     * red and blue are only label text; r and b are the numeric scores that set the split. The red
     * share r / (r + b) is clamped to 0.3..0.7 so neither bar drops below 30%, and a 0 + 0 total
     * gives an even 0.5 instead of a division by zero.
     */
    public void setProgress(String red, String blue, int r, int b) {
        TextView tv_left = root.findViewById(R.id.tv_left);
        TextView tv_right = root.findViewById(R.id.tv_right);
        tv_left.setText(String.format("红方 %s", red));
        tv_right.setText(String.format("%s 蓝方", blue));
        int all = r + b;
        // Example: r = 10 and b = 90 give 0.1, which is raised to 0.3, so the weights become 0.3
        // and 0.7.
        float percent = all == 0 ? 0.5f : (float) r / all;
        if (percent <= 0.3) {
            percent = 0.3f;
        }
        if (percent >= 0.7) {
            percent = 0.7f;
        }
        LinearLayout ll_progress = root.findViewById(R.id.ll_progress);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) ll_progress.getChildAt(0).getLayoutParams();
        lp1.weight = percent;

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ll_progress.getChildAt(1).getLayoutParams();
        lp2.weight = 1 - percent;

        // Re-setting the params makes the LinearLayout measure again with the new weights.
        ll_progress.getChildAt(0).setLayoutParams(lp1);
        ll_progress.getChildAt(1).setLayoutParams(lp2);
        /**
         * 有个加载动画
         */
        Message msg = handler.obtainMessage(3, percent);
        // The marker is moved 200 ms later through message 3, which unboxes percent from msg.obj
        // as a float.
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * Pairs a team-slot member with a contribution amount. money -1 means no amount, and user null
     * together with money -1 marks a slot that bindViewItem hides.
     */
    class TeamPKData {
        RoomBean.TeamPkBegin.TeamPkTeamUserListEntity user;
        int money;

        public TeamPKData(RoomBean.TeamPkBegin.TeamPkTeamUserListEntity user, int money) {
            this.user = user;
            this.money = money;
        }
    }

    /**
     * Rebuilds the one-to-one PK view from a full snapshot. It first cancels countdowns, hides the
     * result badges and team widgets, then places the sides and fills the avatar rows. Unless
     * pkStatus is 0, it also restores the countdown, score, follow icon, click targets and result
     * badge.
     */
    public void setPackInfo(LivePkInfo pkInfo) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        setPKState(0);
        root.findViewById(R.id.iv_team_tag).setVisibility(View.GONE);
        root.findViewById(R.id.ll_team_user).setVisibility(View.GONE);
        root.findViewById(R.id.cl_sf).setVisibility(View.VISIBLE);

        // Without inner PK data the view keeps only the reset state above.
        if (pkInfo.getPkInfo() == null) return;

        isZhu = pkInfo.getPkInfo().getIsZhu() == 1;
        View focus = root.findViewById(R.id.ll_focus_root);
        focus.setVisibility(View.VISIBLE);
        View iv_zhu = root.findViewById(R.id.iv_zhu);

        // topToTop = 0 pins ll_focus_root to the parent's top (ConstraintLayout's PARENT_ID is 0);
        // the side constraint set below chooses the right or left edge.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SizeUtils.dp2px(10);
        lp.topToTop = 0;

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) iv_zhu.getLayoutParams();
        // When isZhu, the focus block sits 60 dp from the right edge and iv_zhu 10 dp from the
        // left. Otherwise the focus block is 60 dp from the left and iv_zhu starts just past
        // mid-screen, e.g. 540 + 30 = 570 px on a 1080 px screen at density 3.
        if (isZhu) {
            lp.rightToRight = 0;
            lp.rightMargin = SizeUtils.dp2px(60);
            lp1.leftMargin = SizeUtils.dp2px(10);
        } else {
            lp.leftToLeft = 0;
            lp.leftMargin = SizeUtils.dp2px(60);
            lp1.leftMargin = UIUtil.getScreenWidth(act) / 2 + SizeUtils.dp2px(10);
        }
        lp1.topMargin = SizeUtils.dp2px(10);
        iv_zhu.setLayoutParams(lp1);
        focus.setLayoutParams(lp);

        setSfData(pkInfo.getPkInfo().getZhuShaFaList(), pkInfo.getPkInfo().getDuiShaFaList());

        // With pkStatus 0 no countdown starts, and the score, follow icon and click listeners keep
        // their earlier values.
        if (pkInfo.getPkInfo().getPkStatus() == 0) return;

        ImageView tv_focus = root.findViewById(R.id.tv_focus);
        // A follow flag of 1 selects ygz2 and any other value selects gz2; focus() later switches
        // it according to the server's reply.
        tv_focus.setImageResource(pkInfo.getPkUserFollow() == 1 ? R.drawable.ygz2 : R.drawable.gz2);
        TextView tv_title = root.findViewById(R.id.tv_pk_title);

        TextView tv_time = root.findViewById(R.id.tv_time);
        // The server's formatted text is shown at once, and a second later the handler takes over,
        // counting down from the raw laterTime seconds.
        tv_time.setText(pkInfo.getPkInfo().getLaterTimeData());
        time = pkInfo.getPkInfo().getLaterTime();
        handler.sendEmptyMessageDelayed(1, 1000);
        url = pkInfo.getLiveRtmpUrl();

        // Gift counts arrive as strings: they are shown as labels and converted with
        // JSONUtils.toNumber for the split.
        setProgress(pkInfo.getPkInfo().getZhuGiftCount(),
                pkInfo.getPkInfo().getCiGiftCount(),
                JSONUtils.toNumber(pkInfo.getPkInfo().getZhuGiftCount()),
                JSONUtils.toNumber(pkInfo.getPkInfo().getCiGiftCount()));

        // Listeners are replaced on every call, so clicks always use the latest pkInfo's user id.
        root.findViewById(R.id.tv_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus(pkInfo.getPkUserId());
            }
        });
        root.findViewById(R.id.tv_inter_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOtherRoom(pkInfo.getPkUserId());
            }
        });
        // Uses the 2/3/4 result codes of the three-argument setPKState; a status outside 2..4
        // leaves the badges hidden.
        setPKState(pkInfo.getPkInfo().getPkStatus(), tv_title, pkInfo.getPkInfo().getPkBaseTitle());
    }

    /**
     * Starts a fresh one-to-one PK once it is agreed. It resets the badges, avatar rows and score
     * to an even 0:0 and starts the countdown from laterTime. It then places the sides by isZhu
     * and plays the pk.svga intro over the screen.
     */
    public void setPKData(RoomBean.PKAgree data) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        setPKState(0);
        root.findViewById(R.id.iv_team_tag).setVisibility(View.GONE);

        root.findViewById(R.id.ll_team_user).setVisibility(View.GONE);
        ImageView tv_focus = root.findViewById(R.id.tv_focus);
        tv_focus.setImageResource(data.getPkUserFollow() == 1 ? R.drawable.ygz2 : R.drawable.gz2);
        root.findViewById(R.id.cl_sf).setVisibility(View.VISIBLE);

        setSfData(null, null);
        TextView tv_title = root.findViewById(R.id.tv_pk_title);
        tv_title.setText(data.getPkBaseTitle());
        TextView tv_time = root.findViewById(R.id.tv_time);
        tv_time.setText(getTimeString(data.getLaterTime()));
        time = data.getLaterTime();
        handler.sendEmptyMessageDelayed(1, 1000);

        // Scores of 50 each give an even split while the labels read 0.
        setProgress("0", "0", 50, 50);

        isZhu = data.getIsZhu() == 1;
        View focus = root.findViewById(R.id.ll_focus_root);
        focus.setVisibility(View.VISIBLE);
        View iv_zhu = root.findViewById(R.id.iv_zhu);

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) iv_zhu.getLayoutParams();
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = SizeUtils.dp2px(10);
        lp.topToTop = 0;
        if (isZhu) {
            lp.rightToRight = 0;
            lp.rightMargin = SizeUtils.dp2px(60);
            lp1.leftMargin = SizeUtils.dp2px(10);
        } else {
            lp.leftToLeft = 0;
            lp.leftMargin = SizeUtils.dp2px(60);
            lp1.leftMargin = UIUtil.getScreenWidth(act) / 2 + SizeUtils.dp2px(10);
        }
        lp1.topMargin = SizeUtils.dp2px(10);
        iv_zhu.setLayoutParams(lp1);

        focus.setLayoutParams(lp);
        root.findViewById(R.id.tv_focus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focus(data.getPkUserId() + "");
            }
        });
        // Inside AnchorLiveAct the other-room button is hidden, though its listener is still
        // assigned below.
        if (act instanceof AnchorLiveAct) {
            root.findViewById(R.id.tv_inter_room).setVisibility(View.GONE);
        }
        root.findViewById(R.id.tv_inter_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toOtherRoom(data.getPkUserId() + "");
            }
        });
        // The overlay is added to the container's grandparent so it covers the larger area, which
        // requires group to sit two ViewGroups deep. startSVGA removes it when playback ends or
        // decoding fails.
        SVGAImageView imageView = new SVGAImageView(act);
        ((ViewGroup) group.getParent().getParent()).addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startSVGA(imageView);

        setSfData(null, null);
    }

    /**
     * Child 0 of cl_sf holds the zhu side's avatars and child 1 the ci side's; null lists reset
     * both rows to placeholders.
     */
    private void setSfData(List<RoomBean.PKSfUser> zhuList, List<RoomBean.PKSfUser> ciList) {
        ViewGroup cl_sf = root.findViewById(R.id.cl_sf);
        cl_sf.setVisibility(View.VISIBLE);
        ViewGroup zhu = (ViewGroup) cl_sf.getChildAt(0);
        ViewGroup ci = (ViewGroup) cl_sf.getChildAt(1);
        setLeftSf(zhu, zhuList);
        setRightSf(ci, ciList);
    }

    /**
     * The zhu row holds its slots in the order iv_r3, iv_r2, then the vg_r1 group wrapping iv_r1
     * and iv_mark; setRightSf reads the same slots mirrored.
     */
    private void setLeftSf(ViewGroup zhu, List<RoomBean.PKSfUser> list) {
        ImageView iv_r3 = (ImageView) zhu.getChildAt(0);
        ImageView iv_r2 = (ImageView) zhu.getChildAt(1);
        ViewGroup vg_r1 = (ViewGroup) zhu.getChildAt(2);
        ImageView iv_r1 = (ImageView) vg_r1.getChildAt(0);
        ImageView iv_mark = (ImageView) vg_r1.getChildAt(1);
        // Every slot is first reset to the xwyd placeholder with no listener, so entries from an
        // earlier, longer list never stay visible or clickable.
        iv_mark.setVisibility(View.GONE);
        iv_r1.setImageResource(R.drawable.xwyd);
        iv_r2.setImageResource(R.drawable.xwyd);
        iv_r3.setImageResource(R.drawable.xwyd);
        iv_r1.setOnClickListener(null);
        iv_r2.setOnClickListener(null);
        iv_r3.setOnClickListener(null);
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only the first three entries are shown, and each filled slot carries its PKSfUser as the
        // tag that onClick reads. iv_mark appears only when a first entry exists.
        if (list.size() > 0) {
            ImgUtils.Glide(iv_r1, list.get(0).getUserImg());
            iv_r1.setTag(list.get(0));
            iv_mark.setVisibility(View.VISIBLE);
            iv_r1.setOnClickListener(onClick);
        }
        if (list.size() > 1) {
            ImgUtils.Glide(iv_r2, list.get(1).getUserImg());
            iv_r2.setTag(list.get(1));
            iv_r2.setOnClickListener(onClick);
        }
        if (list.size() > 2) {
            ImgUtils.Glide(iv_r3, list.get(2).getUserImg());
            iv_r3.setTag(list.get(2));
            iv_r3.setOnClickListener(onClick);
        }
    }

    /**
     * Mirror of setLeftSf with the slot order reversed: child 0 is the vg_r1 group and child 2 is
     * iv_r3.
     */
    private void setRightSf(ViewGroup ci, List<RoomBean.PKSfUser> list) {
        ImageView iv_r3 = (ImageView) ci.getChildAt(2);
        ImageView iv_r2 = (ImageView) ci.getChildAt(1);
        ViewGroup vg_r1 = (ViewGroup) ci.getChildAt(0);
        ImageView iv_r1 = (ImageView) vg_r1.getChildAt(0);
        ImageView iv_mark = (ImageView) vg_r1.getChildAt(1);
        iv_mark.setVisibility(View.GONE);
        iv_r1.setImageResource(R.drawable.xwyd);
        iv_r2.setImageResource(R.drawable.xwyd);
        iv_r3.setImageResource(R.drawable.xwyd);
        iv_r1.setOnClickListener(null);
        iv_r2.setOnClickListener(null);
        iv_r3.setOnClickListener(null);
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() > 0) {
            ImgUtils.Glide(iv_r1, list.get(0).getUserImg());
            iv_r1.setTag(list.get(0));
            iv_mark.setVisibility(View.VISIBLE);
            iv_r1.setOnClickListener(onClick);
        }
        if (list.size() > 1) {
            ImgUtils.Glide(iv_r2, list.get(1).getUserImg());
            iv_r2.setTag(list.get(1));
            iv_r2.setOnClickListener(onClick);
        }
        if (list.size() > 2) {
            ImgUtils.Glide(iv_r3, list.get(2).getUserImg());
            iv_r3.setTag(list.get(2));
            iv_r3.setOnClickListener(onClick);
        }
    }

    /**
     * Public entry for the result badges, using the 2/3/4 result codes and the current
     * tv_pk_title.
     */
    public void setPkState(int pkResult, String title) {
        TextView tv_pk_title = root.findViewById(R.id.tv_pk_title);
        setPKState(pkResult, tv_pk_title, title);
    }

    /**
     * Result codes here are 2 for a left win, 3 for a right win and 4 for a draw; any other value,
     * including 0 and 1, hides both badges. The single-argument overload uses the codes shifted
     * down by one, so callers must pick the overload that matches their payload.
     */
    private void setPKState(int pkResult, TextView title, String titleStr) {
        ImageView iv_win = root.findViewById(R.id.iv_win);
        ImageView iv_loss = root.findViewById(R.id.iv_loss);
        if (pkResult < 5 && pkResult > 1) {
            // An empty title falls back to "PK"; a null TextView skips the title but still updates
            // the badges.
            if (title != null)
                title.setText(StringUtils.isEmpty(titleStr) ? "PK" : titleStr);
            iv_win.setVisibility(View.VISIBLE);
            iv_loss.setVisibility(View.VISIBLE);
            //pk结果 2 左边赢  3 右边赢  4 双方平局
            if (pkResult == 4) {
                iv_win.setImageResource(R.drawable.ic_pk_r_ping);
                iv_loss.setImageResource(R.drawable.ic_pk_l_ping);
            } else if (pkResult == 2) {
                iv_win.setImageResource(R.drawable.ic_pk_l_win);
                iv_loss.setImageResource(R.drawable.ic_pk_r_lose);
            } else if (pkResult == 3) {
                iv_win.setImageResource(R.drawable.ic_pk_l_lose);
                iv_loss.setImageResource(R.drawable.ic_pk_r_win);
            }
            // Each badge runs a scaleX pulse from 1 to 2 and back plus a 60 dp slide into place,
            // all over 1.5 s; the animators change different properties, so they run side by side.
            scale(iv_win);
            scale(iv_loss);
            leftMove(iv_win);
            rightMove(iv_loss);
        } else {
            iv_win.setVisibility(View.INVISIBLE);
            iv_loss.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tags are set only on avatar slots filled by setLeftSf or setRightSf, and only those slots
     * get this listener, so the cast finds a PKSfUser.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RoomBean.PKSfUser user = (RoomBean.PKSfUser) v.getTag();
            Event.ShowUserInfo info = new Event.ShowUserInfo(user.getUserId(), user.getIsYin());
            EventBus.getDefault().post(info);
        }
    };

    /**
     * Only posts Event.PkOtherUser on the default EventBus; this helper does not switch rooms
     * itself.
     */
    private void toOtherRoom(String userId) {
        EventBus.getDefault().post(new Event.PkOtherUser(userId));
    }

    private View.OnClickListener onUserClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the user id string set by bindViewItem; slots that never bound a user
            // have no tag and are ignored.
            if (v.getTag() == null) return;
            toOtherRoom((String) v.getTag());
        }
    };

    /**
     * Moves a one-to-one PK into its result phase. The countdown switches from the what-1 chain to
     * a what-2 chain started from the result's laterTime. The score is refreshed and the badge
     * shown under a fixed penalty-phase title.
     */
    public void updata(RoomBean.PKResult result) {
        TextView title = root.findViewById(R.id.tv_pk_title);
        time = result.getLaterTime();
        tv_time.setText(getTimeString(time));
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(2, 1000);

        setProgress(result.getZhuGiftCount(), result.getDuiGiftCount(), JSONUtils.toNumber(result.getZhuGiftCount()), JSONUtils.toNumber(result.getDuiGiftCount()));
        setPKState(result.getPkResult(), title, "惩罚时间");
    }

    private void leftMove(View target) {
        // The translationX keyframes are -60 dp, 0, 0, so the badge slides in during the first
        // half of the 1.5 s and then holds still.
        ObjectAnimator move = ObjectAnimator.ofFloat(target, "translationX", -SizeUtils.dp2px(60), 0, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move);
        set.setDuration(1500);
        set.start();
    }

    private void rightMove(View target) {
        // Mirror of leftMove, sliding in from 60 dp on the right.
        ObjectAnimator move = ObjectAnimator.ofFloat(target, "translationX", SizeUtils.dp2px(60), 0, 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move);
        set.setDuration(1500);
        set.start();
    }

    private void scale(View target) {
        // Stretches the view horizontally to double width at the midpoint and back; scaleY is not
        // changed.
        ObjectAnimator move = ObjectAnimator.ofFloat(target, "scaleX", 1f, 2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(move);
        set.setDuration(1500);
        set.start();
    }

    /**
     * Ends the PK display: hides the badges and team slots, stops both countdown chains and
     * detaches root. The avatar rows and score keep their values until the next setup call.
     */
    public void over() {
        root.findViewById(R.id.iv_win).setVisibility(View.INVISIBLE);
        root.findViewById(R.id.iv_loss).setVisibility(View.INVISIBLE);
        root.findViewById(R.id.ll_team_user).setVisibility(View.GONE);
        handler.removeMessages(1);
        handler.removeMessages(2);
        clear();
    }

    /**
     * Live score update during a one-to-one PK: refreshes the split and both avatar rows without
     * touching the countdown or badges.
     */
    public void change(RoomBean.PKChange change) {
        setProgress(change.getZhuGiftTotalCount(), change.getDuiGiftTotalCount(),
                JSONUtils.toNumber(change.getZhuGiftTotalCount()),
                JSONUtils.toNumber(change.getDuiGiftTotalCount()));
        setSfData(change.getZhuShaFaList(), change.getDuiShaFaList());
    }

    /**
     * Decodes pk.svga from assets with the shared parser and plays it; the image view is removed
     * on finish or on a decode error, so each overlay lasts for a single run.
     */
    private void startSVGA(final SVGAImageView imageView) {
        if (parser == null)
            parser = new SVGAParser(act);
        parser.decodeFromAssets("pk.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                imageView.setImageDrawable(drawable);
                // One loop, so onFinished fires after a single playback and removes the view.
                imageView.setLoops(1);
                imageView.startAnimation();
                imageView.setCallback(new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onFinished() {
                        removePk(imageView);
                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            @Override
            public void onError() {
                removePk(imageView);
            }
        }, null);
    }

    private void removePk(SVGAImageView view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Sends the follow request, and the reply text decides the icon: a successful reply whose
     * message contains 取消 shows gz2, any other successful reply shows ygz2. The toast shows the
     * server message even when the call did not succeed.
     */
    private void focus(String userId) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("userId", userId);
        Api.post("api1_0_0/Index/followUser", params, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                ToastUtils.showShort(call.getMsg());
                if (call.isSuccess()) {
                    ImageView tv_focus = root.findViewById(R.id.tv_focus);
                    tv_focus.setImageResource(call.getMsg().contains("取消") ? R.drawable.gz2 : R.drawable.ygz2);
                }
            }
        });
    }

    /**
     * Shared setup for team PK. It clears ticks and badges and shows an even 0:0 score, then swaps
     * the one-to-one focus block and avatar rows for the team tag. Finally it starts a what-1
     * countdown and plays the pk.svga intro.
     */
    private void startTeamPk(int time) {
        handler.removeMessages(1);
        handler.removeMessages(2);

        setPKState(0);
        setProgress("0", "0", 50, 50);
        root.findViewById(R.id.ll_focus_root).setVisibility(View.GONE);
        root.findViewById(R.id.cl_sf).setVisibility(View.GONE);
        root.findViewById(R.id.iv_team_tag).setVisibility(View.VISIBLE);

        this.time = time;
        handler.sendEmptyMessageDelayed(1, 1000);

        SVGAImageView imageView = new SVGAImageView(act);
        ((ViewGroup) group.getParent().getParent()).addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startSVGA(imageView);
    }

    /**
     * Team result codes: 1 for a left win, 2 for a right win, 3 for a draw. 0 or any value outside
     * 1..3 hides both badges, which is how the setup methods clear them. The title text is not
     * touched here.
     */
    private void setPKState(int pkResult) {
        ImageView iv_win = root.findViewById(R.id.iv_win);
        ImageView iv_loss = root.findViewById(R.id.iv_loss);
        if (pkResult <= 3 && pkResult > 0) {
            iv_win.setVisibility(View.VISIBLE);
            iv_loss.setVisibility(View.VISIBLE);
            //pk结果 0 无结果 1 左边赢  2 右边赢  3 双方平局
            if (pkResult == 3) {
                iv_win.setImageResource(R.drawable.ic_pk_r_ping);
                iv_loss.setImageResource(R.drawable.ic_pk_l_ping);
            } else if (pkResult == 1) {
                iv_win.setImageResource(R.drawable.ic_pk_l_win);
                iv_loss.setImageResource(R.drawable.ic_pk_r_lose);
            } else if (pkResult == 2) {
                iv_win.setImageResource(R.drawable.ic_pk_l_lose);
                iv_loss.setImageResource(R.drawable.ic_pk_r_win);
            }
            scale(iv_win);
            scale(iv_loss);
            leftMove(iv_win);
            rightMove(iv_loss);
        } else {
            iv_win.setVisibility(View.INVISIBLE);
            iv_loss.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * @param teamPkType 团队PK类型
     * @param listUser   队员信息
     * @param listMoney  贡献
     */
    private void setPKUser(String teamPkType, List<RoomBean.TeamPkBegin.TeamPkTeamUserListEntity> listUser, List<Integer> listMoney) {
        // The six slots are gathered in a fixed order: slots 0 and 3 are zhu's first two children,
        // and slots 1, 2, 4 and 5 are ci's four children. listUser and listMoney entries are read
        // in that slot order for each type.
        ViewGroup ll_team_user = root.findViewById(R.id.ll_team_user);
        ll_team_user.setVisibility(View.VISIBLE);
        ViewGroup zhu = (ViewGroup) ll_team_user.getChildAt(0);
        ViewGroup ci = (ViewGroup) ll_team_user.getChildAt(1);
        View[] views = new View[6];
        views[0] = zhu.getChildAt(0);
        views[1] = ci.getChildAt(0);
        views[2] = ci.getChildAt(1);
        views[3] = zhu.getChildAt(1);
        views[4] = ci.getChildAt(2);
        views[5] = ci.getChildAt(3);
        List<TeamPKData> array = new ArrayList<>(6);
        // Type 1 fills slots 0 and 3 from entries 0 and 1. Type 2 fills slots 0, 3, 4 and 5 from
        // entries 0..3, type 3 fills all six from entries 0..5, and type 4 fills slots 0..3 from
        // entries 0..3. The lists must hold that many entries, and a type other than 1..4 leaves
        // array empty, so array.get(0) below throws.
        switch (teamPkType) {
            case "1":
                array.add(new TeamPKData(listUser != null ? listUser.get(0) : null, listMoney != null ? listMoney.get(0) : -1));
                array.add(new TeamPKData(null, -1));
                array.add(new TeamPKData(null, -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(1) : null, listMoney != null ? listMoney.get(1) : -1));
                array.add(new TeamPKData(null, -1));
                array.add(new TeamPKData(null, -1));
                break;
            case "2":
                array.add(new TeamPKData(listUser != null ? listUser.get(0) : null, listMoney != null ? listMoney.get(0) : -1));
                array.add(new TeamPKData(null, -1));
                array.add(new TeamPKData(null, -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(1) : null, listMoney != null ? listMoney.get(1) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(2) : null, listMoney != null ? listMoney.get(2) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(3) : null, listMoney != null ? listMoney.get(3) : -1));
                break;
            case "3":
                array.add(new TeamPKData(listUser != null ? listUser.get(0) : null, listMoney != null ? listMoney.get(0) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(1) : null, listMoney != null ? listMoney.get(1) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(2) : null, listMoney != null ? listMoney.get(2) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(3) : null, listMoney != null ? listMoney.get(3) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(4) : null, listMoney != null ? listMoney.get(4) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(5) : null, listMoney != null ? listMoney.get(5) : -1));
                break;
            case "4":
                array.add(new TeamPKData(listUser != null ? listUser.get(0) : null, listMoney != null ? listMoney.get(0) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(1) : null, listMoney != null ? listMoney.get(1) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(2) : null, listMoney != null ? listMoney.get(2) : -1));
                array.add(new TeamPKData(listUser != null ? listUser.get(3) : null, listMoney != null ? listMoney.get(3) : -1));
                array.add(new TeamPKData(null, -1));
                array.add(new TeamPKData(null, -1));
                break;
        }
        // A null list yields user null or money -1 for each slot. So setTeamPkGift, which passes
        // null users, updates only the amounts and keeps the names, while calls with null amounts
        // hide the amounts.
        for (int i = 0; i < 6; i++) {
            TeamPKData tpd = array.get(i);
            bindViewItem((ViewGroup) views[i], tpd.user, tpd.money, i);
        }
    }

    /**
     * Slot index, in setPKUser order, whose name and click bindViewItem suppresses and over which
     * setPostion places iv_zhu. Each team setup method sets it to position - 1, and setPostion
     * then remaps it per type.
     */
    private int zhuPostion;

    private void bindViewItem(ViewGroup container, RoomBean.TeamPkBegin.TeamPkTeamUserListEntity user, int money, int position) {
        // Only a slot with neither user nor amount is hidden; INVISIBLE keeps its space so the
        // other slots do not shift.
        if (user == null && money == -1) {
            container.setVisibility(View.INVISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            TextView tv_name = (TextView) container.getChildAt(0);
            TextView tv_money = (TextView) container.getChildAt(1);
            tv_name.setSingleLine();
            tv_name.setEllipsize(TextUtils.TruncateAt.END);
            // The slot at zhuPostion hides its name and gets no click listener; every other shown
            // slot posts PkOtherUser through onUserClick.
            tv_name.setVisibility(zhuPostion == position ? View.GONE : View.VISIBLE);
            if (user != null) {
                tv_name.setText(user.getUserName());
                // This id tag is what onUserClick reads; with a null user, the tag from an earlier
                // binding stays.
                container.setTag(user.getUserId());
                if (!StringUtils.isEmpty(user.getGiftCount())) {
                    tv_money.setText(user.getGiftCount());
                }
            }
            // An amount of 0 still shows, so the six zeros from setTeamData display 0 under each
            // filled slot; -1 hides the amount.
            if (money > -1) {
                tv_money.setText(String.valueOf(money));
                tv_money.setVisibility(View.VISIBLE);
            } else {
                tv_money.setVisibility(View.GONE);
            }
            container.setOnClickListener(zhuPostion == position ? null : onUserClick);
        }
    }

    /**
     * Converts zhuPostion into the setPKUser slot index for the type and places iv_zhu over that
     * slot. Type 1 uses slots 0 and 3, so index 1 becomes 3; type 2 uses slots 0, 3, 4 and 5, so
     * indexes 1..3 become 3..5. Types 3 and 4 already match.
     */
    private void setPostion(String teamPkType) {
        View iv_zhu = root.findViewById(R.id.iv_zhu);

        // qw is a quarter of the screen width; th equals the root height set in the constructor.
        int qw = UIUtil.getScreenWidth(act) / 4;
        int th = UIUtil.getScreenWidth(act) * 3 / 4;

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) iv_zhu.getLayoutParams();
        Logs.i(this, "pos:" + zhuPostion);

        switch (teamPkType) {
            case "1":
                if (zhuPostion == 1) {
                    zhuPostion = 3;
                }
                break;
            case "2":
                if (zhuPostion > 0) {
                    zhuPostion += 2;
                }
                break;
        }
        Logs.i(this, "zpos:" + zhuPostion);
        // Slots 0 and 3 are on the top row; every other slot is pushed down by th * 371 / 593. On
        // a 1080 px screen at density 3, th = 810 and 810 * 371 / 593 = 506 in integer maths, so
        // topMargin = 15 + 506 = 521 px. Multiplying before dividing keeps the fraction from
        // truncating to zero.
        switch (zhuPostion) {
            case 0:
            case 3:
                lp1.topMargin = SizeUtils.dp2px(5);
                break;
            default:
                lp1.topMargin = SizeUtils.dp2px(5) + th * 371 / 593;
                break;
        }
        // Columns: slots 0 and 1 sit at the left edge, slot 2 a quarter in, slots 3 and 4 half way
        // and slot 5 three quarters in. For example, slot 4 on 1080 px at density 3 gets 15 + 540
        // = 555 px. Any other value gets 0.
        switch (zhuPostion) {
            case 0:
            case 1:
                lp1.leftMargin = SizeUtils.dp2px(5);
                break;
            case 2:
                lp1.leftMargin = SizeUtils.dp2px(5) + qw;
                break;
            case 3:
            case 4:
                lp1.leftMargin = SizeUtils.dp2px(5) + 2 * qw;
                break;
            case 5:
                lp1.leftMargin = SizeUtils.dp2px(5) + 3 * qw;
                break;
            default:
                lp1.leftMargin = 0;
                break;
        }
        iv_zhu.setLayoutParams(lp1);
    }

    /**
     * Restores a team PK from a snapshot. startTeamPk runs first because it resets the score to
     * 0:0, which setProgress then overwrites. zhuPostion is set before setPostion and setPKUser
     * because both read it, and amounts are passed as null, so slots show names without amounts.
     */
    public void setTeamPk(TeamPk pk) {
        startTeamPk(pk.getLaterTime());
        setProgress(pk.getRedPkGiftTotal() + "", pk.getBluePkGiftTotal() + "", pk.getRedPkGiftTotal(), pk.getBluePkGiftTotal());

        zhuPostion = pk.getPosition() - 1;
        setPostion(pk.getTeamPkLei());

        TextView tv_title = root.findViewById(R.id.tv_pk_title);
        setPKUser(pk.getTeamPkLei(), pk.getTeamPkTeamUserList(), null);
        // Status 3 shows the result with the 1/2/3 codes and a penalty-phase title, 1 and 2 give a
        // canvassing title and anything else a PK title; the countdown already runs from
        // laterTime.
        switch (pk.getTeamPkStatus()) {
            case 3:
                setPKState(pk.getTeamPkResult());
                tv_title.setText("惩罚时间");
                break;
            case 1:
            case 2:
                tv_title.setText("拉票时间");
                break;
            default:
                tv_title.setText("PK时间");
                break;
        }
    }

    /**
     * Starts a new team PK: the same setup as setTeamPk, but with a zero amount for each of six
     * entries so filled slots show 0, and a canvassing title.
     */
    public void setTeamData(RoomBean.TeamPkBegin data) {
        startTeamPk(data.getLaterTime());

        zhuPostion = data.getPosition() - 1;
        setPostion(data.getTeamPkLei());
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            list.add(0);
        }
        setPKUser(data.getTeamPkLei(), data.getTeamPkTeamUserList(), list);
        TextView tv_title = root.findViewById(R.id.tv_pk_title);
        tv_title.setText("拉票时间");
    }

    /**
     * Re-syncs a team PK with null amounts and the live score; statuses other than 1..3 leave the
     * title as it was.
     */
    public void resetTeamPkData(RoomBean.TeamPkReLine data) {
        startTeamPk(data.getLaterTime());
        zhuPostion = data.getPosition() - 1;
        setPostion(data.getTeamPkLei());
        setPKUser(data.getTeamPkLei(), data.getTeamPkTeamUserList(), null);
        setProgress(data.getRedPkGiftTotal() + "",
                data.getBluePkGiftTotal() + "",
                data.getRedPkGiftTotal(), data.getBluePkGiftTotal());
        TextView tv_title = root.findViewById(R.id.tv_pk_title);
        switch (data.getTeamPkStatus()) {
            case 3:
                setPKState(data.getTeamPkResult());
                tv_title.setText("惩罚时间");
                break;
            case 1:
            case 2:
                tv_title.setText("拉票时间");
                break;
        }
        SVGAImageView imageView = new SVGAImageView(act);
        ((ViewGroup) group.getParent().getParent()).addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        startSVGA(imageView);
    }

    /**
     * Enters the team penalty phase: the badges use the 1/2/3 codes, both ticks are cancelled and
     * a what-2 countdown runs from laterTime. The result dialog opens unless isShowTan equals "0";
     * blankj's StringUtils.equals treats null as unequal, so a null flag still shows it.
     */
    public void setTeamPkPunishment(RoomBean.TeamPkPunishment data) {
        setPKState(data.getTeamPkResult());
        handler.removeMessages(1);
        handler.removeMessages(2);

        TextView tv_title = root.findViewById(R.id.tv_pk_title);
        tv_title.setText("惩罚时间");

        time = data.getLaterTime();
        handler.sendEmptyMessageDelayed(2, 1000);

        if (!StringUtils.equals(data.getIsShowTan(), "0")) {
            TeamPKResultDialog dialog = new TeamPKResultDialog(act, data, data.getIsShowTan());
            dialog.show();
        }
    }

    /**
     * Switches to the canvassing countdown, replacing a pending what-1 tick; the score and slots
     * are left alone.
     */
    public void setTeamPkCnvassing(RoomBean.TeamPkCnvassing data) {
        handler.removeMessages(1);
        time = data.getLaterTime();
        handler.sendEmptyMessageDelayed(1, 1000);
        TextView tv_title = root.findViewById(R.id.tv_pk_title);
        tv_title.setText("拉票时间");
    }

    /**
     * Live team gift update: passing null users keeps each slot's name and tag and writes only the
     * amounts from getTeamTeamGiftList, read in slot order.
     */
    public void setTeamPkGift(RoomBean.TeamPkGift data) {
        setProgress(data.getRedPkGiftTotal() + "", data.getBluePkGiftTotal() + "", data.getRedPkGiftTotal(), data.getBluePkGiftTotal());

        setPKUser(data.getTeamPkLei(), null, data.getTeamTeamGiftList());
    }
}
