/*
 * Shows an anniversary-event panel that slides in and out horizontally and counts down to the end
 * of the current stage. The panel is inflated on the first call to start, end, change or
 * setZNdata. Those calls fill it with ranking numbers, a not-ranked placeholder, or a medal image
 * for ranks 1 to 3. The countdown is a main-looper handler message 1 that writes the remaining
 * time, re-posts itself every second while time is above -1, and then decrements time. When the
 * context is a LifecycleOwner, onResume recomputes the remaining seconds from endTime, and
 * onDestroy stops the ticks and clears the panel through finish.
 */
package com.ralrinia.doumao.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.ZhouNian;
import com.ralrinia.doumao.ui.AgentWebActivity;

import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.JSONUtils;

/**
 * Description : 几周年周年庆
 */
public class AnniversaryView extends FrameLayout implements LifecycleObserver {

    private View view;
    private BViewHolder holder;
    /**
     * Open state of the sliding panel; showView overwrites it only when it inflates the panel, and
     * each tap on iv_witch flips it.
     */
    private boolean isOpen = true;//默認開
    private String userId;
    /**
     * Remaining countdown in seconds, always computed as endTime minus the current time in
     * seconds, then decremented once per tick.
     */
    private long time;
    /**
     * Stage type: 0 picks the zn_cxs icon and any other value zn_zbs; 5 also makes the finished
     * countdown read "已结束" instead of "等待下一轮开始".
     */
    private int type;
    private long endTime;

    public AnniversaryView(@NonNull Context context) {
        this(context, null);
    }

