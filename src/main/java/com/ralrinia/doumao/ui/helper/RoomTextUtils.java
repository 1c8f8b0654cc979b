/*
 * Turns one room chat record into styled text and a bubble background for a pair of views that a
 * later call may refill. setData first drops work queued on the inherited handler, resets the
 * text, background and bubble tag, then switches on the record's numeric type, casts the payload
 * to the matching RoomBean class and builds a SpannableStringBuilder from inherited helpers and
 * fixed phrases. In most cases setLevelImg tags the background view with the user's bubble URL and
 * loads that image from the ChatBg directory or downloads it there. setBg then wraps the file in a
 * NinePatchDrawable, using centerChunk's synthetic chunk when the image has none. Gift and game
 * rows record the offsets of ':' placeholders in GiftPath objects and pass them to setGiftImg
 * again once the text is on the view, while chat text goes through replaceEmoticons for emoticon
 * images.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.netease.nim.uikit.business.session.emoji.EmojiManager;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.NinePatchChunk;
import com.ralrinia.doumao.common.VerticalImageSpan;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.AnchorLiveAct;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.calmedex.Logs;
import org.calmedex.common.FileAccessor;
import org.calmedex.net.JSONUtils;

/**
 * Subclass of RTextUtils that overrides setData and setLevelImg; handler, spanUtils, ctx and the
 * helpers setPics, appendName, setDrawView, setGiftImg and getColor used below are not declared
 * here and come from the superclass.
 */
public class RoomTextUtils extends RTextUtils {

    /**
     * The listener is only handed to the superclass constructor; nothing in this class reads it.
     */
    public RoomTextUtils(Context ctx, OnUserClickListener listener) {
        super(ctx, listener);
    }

    public RoomTextUtils(Context ctx) {
        super(ctx);
    }

    /**
     * Maps a vipBaseId string to an opaque ARGB text color: each of "1" through "5" has its own
     * value, while null, empty, "0" and any other string fall back to 0xffffffff.
     */
    private int getVIPTxtColor(String vipBaseId) {
        // The emptiness test runs before the switch, which also keeps a null id away from it,
        // since switching on a null String throws NullPointerException.
        if (StringUtils.isEmpty(vipBaseId) || StringUtils.equals(vipBaseId, "0")) {
            return 0xffffffff;
        }
        int txtColor;
        switch (vipBaseId) {
            case "1":
                txtColor = 0xfff2bf96;
                break;
            case "2":
                txtColor = 0xff7ac5ff;
                break;
            case "3":
                txtColor = 0xffe19aff;
                break;
            case "4":
                txtColor = 0xffff9a09;
                break;
            case "5":
                txtColor = 0xffffff00;
                break;
            default:
                txtColor = 0xffffffff;
                break;
        }
        return txtColor;
    }

