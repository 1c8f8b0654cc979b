/*
 * Shows a floating panel for a staged yearly contest inside a live room: a sign-up phase, an
 * audition phase, personal and guild promotion rounds, and a final result with medals. Each show
 * call and setYearActData builds the outer panel through addViewContent, swaps a phase layout into
 * fl_content and stores a BViewHolder as that layout's tag, which the updata methods later fetch
 * to write live scores. The field type holds the current phase and also serves as the message code
 * of a Handler that ticks once a second to render the countdown held in time. Phase switches
 * remove pending ticks of the old type before type changes. setAnchorRoomData should run first,
 * because anchorId and familyId decide which entries in incoming data belong to this room.
 */
package com.ralrinia.doumao.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.YearActData;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.AgentWebActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.JSONUtils;

public class YearActView extends FrameLayout {
    public YearActView(Context context) {
        this(context, null);
    }

    public YearActView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No content is inflated here; addViewContent creates the panel on the first show call, so the
     * view starts empty.
     */
    public YearActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Outer panel inflated from view_y_act. It is null until the first show call and again after
     * hide(), which is what makes addViewContent inflate it again.
     */
    private ViewGroup view;
    private ImageView iv_switch;
    private TextView tv_time;

    /**
     * True while the panel is slid in. The iv_switch click flips it before doAnim reads it.
     */
    private boolean isOpen = true;
    private boolean isState = true;//当前活动状态
    /**
     * Seconds left in the current countdown: end timestamp minus the current epoch seconds. Each
     * tick decrements it, and rescheduling stops once it falls below zero.
     */
    private long time;
    /**
     * Current phase: 1 audition, 2 personal promotion, 3 guild promotion, 5 sign-up, 6 result. The
     * handler also uses it as the message code, so removeMessages(type) only clears ticks sent
     * under the value it holds at that moment.
     */
    private int type;
    /**
     * End timestamp string of the running countdown, kept so onResume can recompute time against
     * the clock.
     */
    private String timeStr;
    /**
     * Default to empty strings until setAnchorRoomData supplies real ids.
     */
    private String anchorId = "";
    private String familyId = "";
    private String familyPaiName = "";
    //保存组别
    private String teamName;

    /**
     * Phase layout inside fl_content, with its BViewHolder as tag. The updata methods do nothing
     * while it is null.
     */
    View contentView;

    /**
     * Only stores the ids and refreshes nothing on screen. It must run before the show calls that
     * print familyPaiName or match anchorId.
     */
    public void setAnchorRoomData(String anchorId, String familyId, String familyPaiName) {
        this.anchorId = anchorId;
        this.familyId = familyId;
        this.familyPaiName = familyPaiName;
    }