    public AnniversaryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnniversaryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lifecycle callbacks only arrive when the context is a LifecycleOwner; with any other
        // context, onResume and onDestroy are never called, so the ticks keep running until finish
        // is called.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (getContext() instanceof LifecycleOwner) {
            ((LifecycleOwner) getContext()).getLifecycle().removeObserver(this);
        }
        finish();
    }

    /**
     * Inflates the panel only while view is null, so the isOpen argument matters only on that
     * first call and later calls do nothing. start passes true and the other entry points pass
     * false, so whichever runs first decides the initial position.
     */
    private void showView(boolean isOpen) {
        if (view == null) {
            this.isOpen = isOpen;
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_anniversary, null);
            // Width wraps the content and the height is fixed at 195dp.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(195));
            addView(view, layoutParams);
            holder = new BViewHolder(view);
            holder.clicked(R.id.iv_witch, v -> {
                this.isOpen = !this.isOpen;
                doAnim();
            });
            if (!this.isOpen) {
                // A closed panel is pushed 115dp to the right, the same distance doAnim slides it.
                view.setTranslationX(SizeUtils.dp2px(115));
            }
            view.findViewById(R.id.sk).setOnClickListener(v -> {
                //打开webview
                AgentWebActivity.start(getContext(),String.format("%s?appKey=%s&anchorId=%s", "api1_0_0/Active/getZnInfo",Api.appKey, userId==null?"":userId));
            });
        }
    }

    /**
     * Slides the panel between 115dp and 0 over 500 ms and swaps the toggle icon; opening shows
     * zn_close and closing shows zn_open.
     */
    private void doAnim() {
        ObjectAnimator animator;
        float d = SizeUtils.dp2px(115);
        if (isOpen) {
            animator = ObjectAnimator.ofFloat(view, "translationX", d, 0, 0);
            holder.image(R.id.iv_witch, R.drawable.zk_close);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", 0, d, d);
            holder.image(R.id.iv_witch, R.drawable.zk_open);
        }
        animator.setDuration(500);
        animator.start();
    }

    //展示主播信息
    private void showInfo() {
        holder.visible(R.id.infoBg)
                .visible(R.id.count)
                .visible(R.id.last)
                .visible(R.id.rank)
                .gone(R.id.rankIv)
                .gone(R.id.empty);
    }

    //展示未上榜
    private void showEmpty() {
        holder.gone(R.id.infoBg)
                .gone(R.id.count)
                .gone(R.id.last)
                .gone(R.id.rank)
                .gone(R.id.rankIv)
                .visible(R.id.empty);
    }

    //显示结算结果：1、2、3
    private void showResult(int rank) {
        // rankIv is hidden along with the rest and then shown again, so only the medal stays
        // visible. A rank outside 1 to 3 leaves whatever image rankIv already had.
        holder.gone(R.id.infoBg)
                .gone(R.id.count)
                .gone(R.id.last)
                .gone(R.id.rank)
                .gone(R.id.rankIv)
                .gone(R.id.empty)
                .visible(R.id.rankIv);

        if (rank == 1) {
            holder.image(R.id.rankIv, R.drawable.zn_rank1);
        } else if (rank == 2) {
            holder.image(R.id.rankIv, R.drawable.zn_rank2);
        } else if (rank == 3) {
            holder.image(R.id.rankIv, R.drawable.zn_rank3);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Drops any pending tick before possibly posting a new one, so only one countdown chain
        // runs at a time.
        handler.removeMessages(1);
        if (endTime > 0 && handler != null) {
            // Recomputes from the wall clock, so time that passed while ticks were delayed is not
            // lost.
            time = endTime - TimeUtils.getNowMills() / 1000;
            handler.sendEmptyMessage(1);
        }
    }
    public void setUserId(String userId){
        this.userId = userId;
    }
    public void finish(){
        // Clearing view makes the next showView inflate a fresh panel.
        handler.removeMessages(1);
        removeAllViews();
        view = null;
    }

    /**
     * Each tick shows getTimeStr, re-posts while time is above -1, and then decrements. For time =
     * 1, the first tick shows "0天00小时00分01秒", the next shows the end text at 0, and a last tick at
     * -1 shows the end text again and stops.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (holder == null) {
                return;
            }
            if (msg.what == 1) {
                holder.text(R.id.time, getTimeStr());
                if (time > -1) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                time--;
            }
        }
    };

    //展示主播信息
    private void setInfo(String count, String last, String rank) {
        holder.text(R.id.count, String.format("票数:%s", count))
                .text(R.id.last, String.format("距上:%s", last))
                .text(R.id.rank, String.format("排名:%s", rank));

    }

    /**
     * Splits time into days, hours, minutes and seconds, zero-padding every unit except days. For
     * example, 90061 gives "1天01小时01分01秒", and a zero unit is written as "00", or "0" for days. At
     * 0 or below it returns a status text chosen by type.
     */
    private String getTimeStr() {
        String[] strs = new String[]{"天", "小时", "分", "秒"};
        long c = time;
        if (c < 1) {
            if (type == 5) {
                return "已结束";
            } else {
                return "等待下一轮开始";
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        //天、时、分、秒对应的秒数
        int[] nums = new int[]{86400, 3600, 60, 1};
        for (int i = 0; i < nums.length; i++) {
            if (c >= nums[i]) {
                long y = c / nums[i];
                c = c - nums[i] * y;
                if (i > 0 && y < 10) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(y).append(strs[i]);
            } else {
                if (i == 0) {
                    stringBuilder.append("0").append(strs[i]);
                } else {
                    stringBuilder.append("00").append(strs[i]);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Opens the panel, sets the stage icon and rule text, resets the countdown from the stage end
     * time, and restarts the ticks.
     */
    public void start(ZhouNian.Start start) {
        showView(true);
        handler.removeMessages(1);
        holder.image(R.id.type, start.getStageType() == 0 ? R.drawable.zn_cxs : R.drawable.zn_zbs)
                .text(R.id.title, start.getStageRule());
        type = start.getStageType();
        endTime = start.getEndTime();
        time = endTime - TimeUtils.getNowMills() / 1000;
        // find yields the matching id, or nothing when userId is not in the anchor list. Stage
        // type 0 always gets the "--" placeholders, and other stages get them only if this user is
        // listed.
        if (type == 0 || !StringUtils.isEmpty(CollectionUtils.find(start.getAnchorData(), s -> s.equals(userId)))) {
            showInfo();
            setInfo("--", "--", "--");
        } else {
            showEmpty();
        }
        handler.sendEmptyMessage(1);
    }

    /**
     * Does not touch the countdown. The rank is the user's position in the anchor list, so indexes
     * 0 to 2 become medals 1 to 3 and any other position shows the not-ranked view.
     */
    public void end(ZhouNian.End end) {
        showView(false);
        //若没在列表则未上榜
        if (StringUtils.isEmpty(CollectionUtils.find(end.getAnchorData(), s -> s.equals(userId)))) {
            showEmpty();
        } else {
            int rank = end.getAnchorData().indexOf(userId);
            if (rank >= 0 && rank < 3) {
                showResult(rank + 1);
            } else {
                showEmpty();
            }
        }
    }

    /**
     * Updates the numbers only when the JSON has an entry keyed by this user id; any parsing error
     * is logged and the panel keeps its previous values.
     */
    public void change(ZhouNian.Change change) {
        showView(false);
        try {
            if (change.getJson().has(userId)) {
                JSONObject obj = change.getJson().getJSONObject(userId);
                int rank = JSONUtils.getJNum(obj, "rank");
                setInfo(JSONUtils.getJStr(obj, "totalMoney"), JSONUtils.getJStr(obj, "diff"), rank + "");
            }
        } catch (Exception e) {
            Logs.w(this, "error");
        }
    }

    /**
     * isOver 1 means the stage is running and 2 means it has ended; any other value tears the
     * panel down through finish.
     */
    public void setZNdata(ZhouNian.ZNData data) {
        handler.removeMessages(1);
        if (data.getIsOver() == 1) {//进行中
            showView(false);
            showInfo();
            holder.image(R.id.type, data.getStageType() == 0 ? R.drawable.zn_cxs : R.drawable.zn_zbs)
                    .text(R.id.title, data.getStageRule());
            type = data.getStageType();
            endTime = data.getEndTime();
            time = endTime - TimeUtils.getNowMills() / 1000;
            // A negative rank hides the info that showInfo just revealed and shows the not-ranked
            // view instead.
            if (data.getRank() < 0) {
                showEmpty();
            } else {
                setInfo(data.getTotalMoney(), data.getDiff(), data.getRank() + "");
            }
            handler.sendEmptyMessage(1);
        } else if (data.getIsOver() == 2) {//已结束
            showView(false);
            holder.image(R.id.type, data.getStageType() == 0 ? R.drawable.zn_cxs : R.drawable.zn_zbs)
                    .text(R.id.title, data.getStageRule());
            type = data.getStageType();
            endTime = data.getEndTime();
            time = endTime - TimeUtils.getNowMills() / 1000;
            // This rank is already 1-based, unlike the list index in end, so only values 1 to 3
            // get a medal.
            if (data.getRank() > 0 && data.getRank() < 4) {
                showResult(data.getRank());
            } else {
                showEmpty();
            }
            // The tick restarts even after the stage has ended; with time at 0 or below it shows
            // the end text and stops after one more tick.
            handler.sendEmptyMessage(1);
        } else {//不显示
            finish();
        }
    }

}