    /**
     * Every call resets both views before filling them, so a view filled by an earlier call
     * carries nothing over. The record's type selects the case and the payload class to cast to; a
     * payload of a different class throws ClassCastException. Types with no case leave the text
     * empty over the plain shape_chat background.
     */
    @Override
    public void setData(RoomChatBean data, TextView txtView, View niepatchView) {
        // Any callbacks or messages still queued on the inherited handler are dropped before the
        // views are refilled for this record.
        handler.removeCallbacksAndMessages(null);
        handler.removeMessages(1);
        // The type number alone decides the rendering; it is read once and the payload in data.obj
        // is cast inside each case.
        int type = data.type;
        txtView.setText("");
        // Every record starts on the plain shape_chat background with the bubble tag cleared.
        // setLevelImg later stores the bubble URL under this tag, and its download callback
        // applies an image only while the tag still equals that URL, so clearing it here keeps a
        // late download from an earlier record off this one.
        niepatchView.setBackgroundResource(R.drawable.shape_chat);
        niepatchView.setTag(R.drawable.shape_chat, null);
        switch (type) {
            //用户进入直播间
            case 1:
                // Join notice: grey text, then the bubble background, the inherited pics and the
                // sender's name, followed by a phrase chosen by user level.
                RoomBean.Join join = (RoomBean.Join) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                // Only when the context is an AnchorLiveAct is the join's isWxGuan flag copied
                // into its signature list, before that list is passed to setLevelImg, setPics and
                // setDrawView.
                if (ctx instanceof AnchorLiveAct) {
                    join.get_signList().setIsWxGuan(join.getIsWxGuan());
                }
                setLevelImg(niepatchView, join.get_signList(), spanUtils);
                setPics(spanUtils, join.get_signList(), txtView);
                spanUtils = appendName(spanUtils, join.getUserName(), join.getUserId(), String.valueOf(join.getIsYin()), join.getUserLevelColor());
                SpannableStringBuilder builder = spanUtils.create();
                // Level ids above 21 get the first phrase: a level id of "22" gives 22 > 21, while
                // "21" falls to the ordinary join phrase.
                if (JSONUtils.toNumber(join.get_signList().getUserLevelId()) > 21) {
                    builder.append(" 莅临指导！");
                } else {
                    builder.append(" 进入了直播间！");
                }
                txtView.setText(builder);
                // setDrawView gets the same builder that was just set on the view, so it runs
                // after setText in this and the other cases.
                setDrawView(builder, join.get_signList(), txtView);
                break;
            case 2:
                // Chat message: the text color depends on isYin, and the message body is appended
                // with emoticon images.
                RoomBean.Text text = (RoomBean.Text) data.obj;
                // isYin 1 forces a fixed color; otherwise the sender's vipBaseId picks it through
                // getVIPTxtColor, so a vipBaseId of "3" gives 0xffe19aff.
                if (text.getIsYin() == 1) {
                    txtView.setTextColor(0xffffffff);
                } else {
                    txtView.setTextColor(getVIPTxtColor(text.get_signList().getVipBaseId()));
                }
                spanUtils = new SpanUtils();
                if (ctx instanceof AnchorLiveAct) {
                    text.get_signList().setIsWxGuan(text.getIsWxGuan());
                }
                setLevelImg(niepatchView, text.get_signList(), spanUtils);
                setPics(spanUtils, text.get_signList(), txtView);
                spanUtils = appendName(spanUtils, text.getUserName(), text.getUserId(), String.valueOf(text.getIsYin()), text.getUserLevelColor());
                // The recipient part is added only when sendTo exists and has a non-empty userId;
                // the " @" itself takes the recipient's level color through getColor and
                // Color.parseColor.
                if (text.getSendTo() != null && !StringUtils.isEmpty(text.getSendTo().getUserId())) {
                    spanUtils.append(" @").setForegroundColor(Color.parseColor(getColor(text.getSendTo().getUserLevelColor())));
                    spanUtils = appendName(spanUtils, text.getSendTo().getUserName(), text.getSendTo().getUserId(), String.valueOf(text.getSendTo().getIsYin()), text.getSendTo().getUserLevelColor());
                }
                // The separator goes in before create(), and replaceEmoticons then appends the raw
                // message text after it and overlays emoticon images.
                spanUtils.append(" :");
                builder = replaceEmoticons(spanUtils.create(), text.getSendText());
                txtView.setText(builder);
                setDrawView(builder, text.get_signList(), txtView);
                break;
            case 3:
                // Gift notice: sender, recipient from getSendTo, gift name, then a ':' placeholder
                // and the count.
                RoomBean.Gift gift = (RoomBean.Gift) data.obj;
                txtView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, gift.get_signList(), spanUtils);
                setPics(spanUtils, gift.get_signList(), txtView);
                spanUtils = appendName(spanUtils, gift.getUserName(), gift.getUserId(), String.valueOf(gift.getIsYin()), gift.getUserLevelColor());
                spanUtils.append(" 赠送给 ");
                spanUtils = appendName(spanUtils, gift.getSendTo().getUserName(), gift.getSendTo().getUserId(), String.valueOf(gift.getSendTo().getIsYin()), gift.getSendTo().getUserLevelColor());
                spanUtils.append(" ");
                spanUtils.append(gift.getGiftList().getGiftName());
                builder = spanUtils.create();
                // start is the builder length before ':' is appended, so it is the offset of that
                // ':'. With a 25-character builder, ':' sits at 25 and a count of 10 gives ":X10";
                // setGiftImg gets offset 25 with the gift image URL.
                int start = builder.length();
                builder.append(":");
                builder.append("X" + gift.getGiftList().getGiftCount());
                txtView.setText(builder);
                setGiftImg(txtView, builder, gift.getGiftList().getGiftImgUrl(), start);
                setDrawView(builder, gift.get_signList(), txtView);
                break;
            case 4:
                // System notice: a sendColor without a leading '#' gets one, because
                // Color.parseColor accepts only '#'-prefixed hex or named colors; "ff0000" becomes
                // "#ff0000".
                RoomBean.Sys sys = (RoomBean.Sys) data.obj;
                if (!sys.getSendColor().startsWith("#")) {
                    sys.setSendColor("#" + sys.getSendColor());
                }
                // A non-zero sys.type builds a colored label, the ic_laba image and the content in
                // its own color; type 0 shows the plain content in the parsed sendColor.
                if (sys.type != 0) {
                    spanUtils = new SpanUtils();
                    spanUtils.append("系统消息").setForegroundColor(0xffdacd12);
                    spanUtils.appendImage(R.drawable.ic_laba);
                    // The setForegroundColor calls here color only the segment appended just
                    // before each of them, not the whole text.
                    spanUtils.append(sys.getSendContent()).setForegroundColor(0xff95db7b);
                    txtView.setText(spanUtils.create());
                } else {
                    txtView.setTextColor(Color.parseColor(sys.getSendColor()));
                    txtView.setText(sys.getSendContent());
                }
                break;
            case 120:
                // User level-up notice: the whole text color comes from sendColor through
                // getColor, and the name is the only inherited span, with no bubble or pics.
                RoomBean.UserLevelUp userLevelUp = (RoomBean.UserLevelUp) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(userLevelUp.getSendColor())));
                spanUtils = new SpanUtils();
                spanUtils.append("恭喜用户 ");
                // Here isYin is passed as the payload returns it, without String.valueOf, unlike
                // the cases that hold it as a number.
                spanUtils = appendName(spanUtils, userLevelUp.getUserName(), userLevelUp.getUserId(), userLevelUp.getIsYin(), userLevelUp.getUserLevelColor());
                spanUtils.append(" 等级提升到 ")
                        .append(" ")
                        .append(userLevelUp.getUserLevelName())
                        .append(",")
                        .append("可喜可贺!");
                txtView.setText(spanUtils.create());
                break;
            case 5:
                // If an ArrayIndexOutOfBoundsException is thrown anywhere in this game case it is
                // caught and the case ends, keeping whatever had been set on txtView by then.
                try {
                    RoomBean.GameText gt = (RoomBean.GameText) data.obj;
                    txtView.setTextColor(0xffffffff);
                    spanUtils = new SpanUtils();
                    setLevelImg(niepatchView, gt.get_signList(), spanUtils);
                    setPics(spanUtils, gt.get_signList(), txtView);
                    spanUtils = appendName(spanUtils, gt.getUserName(), gt.getUserId(), String.valueOf(gt.getIsYin()), gt.getUserLevelColor());
                    // "<g> " is a placeholder made transparent by the setForegroundColor that
                    // follows it. After setText, its position is found with indexOf and passed to
                    // setGiftImg with length 3, the three characters of "<g>", together with the
                    // game's small image URL.
                    spanUtils.append(" 在 ").append("<g> ").setForegroundColor(Color.TRANSPARENT).append(gt.getGameOne().getGameListActive()).append(" ");
                    builder = spanUtils.create();
                    // pathData holds one GiftPath per gift: its image URL and the offset of the
                    // ':' placeholder that follows the gift name.
                    List<Object> pathData = new ArrayList<>();
                    // Each gift adds its name, a ':' placeholder, "X" and the count, plus ','
                    // except after the last. Gifts A with 2 and B with 5 give "A:X2,B:X5", with
                    // placeholders at both colons.
                    for (int i = 0; i < gt.getGiftList().size(); i++) {
                        RoomBean.GameText.GaneGift giftObj = (RoomBean.GameText.GaneGift) gt.getGiftList().get(i);
                        builder.append(giftObj.getGiftName());
                        start = builder.length();
                        builder.append(":");
                        pathData.add(new GiftPath(giftObj.getGiftImgUrl(), start));
                        // setGiftImg is called here while the text is still being built, and again
                        // for the same offset in the loop after setText.
                        setGiftImg(txtView, builder, giftObj.getGiftImgUrl(), start);
                        builder.append("X");
                        builder.append(giftObj.getGiftCount());
                        if (i < gt.getGiftList().size() - 1) {
                            builder.append(",");
                        }
                    }
                    txtView.setText(builder);
                    setDrawView(builder, gt.get_signList(), txtView);
                    setGiftImg(txtView, builder, gt.getGameOne().getGameListSmallImg(), txtView.getText().toString().indexOf("<g>"), 3);
                    // Second pass over the recorded offsets, run after builder has been set on the
                    // view and setDrawView has run.
                    for (int i = 0; i < pathData.size(); i++) {
                        GiftPath path = (GiftPath) pathData.get(i);
                        setGiftImg(txtView, builder, path.url, path.index);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }
                break;
            case 110:
                // Room-wide mute notice; the duration from getNowordallTime is shown as given,
                // followed by "S", so 60 reads as 60S.
                RoomBean.AllMute mute = (RoomBean.AllMute) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, mute.get_signList(), spanUtils);
                setPics(spanUtils, mute.get_signList(), txtView);
                spanUtils = appendName(spanUtils, mute.getUserName(), mute.getUserId(), String.valueOf(mute.getIsYin()), mute.getUserLevelColor());
                spanUtils.append(" 全屏禁言了直播间,").append(mute.getNowordallTime()).append("S后自动解禁!");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, mute.get_signList(), txtView);
                break;
            case 111:
                RoomBean.AllMuteCencel allMuteCencel = (RoomBean.AllMuteCencel) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(allMuteCencel.getSendColor())));
                // Mute-lifted notice is a fixed phrase in the payload's sendColor, with no spans
                // or bubble.
                txtView.setText("直播间已解除禁言！");
                break;
            case 28:
                spanUtils = new SpanUtils();
                // Type 28 carries either an anchor or a user payload, each with its own color and
                // wording. A payload of neither class leaves the new spanUtils empty, so the view
                // shows empty text.
                if (data.obj instanceof RoomBean.AnchorExp.Anchor) {
                    RoomBean.AnchorExp.Anchor anchor = ((RoomBean.AnchorExp.Anchor) data.obj);
                    txtView.setTextColor(Color.parseColor(getColor(anchor.getSendColor())));
                    spanUtils.append("恭喜主播 ");
                    // The anchor name is passed isYin "0" and an empty level color; the user
                    // branch below passes the payload's own isYin with an empty color.
                    spanUtils = appendName(spanUtils, anchor.getUserName(), anchor.getUserId(), "0", "");
                    spanUtils.append("，获得系统奖励的额外").append(anchor.getTotalCount()).append("明星经验值！");
                } else if (data.obj instanceof RoomBean.AnchorExp.User) {
                    RoomBean.AnchorExp.User user = ((RoomBean.AnchorExp.User) data.obj);
                    txtView.setTextColor(Color.parseColor(getColor(user.getSendColor())));
                    spanUtils.append("恭喜用户 ");
                    spanUtils = appendName(spanUtils, user.getUserName(), user.getUserId(), user.getIsYin(), "");
                    spanUtils.append("，获得系统奖励的额外").append(user.getTotalCount()).append("财富经验值！");
                }
                txtView.setText(spanUtils.create());
                break;
            case 65:
                // User mute notice: the actor's name comes first and the muted user's name, from
                // getUserOne, second.
                RoomBean.Mute userMute = (RoomBean.Mute) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, userMute.get_signList(), spanUtils);
                setPics(spanUtils, userMute.get_signList(), txtView);
                spanUtils = appendName(spanUtils, userMute.getUserName(), userMute.getUserId(), String.valueOf(userMute.getIsYin()), userMute.getUserLevelColor());
                spanUtils.append(" 禁言了 ");
                spanUtils = appendName(spanUtils, userMute.getUserOne().getUserName(), userMute.getUserOne().getUserId(), String.valueOf(userMute.getUserOne().getIsYin()), userMute.getUserOne().getUserLevelColor());
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, userMute.get_signList(), txtView);
                break;
            case 66:
                // Unmute notice, built like type 65 with the target from getUserOne and a closing
                // phrase.
                RoomBean.MuteCancle muteCancle = (RoomBean.MuteCancle) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, muteCancle.get_signList(), spanUtils);
                setPics(spanUtils, muteCancle.get_signList(), txtView);
                spanUtils = appendName(spanUtils, muteCancle.getUserName(), muteCancle.getUserId(), String.valueOf(muteCancle.getIsYin()), muteCancle.getUserLevelColor());
                spanUtils.append(" 取消了 ");
                spanUtils = appendName(spanUtils, muteCancle.getUserOne().getUserName(), muteCancle.getUserOne().getUserId(), String.valueOf(muteCancle.getUserOne().getIsYin()), muteCancle.getUserOne().getUserLevelColor());
                spanUtils.append(" 的禁言");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, muteCancle.get_signList(), txtView);
                break;
            case 67:
                // Manager-set notice names only the payload's user; there is no second name.
                RoomBean.ManagerSet manager = (RoomBean.ManagerSet) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, manager.get_signList(), spanUtils);
                setPics(spanUtils, manager.get_signList(), txtView);
                spanUtils = appendName(spanUtils, manager.getUserName(), manager.getUserId(), String.valueOf(manager.getIsYin()), manager.getUserLevelColor());
                spanUtils.append(" 被设置成了管理员！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, manager.get_signList(), txtView);
                break;
            case 68:
                RoomBean.ManagerCancle managerCancle = (RoomBean.ManagerCancle) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, managerCancle.get_signList(), spanUtils);
                setPics(spanUtils, managerCancle.get_signList(), txtView);
                spanUtils = appendName(spanUtils, managerCancle.getUserName(), managerCancle.getUserId(), String.valueOf(managerCancle.getIsYin()), managerCancle.getUserLevelColor());
                spanUtils.append(" 被取消了管理员权限！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, managerCancle.get_signList(), txtView);
                break;
            case 69:
                // Permission notice: the actor's isYin is passed as a fixed "0", while the
                // permitted user from getUserOne keeps their own isYin.
                RoomBean.CancelTren cancelTren = (RoomBean.CancelTren) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, cancelTren.get_signList(), spanUtils);
                setPics(spanUtils, cancelTren.get_signList(), txtView);
                spanUtils = appendName(spanUtils, cancelTren.getUserName(), cancelTren.getUserId(), "0", cancelTren.getUserLevelColor());
                spanUtils.append(" 已允许 ");
                spanUtils = appendName(spanUtils, cancelTren.getUserOne().getUserName(), cancelTren.getUserOne().getUserId(), cancelTren.getUserOne().getIsYin(), cancelTren.getUserOne().getUserLevelColor());
                spanUtils.append(" 进入直播间！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, cancelTren.get_signList(), txtView);
                break;
            case 64:
                // Kick notice: the kicked user from getUserOne follows the actor's name.
                RoomBean.TiRen tiRen = (RoomBean.TiRen) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, tiRen.get_signList(), spanUtils);
                setPics(spanUtils, tiRen.get_signList(), txtView);
                spanUtils = appendName(spanUtils, tiRen.getUserName(), tiRen.getUserId(), String.valueOf(tiRen.getIsYin()), tiRen.getUserLevelColor());
                spanUtils.append(" T出了 ");
                spanUtils = appendName(spanUtils, tiRen.getUserOne().getUserName(), tiRen.getUserOne().getUserId(), String.valueOf(tiRen.getUserOne().getIsYin()), tiRen.getUserOne().getUserLevelColor());
                // The wait time is appended only when getKickTime is non-empty; otherwise the text
                // ends right after the kicked user's name.
                if (!StringUtils.isEmpty(tiRen.getKickTime())) {
                    spanUtils.append(tiRen.getKickTime()).append("S后可以进入直播间！");
                }
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, tiRen.get_signList(), txtView);
                break;
            case 70:
                RoomBean.MuteEnd muteEnd = (RoomBean.MuteEnd) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                // Mute-end notice takes bubble, pics, name and draw data all from getUserOne, not
                // from the payload's own fields.
                setLevelImg(niepatchView, muteEnd.getUserOne().get_signList(), spanUtils);
                setPics(spanUtils, muteEnd.getUserOne().get_signList(), txtView);
                spanUtils = appendName(spanUtils, muteEnd.getUserOne().getUserName(), muteEnd.getUserOne().getUserId(), String.valueOf(muteEnd.getUserOne().getIsYin()), muteEnd.getUserOne().getUserLevelColor());
                spanUtils.append(" 禁言已结束！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, muteEnd.getUserOne().get_signList(), txtView);
                break;
            case 121:
                // Anchor level-up notice: the new level is read from the signature list's anchor
                // level id, not from a level name as in type 120.
                RoomBean.AnchorLevelUp anchorLevelUp = (RoomBean.AnchorLevelUp) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(anchorLevelUp.getSendColor())));
                spanUtils = new SpanUtils();
                spanUtils.append("恭喜主播 ");
                spanUtils = appendName(spanUtils, anchorLevelUp.getUserName(), anchorLevelUp.getUserId(), anchorLevelUp.getIsYin(), anchorLevelUp.getUserLevelColor());
                spanUtils.append(" 等级提升到 ")
                        .append(anchorLevelUp.get_signList().getAnchorLevelId())
                        .append("级 可喜可贺!");
                txtView.setText(spanUtils.create());
                break;
            case 150:
                // Fan-club join notice; type 151 below is the same layout with the leave phrase.
                RoomBean.FansInto fansInto = (RoomBean.FansInto) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, fansInto.get_signList(), spanUtils);
                setPics(spanUtils, fansInto.get_signList(), txtView);
                spanUtils = appendName(spanUtils, fansInto.getUserName(), fansInto.getUserId(), fansInto.getIsYin(), fansInto.getUserLevelColor());
                spanUtils.append(" 加入了粉丝团！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, fansInto.get_signList(), txtView);
                break;
            case 151:
                RoomBean.FansEixt fansEixt = (RoomBean.FansEixt) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, fansEixt.get_signList(), spanUtils);
                setPics(spanUtils, fansEixt.get_signList(), txtView);
                spanUtils = appendName(spanUtils, fansEixt.getUserName(), fansEixt.getUserId(), fansEixt.getIsYin(), fansEixt.getUserLevelColor());
                spanUtils.append(" 退出了粉丝团！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, fansEixt.get_signList(), txtView);
                break;
            case 601:
                // Blind-box notice: one gift, with its ':' placeholder recorded as a GiftPath.
                RoomBean.LuckyBox luckyBox = (RoomBean.LuckyBox) data.obj;
                txtView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, luckyBox.get_signList(), spanUtils);
                setPics(spanUtils, luckyBox.get_signList(), txtView);
                spanUtils = appendName(spanUtils, luckyBox.getUserName(), luckyBox.getUserId(), String.valueOf(luckyBox.getIsYin()), luckyBox.getUserLevelColor());
                spanUtils.append(" 在本直播间开启了盲盒,获得了 ").append(luckyBox.getGiftList().getGiftName());
                builder = spanUtils.create();
                List<Object> pathData = new ArrayList<>();
                // The ':' offset is taken before it is appended, as in type 3; unlike types 5, 707
                // and 1000 there is no setGiftImg call while building, only the pass after
                // setDrawView.
                start = builder.length();
                builder.append(":");
                pathData.add(new GiftPath(luckyBox.getGiftList().getGiftImgUrl(), start));
                builder.append("X" + luckyBox.getGiftList().getGiftCount());
                txtView.setText(builder);
                setDrawView(builder, luckyBox.get_signList(), txtView);
                for (int i = 0; i < pathData.size(); i++) {
                    GiftPath path = (GiftPath) pathData.get(i);
                    setGiftImg(txtView, builder, path.url, path.index);
                }
                break;
            case 2403:
                // Bullet-comment record: only the content text in sendColor, with no spans.
                RoomBean.Danmu520 danmu520 = (RoomBean.Danmu520) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(danmu520.getSendColor())));
                txtView.setText(danmu520.getDanContent());
                break;
            case 9:
                // Recommendation notice, same layout as the other single-user notices.
                RoomBean.Recommend recommend = (RoomBean.Recommend) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, recommend.get_signList(), spanUtils);
                setPics(spanUtils, recommend.get_signList(), txtView);
                spanUtils = appendName(spanUtils, recommend.getUserName(), recommend.getUserId(), String.valueOf(recommend.getIsYin()), recommend.getUserLevelColor());
                spanUtils.append(" 使用特权推荐该直播间！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, recommend.get_signList(), txtView);
                break;
            case 6:
                // Guard notice, worded by whether an anchor is attached.
                RoomBean.GuardText guardText = (RoomBean.GuardText) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, guardText.get_signList(), spanUtils);
                setPics(spanUtils, guardText.get_signList(), txtView);
                spanUtils = appendName(spanUtils, guardText.getUserName(), guardText.getUserId(), String.valueOf(guardText.getIsYin()), guardText.getUserLevelColor());
                // Without an anchor, the guard name takes sendColor as its foreground and no room
                // is named; with an anchor, that anchor's name is added with isYin "0" and
                // sendColor passed as its level color.
                if (guardText.getAnchorOne() == null) {
                    spanUtils.append("开通了 ").append(guardText.getGuardContent().getGuardBaseName()).setForegroundColor(Color.parseColor(getColor(guardText.getSendColor())))
                            .append("，情比金坚、豪气满满~");
                } else {
                    spanUtils.append(" 在 ");
                    spanUtils = appendName(spanUtils, guardText.getAnchorOne().getUserName(), guardText.getAnchorOne().getUserId(), "0", guardText.getSendColor());
                    spanUtils.append(" 的直播间开通了 ").append(guardText.getGuardContent().getGuardBaseName())
                            .append("，情比金坚、豪气满满~");
                }

                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, guardText.get_signList(), txtView);
                break;
            case 707:
                // Activity reward notice: the activity name is colored 0xfff9cd33 and the
                // following phrase 0xffcccccc.
                RoomBean.Act act = (RoomBean.Act) data.obj;
                txtView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, act.get_signList(), spanUtils);
                setPics(spanUtils, act.get_signList(), txtView);
                spanUtils = appendName(spanUtils, act.getUserName(), act.getUserId(), String.valueOf(act.getIsYin()), act.getUserLevelColor());
                spanUtils.append(" 在 ").append(act.getActiveOne().getActiveName()).setForegroundColor(0xfff9cd33).append(" 获得 ").setForegroundColor(0xffcccccc);
                builder = spanUtils.create();
                // Gifts use the same name, ':' placeholder, "X" and count layout as type 5, with
                // the same two setGiftImg passes, but no game image.
                pathData = new ArrayList<>();
                for (int i = 0; i < act.getGiftList().size(); i++) {
                    RoomBean.ActivityPao.ActGift actGift = (RoomBean.ActivityPao.ActGift) act.getGiftList().get(i);
                    builder.append(actGift.getGiftName());
                    start = builder.length();
                    builder.append(":");
                    pathData.add(new GiftPath(actGift.getGiftImgUrl(), start));
                    setGiftImg(txtView, builder, actGift.getGiftImgUrl(), start);
                    builder.append("X");
                    builder.append(actGift.getGiftCount());
                    if (i < act.getGiftList().size() - 1) {
                        builder.append(",");
                    }
                }
                txtView.setText(builder);
                setDrawView(builder, act.get_signList(), txtView);
                for (int i = 0; i < pathData.size(); i++) {
                    GiftPath path = (GiftPath) pathData.get(i);
                    setGiftImg(txtView, builder, path.url, path.index);
                }
                break;
            case 71:
                // Type 71 and type 72 below are fixed phrases in the payload's sendColor.
                RoomBean.PKBlackIn pkBlackIn = (RoomBean.PKBlackIn) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(pkBlackIn.getSendColor())));
                txtView.setText("主播已进入小黑屋！");
                break;
            case 72:
                RoomBean.PkBlackOut pkBlackOut = (RoomBean.PkBlackOut) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(pkBlackOut.getSendColor())));
                txtView.setText("主播已被解救出小黑屋！");
                break;
            case 201:
                // Red-packet notice in a fixed color; the sender's bubble and pics are shown.
                RoomBean.PackText packText = (RoomBean.PackText) data.obj;
                txtView.setTextColor(0xfff93340);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, packText.get_signList(), spanUtils);
                setPics(spanUtils, packText.get_signList(), txtView);
                spanUtils = appendName(spanUtils, packText.getUserName(), packText.getUserId(), String.valueOf(packText.getIsYin()), packText.getUserLevelColor());
                spanUtils.append("  在直播间发出了一个人气红包，速来参与！！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, packText.get_signList(), txtView);
                break;
            case 203:
                // Red-packet win notice: the winner's name always gets the fixed color "#F6F918"
                // instead of a level color, and the amount comes from getGetRedPack.
                RoomBean.OpenRedPack openRedPack = (RoomBean.OpenRedPack) data.obj;
                txtView.setTextColor(0xffff0078);
                spanUtils = new SpanUtils();
                spanUtils.append("恭喜 ");
                spanUtils = appendName(spanUtils, openRedPack.getUserName(), openRedPack.getUserId(),
                        openRedPack.getIsYin(), "#F6F918");
                spanUtils.append(" 在人气红包中抢到").append(openRedPack.getGetRedPack().getAmount()).append("猫粮，可喜可贺！");
                txtView.setText(spanUtils.create());
                break;
            case 91:
                // Follow notice, same layout as the other single-user notices.
                RoomBean.Focus focus = (RoomBean.Focus) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, focus.get_signList(), spanUtils);
                setPics(spanUtils, focus.get_signList(), txtView);
                spanUtils = appendName(spanUtils, focus.getUserName(), focus.getUserId(), String.valueOf(focus.getIsYin()), focus.getUserLevelColor());
                spanUtils.append(" 关注了主播！");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, focus.get_signList(), txtView);
                break;
            case 81:
                // Task notice: the task name is appended as plain text after the phrase.
                RoomBean.Task task = (RoomBean.Task) data.obj;
                txtView.setTextColor(0xffcccccc);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, task.get_signList(), spanUtils);
                setPics(spanUtils, task.get_signList(), txtView);
                spanUtils = appendName(spanUtils, task.getUserName(), task.getUserId(), String.valueOf(task.getIsYin()), task.getUserLevelColor());
                spanUtils.append(" 完成了 ");
                spanUtils.append(task.getTaskName());
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, task.get_signList(), txtView);
                break;
            case 413:
                // Game-battle win notice: the game name and scene are joined with a space and
                // colored 0xfff9cd33.
                RoomBean.WLResult wlResult = (RoomBean.WLResult) data.obj;
                txtView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, wlResult.get_signList(), spanUtils);
                setPics(spanUtils, wlResult.get_signList(), txtView);
                spanUtils = appendName(spanUtils, wlResult.getUserName(), wlResult.getUserId(), wlResult.getIsYin(), wlResult.getUserLevelColor());
                spanUtils.append(" 在 ").append(wlResult.getGameOne().getGameName() + " " + wlResult.getGameOne().getScene()).setForegroundColor(0xfff9cd33)
                        .append(" 对战中为您赢取 ").setForegroundColor(0xffcccccc).append(wlResult.getGiftList().getGiftName());
                builder = spanUtils.create();
                // The shown count is getGameGiftCount, and setGiftImg runs once, after
                // setDrawView, with the ':' offset taken here.
                start = builder.length();
                builder.append(":");
                builder.append("X" + wlResult.getGiftList().getGameGiftCount());
                txtView.setText(builder);
                setDrawView(builder, wlResult.get_signList(), txtView);
                setGiftImg(txtView, builder, wlResult.getGiftList().getGiftImgUrl(), start);
                break;
            case 852:
                // Treasure-draw notice with no gift image.
                RoomBean.BetResultInfo betResultInfo = (RoomBean.BetResultInfo) data.obj;
                txtView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, betResultInfo.get_signList(), spanUtils);
                setPics(spanUtils, betResultInfo.get_signList(), txtView);
                spanUtils = appendName(spanUtils, betResultInfo.getUserName(), betResultInfo.getUserId(), betResultInfo.getIsYin(), betResultInfo.getUserLevelColor());
                // String.format puts the period number into the "第%s期" pattern, so 1024 reads
                // "第1024期"; the period, gift name and the fixed "X1" are each colored 0xffe6d23c.
                spanUtils.append(" 在 ").append(String.format("第%s期", betResultInfo.getDuobaoNumber())).setForegroundColor(0xffe6d23c)
                        .append(" 夺宝游戏中获得了").append(betResultInfo.getGiftName()).setForegroundColor(0xffe6d23c)
                        .append("X1").setForegroundColor(0xffe6d23c).append(" 可喜可贺!");
                builder = spanUtils.create();
                txtView.setText(builder);
                setDrawView(builder, betResultInfo.get_signList(), txtView);
                break;
            case 1000:
                // Event game notice: the game name is colored 0xfff9cd33 and followed by its
                // active text.
                RoomBean.YearActGame ynsGame = (RoomBean.YearActGame) data.obj;
                txtView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(niepatchView, ynsGame.get_signList(), spanUtils);
                setPics(spanUtils, ynsGame.get_signList(), txtView);
                spanUtils = appendName(spanUtils, ynsGame.getUserName(), ynsGame.getUserId(), ynsGame.getIsYin(), ynsGame.getUserLevelColor());
                spanUtils.append(" 在 ").append(ynsGame.getNsGameDetail().getNsGameName()).setForegroundColor(0xfff9cd33).append(" ")
                        .append(ynsGame.getNsGameDetail().getNsGameActive()).append(" ");
                builder = spanUtils.create();
                pathData = new ArrayList<>();
                // Entries come from getNsGameContent and use the nsgame name, image and count, in
                // the same layout and with the same two setGiftImg passes as types 5 and 707.
                for (int i = 0; i < ynsGame.getNsGameContent().size(); i++) {
                    RoomBean.YearActGame.Gift giftObj = (RoomBean.YearActGame.Gift) ynsGame.getNsGameContent().get(i);
                    builder.append(giftObj.getNsgameName());
                    start = builder.length();
                    builder.append(":");
                    pathData.add(new GiftPath(giftObj.getNsgameImg(), start));
                    setGiftImg(txtView, builder, giftObj.getNsgameImg(), start);
                    builder.append("X");
                    builder.append(giftObj.getNsgameCount());
                    if (i < ynsGame.getNsGameContent().size() - 1) {
                        builder.append(",");
                    }
                }
                txtView.setText(builder);
                setDrawView(builder, ynsGame.get_signList(), txtView);
                for (int i = 0; i < pathData.size(); i++) {
                    GiftPath path = (GiftPath) pathData.get(i);
                    setGiftImg(txtView, builder, path.url, path.index);
                }
                break;
            case 223:
                // Red-packet-rain win notice: unlike type 203, the winner's name color is the
                // payload's level color passed through getColor.
                RoomBean.TopRedPackGet topRedPackGet = (RoomBean.TopRedPackGet) data.obj;
                txtView.setTextColor(Color.parseColor(getColor(topRedPackGet.getSendColor())));
                spanUtils = new SpanUtils();
                spanUtils.append("恭喜 ");
                spanUtils = appendName(spanUtils, topRedPackGet.getUserName(), topRedPackGet.getUserId(),
                        topRedPackGet.getIsYin(), getColor(topRedPackGet.getUserLevelColor()));
                spanUtils.append(" 在红包雨中抢到").append(topRedPackGet.getGetRedPack().getAmount()).append("猫粮，可喜可贺！");
                txtView.setText(spanUtils.create());
                break;
            // Unknown types keep the empty text and shape_chat background set at the top.
            default:
                break;
        }
        // LinkMovementMethod lets clickable spans in the text receive taps, and the transparent
        // highlight stops a pressed span from being tinted.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
        txtView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 设置聊天消息背景图片
     */
    private void setBg(View niepatchView, File file) {
        // A missing file returns at once and leaves the current background in place.
        if (!file.exists()) {
            return;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that does not decode to a bitmap is deleted, so the next setLevelImg call for
            // the same URL finds no cached file and downloads it again.
            if (bitmap == null) {
                file.delete();
                return;
            }

            // An image that carries a valid nine-patch chunk uses it; a plain image, or a chunk
            // that NinePatch.isNinePatchChunk rejects, gets the synthetic chunk from centerChunk
            // instead.
            byte[] ninePatchChunk = bitmap.getNinePatchChunk();
            if (ninePatchChunk == null || !NinePatch.isNinePatchChunk(ninePatchChunk)) {
                ninePatchChunk = centerChunk(bitmap);
            }
            // The padding given to the drawable is read back from the chosen chunk by
            // NinePatchChunk.deserialize, so for a synthetic chunk it is the left, right, top and
            // bottom values written in centerChunk.
            NinePatchDrawable box = new NinePatchDrawable(
                    niepatchView.getContext().getResources(),
                    bitmap,
                    ninePatchChunk,
                    NinePatchChunk.deserialize(ninePatchChunk).mPaddings,
                    null //提示的名称
            );
            // Any exception while decoding or building the drawable is swallowed, leaving the
            // background as it was, which is shape_chat from setData unless something set it
            // since.
            niepatchView.setBackground(box);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a serialized nine-patch chunk for a bitmap that has none: one central stretch range
     * per axis and fixed content padding. The buffer is 4 + 44 + 36 = 84 bytes: four single-byte
     * counts, eleven ints (seven header values and four div positions) and nine color ints,
     * exactly what is written below.
     */
    private byte[] centerChunk(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //找出4个中间点
        int mh[] = {w / 2, w / 2 + 1};
        int mv[] = {h / 2, h / 2 + 1};

        // The ints are written in the device's native byte order, and the same array is later
        // parsed by NinePatchChunk.deserialize in setBg.
        ByteBuffer buffer = ByteBuffer.allocate(4 + 4 * 11 + 9 * 4).order(ByteOrder.nativeOrder());
        // was translated
        buffer.put((byte) 0x01); //wasTranslated
        // divX size
        buffer.put((byte) 0x02); //divX size
        // divY size
        buffer.put((byte) 0x02); //divY size
        //color size
        buffer.put((byte) 0x09); //color size
        buffer.putInt(0); //x1.isNull
        buffer.putInt(0); //y1.isNull
        // left
        buffer.putInt(SizeUtils.dp2px(12));
        // right
        buffer.putInt(SizeUtils.dp2px(8));
        // top
        buffer.putInt(SizeUtils.dp2px(10));
        // bottom
        buffer.putInt(SizeUtils.dp2px(10));
        // The last of the seven header ints, written as 0 like the two before the paddings.
        buffer.putInt(0);
        // divX
        buffer.putInt(mh[0]);
        buffer.putInt(mh[1]);
        // divY
        buffer.putInt(mv[0]);
        buffer.putInt(mv[1]);
        // color
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }

    /**
     * Sets the user's bubble image, from getBubbleBaseImgUrl, as niepatchView's background. A null
     * view or empty URL returns early and keeps shape_chat. A cached file in the ChatBg directory,
     * named by FileAccessor.getFileName, is used at once; otherwise OkGo downloads it to that same
     * path, so a later call finds it cached.
     */
    @Override
    protected void setLevelImg(final View niepatchView, UserPic userPic, SpanUtils spanUtils) {
        if (niepatchView == null) {
            return;
        }
        final String levelId = userPic.getBubbleBaseImgUrl();
        if (StringUtils.isEmpty(levelId)) {
            return;
        }
        final String fileName = FileAccessor.getFileName(levelId);
        // The tag is set before either branch so the download callback can compare against it; the
        // next setData clears it to null, and a later setLevelImg with another URL replaces it.
        niepatchView.setTag(R.drawable.shape_chat, levelId);
        File file = new File(FileAccessor.ChatBg, fileName);
        if (file.exists()) {
            setBg(niepatchView, file);
        } else {
            // The download completes after this method returns, so the background is set from the
            // callback only if the view still shows a message with this bubble.
            OkGo.get(levelId).execute(new FileCallback(FileAccessor.ChatBg, fileName) {
                @Override
                public void onSuccess(Response<File> response) {
                    if (levelId.equals(niepatchView.getTag(R.drawable.shape_chat))) {
                        setBg(niepatchView, response.body());
                    }
                }

                @Override
                public void onError(Response<File> response) {
                    // A failed download runs the default error handling and logs; the view keeps
                    // whatever background it has.
                    super.onError(response);
                    Logs.w(RoomTextUtils.this, "down error");
                }
            });
        }
    }

    /**
     * Appends the message text to a builder that already holds the prefix, then overlays emoticon
     * images. EmojiManager's pattern runs over the text alone, so every match is shifted by
     * cursor, the prefix length: with a 12-character prefix, a match at 3 to 7 in the text is
     * spanned at 15 to 19. The same builder instance is returned.
     */
    private SpannableStringBuilder replaceEmoticons(SpannableStringBuilder spanUtils, String text) {
        // Null or empty text becomes "", so only the prefix remains and the loop finds no match.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        int cursor = spanUtils.length();
        spanUtils.append(text);
        Pattern faceRegex = EmojiManager.getPattern();
        Matcher m = faceRegex.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            String name = text.substring(start, end);
            // 0.45f is passed as MoonUtil's scale argument; a match whose drawable comes back null
            // stays as plain text.
            Drawable drawable = MoonUtil.getEmotDrawable(ctx, name, 0.45f);
            if (drawable != null) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the image span from growing over text inserted at
                // either edge of the match.
                spanUtils.setSpan(new VerticalImageSpan(drawable), start + cursor, end + cursor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spanUtils;
    }

    /**
     * Pairs a gift image URL with the builder offset of its ':' placeholder, so setData can call
     * setGiftImg for each recorded position again after setText. Both fields are public and
     * mutable; within this file instances are created and read only in setData.
     */
    public static class GiftPath {
        public int index;
        public String url;

        public GiftPath(String url, int index) {
            this.url = url;
            this.index = index;
        }
    }
}