    /**
     * Formats time by repeated division by 86400, 3600, 60 and 1. Days are never padded, the other
     * parts get a leading zero below 10, and a part that does not fit prints as 00 (or 0 for
     * days). Example: 3725 gives 0天01小时02分05秒. Any value below 1 returns the waiting text instead.
     */
    private String getTimeStr() {
        String[] unit = new String[]{"天", "小时", "分", "秒"};
        long mss = time;
        if (mss < 1) {
            return "等待下一轮开始";
        }
        StringBuilder sb = new StringBuilder();
        int[] a = new int[]{86400, 3600, 60, 1};
        for (int i = 0; i < 4; i++) {
            if (mss >= a[i]) {
                long v = mss / a[i];
                mss = mss - v * a[i];
                if (i > 0 && v < 10) sb.append("0");
                sb.append(v).append(unit[i]);
            } else if (i != 0) {
                sb.append("00").append(unit[i]);
            } else {
                sb.append("0").append(unit[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 海选报名
     */
    public void showHaiReport(RoomBean.YearHaiReport yearHaiReport) {
        //加载报名布局
        setVisibility(VISIBLE);
        // The sign-up phase shows only the background, icon and countdown. fl_content is emptied
        // and no phase layout is inflated.
        addViewContent();
        ViewGroup fl = view.findViewById(R.id.fl_content);
        fl.removeAllViews();
        ImageView bg = view.findViewById(R.id.bg);
        bg.setImageResource(R.drawable.bg_y_bm);
        ImageView iv_type = view.findViewById(R.id.iv_type);
        iv_type.setImageResource(R.drawable.ic_y_bm);

        // With null, as setYearActData passes, only the visuals change, and the caller starts the
        // countdown itself.
        if (yearHaiReport != null) {
            // Pending ticks are removed under the old type before type becomes 5, because
            // removeMessages matches by message code.
            handler.removeMessages(type);
            type = 5;
            timeStr = yearHaiReport.getLastTimeStamp();
            // The stamp is read as epoch seconds. A stamp 90 seconds ahead of now gives time 90,
            // shown as 0天00小时01分30秒.
            time = JSONUtils.toNumber(yearHaiReport.getLastTimeStamp()) - TimeUtils.getNowMills() / 1000;
            handler.sendEmptyMessage(type);
        }
    }

    /**
     * 海选开始
     *
     * @param yearHaiStart 内容
     */
    public void showHaixuan(RoomBean.YearHaiStart yearHaiStart) {
        // Clears every pending message, not only those of the current type, before switching to
        // the audition phase.
        handler.removeCallbacksAndMessages(null);
        type = 1;
        addViewContent();
        setVisibility(VISIBLE);
        ViewGroup fl = view.findViewById(R.id.fl_content);
        fl.removeAllViews();
        ImageView bg = view.findViewById(R.id.bg);
        bg.setImageResource(R.drawable.bg_y_act);
        // Inflates the audition layout. The BViewHolder fetched below is the one setHaiView stored
        // as the tag.
        setHaiView();
        ImageView iv_type = view.findViewById(R.id.iv_type);
        iv_type.setImageResource(R.drawable.ic_y_xb);
        //初始化显示
        BViewHolder bvh = (BViewHolder) contentView.getTag();
        contentView.setTag(bvh);
        // Placeholder values stay until updataHaiData receives the first score change.
        bvh.text(R.id.tv_title, "N进30")
                .text(R.id.tv_count, "星光值:--")
                .text(R.id.tv_rank, "排名:--")
                .text(R.id.tv_cha_count, "星光值:--")
                .text(R.id.tv_y_rank, "排名:--")
                .text(R.id.tv_family, "公会:" + familyPaiName);
        timeStr = yearHaiStart.getLastTimeStamp();
        time = JSONUtils.toNumber(yearHaiStart.getLastTimeStamp()) - TimeUtils.getNowMills() / 1000;
        handler.sendEmptyMessage(type);
    }

    /**
     * 分组显示
     */
    public void setTeams(RoomBean.YearTeams teams) {
        // Scans the team's member ids for this anchor. If the anchor is absent, teamName keeps its
        // previous value rather than being cleared.
        for (int i = 0; i < teams.getUserData().size(); i++) {
            String s = teams.getUserData().get(i);
            if (StringUtils.equals(anchorId, s)) {
                teamName = teams.getTypeName();
                break;
            }
        }
        // Nothing to show while no team has ever matched.
        if (StringUtils.isEmpty(teamName)) return;
        BViewHolder bvh = (BViewHolder) contentView.getTag();
        // In the audition layout the team goes to its own tv_type label; the promotion layouts
        // carry it in the title.
        if (type == 1) {
            bvh.text(R.id.tv_type, "分组:" + teamName);
        } else {
            // findViewById here searches the whole panel from this FrameLayout, so it finds the
            // title of whichever phase layout is attached.
            if (((TextView) findViewById(R.id.tv_title)).getText().length() == 0) {
                //type==2|3 部分的title
                bvh.text(R.id.tv_title, teamName);
            } else {
                String subS = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                // Drops the first four characters of the current title and rebuilds it with
                // teamName in front, in the same colour the show methods use.
                if (subS.length() < 4) return;
                subS = subS.substring(4);
                SpanUtils ss = SpanUtils.with(((TextView) bvh.findViewById(R.id.tv_title)));
                if (!StringUtils.isEmpty(teamName)) {
                    ss.append(teamName).setForegroundColor(0xFFFAF0BE);
                }
                ss.append(subS).create();
            }
        }
    }

    /**
     * 个人晋级
     */
    public void showPersion(RoomBean.YearPersionUp yearPersionUp) {
        // Removes ticks of the previous phase before type becomes 2.
        handler.removeMessages(type);
        type = 2;
        addViewContent();
        ImageView bg = view.findViewById(R.id.bg);
        // yes means the anchor is in the promoted list. no stays true only if the anchor is in
        // neither the promoted list nor the competing userData list.
        boolean yes = false, no = true;
        List<String> jinjiData = yearPersionUp.getJinjiData();
        if (jinjiData != null && !yearPersionUp.getJinjiData().isEmpty()) {
            for (int i = 0; i < yearPersionUp.getJinjiData().size(); i++) {
                if (yearPersionUp.getJinjiData().get(i).equals(anchorId)) {
                    yes = true;
                    no = false;
                    break;
                }
            }
        }
        ImageView iv_type = view.findViewById(R.id.iv_type);
        //设置图标
        int saiDuan = yearPersionUp.getSaiDuan();
        // Picks the icon by stage number. Stages 5 and 6 have their own icons; 4 and any other
        // value fall through to the default.
        switch (saiDuan) {
            default:
            case 4:
                iv_type.setImageResource(R.drawable.ic_y_jj);
                break;
            case 5:
                iv_type.setImageResource(R.drawable.ic_y_fj);
                break;
            case 6:
                iv_type.setImageResource(R.drawable.ic_y_gr);
                break;
        }
        // Inflates the personal/guild layout fresh, so values from the previous phase are gone.
        setPAndFView();
        BViewHolder bvh = (BViewHolder) contentView.getTag();
        //设置标题
        SpanUtils ss = SpanUtils.with(((TextView) bvh.findViewById(R.id.tv_title)));
        if (!StringUtils.isEmpty(teamName)) {
            ss.append(teamName).setForegroundColor(0xFFFAF0BE);
        }
        ss.append(yearPersionUp.getSaiDuanName()).create();
        // Promoted: result background, upgrade badge and hidden stats group. No countdown is
        // started, and the old ticks were already removed.
        if (yes) {
            //晋级成功
            bg.setImageResource(R.drawable.bg_y_result);
            bvh.visible(R.id.iv_eliminate).image(R.id.iv_eliminate, R.drawable.ic_y_upgrade).gone(R.id.group);
            return;
        } else {
            for (int i = 0; i < yearPersionUp.getUserData().size(); i++) {
                if (yearPersionUp.getUserData().get(i).equals(anchorId)) {
                    no = false;
                    break;
                }
            }
            // In neither list: the eliminated badge is shown, and the layout's own bg and stats
            // group are hidden.
            if (yes == false && no) {
                //直接淘汰
                bg.setImageResource(R.drawable.bg_y_result);
                bvh.visible(R.id.iv_eliminate).image(R.id.iv_eliminate, R.drawable.ic_year_eliminate).visibility(R.id.bg, INVISIBLE).gone(R.id.group);
            } else {
                // Still competing: placeholders stay until updataPersionData arrives, and the
                // countdown starts.
                bg.setImageResource(R.drawable.bg_y_act);
                bvh.text(R.id.tv_count, ("星光值:--"))
                        .text(R.id.tv_cha_count, "距上:--")
                        .text(R.id.tv_rank, "排名:--")
                        .text(R.id.tv_family, "公会:" + familyPaiName);
                timeStr = yearPersionUp.getLastTimeStamp();
                time = JSONUtils.toNumber(yearPersionUp.getLastTimeStamp()) - TimeUtils.getNowMills() / 1000;
                handler.sendEmptyMessage(type);
            }
        }

    }

    /**
     * Inflates view_year_person into fl_content and stores a new BViewHolder as its tag. The
     * personal round, the guild round and the eliminated result card all use it.
     */
    private void setPAndFView() {
        ViewGroup fl = view.findViewById(R.id.fl_content);
        fl.removeAllViews();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_year_person, null);
        fl.addView(contentView);
        BViewHolder bvh = new BViewHolder(contentView);
        contentView.setTag(bvh);
    }

    /**
     * Same steps as setPAndFView but with the audition layout, which has tv_type and tv_y_rank.
     */
    private void setHaiView() {
        ViewGroup fl = view.findViewById(R.id.fl_content);
        fl.removeAllViews();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_year_audition, null);
        fl.addView(contentView);
        BViewHolder bvh = new BViewHolder(contentView);
        contentView.setTag(bvh);
    }

    /**
     * Picks medal images from group name and place. Places 1, 2 and 3 use the same three base
     * images in every group, while the badge image depends on the group. Any other group name or
     * place leaves both ImageViews without an image.
     */
    private void setRank(ImageView iv_rank, ImageView rank_badge, String typeName, int mingCi) {
        //设置奖牌
        switch (typeName) {
            case "歌手组":
                //获取名次
                switch (mingCi) {
                    //设置底牌和奖牌
                    case 1:
                        //第一名
                        iv_rank.setImageResource(R.drawable.rank_gj);
                        rank_badge.setImageResource(R.drawable.rank_gs1);
                        break;
                    case 2:
                        //第二名
                        iv_rank.setImageResource(R.drawable.rank_yj);
                        rank_badge.setImageResource(R.drawable.rank_gs2);
                        break;
                    case 3:
                        //第三名,
                        iv_rank.setImageResource(R.drawable.rank_jj);
                        rank_badge.setImageResource(R.drawable.rank_gs3);
                        break;
                }
                break;
            case "才艺组":
                switch (mingCi) {
                    //设置底牌和奖牌
                    case 1:
                        //第一名
                        iv_rank.setImageResource(R.drawable.rank_gj);
                        rank_badge.setImageResource(R.drawable.rank_cy1);
                        break;
                    case 2:
                        //第二名
                        iv_rank.setImageResource(R.drawable.rank_yj);
                        rank_badge.setImageResource(R.drawable.rank_cy2);
                        break;
                    case 3:
                        //第三名,
                        iv_rank.setImageResource(R.drawable.rank_jj);
                        rank_badge.setImageResource(R.drawable.rank_cy3);
                        break;
                }
                break;
            case "偶像组":
                switch (mingCi) {
                    //设置底牌和奖牌
                    case 1:
                        //第一名
                        iv_rank.setImageResource(R.drawable.rank_gj);
                        rank_badge.setImageResource(R.drawable.rank_ox1);
                        break;
                    case 2:
                        //第二名
                        iv_rank.setImageResource(R.drawable.rank_yj);
                        rank_badge.setImageResource(R.drawable.rank_ox2);
                        break;
                    case 3:
                        //第三名,
                        iv_rank.setImageResource(R.drawable.rank_jj);
                        rank_badge.setImageResource(R.drawable.rank_ox3);
                        break;
                }
                break;
            case "人气组":
                switch (mingCi) {
                    //设置底牌和奖牌
                    case 1:
                        //第一名
                        iv_rank.setImageResource(R.drawable.rank_gj);
                        rank_badge.setImageResource(R.drawable.rank_rq1);
                        break;
                    case 2:
                        //第二名
                        iv_rank.setImageResource(R.drawable.rank_yj);
                        rank_badge.setImageResource(R.drawable.rank_rq2);
                        break;
                    case 3:
                        //第三名,
                        iv_rank.setImageResource(R.drawable.rank_jj);
                        rank_badge.setImageResource(R.drawable.rank_rq3);
                        break;
                }
                break;
        }

    }

    /**
     * Final result, keyed by anchorId in userData. A listed anchor gets two stacked medal images;
     * any other anchor gets the eliminated card and the event-ended text.
     */
    public void showResult(RoomBean.YearResult yearResult) {
        addViewContent();
        ViewGroup fl = view.findViewById(R.id.fl_content);
        fl.removeAllViews();
        ImageView bg = view.findViewById(R.id.bg);
        bg.setImageResource(R.drawable.bg_y_result);
        ImageView iv_type = view.findViewById(R.id.iv_type);
        iv_type.setImageResource(R.drawable.ic_y_gr);
        // All ticks are cleared, so the countdown stops and tv_time shows only what this method
        // writes.
        handler.removeCallbacksAndMessages(null);
        if (yearResult.getUserData().has(anchorId)) {
            tv_time.setText("");
            ImageView iv_rank = new ImageView(getContext());
            fl.addView(iv_rank, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView rank_badge = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 5dp gap between the base image and the badge below it.
            layoutParams.topMargin = SizeUtils.dp2px(5);
            fl.addView(rank_badge, layoutParams);
            // If parsing fails, both medal views stay added but have no image.
            try {
                JSONObject userData = yearResult.getUserData().getJSONObject(anchorId);
                String typeName = JSONUtils.getJStr(userData, "typeName");
                int mingCi = JSONUtils.getJNum(userData, "mingCi");
                setRank(iv_rank, rank_badge, typeName, mingCi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            tv_time.setText("活动已结束");
            setPAndFView();
            ((BViewHolder) contentView.getTag()).gone(R.id.tv_title)
                    .text(R.id.tv_title, "已淘汰").visible(R.id.iv_eliminate)
                    .image(R.id.iv_eliminate, R.drawable.ic_year_eliminate).visibility(R.id.bg, INVISIBLE).gone(R.id.group);
        }
    }

    /**
     * Guild round: same layout as the personal round, but elimination and scores are matched
     * against familyId.
     */
    public void showFamily(RoomBean.YearFamilyUp yearFamilyUp) {
        handler.removeMessages(type);
        type = 3;
        addViewContent();
        ImageView iv_type = view.findViewById(R.id.iv_type);
        // Stage 5 gets its own icon; every other stage uses the guild promotion icon.
        if (yearFamilyUp.getSaiDuan() == 5) {
            iv_type.setImageResource(R.drawable.ic_y_gh);
        } else {
            iv_type.setImageResource(R.drawable.ic_y_ghjj);
        }
        setPAndFView();
        ImageView bg = view.findViewById(R.id.bg);
        bg.setImageResource(R.drawable.bg_y_act);
        BViewHolder bvh = (BViewHolder) contentView.getTag();
        SpanUtils ss = SpanUtils.with(((TextView) bvh.findViewById(R.id.tv_title)));
        if (!StringUtils.isEmpty(teamName)) {
            ss.append(teamName).setForegroundColor(0xFFFAF0BE);
        }
        ss.append(yearFamilyUp.getSaiDuanName()).create();
        bvh.text(R.id.tv_family, "公会:" + familyPaiName)
                .text(R.id.tv_count, ("星光值:--"))
                .text(R.id.tv_cha_count, "距上:--")
                .text(R.id.tv_rank, "排名:--");
        // The countdown starts before the elimination check, so it keeps ticking even when the
        // eliminated badge is shown below.
        timeStr = yearFamilyUp.getLastTimeStamp();
        time = JSONUtils.toNumber(yearFamilyUp.getLastTimeStamp()) - TimeUtils.getNowMills() / 1000;
        handler.sendEmptyMessage(type);
        String familyId = this.familyId;
        boolean no = true;
        // If familyId is not in familyData, the eliminated badge replaces the stats.
        for (int i = 0; i < yearFamilyUp.getFamilyData().size(); i++) {
            if (yearFamilyUp.getFamilyData().get(i).equals(familyId)) {
                no = false;
                break;
            }
        }
        if (no) {
            //直接淘汰
            bg.setImageResource(R.drawable.bg_y_result);
            bvh.visible(R.id.iv_eliminate).image(R.id.iv_eliminate, R.drawable.ic_year_eliminate).visibility(R.id.bg, INVISIBLE).gone(R.id.group);
        }

    }

    /**
     * 海选数据变化
     */
    public void updataHaiData(RoomBean.YearHaiChange yearHaiChange) {
        // Applies only the entry keyed by anchorId in the change set, and only once a phase layout
        // exists.
        if (yearHaiChange.getChaContent().has(anchorId) && contentView != null) {
            try {
                //更新数据
                JSONObject jsonObject = yearHaiChange.getChaContent().getJSONObject(anchorId);
                if (jsonObject == null) return;
                BViewHolder bvh = (BViewHolder) contentView.getTag();
                // Personal total and rank come from nutm and numc, guild total and rank from nftm
                // and nfmc. These four fields match the audition layout built by setHaiView.
                bvh.text(R.id.tv_count, ("星光值:" + JSONUtils.getJStr(jsonObject, "nutm")))
                        .text(R.id.tv_rank, "排名:" + JSONUtils.getJStr(jsonObject, "numc"))
                        .text(R.id.tv_cha_count, "星光值:" + JSONUtils.getJStr(jsonObject, "nftm"))
                        .text(R.id.tv_y_rank, "排名:" + JSONUtils.getJStr(jsonObject, "nfmc"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Logs.i(this, "e:" + e.getMessage());
            }

        }
    }

    /**
     * 个人
     */
    public void updataPersionData(RoomBean.YearPersionChange yearPersionChange) {
        //个人
        if (contentView == null) return;
        // Personal round entry keyed by anchorId: nutm is the total, csc the gap to the place
        // above, numc the rank.
        if (yearPersionChange.getChaContent().has(anchorId)) {
            try {
                //更新数据
                JSONObject jsonObject = yearPersionChange.getChaContent().getJSONObject(anchorId);
                if (jsonObject == null) return;
                BViewHolder bvh = (BViewHolder) contentView.getTag();
                bvh.text(R.id.tv_count, ("星光值:" + JSONUtils.getJStr(jsonObject, "nutm")))
                        .text(R.id.tv_cha_count, "距上:" + JSONUtils.getJStr(jsonObject, "csc"))
                        .text(R.id.tv_rank, "排名:" + JSONUtils.getJStr(jsonObject, "numc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 家族
     */
    public void updataFamilyData(RoomBean.YearFamilyChange yearFamilyChange) {
        //家族
        if (contentView == null) return;
        // Same three fields for the guild round, keyed by familyId, with the total from nftm and
        // the rank from nfmc.
        if (yearFamilyChange.getChaContent().has(familyId)) {
            try {
                //更新数据
                JSONObject jsonObject = yearFamilyChange.getChaContent().getJSONObject(familyId);
                if (jsonObject == null) return;
                BViewHolder bvh = (BViewHolder) contentView.getTag();
                bvh.text(R.id.tv_count, ("星光值:" + JSONUtils.getJStr(jsonObject, "nftm")))
                        .text(R.id.tv_cha_count, "距上:" + JSONUtils.getJStr(jsonObject, "csc"))
                        .text(R.id.tv_rank, "排名:" + JSONUtils.getJStr(jsonObject, "nfmc"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Derives time again from the stored end timestamp and the clock instead of trusting the
     * decremented counter. A stamp 600 seconds ahead, resumed 100 seconds later, restarts at 500.
     */
    public void onResume() {
        if (StringUtils.isEmpty(timeStr)) return;
        // Removing first keeps a single tick chain. Otherwise two chains would each decrement time
        // every second.
        handler.removeMessages(type);
        time = JSONUtils.toNumber(timeStr) - TimeUtils.getNowMills() / 1000;
        handler.sendEmptyMessage(type);
    }

    /**
     * Drops both layouts so the next show call inflates them again. tv_time keeps its old
     * reference, and any pending tick of the current type is removed.
     */
    public void hide() {
        setVisibility(GONE);
        removeAllViews();
        view = null;
        contentView = null;
        handler.removeMessages(type);
    }

    /**
     * Created with the looper of the thread that constructs the view, so ticks run on that thread.
     * Trace from time 1: it shows 01秒 and time becomes 0; it shows the waiting text and time
     * becomes -1; it shows the waiting text once more and stops rescheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Before the first addViewContent there is no tv_time, so the tick is dropped and no
            // chain starts.
            if (tv_time == null) return;
            if (msg.what > 0) {
                tv_time.setText(getTimeStr());
                // time is checked before it is decremented, so the last queued tick still runs
                // once after the counter reaches 0.
                if (time > -1)
                    handler.sendEmptyMessageDelayed(type, 1000);
                time--;
            }
        }
    };


    /**
     * Builds the audition layout like setHaiView, but fills it straight from a full snapshot
     * instead of placeholders.
     */
    private void setHaiData(YearActData data) {
        ViewGroup fl = view.findViewById(R.id.fl_content);
        fl.removeAllViews();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_year_audition, null);
        fl.addView(contentView);
        BViewHolder bvh = new BViewHolder(contentView);
        contentView.setTag(bvh);
        //设置数据
        bvh.text(R.id.tv_title, "N进30")
                .text(R.id.tv_type, "分组:" + data.getTypeName())
                .text(R.id.tv_count, "星光值:" + data.getNianUserTotalMoney())
                .text(R.id.tv_rank, "排名:" + data.getNianUserMingCi())
                .text(R.id.tv_cha_count, "星光值:" + data.getNianFamilyTotalMoney())
                .text(R.id.tv_y_rank, "排名:" + data.getNianFamilyMingCi())
                .text(R.id.tv_family, "公会:" + familyPaiName);
    }

    /**
     * 设置主播年赛数据
     */
    public void setYearActData(YearActData data) {
        Logs.i(this, "type:" + data.getNianMainType());
        // The snapshot's group name replaces any teamName set earlier by setTeams.
        teamName = data.getTypeName();
        // Main types 0 and 4 hide the panel. Any other value removes ticks of the old type before
        // type is overwritten below.
        switch (data.getNianMainType()) {
            case 0://下掉
            case 4://退出房间
                handler.removeMessages(type);
                hide();
                return;
            default:
                //移除需要移除的信息
                handler.removeMessages(type);
                //要显示或者替换具体的内容
                break;
        }
        addViewContent();
        ImageView iv_type = view.findViewById(R.id.iv_type);
        type = data.getNianMainType();
        ImageView bg = view.findViewById(R.id.bg);
        bg.setImageResource(R.drawable.bg_y_act);
        switch (type) {
            case 1://海选
                iv_type.setImageResource(R.drawable.ic_y_xb);
                setHaiData(data);
                break;
            case 2://个人晋级
                setPAndFView();
                int saiDuan = data.getSaiDuan();
                // Same stage-to-icon mapping as showPersion.
                switch (saiDuan) {
                    default:
                    case 4:
                        iv_type.setImageResource(R.drawable.ic_y_jj);
                        break;
                    case 5:
                        iv_type.setImageResource(R.drawable.ic_y_fj);
                        break;
                    case 6:
                        iv_type.setImageResource(R.drawable.ic_y_gr);
                        break;
                }
                break;
            case 3://家族晋级
                // Stage 5 ends with the guild icon and any other stage with the guild promotion
                // icon; the first image set is always replaced.
                setPAndFView();
                iv_type.setImageResource(R.drawable.ic_y_jj);
                if (data.getSaiDuan() != 5) {
                    iv_type.setImageResource(R.drawable.ic_y_ghjj);
                } else {
                    iv_type.setImageResource(R.drawable.ic_y_gh);
                }
                break;
            case 5://报名
                iv_type.setImageResource(R.drawable.ic_y_bm);
                // Delegates to showHaiReport with null so it only swaps visuals. This method
                // starts the countdown for this phase at its end.
                showHaiReport(null);
                break;
            case 6://结算
                //获取名次,然后显示结果
                iv_type.setImageResource(R.drawable.ic_y_gr);
                // The result card comes from the user's rank in the snapshot. Ranks 1 to 3 show
                // medals: rank 2 in 才艺组, for example, gives rank_yj with rank_cy2. Any other rank
                // shows the eliminated card.
                int mingCi = JSONUtils.toNumber(data.getNianUserMingCi());
                ViewGroup fl = view.findViewById(R.id.fl_content);
                fl.removeAllViews();
                ImageView bg1 = view.findViewById(R.id.bg);
                bg1.setImageResource(R.drawable.bg_y_result);
                if (mingCi > 0 && mingCi < 4) {
                    tv_time.setText("");
                    ImageView iv_rank = new ImageView(getContext());
                    fl.addView(iv_rank, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ImageView rank_badge = new ImageView(getContext());
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = SizeUtils.dp2px(5);
                    fl.addView(rank_badge, layoutParams);
                    setRank(iv_rank, rank_badge, data.getTypeName(), mingCi);
                } else {
                    tv_time.setText("活动已结束");
                    setPAndFView();
                    ((BViewHolder) contentView.getTag()).gone(R.id.tv_title)
                            .text(R.id.tv_title, "已淘汰").visible(R.id.iv_eliminate)
                            .image(R.id.iv_eliminate, R.drawable.ic_year_eliminate).visibility(R.id.bg, INVISIBLE).gone(R.id.group);
                }
                break;
        }
        // The result phase has no countdown, so timeStr and time keep their previous values.
        if (type == 6) return;
        // The sign-up phase has no phase layout, so only the countdown below applies.
        if (type != 5) {
            BViewHolder bvh = (BViewHolder) contentView.getTag();
            //设置标题和名次
            if (type != 1) {//海选的时候要单独做处理
                SpanUtils ss = SpanUtils.with(((TextView) bvh.findViewById(R.id.tv_title)));
                if (!StringUtils.isEmpty(data.getTypeName())) {
                    ss.append(data.getTypeName()).setForegroundColor(0xFFFAF0BE);
                }
                ss.append(data.getSaiDuanName()).create();
            }
            if (type == 2 || type == 3) {
                // isTaotai 1 shows the eliminated badge and 2 the upgrade badge, both on the
                // result background with stats hidden. Any other value shows live stats.
                if (data.getIsTaotai() == 1 || data.getIsTaotai() == 2) {
                    //个人/小组淘汰
                    bg.setImageResource(R.drawable.bg_y_result);
                    bvh.visible(R.id.iv_eliminate)
                            .image(R.id.iv_eliminate, data.getIsTaotai() == 1 ? R.drawable.ic_year_eliminate : R.drawable.ic_y_upgrade)
                            .gone(R.id.group);
                } else {
                    bvh.gone(R.id.iv_eliminate);
                    bvh.text(R.id.tv_cha_count, "距上一名:" + data.getChaShangCount());
                    // The guild round shows guild totals and rank; the personal round shows the
                    // anchor's own.
                    if (type == 3) {
                        bvh.text(R.id.tv_count, "星光值:" + data.getNianFamilyTotalMoney())
                                .text(R.id.tv_rank, "排名:" + data.getNianFamilyMingCi())
                                .text(R.id.tv_family, "公会:" + familyPaiName);
                    } else {
                        bvh.text(R.id.tv_count, "星光值:" + data.getNianUserTotalMoney())
                                .text(R.id.tv_rank, "排名:" + data.getNianUserMingCi())
                                .text(R.id.tv_family, "公会:" + familyPaiName);
                    }
                }
            }
        }
        // Every phase that reaches this point starts a countdown from the snapshot's end
        // timestamp, including eliminated or promoted cards.
        timeStr = data.getLastTimeStamp();
        time = JSONUtils.toNumber(data.getLastTimeStamp()) - TimeUtils.getNowMills() / 1000;
        handler.sendEmptyMessage(type);
    }

    /**
     * Inflates the outer panel only when view is null, so repeated show calls keep the same panel,
     * iv_switch and tv_time.
     */
    private void addViewContent() {
        if (view == null) {
            //年赛
            view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_y_act, null);
            //初始化bg
            ImageView bg = view.findViewById(R.id.bg);
            bg.setImageResource(R.drawable.bg_y_act);
            // Earlier children are removed so only one panel is attached at a time.
            removeAllViews();
            addView(view);
            setVisibility(VISIBLE);
            iv_switch = view.findViewById(R.id.iv_switch);
            iv_switch.setOnClickListener(onClickListener);
            tv_time = view.findViewById(R.id.tv_time);
            // Tapping the panel anywhere outside iv_switch opens the contest page in the in-app
            // web activity.
            view.setOnClickListener(v -> {
                AgentWebActivity.start(getContext(), "api1_0_0/Nian/nianIndex");
            });
        }
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_switch:
                    // isOpen flips before doAnim, so the animation runs toward the new state.
                    isOpen = !isOpen;
                    doAnim();
                    break;
            }
        }
    };

    /**
     * Slides the panel by the measured width of its second child over 500 ms. Opening animates
     * translationX from that width to 0, closing from 0 to that width, and the icon is swapped to
     * match. The repeated last value adds a final keyframe equal to the end, so the move finishes
     * in the first 250 ms and then holds.
     */
    private void doAnim() {
        ObjectAnimator animator;
        float x_y = SizeUtils.getMeasuredWidth(view.getChildAt(1));
        if (isOpen) {
            animator = ObjectAnimator.ofFloat(view, "translationX", x_y, 0f, 0f);
            iv_switch.setImageResource(R.drawable.ic_y_act_close);
        } else {
            animator = ObjectAnimator.ofFloat(view, "translationX", 0f, x_y, x_y);
            iv_switch.setImageResource(R.drawable.ic_y_act_open);
        }
        animator.setDuration(500);
        animator.start();
    }


    public void changeBox(String about) {

    }

}
