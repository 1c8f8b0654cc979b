/*
 * Renders chat-room lines in a TextView as spans built on one SpannableStringBuilder. setPics
 * appends invisible placeholder tokens, one per user badge, and appendName appends a clickable,
 * coloured name. Once the view shows that text, setDrawView finds each token by its position in
 * the view's current text and lays an image span over those characters in the builder. Asset
 * badges are applied at once, while fan, gift and car images arrive later and are posted as a Msg
 * to the handler. The handler reapplies the builder only if the view still shows it, and every
 * badge size is scaled from the shared height h.
 */
package com.ralrinia.doumao.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.DrawableHelper;
import com.ralrinia.doumao.common.GifEmoticonHelper;
import com.ralrinia.doumao.common.PicDownload;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.common.RoomPicUtils;
import com.ralrinia.doumao.common.VerticalImageSpan;

import java.io.File;

import org.calmedex.Logs;
import org.calmedex.net.JSONUtils;

/**
 * Subclasses supply setData. Tokens in the text must stay in step with the builder, because span
 * offsets are read from the view and applied to the builder.
 */
public abstract class RTextUtils {
    protected Context ctx;
    protected OnUserClickListener userClick;
    /**
     * Icon height in pixels for every badge: 14dp, so 42 px at a density of 3. Badge widths below
     * are multiples of it.
     */
    protected int h = SizeUtils.dp2px(14);
    protected Handler handler;
    protected SpanUtils spanUtils;
    protected RoomPicUtils picUtils;

