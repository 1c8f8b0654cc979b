/*
 * Shows two independent streams of room notices as sliding banners. Items passed to setItemData
 * queue in mQueue; each becomes a TextView that crosses the view right to left at constant speed,
 * and once it leaves a gap, handler message 1 starts the next, so several can trail each other.
 * Entries passed to addJoin queue in mJoinQueue and show one at a time: showVip slides a banner
 * in, then message 2 slides it out with paoOut and starts the next. The flags isShow and vipShow
 * tell the enqueue methods whether a chain is already running.
 */
package com.ralrinia.doumao.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.common.VerticalImageSpan;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.helper.RollTextUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;

public class RocketView extends ViewGroup {
    /**
     * Pending scrolling items of mixed types, dispatched by PaoVh.setData; created lazily by
     * setItemData.
     */
    private ConcurrentLinkedQueue<Object> mQueue;
    /**
     * Pending welcome entries; created lazily by addJoin.
     */
    private ConcurrentLinkedQueue<RoomBean.Join> mJoinQueue;
    /**
     * Banner currently shown by showVip. Its end listener reads this field again to pass the
     * banner to message 2. It still holds the same banner then, because the next showVip runs only
     * after that message.
     */
    private View vipView = null;
    /**
     * Set by showVip for the background-picture, nobility and MVP banners; chooses a 3000 ms hold
     * instead of 1000 ms.
     */
    boolean isLargeBanner = false;
    /**
     * True from the start of a scrolling item until it has left a gap or finished; while true,
     * setItemData only queues.
     */
    private boolean isShow;
    /**
     * True while a welcome banner is on screen or waiting to slide out; cleared when message 2 is
     * handled.
     */
    private boolean vipShow;
    /**
     * Scroll width, copied from getWidth on the first animation where it is nonzero and kept after
     * that.
     */
    private int w;
    /**
     * Minimum gap between the tail of a scrolling item and the right edge before the next item may
     * start.
     */
    private static final int DP_15 = SizeUtils.dp2px(15f);

