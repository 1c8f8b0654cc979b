/*
 * Scrolls one lane of items from right to left. setData queues an item and posts message 0. Unless
 * isShow is set or the hosting Activity is destroyed, the handler polls one item and passes it to
 * showRoll. showRoll builds a SuperTextView styled by the item's runtime type, sizes it from its
 * measured text plus a per-type allowance, adds it and calls doAnimate. doAnimate slides the view
 * from the lane's right edge until it is fully off the left edge. Once its trailing edge is 15dp
 * inside the lane, it clears isShow and posts another message, so the next item can start while
 * earlier ones still move.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.yb.game.zombies.BoxGift;
import com.yb.game.zombies.GiftData;
import com.yb.game.zombies.User;
import com.yb.game.zombies.ZBossBoxDanmu;
import com.yb.game.zombies.ZBossDanmu;
import com.yb.game.zombies.ZBossRank;
import com.yb.game.zombies.ZBossReset;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.VerticalImageSpan;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.im.ZhouNian;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DanmuItem extends ViewGroup {

    /**
     * Gap that must open between a moving item's right edge and the lane's right edge before the
     * next queued item may start.
     */
    private static final int DP_15 = SizeUtils.dp2px(15);
    /**
     * True from the moment an item starts until it has opened the 15dp gap or ended. While it is
     * true, the handler leaves queued items waiting.
     */
    private boolean isShow;

    /**
     * Pixels per millisecond. doAnimate divides the travel distance by this to get a duration, so
     * every item moves at the same on-screen speed whatever its width.
     */
    private float speed = 0.2f;
    /**
     * Read from getWidth() on the first doAnimate and reused after that. If the lane had no width
     * yet, it stays 0 and is read again on the next item.
     */
    private int containerWidth;

    public DanmuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DanmuItem(Context context) {
        this(context, null);
    }

    public DanmuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds one styled view for data and starts its animation. width is the extra room added to
     * the measured text width for padding and background art. It defaults to 20dp, and branches
     * with decorated backgrounds raise it. Branches that build text themselves with SpanUtils or
     * setText leave text empty, so the emoji step at the end does not overwrite their spans. Data
     * matching no branch still yields an empty 20dp view that crosses the lane.
     */
    private void showRoll(Object data) {
        int width = SizeUtils.dp2px(20);
        SuperTextView superTextView = new SuperTextView(getContext());
        superTextView.setTextColor(Color.WHITE);
        superTextView.setGravity(Gravity.CENTER);
        superTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        superTextView.setSingleLine();

        // Holds only plain content that should get emoji substitution; it is applied after all
        // branches run.
        String text = "";
        if (data instanceof RoomBean.Danmu) {
            RoomBean.Danmu danmu = (RoomBean.Danmu) data;
            text = danmu.getDanContent();
            // Only nobility levels 3 to 7 map to a background image, and those get 70dp of extra
            // room. Every other level returns 0 and falls back to the chat bubble with small
            // padding.
            int res = getRes(danmu.getNobilityBaseBarrage().getNobilityBaseId());
            if (res != 0){
                superTextView.setBackground(getContext().getResources().getDrawable(res));
                width = SizeUtils.dp2px(70);
            }else{
                superTextView.setPadding(10, 3, 10, 3);
                superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_chat));
            }
        } else if (data instanceof RoomBean.Wish) {
            superTextView.setPadding(10, 3, 10, 3);
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_chat));
            text = ((RoomBean.Wish)data).getWishContent();
            // Wish text is painted with a left-to-right gradient between the two shader colours
            // rather than the plain white set above.
            superTextView.setTextShaderEnable(true);
            superTextView.setTextShaderEndColor(0xFFDAE66E);
            superTextView.setTextShaderStartColor(0xFFBB7CF9);
            superTextView.setTextShaderMode(SuperTextView.ShaderMode.LEFT_TO_RIGHT);
        }else if (data instanceof RoomBean.BoxGift){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.zqtc));

            RoomBean.BoxGift boxGift = (RoomBean.BoxGift) data;
            superTextView.setTextColor(0xFFFFFFFF);
            // The message is assembled as coloured spans, with the user name and gift name
            // highlighted. Resetting text afterwards keeps these spans from being replaced.
            SpanUtils.with(superTextView)
                    .append("恭喜")
                    .append(boxGift.getUserName()).setForegroundColor(0xFFF9F179)
                    .append("在中秋宝箱中获得")
                    .append(boxGift.getGift().getName()).setForegroundColor(0xFFF9F179)
                    .create();
            width = SizeUtils.dp2px(60);
            text = "";
        }else if (data instanceof RoomBean.Danmu520){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.dwdmhd));

            RoomBean.Danmu520 danmu520 = (RoomBean.Danmu520) data;
            superTextView.setTextColor(0xFFFFFFFF);
            text = danmu520.getDanContent();
            width = SizeUtils.dp2px(80);
        }else if (data instanceof RoomBean.ZhongQiu){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.zqtc));
            text = ((RoomBean.ZhongQiu)data).getDanContent();
            superTextView.setTextColor(0xFFFFFFFF);
            width = SizeUtils.dp2px(60);
        }else if (data instanceof ZBossDanmu) {
            ZBossDanmu dan = (ZBossDanmu) data;
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_z_danmu));
            superTextView.setTextColor(0xFFFFFFFF);
            SpanUtils.with(superTextView)
                    .append("恭喜")
                    .append(dan.getUserName()).setForegroundColor(Color.parseColor("#" + dan.getUserLevelColor()))
                    .append("在")
                    .append(dan.getGameOne().getGameListName()).setForegroundColor(0xFFF9F179)
                    .append("中")
                    .append(dan.getGameOne().getGameListActive())
                    .append(((GiftData) dan.getGiftList().get(0)).getGiftName()).setForegroundColor(0xFFF9F179)
                    .append("!")
                    .create();
            width = SizeUtils.dp2px(60);
            text = "";
        } else if (data instanceof ZBossRank) {
            ZBossRank dan = (ZBossRank) data;
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_z_danmu));
            superTextView.setTextColor(0xFFFFFFFF);

            // names of at most the first three users, comma separated
            StringBuilder sb = new StringBuilder();
            // Joins at most three user names with commas and no trailing comma. For example, five
            // users A to E give "A,B,C", two users give "A,B" and an empty list gives "".
            for (int i = 0; i < (dan.getUserList().size() > 3 ? 3 : dan.getUserList().size()); i++) {
                sb.append(((User) dan.getUserList().get(i)).getUserName());
                if (i < (Math.min(dan.getUserList().size(), 3) - 1))
                    sb.append(",");
            }

            SpanUtils.with(superTextView)
                    .append("当前 ")
                    .append(dan.getBaseWorldZombieName())
                    .append(" 已被击杀，恭喜")
                    .append(sb.toString()).setForegroundColor(0xFFF9F179)
                    .append("获得伤害排行前三名!")
                    .create();
            width = SizeUtils.dp2px(60);
            text = "";
        }else if (data instanceof ZBossBoxDanmu) {
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_z_danmu));
            superTextView.setTextColor(0xFFFFFFFF);

            ZBossBoxDanmu dan = (ZBossBoxDanmu) data;
            SpanUtils.with(superTextView)
                    .append("恭喜")
                    .append(dan.getUserName()).setForegroundColor(Color.parseColor("#" + dan.getUserLevelColor()))
                    .append("在 ")
                    .append(dan.getBoxName()).setForegroundColor(0xFFF9F179)
                    .append(" 中开出 ")
                    .append(((BoxGift) dan.getGiftList().get(0)).getGiftName()).setForegroundColor(0xFFF9F179)
                    .append("!")
                    .create();
            width = SizeUtils.dp2px(60);
            text = "";
        }else if (data instanceof ZBossReset) {
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_z_danmu));
            superTextView.setTextColor(0xFFFFFFFF);
            ZBossReset dan = (ZBossReset) data;
            SpanUtils.with(superTextView)
                    .append("当前")
                    .append(dan.getBaseWorldZombieName()).setForegroundColor(0xFFF9F179)
                    .append("已复活，大家尽快前往击杀！")
                    .create();
            width = SizeUtils.dp2px(60);
            text = "";
        }else if (data instanceof RoomBean.YearAnchor){
            //bg_y_danmu
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_y_danmu));
            RoomBean.YearAnchor dan = (RoomBean.YearAnchor) data;
            SpanUtils.with(superTextView)
                    .append("恭喜主播 ")
                    .append(dan.getUserName()).setForegroundColor(0xFFFFF600)
                    .append(" 在 ")
                    .append(dan.getSaiDuanName()).setForegroundColor(0xFF00F6FF)
                    .append("中获得了第")
                    .append(dan.getMingci()).setForegroundColor(0xFFFFF600)
                    .append("名的成绩，可喜可贺!")
                    .create();
            width = SizeUtils.dp2px(80);
            text = "";
        }else if (data instanceof RoomBean.YearDanmu){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_y_danmu));
            // Sets its text directly, so it gets no emoji substitution and keeps the white colour
            // set at the top.
            superTextView.setText(((RoomBean.YearDanmu)data).getDanContent());
            width = SizeUtils.dp2px(80);
        }else if (data instanceof RoomBean.YearFamily){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_y_danmu));
            RoomBean.YearFamily dan = (RoomBean.YearFamily) data;
            SpanUtils.with(superTextView)
                    .append("恭喜公会 ")
                    .append(dan.getFamilyName()).setForegroundColor(0xFFFFF600)
                    .append(" 在 ")
                    .append(dan.getSaiDuanName()).setForegroundColor(0xFF00F6FF)
                    .append("中获得了第")
                    .append(dan.getMingci()).setForegroundColor(0xFFFFF600)
                    .append("名的成绩，可喜可贺!")
                    .create();
            width = SizeUtils.dp2px(80);
            text = "";
        }else if (data instanceof RoomBean.YearBigPersion){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_y_danmu));
            RoomBean.YearBigPersion dan = (RoomBean.YearBigPersion) data;
            SpanUtils.with(superTextView)
                    .append("恭喜用户 ")
                    .append(dan.getUserName()).setForegroundColor(0xFFFFF600)
                    .append(" 在 ")
                    .append("斗猫年度盛典").setForegroundColor(0xFF00F6FF)
                    .append("中获得了第")
                    .append(dan.getMingci()).setForegroundColor(0xFFFFF600)
                    .append("名的成绩，可喜可贺!")
                    .create();
            width = SizeUtils.dp2px(80);
            text = "";
        }else if (data instanceof RoomBean.YearBox){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_y_danmu));
            RoomBean.YearBox dan = (RoomBean.YearBox) data;
            SpanUtils.with(superTextView)
                    .append("恭喜")
                    .append(dan.getUserName()).setForegroundColor(0xFFFFF600)
                    .append(" 在 聚宝盆中 获得了")
                    .append(dan.getJbpHuoMoney()).setForegroundColor(0xFF00F6FF)
                    .append("猫粮").setForegroundColor(0xFF00F6FF)
                    .append("奖励，可喜可贺!")
                    .create();
            width = SizeUtils.dp2px(80);
            text = "";
        }else if (data instanceof RoomBean.YearActRankPao){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_year_rank));
            RoomBean.YearActRankPao dan = (RoomBean.YearActRankPao) data;
            superTextView.setTextColor(0xFFFFFFFF);
            SpanUtils.with(superTextView)
                    .append("恭喜")
                    .append(dan.getUserName()).setForegroundColor(0xFFFDF4B4)
                    .append(" 在大战年兽中 获得 第")
                    .append(dan.getMingci())
                    .append("名！")
                    .create();
            width = SizeUtils.dp2px(100);
        }else if (data instanceof RoomBean.YearActGamePao){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_year_rank));
            RoomBean.YearActGamePao dan = (RoomBean.YearActGamePao) data;
            superTextView.setTextColor(0xFFFFFFFF);
            SpanUtils.with(superTextView)
                    .append("恭喜 ")
                    .append(dan.getUserName()).setForegroundColor(0xFFFDF4B4)
                    .append(" 在大战年兽中 获得")
                    .append(dan.getNsHuoMoney() + "猫粮!").append(",可喜可贺！")
                    .create();
            width = SizeUtils.dp2px(100);
        }else if (data instanceof RoomBean.YearActivityGame){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_year_game));
            RoomBean.YearActivityGame dan = (RoomBean.YearActivityGame) data;
            superTextView.setTextColor(0xFFFFFFFF);
            SpanUtils.with(superTextView)
                    .append("恭喜 ")
                    .append(dan.getUserName()).setForegroundColor(0xFFFDF4B4)
                    .append(" 成功合成五福并抽中 ")
                    .append(dan.getGiftName()).append("礼物X1,可喜可贺！")
                    .create();
            width = SizeUtils.dp2px(100);
        }else if (data instanceof RoomBean.WlDanmu){
            RoomBean.WlDanmu dan = (RoomBean.WlDanmu) data;
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_wl_danmu));
            superTextView.setTextColor(Color.parseColor("#" + dan.getContentColor()));
            // Announcements name the challenger and the scene. Other types use a win message, or a
            // two-player message when a second user name is present.
            if (dan.getType() == 1) {//公告
                SpanUtils.with(superTextView)
                        .append(dan.getUserName()).setForegroundColor(Color.parseColor("#" + dan.getNameColor()))
                        .append("在").append(dan.getScene()).setForegroundColor(Color.parseColor("#" + dan.getMapNameColor()))
                        .append("中发起了挑战，谁敢应战？")
                        .create();
            } else {
                // An empty or null other-user name means a single winner. Otherwise both names
                // share the name colour.
                if (StringUtils.isEmpty(dan.getOtherUserName())) {
                    SpanUtils.with(superTextView)
                            .append("恭喜").append(dan.getUserName()).setForegroundColor(Color.parseColor("#" + dan.getNameColor()))
                            .append("在").append(dan.getScene()).setForegroundColor(Color.parseColor("#" + dan.getMapNameColor()))
                            .append("中获胜！")
                            .create();
                }else{
                    SpanUtils.with(superTextView)
                            .append(dan.getUserName()).setForegroundColor(Color.parseColor("#" + dan.getNameColor()))
                            .append("与").append(dan.getOtherUserName()).setForegroundColor(Color.parseColor("#" + dan.getNameColor()))
                            .append("在").append(dan.getScene()).setForegroundColor(Color.parseColor("#" + dan.getMapNameColor()))
                            .append("棋逢对手，希望下次再战！")
                            .create();
                }
            }
            width = SizeUtils.dp2px(70);
        }else if (data instanceof RoomBean.QRJDanmu){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.bg_qrj));
            superTextView.setTextColor(0xFFFFC090);
            // The trailing spaces are counted by measureText below, which widens the view and
            // leaves room on the right of the background art.
            superTextView.setText(((RoomBean.QRJDanmu)data).getDanContent() + "     ");
            width = SizeUtils.dp2px(150);
        }else if (data instanceof RoomBean.DwDanmu){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.dm_duanwu));
            superTextView.setTextColor(0xFFFFFFFF);
            superTextView.setText(((RoomBean.DwDanmu) data).getDanContent() + "     ");
            width = SizeUtils.dp2px(100);
        }else if (data instanceof ZhouNian.Danmu){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.zn_danmu));
            superTextView.setTextColor(0xFFFFFFFF);
            ZhouNian.Danmu dan = (ZhouNian.Danmu) data;
            SpanUtils.with(superTextView)
                    .append("恭喜主播 ")
                    .append(dan.getUserName()).setForegroundColor(0xFFFDF4B4)
                    .append(" 在 ")
                    .append(dan.getStageName()).setForegroundColor(0xFFFDF4B4)
                    .append(" 中,获得了第")
                    .append(dan.getRank()).setForegroundColor(0xFFFDF4B4)
                    .append("名的成绩，可喜可贺！")
                    .create();
            width = SizeUtils.dp2px(100);
            text = "";
        }else if (data instanceof RoomBean.Lover){
            superTextView.setBackground(getContext().getResources().getDrawable(R.drawable.zqtc));
            superTextView.setTextColor(0xFFFFFFFF);
            superTextView.setText(((RoomBean.Lover)data).getDanContent());
            width = SizeUtils.dp2px(60);
         }

        // Only branches that left plain content in text reach this step, where emoji codes become
        // image spans.
        if (!StringUtils.isEmpty(text))
            superTextView.setText(replaceEmoticons(text));
        // Width is the paint's measure of the plain characters plus the branch allowance. Span
        // colours do not affect it, but image spans do not shrink it either. For example, text
        // measuring 300px with a 60dp allowance at density 3 gives 300 + 180 = 480px.
        float superWidth = superTextView.getPaint().measureText(superTextView.getText().toString()) + width;

        // The lane's own height comes from its parent; the child wraps its content vertically.
        LayoutParams params = new LayoutParams((int) (superWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(superTextView, params);
        doAnimate(superTextView);
        setVisibility(VISIBLE);
    }

    /**
     * Scans content with the emoji pattern. Each match that MoonUtil resolves to a drawable at
     * scale 0.4 is covered by a VerticalImageSpan over the same characters. Unresolved codes stay
     * as plain text. Null or empty input yields an empty builder.
     */
    private SpannableStringBuilder replaceEmoticons(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        Pattern pattern = EmojiManager.getPattern();

        Matcher matcher = pattern.matcher(content);
        Drawable drawable;
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String emotSysKey = content.substring(start, end);

            drawable = MoonUtil.getEmotDrawable(getContext(), emotSysKey, 0.4f);
            if (drawable != null) {
                VerticalImageSpan span = new VerticalImageSpan(drawable);
                spanBuilder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanBuilder;
    }

    /**
     * Sets isShow so the handler holds back queued items until this view releases the lane, either
     * by opening the gap or by ending.
     */
    private void doAnimate(View view) {
        isShow = true;
        // Measures the freshly added view directly, because it has not been laid out yet and
        // getWidth() would still be 0.
        int viewWidth = SizeUtils.getMeasuredWidth(view);
        if (containerWidth == 0)
            containerWidth = getWidth();
        // Places the view just past the right edge before the first frame, so it does not flash at
        // x 0.
        view.setX(containerWidth);

        // Moves the X position from the right edge until the view's right side passes the left
        // edge.
        ValueAnimator animator = ValueAnimator.ofFloat(containerWidth, -viewWidth);
        // Travel distance divided by speed. For example, a 1080px lane and a 420px view give 1500
        // / 0.2 = 7500 ms.
        animator.setDuration((int) ((containerWidth + viewWidth) / speed));
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The view is discarded once it has scrolled off; it is never reused.
                removeView(view);
                // An item that never opened its gap (for example, when the lane had no width
                // yet) frees the lane when it ends.
                if (view.getTag() == null) {
                    view.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(0);
                }
            }
        });
        // Every frame applies the animated X. The tag marks a view that has already released the
        // lane, so each view releases it at most once, whether from here or from onAnimationEnd.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //开始插入
                float value = (float) (animation.getAnimatedValue());
                view.setX(value);
                // value + viewWidth is the right edge, so this fires once that edge is at least
                // 15dp inside the lane. For example, with a 1080px lane, a 420px view and 45px for
                // 15dp, it fires when x reaches 615 or less.
                if (value <= containerWidth - viewWidth - DP_15 && view.getTag() == null) {
                    view.setTag("true");
                    isShow = false;
                    // Posting a message rather than calling showRoll directly starts the next item
                    // on a later pass through the handler.
                    handler.sendEmptyMessage(0);
                }
            }
        });
        animator.start();
    }

    /**
     * Created on the first setData. Each message removes at most one item, so items leave in
     * arrival order.
     */
    private ConcurrentLinkedQueue<Object> mQueue;

    /**
     * Null items are ignored. Every call enqueues and posts a message. If the lane is busy, that
     * message does nothing, and the item waits for the release message that the moving view posts
     * later.
     */
    public void setData(Object nick) {
        if (nick == null)
            return;
        if (mQueue == null)
            mQueue = new ConcurrentLinkedQueue<>();
        mQueue.add(nick);
        handler.sendEmptyMessage(0);
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the view,
     * so showRoll and view changes run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the hosting Activity is destroyed, no new items are started; anything still
            // queued stays in mQueue.
            if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed())
                return;

            if (msg.what == 0 && !isShow) {
                if (mQueue != null && !mQueue.isEmpty()) {
                    showRoll((mQueue.poll()));
                }
            }
        }
    };

    /**
     * Takes the size offered by the parent and measures every child with the lane's own specs, so
     * their measured sizes are ready for onLayout and doAnimate.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }


    /**
     * AT_MOST and EXACTLY both take the offered size, while UNSPECIFIED gives 0. For example, an
     * AT_MOST spec of 1080 yields 1080.
     */
    private int measureWidth(int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int sp = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                size = sp;
                break;
        }
        return size;
    }

    /**
     * Mirrors measureWidth: AT_MOST and EXACTLY give the offered height, and UNSPECIFIED gives 0.
     */
    private int measureHeight(int measureSpec) {
        int size = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int sp = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                size = sp;
                break;
        }
        return size;
    }

    /**
     * Lays every child out at the lane's origin at its measured size. Horizontal position comes
     * only from the setX translation in doAnimate, so a relayout during scrolling does not move
     * children.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            int vH = v.getMeasuredHeight();
            int vW = v.getMeasuredWidth();
            v.layout(left, 0, vW, vH);
        }
    }

    /**
     * Lets children declared in XML carry margin attributes.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Maps a nobility level to its background image, with 0 meaning none. showRoll checks for that
     * 0 before using the result.
     */
    private int getRes(int level) {
        switch (level) {
            case 3:
                return R.drawable.gzdm3;
            case 4:
                return R.drawable.gzdm4;
            case 5:
                return R.drawable.gzdm5;
            case 6:
                return R.drawable.gzdm6;
            case 7:
                return R.drawable.gzdm7;
        }
        return 0;
    }

}