    public RTextUtils(Context ctx) {
        this.ctx = ctx;
        // Draws the pretty-number and family badges that setDrawView hands off.
        picUtils = new RoomPicUtils();
        // A Handler built with no arguments is bound to the looper of the constructing thread, so
        // posted Msg updates call setText on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only what 1 is handled, and Msg.sent always posts with what 1.
                if (msg.what == 1) {
                    try {
                        Msg m = ((Msg) msg.obj);

                        // A late result for a builder the reused view no longer shows is dropped.
                        if (TextUtils.equals(m.text.getText(), m.builder)) {
                            m.text.setText(m.builder);
                        }
                    } catch (Exception e) {
                        // A failure while applying the text is logged as a warning and swallowed,
                        // and the view keeps its previous text.
                        Logs.w("RTextUtils", "error:" + e.getMessage());
                    }
                }
            }
        };
    }

    public RTextUtils(Context ctx, OnUserClickListener userClick) {
        this(ctx);
        // With the one-argument constructor userClick stays null, and appendName then ignores name
        // clicks.
        this.userClick = userClick;
    }

    /**
     * Each subclass renders one chat entry into chatContent. The rank view is passed through to
     * it.
     */
    abstract void setData(RoomChatBean data, TextView chatContent, View rank);

    /**
     * Returns the same SpanUtils for chaining. Empty text appends nothing, not even the leading
     * space.
     */
    protected SpanUtils appendName(SpanUtils spanUtils, String text, String uId, String isYin, String nameColor) {
        if (StringUtils.isEmpty(text)) {
            return spanUtils;
        }
        spanUtils.append(" ").append(text).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                // A click with no uId is ignored even when a listener is set.
                if (userClick != null && !StringUtils.isEmpty(uId)) {
                    userClick.onUserClick(uId, isYin);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The colour is resolved through getColor on every draw, so an empty nameColor
                // gives the default yellow.
                ds.setColor(Color.parseColor(getColor(nameColor)));
                // ClickableSpan underlines by default; this keeps the name plain.
                ds.setUnderlineText(false);
            }
        });
        return spanUtils;
    }


    /**
     * Does nothing in this class.
     */
    protected void setLevelImg(View rank, UserPic userPic, SpanUtils spanUtils) {
    }


    /**
     * Returns true only for a yin or super user, and setDrawView then shows the text and skips
     * every other badge. Every other path returns false, even after placing a level icon.
     */
    private boolean setLevel(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        // The offset comes from the view's text but is applied to s, so both must hold the same
        // characters. "<l>" is three characters, hence i to i+3.
        int i = chatContent.getText().toString().indexOf("<l>");
        if (i == -1) {
            return false;
        }
        // Yin is checked before super, so a user flagged as both gets the yin icon.
        if (pic.getIsYin().equals("1")) {
            Drawable drawable = ctx.getResources().getDrawable(R.drawable.yin);
            drawable.setBounds(0, 0, h, h);
            ImageSpan span = new VerticalImageSpan(drawable);
            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return true;
        }
        if (pic.getIsSuper().equals("1")) {
            Drawable drawable = ResUtils.getAssetsDrawable("admin.png");
            // The admin icon is h+5 wide, which is 47 px when h is 42.
            drawable.setBounds(0, 0, (int) (h * 1.0f) + 5, h);
            ImageSpan span = new VerticalImageSpan(drawable);
            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return true;
        }


        String aLevelPath;

        // A non-zero anchor level takes precedence over the user level, both here and when
        // choosing the size below.
        if (!StringUtils.isEmpty(pic.getAnchorLevelId()) && !pic.getAnchorLevelId().equals("0")) {
            aLevelPath = ResUtils.getALevelPath(pic.getAnchorLevelId());
        } else {
            aLevelPath = ResUtils.getLevelPath(pic.getUserLevelId());
        }

        // Width factor: user levels under 27 use 2 and the rest use 3. With h = 42, level 10 gives
        // 2*42+10 = 94 px and level 30 gives 136 px.
        float f = JSONUtils.toNumber(pic.getUserLevelId()) < 27 ? 2 : 3;

        if (!StringUtils.isEmpty(pic.getAnchorLevelId()) && !pic.getAnchorLevelId().equals("0")) {
            Drawable drawable = ResUtils.getAssetsDrawable(aLevelPath);
            // The anchor-level icon is 2h-3 wide, which is 81 px when h is 42.
            drawable.setBounds(0, 0, (int) (h * 2.0f) - 3, h);
            ImageSpan span = new VerticalImageSpan(drawable);
            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            Drawable drawable;
            ImageSpan span;
            // A .gif path goes through GifEmoticonHelper so it can animate later; any other path
            // is loaded as a static asset.
            if (aLevelPath != null && aLevelPath.endsWith(".gif")) {
                drawable = GifEmoticonHelper.getInstance().getGifDrawable(ctx, h, aLevelPath);
                drawable.setBounds(0, 0, (int) (f * h) + 10, h);
                span = new VerticalImageSpan(drawable);
            } else {
                drawable = ResUtils.getAssetsDrawable(aLevelPath);
                drawable.setBounds(0, 0, (int) (f * h) + 10, h);
                span = new VerticalImageSpan(drawable);
            }
            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return false;
        }


        return false;
    }

    public interface OnUserClickListener {
        void onUserClick(String uId, String isYin);
    }


    /**
     * Tokens are appended in transparent colour, so they take up characters but stay invisible
     * until an image span covers them. Their order here is the on-screen order of the badges, and
     * a null userPic appends nothing.
     */
    protected void setPics(SpanUtils spanUtils, UserPic userPic, TextView chatContent) {
        if (userPic == null) {
            return;
        }

        // The noble token is added only for users who are neither yin nor super and have a
        // non-zero nobility id.
        if (!userPic.getIsYin().equals("1")
                && !userPic.getIsSuper().equals("1")
                && !StringUtils.isEmpty(userPic.getNobilityBaseId())
                && !userPic.getNobilityBaseId().equals("0")) {
            spanUtils.append("<z>").setForegroundColor(Color.TRANSPARENT);
        }
        // The level token is added when a level is set. Yin and super users also get it without a
        // level, since setLevel draws their icon in that slot.
        if (!StringUtils.isEmpty(userPic.getUserLevelId()) && !StringUtils.equals("0", userPic.getUserLevelId())) {
            spanUtils.append("<l>").setForegroundColor(Color.TRANSPARENT);
        } else {
            if (userPic.getIsYin().equals("1") || userPic.getIsSuper().equals("1")) {
                spanUtils.append("<l>").setForegroundColor(Color.TRANSPARENT);
            }
        }
        // Every badge below applies to ordinary users only; yin and super users show just the
        // level slot.
        if (!userPic.getIsYin().equals("1") && !userPic.getIsSuper().equals("1")) {
            if (!StringUtils.isEmpty(userPic.getIsWxGuan()) && !StringUtils.equals("0", userPic.getIsWxGuan())) {
                spanUtils.append("<w>").setForegroundColor(Color.TRANSPARENT);
            }
            //------星座
            if (!StringUtils.isEmpty(userPic.getConstarId()) && !StringUtils.equals(userPic.getConstarId(), "0")) {
                spanUtils.append("<c>").setForegroundColor(Color.TRANSPARENT);
            }
            //-----vip
            if (!StringUtils.isEmpty(userPic.getVipBaseId()) && !userPic.getVipBaseId().equals("0")) {
                spanUtils.append("<v>").setForegroundColor(Color.TRANSPARENT);
            }

             //----守护
            if (!StringUtils.isEmpty(userPic.getGuardBaseId()) && !userPic.getGuardBaseId().equals("0")) {
                spanUtils.append("<g>").setForegroundColor(Color.TRANSPARENT);
            }
            //-===管理员
            if (userPic.getIsGuan().equals("1")) {
                spanUtils.append("<m>").setForegroundColor(Color.TRANSPARENT);
            }
            if (!StringUtils.isEmpty(userPic.getLiangNumber()) && !userPic.getLiangNumber().equals("0")) {
                spanUtils.append("<n>").setForegroundColor(Color.TRANSPARENT);
            }
            // The family token needs only a non-empty plate name.
            if (!StringUtils.isEmpty(userPic.getFamilyPaiName())) {
                spanUtils.append("<f>").setForegroundColor(Color.TRANSPARENT);
            }

            // "<fs>" is four characters. indexOf("<f>") never matches it, because "s" follows the
            // "f".
            if (!StringUtils.isEmpty(userPic.getFansPic())) {
                spanUtils.append("<fs>").setForegroundColor(Color.TRANSPARENT);
            }
            // Medal tokens are appended in transparent color, like every other badge token here.
            for (int i = 0; i < userPic.getMedalBaseIds().size(); i++) {
                spanUtils.append(String.format("<m%d>", i)).setForegroundColor(Color.TRANSPARENT);
            }
        }

    }

    /**
     * A span is set only when the flag is non-zero, the token exists and the asset loaded.
     * Otherwise the token stays as invisible text.
     */
    private void setWechat(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        int i = chatContent.getText().toString().indexOf("<w>");
        Drawable drawable = ResUtils.getAssetsDrawable("tag_wx.png");

        if (!StringUtils.isEmpty(pic.getIsWxGuan()) && !StringUtils.equals("0", pic.getIsWxGuan())
                && i != -1 && drawable != null) {
            drawable.setBounds(5, 0, h, h);
            ImageSpan span = new VerticalImageSpan(drawable);
            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


    }

    private void setVip(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        int i = chatContent.getText().toString().indexOf("<v>");
        String vipPath = ResUtils.getVipPath(pic.getVipBaseId());
        Drawable drawable = ResUtils.getAssetsDrawable(vipPath);

        if (i != -1 && !StringUtils.isEmpty(vipPath)
                && drawable != null) {
            // Bounds from 5 to 3h: a 5 px left inset and a right edge at three icon heights.
            drawable.setBounds(5, 0, h * 3, h);
            ImageSpan span = new VerticalImageSpan(drawable);
            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


    }

    /**
     * Constellation badge, sized h+5 with the same 5 px left inset.
     */
    private void setShan(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        int i = chatContent.getText().toString().indexOf("<c>");
        String vipPath = ResUtils.getShanPath(pic.getConstarId());
        Drawable drawable = ResUtils.getAssetsDrawable(vipPath);

        if (i != -1 && !StringUtils.isEmpty(vipPath) && drawable != null) {
            drawable.setBounds(5, 0, h + 5, h);
            ImageSpan span = new VerticalImageSpan(drawable);

            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


    }

    private void setGuard(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        int i = chatContent.getText().toString().indexOf("<g>");
        String vipPath = ResUtils.getGuardPath(pic.getGuardBaseId());
        Drawable drawable = ResUtils.getAssetsDrawable(vipPath);

        if (i != -1 && !StringUtils.isEmpty(vipPath) && drawable != null) {
            drawable.setBounds(5, 0, h + 5, h);
            ImageSpan span = new VerticalImageSpan(drawable);

            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


    }

    private void setManager(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        int i = chatContent.getText().toString().indexOf("<m>");


        Drawable drawable = ResUtils.getAssetsDrawable("manager.png");

        if (pic.getIsGuan().equals("1") && i != -1 && drawable != null) {
            drawable.setBounds(5, 0, h + 5, h);
            ImageSpan span = new VerticalImageSpan(drawable);

            s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


    }

    /**
     * Returns early when the nobility id, the token or the path is missing. The animated drawable
     * is h+10 wide.
     */
    private void setNoble(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        int i = chatContent.getText().toString().indexOf("<z>");
        if (StringUtils.isEmpty(pic.getNobilityBaseId()) || pic.getNobilityBaseId().equals("0")) {
            return;
        }

        if (i == -1) {
            return;
        }
        String noblePath = ResUtils.getNoblePath(pic.getNobilityBaseId());
        if (StringUtils.isEmpty(noblePath)) {
            return;
        }
        Drawable drawable = GifEmoticonHelper.getInstance().getGifDrawable(ctx, h, ResUtils.getNoblePath(pic.getNobilityBaseId()));

        drawable.setBounds(0, 0, h + 10, h);
        ImageSpan span = new VerticalImageSpan(drawable);
        s.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }


    /**
     * Does nothing for a null pic. chatContent must already display the characters of s, because
     * every token offset below is read from the view.
     */
    protected void setDrawView(SpannableStringBuilder s, UserPic pic, TextView chatContent) {
        if (pic == null) {
            return;
        }
        // For yin or super only the level icon is drawn before the text is shown.
        if (setLevel(s, pic, chatContent)) {
            chatContent.setText("");
            chatContent.setText(s);

            return;
        }


        //--------贵族
        setNoble(s, pic, chatContent);
        //--------贵族结束
        //--------星座
        setShan(s, pic, chatContent);
        //------星座结束
        //----------vip
        setVip(s, pic, chatContent);
        //--------End


        //--------微信
        setWechat(s, pic, chatContent);
        //-----结束

        //----------守护
        setGuard(s, pic, chatContent);
        //--------End
        //--------管理员
        setManager(s, pic, chatContent);
        if (!StringUtils.isEmpty(pic.getLiangNumber()) && !pic.getLiangNumber().equals("0")) {
            // An absent token gives an offset of -1, which is passed on as is.
            picUtils.setLinangNum(chatContent, s, pic.getLiangNumber(), chatContent.getText().toString().indexOf("<n>"));

        }
        if (!StringUtils.isEmpty(pic.getFamilyPaiName())) {
            picUtils.setFamilyImg(chatContent, s, pic.getFamilyId(), pic.getFamilyPaiName(), chatContent.getText().toString().indexOf("<f>"));
        }


        //----------勋章start
        for (int i = 0; i < pic.getMedalBaseIds().size(); i++) {
            String medalBaseId = pic.getMedalBaseIds().get(i);
            String medalPath = ResUtils.getMedalPath(medalBaseId);
            Drawable drawable = ResUtils.getAssetsDrawable(medalPath);
            String group = String.format("<m%d>", i);
            int start = chatContent.getText().toString().indexOf(group);
            if (drawable != null && start != -1) {
                // v is a width in units where 45 equals h. The default 140 gives a right edge of
                // 140/45*42 = 130 px, 160 gives 149 px and 180 gives 168 px.
                float v = 140;

                if (StringUtils.equals(medalBaseId, "23") ||
                        StringUtils.equals(medalBaseId, "24") ||
                        StringUtils.equals(medalBaseId, "18")
                        || StringUtils.equals(medalBaseId, "31") ||
                        StringUtils.equals(medalBaseId, "25")
                        || StringUtils.equals(medalBaseId, "26") ||
                        StringUtils.equals(medalBaseId, "30")) {
                    v = 160;
                } else if (StringUtils.equals(medalBaseId, "15") ||
                        StringUtils.equals(medalBaseId, "16") ||
                        StringUtils.equals(medalBaseId, "17")
                ) {
                    v = 180;
                }


                float f = (v) / 45;

                drawable.setBounds(5, 0, (int) (f * h), h);

                ImageSpan span = new VerticalImageSpan(drawable);

                // The span length comes from the token, since "<m10>" is five characters while
                // "<m3>" is four.
                s.setSpan(span, start, start + group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        //---end--勋章


        //-------设置text
        chatContent.setText("");
        // The builder is shown with all synchronous spans in place. Fan images are added
        // afterwards, and their later posts check against this same builder.
        chatContent.setText(s);

        if (!StringUtils.isEmpty(pic.getFansPic())) {
            setFansImg(chatContent, s, pic.getFansPic(), chatContent.getText().toString().indexOf("<fs>"));
        }

        String aLevelPath;
        if (!StringUtils.isEmpty(pic.getAnchorLevelId()) && !pic.getAnchorLevelId().equals("0")) {
            aLevelPath = ResUtils.getALevelPath(pic.getAnchorLevelId());
        } else {
            aLevelPath = ResUtils.getLevelPath(pic.getUserLevelId());
        }
        // "<z>" is still in the text because spans only cover characters. So a noble badge, as
        // well as a GIF level, starts the animation.
        boolean isGif = aLevelPath.endsWith(".gif") || chatContent.getText().toString().indexOf("<z>") != -1;

        if (isGif) {
            GifEmoticonHelper.getInstance().playGifEmoticon(chatContent);
        }

    }

    /**
     * Does nothing when the token is absent or the context is an Activity that has been destroyed.
     */
    protected void setFansImg(TextView chatContent, SpannableStringBuilder s, String src, int index) {
        if (index == -1) {
            return;
        }

        int height = SizeUtils.dp2px(14);

        // The width is about 3.17 heights minus 5: a height of 42 gives 133 - 5 = 128 px.
        int width = (int) (height * 3.1666667f) - 5;


        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isDestroyed())) {
            return;
        }
        // The cache key is the fan file name without its extension, the same form onSuccess stores
        // under, so a later call finds the download.
        Drawable drawable1 = DrawableHelper.get(FileUtils.getFileNameNoExtension(PicDownload.getFansName(src)));
        if (drawable1 != null) {
            drawable1.setBounds(5, 0, width, height);

            // "<fs>" is four characters, so the span ends at index+4.
            s.setSpan(new VerticalImageSpan(drawable1), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Even on a cache hit the text is reapplied through the handler rather than directly.
            new Msg(chatContent, s).sent();
            return;
        }
        PicDownload.load(src, new PicDownload.FileCallBack() {
            @Override
            public void onSuccess(File result) {
                final Drawable carDrawable = new BitmapDrawable(chatContent.getResources(), result.getAbsolutePath());

                DrawableHelper.put(FileUtils.getFileNameNoExtension(result), carDrawable);
                carDrawable.setBounds(5, 0, width, height);

                s.setSpan(new VerticalImageSpan(carDrawable), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                new Msg(chatContent, s).sent();
            }

            @Override
            public void onError() {

            }
        });


    }


    /**
     * Replaces the one character at index with the image once Glide delivers it.
     */
    protected void setCarImg(TextView chatContent, SpannableStringBuilder s, String carImg, int index) {
        int height = SizeUtils.dp2px(16);
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isDestroyed())) {
            return;
        }
        Glide.with(ctx).load(carImg).addListener(new RequestListener<Drawable>() {


            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable carDrawable, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                carDrawable.setBounds(5, 0, height, height);
                // The strict comparison skips a character that is the last one of s. With a length
                // of 10, index 9 is never replaced.
                if (index + 1 < s.length()) {
                    s.setSpan(new VerticalImageSpan(carDrawable), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    Msg m = new Msg(chatContent, s);
                    m.type = 1;
                    m.sent();
                }

                // Returning true tells Glide the resource was handled, so the target does not also
                // receive it.
                return true;
            }
        }).into(height, height);

    }


    public void setGiftImg(TextView chatContent, SpannableStringBuilder s, String address, int index) {
        // Covers a single character.
        setGiftImg(chatContent, s, address, index, 1);
    }

    public void setGiftImg(TextView chatContent, SpannableStringBuilder s, String address, int index, int len) {
        int height = SizeUtils.dp2px(16);
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isDestroyed())) {
            return;
        }
        // The cache key here is the full file name including its extension, unlike the key for fan
        // images.
        Drawable drawable1 = DrawableHelper.get(FileUtils.getFileName(address));
        if (drawable1 != null) {
            drawable1.setBounds(5, 0, height, height);
            // With s 12 long, index 10 and len 1, 11 < 12 and the span is set. Index 11 is
            // skipped.
            if (index + len < s.length()) {
                s.setSpan(new VerticalImageSpan(drawable1), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                new Msg(chatContent, s).sent();
            }
            return;
        }
        // On a cache miss both this download and the Glide load below start. Each one, when ready,
        // sets a span over the same range and posts a Msg.
        PicDownload.load(address, FileUtils.getFileName(address), new PicDownload.FileCallBack() {
            @Override
            public void onSuccess(File result) {
                final Drawable carDrawable = new BitmapDrawable(chatContent.getResources(), result.getAbsolutePath());
                DrawableHelper.put(FileUtils.getFileName(result), carDrawable);

                carDrawable.setBounds(5, 0, height, height);
                if (index + len < s.length()) {
                    s.setSpan(new VerticalImageSpan(carDrawable), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new Msg(chatContent, s).sent();
                }
            }

            @Override
            public void onError() {

            }
        });

        Glide.with(ctx).load(address).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(5, 0, height, height);
                try {
                    if (index + len < s.length()) {
                        // An out-of-range span is caught and ignored, leaving the token uncovered.
                        s.setSpan(new VerticalImageSpan(resource), index, index + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        new Msg(chatContent, s).sent();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });

    }

    /**
     * Pairs a view with the builder meant for it. At delivery the handler compares them, so a
     * reused view showing a newer line keeps its text.
     */
    class Msg {
        TextView text;
        SpannableStringBuilder builder;
        int type;

        public Msg(TextView t, SpannableStringBuilder b) {
            text = t;
            builder = b;
        }

        public void sent() {
            Message message = handler.obtainMessage(1, this);
            // Always goes through the message queue, so the update runs later even when called on
            // the handler's own thread.
            handler.sendMessage(message);
        }
    }

    /**
     * Empty input gives "#E0CB21". A three-character value is repeated, for example "F00" becomes
     * "F00F00", and then "#" is prefixed to give "#F00F00". A value already starting with "#" is
     * returned unchanged.
     */
    public static String getColor(String color) {
        if (StringUtils.isEmpty(color)) {
            color = "#E0CB21";
        }
        if (color.length() == 3) {
            color += color;
        }
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        return color;
    }
}