    /**
     * Runs on the looper of the thread that builds the view and keeps both chains going. Message 1
     * starts the next scrolling item, if any. Message 2 carries the welcome banner to slide out,
     * frees the slot and shows the next queued entry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mQueue != null && !mQueue.isEmpty()) {
                    showItemView(mQueue.poll());
                }
            } else if (msg.what == 2) {
                View view = (View) msg.obj;
                paoOut(view);
                vipShow = false;
                if (mJoinQueue != null && !mJoinQueue.isEmpty()) {
                    showVip(mJoinQueue.poll());
                }
            }
        }
    };

    public RocketView(Context context) {
        this(context, null);
    }

    public RocketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Children are moved outside their laid-out box by setX and translationX, so clipping to this
     * group's bounds is turned off.
     */
    public RocketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
    }

    /**
     * Maps a nobility id "1" to "7" to its banner background; any other id gives 0, which callers
     * treat as no background.
     */
    private int getRes(String id) {
        switch (id) {
            case "1":
                return R.drawable.jctx1;
            case "2":
                return R.drawable.jctx2;
            case "3":
                return R.drawable.jctx3;
            case "4":
                return R.drawable.jctx4;
            case "5":
                return R.drawable.jctx5;
            case "6":
                return R.drawable.jctx6;
            case "7":
                return R.drawable.jctx7;
        }
        return 0;
    }

    /**
     * Same scheme as getRes for VIP levels "1" to "5".
     */
    private int getVipRes(String vipBaseId) {
        switch (vipBaseId) {
            case "1":
                return R.drawable.kttx_vip1;
            case "2":
                return R.drawable.kttx_vip2;
            case "3":
                return R.drawable.kttx_vip3;
            case "4":
                return R.drawable.kttx_vip4;
            case "5":
                return R.drawable.kttx_vip5;
        }
        return 0;
    }

    /**
     * Builds one welcome banner, 63dp tall and bottom-aligned inside a wrapper LinearLayout. The
     * layout is picked in priority order: a non-empty join background picture, then a nobility id
     * that is neither empty nor "0", then team MVP, then the plain VIP layout. Only the plain
     * layout leaves isLargeBanner false.
     */
    private void showVip(RoomBean.Join vipData) {
        isLargeBanner = false;
        if (!StringUtils.isEmpty(vipData.get_signList().getJoinBgPic())) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.BOTTOM);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_act_inter, null);
            ImageView iv_bg = (ImageView) itemView.findViewById(R.id.bg);
            ImgUtils.Glide(iv_bg, vipData.get_signList().getJoinBgPic());
            // Width follows the loaded picture; the other kinds use fixed widths of 320, 330 and
            // 256 dp.
            linearLayout.addView(itemView, new LayoutParams(LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(63)));
            vipView = linearLayout;
            isLargeBanner = true;
        } else if (!StringUtils.isEmpty(vipData.get_signList().getNobilityBaseId()) && !vipData.get_signList().getNobilityBaseId().equals("0")) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.BOTTOM);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_noble, null);
            View ll_content = view.findViewById(R.id.ll_content);//最外层容器
            int vipRes = getRes(vipData.get_signList().getNobilityBaseId());
            if (vipRes > 0) {
                ll_content.setBackgroundResource(vipRes);
            }
            linearLayout.addView(view, new LayoutParams(SizeUtils.dp2px(320), SizeUtils.dp2px(63)));
            vipView = linearLayout;
            isLargeBanner = true;
        } else if (vipData.getIsTeamMvp() == 1) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.BOTTOM);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_mvp_inter, null);
            linearLayout.addView(itemView, new LayoutParams(SizeUtils.dp2px(330), SizeUtils.dp2px(63)));
            vipView = linearLayout;
            isLargeBanner = true;
        } else {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setGravity(Gravity.BOTTOM);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_vip_join, null);
            View ll_content = itemView.findViewById(R.id.ll_content);
            int vipRes = getVipRes(vipData.get_signList().getVipBaseId());
            if (vipRes > 0) {
                ll_content.setBackgroundResource(vipRes);
            }
            linearLayout.addView(itemView, new LayoutParams(SizeUtils.dp2px(256), SizeUtils.dp2px(63)));
            vipView = linearLayout;
        }
        // Text and avatar are filled before the banner is added. VipVh chooses its text by
        // nobility and MVP only, so a background-picture banner still gets one of those three
        // greetings.
        VipVh vipVh = new VipVh(vipView);
        vipVh.setData(vipData);
        addView(vipView, new LayoutParams(-2, -1));
        vipShow = true;
        // Three keyframes at equal spacing: the banner slides from the right edge to 0 in the
        // first half of the 2000 ms and stays still for the second half.
        ObjectAnimator animator = ObjectAnimator.ofFloat(vipView, "translationX", getWidth(), 0, 0);
        animator.setDuration(2000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Holds the banner 3000 ms for the large kinds and 1000 ms for the plain one;
                // message 2 then slides it out.
                Message msg = handler.obtainMessage(2, vipView);
                handler.sendMessageDelayed(msg, isLargeBanner ? 3000 : 1000);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }


    /**
     * Queues the entry and, if no banner is showing, polls right away; with an otherwise empty
     * queue that returns the entry just added. Otherwise the entry waits for message 2.
     */
    public void addJoin(RoomBean.Join join) {
        if (mJoinQueue == null) {
            mJoinQueue = new ConcurrentLinkedQueue<>();
        }
        mJoinQueue.add(join);
        if (!vipShow) {
            showVip(mJoinQueue.poll());
        }
    }


    /**
     * Queues the item and starts it at once only when no item is still holding the slot; otherwise
     * message 1 picks it up later.
     */
    public void setItemData(Object data) {
        if (mQueue == null) {
            mQueue = new ConcurrentLinkedQueue<>();
        }
        mQueue.add(data);
        if (!isShow) {
            showItemView(mQueue.poll());
        }
    }

    /**
     * Builds a single-line, 11sp, white TextView for one item, fills it through PaoVh and starts
     * its scroll. A type PaoVh does not handle leaves the text empty, so the item is just the
     * 100dp padding wide.
     */
    private void showItemView(Object data) {
        TextView view = new TextView(getContext());
        view.setBackground(getContext().getResources().getDrawable(R.drawable.bg_gift_big));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        PaoVh vh = new PaoVh(view);
        vh.setData(data);
        // Width is the measured text plus 100dp. For example, 200 px of text at density 3 gives
        // 200 + 300 = 500 px.
        float length = view.getPaint().measureText(view.getText().toString()) + SizeUtils.dp2px(100);
        addView(view, new LayoutParams((int) length, LayoutParams.WRAP_CONTENT));
        doAnimate(view);
    }

    /**
     * Moves the item from x = w to x = -viewW with a linear interpolator, then removes it. The
     * next item is released only once per view, marked by the view tag: either mid-flight when
     * room opens or at the end.
     */
    private void doAnimate(final View view) {
        isShow = true;
        // The item has not been laid out yet, so its width is measured here.
        int viewW = SizeUtils.getMeasuredWidth(view);
        if (w == 0) {
            w = getWidth();
        }
        view.setX(w);
        ValueAnimator animator = ValueAnimator.ofFloat(w, -viewW);
        // Duration is distance over a speed of 0.08 px per ms: w = 1080 and viewW = 500 give 1580
        // / 0.08 = 19750 ms.
        animator.setDuration((int) ((w + viewW) / 0.08));//0.08每毫秒移动的px
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the gap test below never fired, the next item is released here instead. That
                // happens, for example, when w is under 15dp and the threshold lies left of
                // -viewW.
                if (view.getTag() == null) {
                    view.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(1);
                }
                removeView(view);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                view.setX(x);
                // Fires once the item's right edge, x + viewW, is at least 15dp left of w. With w
                // = 1080, viewW = 500 and DP_15 = 45, that is x <= 535.
                if (x <= w - viewW - DP_15 && view.getTag() == null) {//缓慢飘动到可以容纳时
                    view.setTag("true");
                    isShow = false;
                    handler.sendEmptyMessage(1);
                }
            }
        });
        animator.start();
    }

    /**
     * Slides a welcome banner left by the group's width in the first half of 1000 ms, then removes
     * it.
     */
    private void paoOut(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, -getWidth(), -getWidth());
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Drops all pending items and removes every child. isShow and vipShow are not changed here;
     * running animations and posted messages clear them and then find the queues empty.
     */
    public void reSet() {
        if (mQueue != null) {
            mQueue.clear();
        }
        if (mJoinQueue != null) {
            mJoinQueue.clear();
        }
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST and EXACTLY both return the offered size, so wrap_content fills the available space;
     * UNSPECIFIED gives 0.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec); // 得到模式
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec); // 得到尺寸
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to the height.
     */
    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pHeightMeasureSpec); // 得到模式
        int widthSize = MeasureSpec.getSize(pHeightMeasureSpec); // 得到尺寸
        switch (widthMode) {
            /**
             * mode共有三种情况，取值分别为MeasureSpec.UNSPECIFIED, MeasureSpec.EXACTLY, MeasureSpec.AT_MOST。
             *
             *
             * MeasureSpec.EXACTLY是精确尺寸， 当我们将控件的layout_width或layout_height指定为具体数值时如andorid：layout_width="50dip"，或者为FILL_PARENT是都是控件大小已经确定的情况，都是精确尺寸。
             *
             *
             * MeasureSpec.AT_MOST是最大尺寸，当控件的layout_width或layout_height指定为WRAP_CONTENT时 ，
             * 控件大小一般随着控件的子空间或内容进行变化，此时控件尺寸只要不超过父控件允许的最大尺寸即可 。因此，此时的mode是AT_MOST，size给出了父控件允许的最大尺寸。
             *
             *
             * MeasureSpec.UNSPECIFIED是未指定尺寸，这种情况不多，一般都是父控件是AdapterView，通过measure方法传入的模式。
             */
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = 0;
            int left = 0;
            int bottom = top + child.getMeasuredHeight();
            int right = child.getMeasuredWidth();
            child.layout(left, top, right, bottom);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    //轮播
    private RollTextUtils textUtils = new RollTextUtils(getContext());

    /**
     * Fills one scrolling TextView by item type. Each setter also sets a click that posts
     * Event.ChangeLive on EventBus for the related user.
     */
    class PaoVh {
        private TextView tv_text;

        public PaoVh(TextView tv_text) {
            this.tv_text = tv_text;
        }

        /**
         * Checks the four supported types in order; any other object leaves the text and click
         * handler unset.
         */
        public void setData(Object pao) {
            if (pao instanceof RoomBean.GiftPao) {
                setGiftData((RoomBean.GiftPao) pao);
            } else if (pao instanceof RoomBean.GuardPao) {
                setGuardData((RoomBean.GuardPao) pao);
            } else if (pao instanceof RoomBean.WeekAnchor) {
                setWeekAnchor((RoomBean.WeekAnchor) pao);
            } else if (pao instanceof RoomBean.WeekAnchorNo1) {
                setTouNo1((RoomBean.WeekAnchorNo1) pao);
            }
        }

        /**
         * Trailing spaces are part of the text measured in showItemView, so they widen the item
         * and leave blank room after the message.
         */
        public void setWeekAnchor(final RoomBean.WeekAnchor weekAnchor) {
            SpanUtils text = new SpanUtils()
                    .append(getPlaceTx()).setForegroundColor(Color.TRANSPARENT)
                    .append("周星擂主 ")
                    .append(weekAnchor.getUserName()).setForegroundColor(Color.parseColor(getUserColor()))
                    .append(" 开播了赶快围观吧！        ");
            tv_text.setText(text.create());
            tv_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.ChangeLive(weekAnchor.getUserId(), null));
                }
            });
        }

        /**
         * Like setWeekAnchor, the event carries only the user id and no stream URL.
         */
        public void setTouNo1(final RoomBean.WeekAnchorNo1 weekAnchorNo1) {
            SpanUtils text = new SpanUtils()
                    .append(getPlaceTx()).setForegroundColor(Color.TRANSPARENT)
                    .append(weekAnchorNo1.getUserName()).setForegroundColor(Color.parseColor(getUserColor()))
                    .append(" 昨日获得头条礼物")
                    .append(weekAnchorNo1.getGiftCount()).append("个，获得头条榜首！     ");
            tv_text.setText(text.create());
            tv_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.ChangeLive(weekAnchorNo1.getUserId(), null));
                }
            });
        }

        /**
         * Names use the getUserColor yellow and the connecting words a light grey. The click opens
         * the guarded anchor with that anchor's stream URL.
         */
        public void setGuardData(final RoomBean.GuardPao guard) {
            SpanUtils text = new SpanUtils()
                    .append(getPlaceTx()).setForegroundColor(Color.TRANSPARENT)
                    .append(guard.getUserName()).setForegroundColor(Color.parseColor(getUserColor()))
                    .append(" 守护了主播 ").setForegroundColor(0xfff1f1f1)
                    .append(guard.getAnchorOne().getUserName()).setForegroundColor(Color.parseColor(getUserColor()))
                    .append(" 赶快围观吧！       ").setForegroundColor(0xfff1f1f1);

            tv_text.setText(text.create());
            tv_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.ChangeLive(guard.getAnchorOne().getUserId(), guard.getAnchorOne().getLiveRtmpUrl()));
                }
            });
        }

        /**
         * Uncolored parts of the text are drawn in cyan. The colon is appended in transparent
         * color as an anchor: the index of the first colon in the text tells textUtils where the
         * gift picture goes.
         */
        public void setGiftData(final RoomBean.GiftPao gift) {
            tv_text.setTextColor(0xff4bdcea);
            SpannableStringBuilder imageSpan = new SpanUtils()
                    .append(getPlaceTx()).setForegroundColor(Color.TRANSPARENT)
                    .append(gift.getUserName()).setForegroundColor(Color.parseColor(getUserColor()))
                    .append(" 赠送给 ")
                    .append(gift.getSendTo().getUserName()).setForegroundColor(Color.parseColor(getUserColor()))
                    .append(" ")
                    .append(gift.getGiftList().getGiftName())
                    .append(":").setForegroundColor(Color.TRANSPARENT)
                    .append("X").append(gift.getGiftList().getGiftCount())
                    .create();
            tv_text.setText(imageSpan);

            int index = tv_text.getText().toString().indexOf(":");
            // An index of 0 or -1 skips the picture.
            if (index > 0) {
                textUtils.setGiftImg(tv_text, imageSpan, gift.getGiftList().getGiftImgUrl(), index);
            }
            tv_text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.ChangeLive(gift.getAnchorOne().getUserId(), gift.getAnchorOne().getLiveRtmpUrl()));

                }
            });
        }


    }

    /**
     * Text appended first, in transparent color, by every scrolling item.
     */
    private String getPlaceTx() {
        return "";
    }

    /**
     * Color for user names, passed to Color.parseColor.
     */
    private String getUserColor() {
        return "#FFFF00";
    }

    /**
     * Fills a welcome banner's avatar and greeting. The greeting depends on nobility first, then
     * team MVP, and otherwise uses the plain text.
     */
    class VipVh extends BViewHolder {

        public VipVh(View view) {
            super(view);
        }

        public void setData(RoomBean.Join join) {
            ImageView view = (ImageView) findViewById(R.id.avatar);
            // Avatar loads through Glide, with ic_avatar_set given to ImgUtils.getOption for both
            // of its arguments.
            Glide.with(App.getContext()).load(join.getUserImg()).apply(ImgUtils.getOption(R.drawable.ic_avatar_set, R.drawable.ic_avatar_set)).into(view);
            if (!StringUtils.isEmpty(join.get_signList().getNobilityBaseId()) && !join.get_signList().getNobilityBaseId().equals("0")) {

                TextView text = (TextView) findViewById(R.id.tv_text);
                String userName = join.getUserName();
                // Names over 5 characters are cut to 5 plus a dot; for example, "abcdefg" becomes
                // "abcde.".
                if (userName.length() > 5) {
                    userName = userName.substring(0, 5) + ".";
                }
                // Bound to the TextView through with(text), SpanUtils writes the result into it
                // when create is called, so the return value is not kept.
                SpanUtils spanUtils = SpanUtils.with(text)
                        .append("欢迎 ")
                        .append(join.get_signList().getNobilityBaseName())
                        .append(userName)
                        .setForegroundColor(0xffcfc41a)
                        .append(" 来到直播间!");
                spanUtils.create();

            } else if (join.getIsTeamMvp() == 1) {
                TextView text = (TextView) findViewById(R.id.tv_text);
                String userName = join.getUserName();
                if (userName.length() > 5) {
                    userName = userName.substring(0, 5) + ".";
                }
                // "<m>" is a three-character placeholder that is replaced by a medal picture
                // below.
                SpanUtils with = new SpanUtils().append("欢迎 ")
                        .append("<m>").append(" ").append(userName)
                        .setForegroundColor(0xffcfc41a)
                        .append(" 降临直播间!");
                int dp = SizeUtils.dp2px(16f);
                SpannableStringBuilder stringBuilder = with.create();

                text.setText(stringBuilder);
                // replace the "<m>" placeholder with the medal image
                int start = text.getText().toString().indexOf("<m>");
                Drawable drawable = ResUtils.getAssetsDrawable(ResUtils.getMedalPath("25"));
                // Medal is 16dp tall with a 32:9 width-to-height ratio and is shifted 3 px down.
                // At density 3, dp = 48 gives bounds 0, 3, 170, 51.
                drawable.setBounds(0, 3, (int) (3.5555556f * dp), dp + 3);
                VerticalImageSpan imgSpan = new VerticalImageSpan(drawable);
                // The span covers start to start + 3, which is exactly the placeholder. The text
                // is set again so the TextView shows the span added after the first setText.
                stringBuilder.setSpan(imgSpan, start, start + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setText(stringBuilder);

            } else {
                TextView text = (TextView) findViewById(R.id.tv_text);
                String userName = join.getUserName();
                if (userName.length() > 5) {
                    userName = userName.substring(0, 5) + ".";
                }
                // Plain greeting without a title, written into the TextView by create as in the
                // nobility branch.
                SpanUtils spanUtils = SpanUtils.with(text)
                        .append("欢迎 ")
                        .append(userName)
                        .setForegroundColor(0xffcfc41a)
                        .append(" 来到直播间!");
                spanUtils.create();

            }
        }


    }


}
