/*
 * Shows one short-video post full screen: a cover image, the player surface and an overlay with
 * the author, follow, like, comment, gift, topic and text controls. setVodManager must be called
 * before setData. setData binds a post into the overlay and asks the VodManager to prepare its
 * video URL, with this view as the player callback. play, onResme, pause and stop then drive that
 * manager and the keep-screen-on flag, while the player callbacks set isStart and isError, which
 * decide whether the cover stays visible. Like, follow and comment requests post to the API; on
 * success they update the bound ArticleBean in place and post Event.ArticleChange on EventBus.
 */
package com.ralrinia.doumao.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.Commentary;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.player.PlayerCallBack;
import com.ralrinia.doumao.player.VodManager;
import com.ralrinia.doumao.ui.LivePlayActivity;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.dialog.ComGiftDialog;
import com.ralrinia.doumao.ui.dialog.ComInputFragment;
import com.ralrinia.doumao.ui.fragment.CommentaryFrag;
import com.ralrinia.doumao.ui.helper.CommunityHelper;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class VodPlayView extends FrameLayout implements ComInputView.ComInputListener, PlayerCallBack {
    public static final String TAG = "VodPlayView";
    private BaseActivity activity;
    private BViewHolder holder;
    private VodManager vodManager;

    private ArticleBean data;
    private StyledPlayerView videoView;
    /**
     * Set only by onSize when the player reports a video size, and reset by setData; play reads it
     * to decide whether the cover can be hidden at once.
     */
    private boolean isStart;
    /**
     * Read by the single-tap handler to choose between pause and onResme; pause sets it, play and
     * onResme clear it.
     */
    private boolean isPause = false;
    /**
     * Set by onError and cleared by setData; while true, onResme leaves the cover visible because
     * no frames are drawn.
     */
    private boolean isError = false;
    /**
     * Counts taps inside the current 200 ms window rather than holding a time; the delayed
     * runnable resets it to 0.
     */
    private long lastTime;

    public VodPlayView(Activity activity) {
        this(activity, null);
    }

    public VodPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VodPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be a BaseActivity, because the listeners use its fragment manager and
        // window; any other context fails here with ClassCastException.
        activity = (BaseActivity) context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_vod_play, null);
        addView(view, new LayoutParams(-1, -1));
        // The text field and the emoji button open the same input fragment, differing only in the
        // int passed to show; text sent from either reaches comInput.
        view.findViewById(R.id.et_txt).setOnClickListener(v -> ComInputFragment
                .getInstance()
                .setComInputListener(this::comInput)
                .show(activity.getSupportFragmentManager(), 0));
        view.findViewById(R.id.emoji_button).setOnClickListener(v -> ComInputFragment
                .getInstance()
                .setComInputListener(this::comInput)
                .show(activity.getSupportFragmentManager(), 1));
        findViewById(R.id.iv_back).setOnClickListener(v -> activity.finish());

        videoView = view.findViewById(R.id.videoView);
        holder = new BViewHolder(view.findViewById(R.id.cl_content));
        // The Handler binds to the Looper of the constructing thread, so the tap runnable runs on
        // the UI thread.
        Handler handler = new Handler();
        // single tap toggles pause/resume, double tap likes
        holder.itemView.setOnClickListener(v -> {
            // The first tap schedules a check 200 ms later; further taps in that window only raise
            // the count. Example: two taps 100 ms apart mean the first runnable sees 2 and takes
            // the like path, then clears the rest. Three taps also take the like path, since any
            // count other than 1 does.
            lastTime++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (lastTime == 1) {
                        if (!isPause) {
                            pause();
                        } else {
                            onResme();
                        }
                    } else {
                        // setZan toggles the like on the server, so a double tap is skipped when
                        // the post is already liked; this way a double tap can like but never
                        // unlike.
                        if (!data.getIsPraise().equals("1")) {
                            setZan((ImageView) holder.findViewById(R.id.iv_zan));
                        }
                    }

                    lastTime = 0;
                    // Drops the runnables queued by extra taps in the same window, so one gesture
                    // triggers exactly one action.
                    handler.removeCallbacksAndMessages(null);
                }
            }, 200);
        });
    }

    public void setVodManager(VodManager vodManager) {
        this.vodManager = vodManager;
    }

    @Override
    public void comInput(Object bean, String txt) {
        sentCommentary(txt, bean);
    }

    /**
     * A Commentary bean makes the text a reply and adds its commentId; any other bean, or null,
     * posts a top-level comment on the post. On success a local Commentary is built from the
     * returned commentId and the current user. A reply is appended to the parent's nested list and
     * its count raised; a top-level comment posts ArticleChange type 3 instead.
     */
    private void sentCommentary(String txt, Object bean) {
        Commentary data = null;
        if (bean != null && bean instanceof Commentary) {
            data = (Commentary) bean;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("momentsId", this.data.getMomentsId());
        if (data != null) {
            map.put("commentId", data.getCommentId());
        }
        map.put("commentDetail", txt);
        // Copied to an effectively final local so the anonymous callback can capture it.
        Commentary finalData = data;
        Api.post("api1_0_0/Moments/releaseComment", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                // The server message is shown whether or not the request succeeded.
                ToastUtils.showShort(call.getMsg());
                if (call.isSuccess()) {
                    String commentId = JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "releaseComment"), "commentId");
                    Commentary d = new Commentary();
                    d.setCommentId(commentId);
                    // The local creation time keeps only the day in yyyy-MM-dd form, with no time
                    // of day.
                    d.setCreateTime(TimeUtils.millis2String(TimeUtils.getNowMills(), "yyyy-MM-dd"));
                    d.setCommentDetail(txt);
                    d.setMomentsId(VodPlayView.this.data.getMomentsId());
                    UserInfo.BaseInfo baseInfo = UserInfo.getBaseInfo();
                    d.setUserId(baseInfo.getUserId());
                    d.setUserName(baseInfo.getUserName());
                    d.setUserImg(baseInfo.getUserImg());
                    // Marked "1" when the commenting user is the post's author.
                    d.setIsAuthor(StringUtils.equals(baseInfo.getUserId(), VodPlayView.this.data.getUserId()) ? "1" : "0");

                    if (finalData != null) {
                        if (finalData.commentaries == null) {
                            finalData.commentaries = new ArrayList<>();
                        }
                        finalData.setCommentCount(finalData.getCommentCount() + 1);
                        finalData.commentaries.add(d);
                    } else {
                        Event.ArticleChange event = new Event.ArticleChange(VodPlayView.this.data.getMomentsId(), 3);
                        event.uId = VodPlayView.this.data.getUserId();
                        EventBus.getDefault().post(event);
                    }
                }
            }
        });
    }

    /**
     * Clearing isStart and isError first keeps a previous post's player state out of a reused
     * view. The cover is shown and loaded from the first entry of momentsImg with full disk
     * caching, before the player is prepared.
     */
    public void setData(ArticleBean data, int pos) {
        this.data = data;
        isStart = false;
        isError = false;

        ImageView iv_pic = findViewById(R.id.iv_pic);
        iv_pic.setVisibility(View.VISIBLE);
        if (data.getMomentsImg() != null && data.getMomentsImg().size() > 0) {
            String url = (String) data.getMomentsImg().get(0);
            Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            iv_pic.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        }
        // The avatar runs its live animation when isZhibo is 2, and a tap then opens the live room
        // instead of the user profile.
        VodHeadView avatarView = (VodHeadView) holder.findViewById(R.id.avatar);
        avatarView.setAvatarUrl(data.getUserImg());
        if (data.getIsZhibo() == 2) {
            avatarView.startLive();
        } else {
            avatarView.stopLive();
        }
        holder.clicked(R.id.avatar, v -> {
            if (data.getIsZhibo() == 2) {
                LivePlayActivity.start(activity, data.getUserId(), "");
            } else {
                UserInfoAct.start(activity, data.getUserId());
            }
        })
                .visibility(R.id.iv_focus, data.getUserId().equals(UserInfo.getBaseInfo().getUserId()) ? GONE : VISIBLE)
                .image(R.id.iv_focus, data.getIsAttention().equals("1") ? R.drawable.ic_com_live_focused : R.drawable.ic_com_live_focus)
                .image(R.id.iv_zan, data.getIsPraise().equals("1") ? R.drawable.ic_com_live_zaned : R.drawable.ic_com_live_zan)
                .text(R.id.tv_zan_num, data.getPraiseNum())
                .text(R.id.tv_com_num, data.getCommentNum())
                .text(R.id.tv_name, "@" + data.getUserName())
                .text(R.id.tv_time, data.getCreateTime())
                .clicked(R.id.iv_focus, v -> setFocus((ImageView) v))
                .clicked(R.id.iv_com, v -> CommentaryFrag.getInstance(data.getMomentsId(), data.getUserId()).show(activity.getSupportFragmentManager(), "CommentaryFrag"))
                .clicked(R.id.iv_com_live_gift, v -> {
                    new ComGiftDialog(activity, data.getUserId(), data.getUserName(), data.getUserId(), "").show();
                })
                .clicked(R.id.iv_zan, v -> setZan((ImageView) v));

        // Each topic is appended as a white clickable " #title#" span. LinkMovementMethod is
        // needed for the spans to receive clicks, and the transparent highlight hides the pressed
        // background.
        TextView topicsView = (TextView) holder.findViewById(R.id.tv_topics);
        if (data.getTopicList() != null && !data.getTopicList().isEmpty()) {
            topicsView.setVisibility(VISIBLE);
            SpanUtils spanUtils = SpanUtils.with(topicsView);
            for (int i = 0; i < data.getTopicList().size(); i++) {
                ArticleBean.Topic topic = (ArticleBean.Topic) data.getTopicList().get(i);
                spanUtils
                        .append(String.format(" #%s#", topic.getTopicTitle()))
                        .setClickSpan(new CommunityHelper.TopicClickableSpan(topic, Color.WHITE));
            }
            spanUtils.create();
            topicsView.setMovementMethod(LinkMovementMethod.getInstance());
            topicsView.setHighlightColor(Color.TRANSPARENT);
        } else {
            topicsView.setVisibility(GONE);
        }

        TextView tv_txt = (TextView) holder.findViewById(R.id.tv_txt);
        tv_txt.setText(data.getMomentsDetail());

        // A text whose one-line width exceeds three 260 dp lines (780 dp) counts as long and is
        // cut to the longest prefix of at most 720 dp, plus "...". Example: a text 900 dp wide
        // passes 900 > 780 and is collapsed. The view tag holds the expanded state (false means
        // collapsed); each tap of the toggle flips it, swaps between the cut and the full text and
        // relabels the toggle.
        float dp2px = SizeUtils.dp2px(260);
        float dp2px1 = SizeUtils.dp2px(720);
        float px = tv_txt.getPaint().measureText(data.getMomentsDetail());
        if (px > dp2px * 3) {
            String txt = getEndTextIndex(tv_txt.getPaint(), data.getMomentsDetail(), (int) dp2px1) + "...";
            tv_txt.setMaxLines(3);
            tv_txt.setEllipsize(TextUtils.TruncateAt.END);
            tv_txt.setTag(false);
            tv_txt.setText(txt);
            holder.visible(R.id.tv_zhankai)
                    .clicked(R.id.tv_zhankai, v -> {
                        boolean old = (boolean) tv_txt.getTag();
                        tv_txt.setTag(!old);
                        if (old) {
                            tv_txt.setMaxLines(3);
                            tv_txt.setEllipsize(TextUtils.TruncateAt.END);
                            tv_txt.setText(txt);
                        } else {
                            tv_txt.setMaxLines(Integer.MAX_VALUE);
                            tv_txt.setText(data.getMomentsDetail() + "\n");
                        }
                        holder.text(R.id.tv_zhankai, (boolean) tv_txt.getTag() ? "收起" : "展开");
                    })
                    .text(R.id.tv_zhankai, (boolean) tv_txt.getTag() ? "收起" : "展开");
        } else {
            // A reused view may still hold the 3-line limit of a collapsed long post.
            tv_txt.setMaxLines(Integer.MAX_VALUE);
            tv_txt.setText(data.getMomentsDetail());
            holder.gone(R.id.tv_zhankai);
        }

        // Called last, after the overlay is bound; setting this view as callback routes
        // onPrepared, onError and onSize here.
        vodManager.prepare(videoView, data.getVideoUrl()).setPlayerCallBack(this);
    }

    @Override
    public void onPrepared() {
        ((ImageView) findViewById(R.id.iv_pic)).setVisibility(GONE);
        holder.gone(R.id.iv_play);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtils.showShort("播放出错！");
        isError = true;
    }

    /**
     * The first reported size marks the video as started, so later play calls hide the cover at
     * once.
     */
    @Override
    public void onSize(int width, int height) {
        isStart = true;
    }

    // longest prefix of txt that fits into width
    private String getEndTextIndex(TextPaint paint, String txt, int width) {
        int len = txt.length();
        String s = txt;
        for (int i = 0; i < txt.length(); i++) {
            s = txt.substring(0, --len);
            float px = paint.measureText(s);
            if (px <= width) {
                break;
            }
        }
        return s;
    }

    /**
     * On success the local flag is flipped, "0" becoming "1" and any other value becoming "0". The
     * icon is then updated and ArticleChange type 0 is posted with the user id and the new state.
     * A failed request shows the server message; a network error shows a fixed message.
     */
    private void setFocus(ImageView ic_focus) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", data.getUserId());
        Api.post("api1_0_0/Index/followUser", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    if (data.getIsAttention().equals("0")) {
                        data.setIsAttention("1");
                    } else {
                        data.setIsAttention("0");
                    }
                    ic_focus.setImageResource(data.getIsAttention().equals("0") ? R.drawable.ic_com_live_focus : R.drawable.ic_com_live_focused);
                    Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 0);
                    event.uId = data.getUserId();
                    event.isAttention = data.getIsAttention();
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                super.onResponseError(e, call);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }

    /**
     * Unlike setFocus, the new like state and count are read from the response's momentPraise
     * object rather than flipped locally. They update the bean and the overlay, and ArticleChange
     * type 1 carries both.
     */
    private void setZan(ImageView iv_zan) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("momentsId", data.getMomentsId());
        Api.post("api1_0_0/Moments/momentPraise", map, 0, new CallBack() {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject jJson = JSONUtils.getJJson((JSONObject) call.getData(), "momentPraise");
                    String isPraise = JSONUtils.getJStr(jJson, "isPraise");
                    data.setIsPraise(isPraise);
                    holder.image(R.id.iv_zan, data.getIsPraise().equals("1") ? R.drawable.ic_com_live_zaned : R.drawable.ic_com_live_zan);
                    String num = JSONUtils.getJStr(jJson, "praiseNum");
                    data.setPraiseNum(num);
                    holder.text(R.id.tv_zan_num, num);
                    Event.ArticleChange event = new Event.ArticleChange(data.getMomentsId(), 1);
                    event.isPraise = isPraise;
                    event.praiseNum = num;
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(call.getMsg());
                }
            }

            @Override
            public void onResponseError(Throwable e, RequestCall call) {
                super.onResponseError(e, call);
                ToastUtils.showShort("网络连接出错!");
            }
        });
    }

    /**
     * The cover stays up until the video has reported a size, so a post played before shows its
     * frames at once. The screen is kept on while playing.
     */
    public void play() {
        ImageView iv_pic = findViewById(R.id.iv_pic);
        if (isStart) {
            iv_pic.setVisibility(GONE);
        } else {
            iv_pic.setVisibility(VISIBLE);
        }
        holder.gone(R.id.iv_play);
        isPause = false;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vodManager.play(videoView);
    }

    /**
     * If the last playback failed, the cover is shown again after resuming, since the player draws
     * nothing.
     */
    public void onResme() {
        ImageView iv_pic = findViewById(R.id.iv_pic);
        iv_pic.setVisibility(GONE);
        holder.gone(R.id.iv_play);
        isPause = false;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vodManager.onResume();
        if (isError) {
            iv_pic.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the play icon and lets the screen turn off again.
     */
    public void pause() {
        isPause = true;
        holder.visible(R.id.iv_play);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        vodManager.onPause();
    }

    /**
     * Restores the cover and resets the avatar to its non-live state whatever isZhibo is; the next
     * setData sets it again.
     */
    public void stop() {
        ImageView iv_pic = findViewById(R.id.iv_pic);
        iv_pic.setVisibility(VISIBLE);
        VodHeadView avatarView = (VodHeadView) holder.findViewById(R.id.avatar);
        avatarView.setAvatarUrl(data.getUserImg());
        avatarView.stopLive();
        vodManager.stop();
    }

    public void addComNum(String id) {
        if (StringUtils.isEmpty(id)) return;
        // The id is matched against the post's momentsId, so only a view showing that post
        // increases its count.
        if (StringUtils.equals(id, data.getMomentsId())) {
            // The count text is parsed as a number and written back as text, for example "12"
            // becomes "13".
            int num = JSONUtils.toNumber(data.getCommentNum());
            num += 1;
            data.setCommentNum(String.valueOf(num));
            holder.text(R.id.tv_com_num, data.getCommentNum());
        }
    }

    public void sumComNum(String id) {
        if (StringUtils.isEmpty(id)) return;
        if (StringUtils.equals(id, data.getMomentsId())) {
            // Example: "0" would become -1, so the method returns and leaves the count and the
            // label unchanged.
            int num = JSONUtils.toNumber(data.getCommentNum());
            num -= 1;
            // A count that would fall below 0 is left as it is.
            if (num < 0) return;
            data.setCommentNum(String.valueOf(num));
            holder.text(R.id.tv_com_num, data.getCommentNum());
        }
    }
}
