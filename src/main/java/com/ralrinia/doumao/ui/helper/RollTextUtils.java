/*
 * Builds the styled text of a rolling room message from a RoomChatBean and estimates how wide that
 * message will be on screen. setData switches on chatBean.type and casts chatBean.obj to the
 * matching RoomBean class. It then assembles the text with the inherited spanUtils field and the
 * base-class helpers appendName, setLevelImg, setPics, setDrawView and setGiftImg. getTextW
 * measures whatever text the TextView already holds, so its figure fits a message only after
 * setData has filled that TextView for the same bean. Images are placed either over transparent
 * placeholders ("<l>", "<g>") found by searching the TextView's text, or at character offsets
 * saved after each gift name.
 */
package com.ralrinia.doumao.ui.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.bean.RoomChatBean;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.common.ResUtils;
import com.ralrinia.doumao.common.VerticalImageSpan;
import com.ralrinia.doumao.im.RoomBean;

import java.util.ArrayList;
import java.util.List;

import org.calmedex.net.JSONUtils;

public class RollTextUtils extends RTextUtils{
    public RollTextUtils(Context context) {
        super(context);
    }

    /**
     * Starts from the pixel width of tv_text's current text, measured with that TextView's own
     * Paint, then adds extras by type. Types 11, 12, 13, 15, 16 and 160 add the sender's badge
     * width from setPics. Type 11 also adds 35dp per gift, 16 adds 30dp and 160 adds 180dp. Any
     * type not listed, such as 14, 17 or 140, returns the measured text width alone.
     */
    public float getTextW(TextView tv_text,RoomChatBean chatBean) {
        String text =tv_text.getText().toString();
        float maxW = tv_text.getPaint().measureText(text);
        float w = maxW;
        float px35 = SizeUtils.dp2px(35);
        float px30 = SizeUtils.dp2px(30);
        float px180 = SizeUtils.dp2px(180);
        switch (chatBean.type) {
            case 11://游戏炮

                RoomBean.GamePao gamePao = (RoomBean.GamePao) chatBean.obj;
                w = setPics(gamePao.get_signList(), w);
                // Each gift adds one 35dp slot; with three gifts on a 3x-density screen (35dp =
                // 105px) that is 315px more.
                for (int i = 0; i < gamePao.getGiftList().size(); i++) {
                    w += px35;
                }
                break;

            case 12://礼物炮

                RoomBean.GiftPao giftPao = (RoomBean.GiftPao) chatBean.obj;
                w = setPics(giftPao.get_signList(), w);

                break;

            case 13://红包炮
                RoomBean.RedPackPao redPackPao = (RoomBean.RedPackPao) chatBean.obj;
                w = setPics(redPackPao.get_signList(), w);
                break;

            case 160://大礼物

                RoomBean.BigGiftPao bigGiftPao = (RoomBean.BigGiftPao) chatBean.obj;
                w = setPics(bigGiftPao.get_signList(), w);
                w = w + px180;
                break;

            case 15://开通护卫炮
                RoomBean.GuardPao guardPao = (RoomBean.GuardPao) chatBean.obj;
                w = setPics(guardPao.get_signList(), w);

                break;


            case 16://活动抽奖炮
                RoomBean.ActivityPao activityPao = (RoomBean.ActivityPao) chatBean.obj;
                w = setPics(activityPao.get_signList(), w);
                w = w + px30;
                break;
        }
        return w;
    }

    /**
     * Adds to w the width of the badge icons described by userPic, and a null userPic adds
     * nothing. Icon sizes are multiples of 14dp, while the added constants 5, 10 and 20 are raw
     * pixels.
     */
    private float setPics(UserPic userPic, float w) {
        if (userPic == null) return w;
        int px14 = SizeUtils.dp2px(14);
        // When either flag is "1", only one 14dp icon plus 5px is reserved and every other badge
        // check below is skipped.
        if (userPic.getIsYin().equals("1")||userPic.getIsSuper().equals("1")) {
            return w + px14 + 5;
        }


        // Otherwise three 14dp icons plus 10px are reserved, or two icons when the level id parses
        // below 26. On a 3x screen (14dp = 42px), level 30 with a non-zero VIP id adds 42*3+10 =
        // 136, then 42*2+10 = 94, for 230px in all.
        int imgNum = 3;

        if (JSONUtils.toNumber(userPic.getUserLevelId()) < 26) {
            imgNum -= 1;
        }

        w = w + px14 * imgNum + 10;

        // An empty or "0" value counts as absent for getVipBaseId, getGuardBaseId and
        // getLiangNumber; when present they add two, two and four icon widths respectively.
        if (!StringUtils.isEmpty(userPic.getVipBaseId()) && !userPic.getVipBaseId().equals("0")) {
            w = w + px14 * 2 + 10;
        }
        if (!StringUtils.isEmpty(userPic.getGuardBaseId()) && !userPic.getGuardBaseId().equals("0")) {
            w = w + px14 * 2 + 10;
        }

        if (userPic.getIsGuan().equals("1")) {
            w = w + px14 + 10;

        }
        if (!StringUtils.isEmpty(userPic.getLiangNumber()) && !userPic.getLiangNumber().equals("0")) {
            w = w + px14 * 4 + 20;
        }

        // Any non-empty family name adds 2.1666667 × 14dp + 20px, which is 91 + 20 = 111px at 3x.
        if (!StringUtils.isEmpty(userPic.getFamilyPaiName())) {
            w = w + px14 * 2.1666667f + 20;
        }

        // Each medal id adds 3.125 × 14dp + 20px, which is 131.25 + 20 = 151.25px at 3x, and an
        // empty list adds nothing.
        for (int i = 0; i < userPic.getMedalBaseIds().size(); i++) {
            w = w + px14 * 3.125f + 20;
        }

        return w;
    }


    /**
     * Each handled case sets the text color, puts a fresh SpanUtils in the inherited field,
     * appends the pieces and calls setText before the image helpers work on the same builder. A
     * type with no case leaves textView unchanged. The level view is passed to setLevelImg only by
     * types 11, 12, 13, 15 and 16.
     */
    @Override
    public void setData(RoomChatBean chatBean, TextView textView, View level) {
        switch (chatBean.type) {
            case 140:
                RoomBean.UserLevelPao levelPao = (RoomBean.UserLevelPao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                spanUtils.append("恭喜 ");
                spanUtils = appendName(spanUtils, levelPao.getUserName(), "", levelPao.getIsYin(), levelPao.getUserLevelColor());

                spanUtils.append(" 升级到 ").append(levelPao.getUserLevelName()).append("!");
                textView.setText(spanUtils.create());
                break;
            case 160:
                RoomBean.BigGiftPao bigGiftPao = (RoomBean.BigGiftPao) chatBean.obj;
                textView.setTextColor(0xffd8d8d8);
                spanUtils = new SpanUtils();
                // The three-character "<l>" placeholder is drawn transparent, so it takes space
                // but shows nothing until the image span below covers exactly those characters (bl
                // to bl + 3).
                spanUtils.append("<l>").setForegroundColor(Color.TRANSPARENT);

                spanUtils = appendName(spanUtils, bigGiftPao.getUserName(), "", bigGiftPao.getIsYin(), "#ffffff");
                spanUtils.append(" 赠送给 ").setForegroundColor(0xfff01a45);
                spanUtils = appendName(spanUtils, bigGiftPao.getSendTo().getUserName(), "", "0", "#ffffff");
                spanUtils.append(" ");
                spanUtils.append(bigGiftPao.getGiftList().getGiftName());
                SpannableStringBuilder giftBuilder = spanUtils.create();
                // giftIndex is the offset right after the gift name and before " X<count>", which
                // is where setGiftImg places the gift image.
                int giftIndex = giftBuilder.length();
                giftBuilder.append(" ");

                giftBuilder.append("X" + bigGiftPao.getGiftList().getGiftCount()).append(" 快来围观吧~");
                textView.setText(giftBuilder);


                int px14 = SizeUtils.dp2px(14);
                Drawable drawable = ResUtils.getAssetsDrawable("bllz.png");
                // The asset image is bounded to three 14dp widths by one 14dp height.
                drawable.setBounds(0, 0, (int) (px14 * 3), + px14);
                // The offset is taken from the TextView text that setText has just filled from
                // giftBuilder, so it lines up with giftBuilder. If the placeholder is not found,
                // no image span is added.
                int bl = textView.getText().toString().indexOf("<l>");
                if (bl != -1) {
                    VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                    giftBuilder.setSpan(imageSpan, bl, bl + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                setGiftImg(textView, giftBuilder, bigGiftPao.getGiftList().getGiftImgUrl(), giftIndex);
                break;


            case 14:
                RoomBean.PkPao pkPao = (RoomBean.PkPao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                spanUtils.append(pkPao.getPkOne().getUserName()).setForegroundColor(0xffffff00)
                        .append(" 与 ").append(pkPao.getBeiPkOne().getUserName()).setForegroundColor(0xffffff00).append(" 正在" + "PK，赶快围观吧！");
                textView.setText(spanUtils.create());
                break;

            case 17:
                RoomBean.PKResultPao pkResultPao = (RoomBean.PKResultPao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                spanUtils = appendName(spanUtils, pkResultPao.getPkOne().getUserName(), pkResultPao.getPkOne().getUserId(), "0", pkResultPao.getPkOne().getAnchorLevelColor());

                spanUtils.append(" 在与 ");
                spanUtils = appendName(spanUtils, pkResultPao.getBeiPkOne().getUserName(), pkResultPao.getBeiPkOne().getUserId(), "0", pkResultPao.getBeiPkOne().getAnchorLevelColor());

                // A result of "2" selects the first phrase, and any other value selects the
                // second.
                spanUtils.append(" 的PK中" + (pkResultPao.getPkResult().equals("2") ? "大获全胜" : "微微惜败") + " 主播正在接受惩罚，赶快围观吧~");
                textView.setText(spanUtils.create());
                break;
            case 15:
                RoomBean.GuardPao guardPao = (RoomBean.GuardPao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();


                // Level image and badges are appended before the name so they lead the line, and
                // setDrawView runs only after setText with the same builder.
                setLevelImg(level, guardPao.get_signList(), spanUtils);
                setPics(spanUtils, guardPao.get_signList(), textView);

                spanUtils = appendName(spanUtils, guardPao.getUserName(), guardPao.getUserId(), guardPao.getIsYin(), guardPao.getUserLevelColor());
                // Without an anchor, the getSendColor color goes on the guard item name; with an
                // anchor, that color goes on the anchor's name instead.
                if (guardPao.getAnchorOne() == null) {
                    spanUtils.append("开通了 ").append(guardPao.getGuardContent().getGuardBaseName()).setForegroundColor(Color.parseColor(getColor(guardPao.getSendColor()))).append("，情比金坚、豪气满满~");
                } else {

                    spanUtils.append(" 在 ").append(guardPao.getAnchorOne().getUserName()).setForegroundColor(Color.parseColor(getColor(guardPao.getSendColor()))).append(" 的直播间开通了 ").append(guardPao.getGuardContent().getGuardBaseName()).append("，情比金坚、豪气满满~");
                }
                SpannableStringBuilder guardBuilder = spanUtils.create();

                textView.setText(guardBuilder);
                setDrawView(guardBuilder, guardPao.get_signList(), textView);
                break;
            case 11:
                RoomBean.GamePao gamePao = (RoomBean.GamePao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();

                setLevelImg(level, gamePao.get_signList(), spanUtils);
                setPics(spanUtils, gamePao.get_signList(), textView);
                spanUtils = appendName(spanUtils, gamePao.getUserName(), gamePao.getUserId(), gamePao.getIsYin(), gamePao.getUserLevelColor());
                // The transparent "<g>" placeholder is later covered by the game's small image,
                // and the gift list follows the active-game text.
                spanUtils.append(" 在").append("<g>").setForegroundColor(Color.TRANSPARENT).append("中").append(gamePao.getGameOne().getGameListActive()).append(" ");

                List<GiftPath> paths = new ArrayList<>();
                SpannableStringBuilder builder = spanUtils.create();
                // Each gift becomes "name X count", with commas between gifts but none after the
                // last. The offset right after each name is saved in a GiftPath, so two gifts give
                // "A X1,B X2" with offsets after A and after B.
                for (int i = 0; i < gamePao.getGiftList().size(); i++) {
                    RoomBean.GamePao.GameGift gift = gamePao.getGiftList().get(i);
                    builder.append(gift.getGiftName());
                    int index = builder.length();
                    paths.add(new GiftPath(gift.getGiftImgUrl(), index));
                    builder.append(" ");
                    builder.append("X").append(gift.getGiftCount());

                    if (i < gamePao.getGiftList().size() - 1)
                        builder.append(",");
                }
                textView.setText(builder);
                setDrawView(builder, gamePao.get_signList(), textView);

                // The game image goes at the "<g>" offset found in the TextView text, and the
                // extra argument 3 equals that placeholder's length.
                setGiftImg(textView, builder, gamePao.getGameOne().getGameListSmallImg(), textView.getText().toString().indexOf("<g>"), 3);

                for (int i = 0; i < paths.size(); i++) {
                    GiftPath path = paths.get(i);
                    setGiftImg(textView, builder, path.url, path.index);
                }
                break;

            case 12:
                RoomBean.GiftPao giftPao = (RoomBean.GiftPao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();

                setLevelImg(level, giftPao.get_signList(), spanUtils);
                setPics(spanUtils, giftPao.get_signList(), textView);

                // Sender and receiver each use their own isYin flag and level color, and + ""
                // turns the flag into a String.
                spanUtils = appendName(spanUtils, giftPao.getUserName(), "", giftPao.getIsYin() + "", giftPao.getUserLevelColor());
                spanUtils.append(" 赠送给 ");
                spanUtils = appendName(spanUtils, giftPao.getSendTo().getUserName(), "", giftPao.getSendTo().getIsYin() + "", giftPao.getSendTo().getUserLevelColor());
                spanUtils.append(" ");
                spanUtils.append(giftPao.getGiftList().getGiftName());
                SpannableStringBuilder giftBuilder1 = spanUtils.create();
                int index = giftBuilder1.length();
                giftBuilder1.append(" ");

                giftBuilder1.append("X" + giftPao.getGiftList().getGiftCount());
                textView.setText(giftBuilder1);
                setGiftImg(textView, giftBuilder1, giftPao.getGiftList().getGiftImgUrl(), index);
                setDrawView(giftBuilder1, giftPao.get_signList(), textView);
                break;

            case 16:
                RoomBean.ActivityPao activityPao = (RoomBean.ActivityPao) chatBean.obj;
                textView.setTextColor(0xffffffff);
                spanUtils = new SpanUtils();
                setLevelImg(level, activityPao.get_signList(), spanUtils);
                setPics(spanUtils, activityPao.get_signList(), textView);


                spanUtils = appendName(spanUtils, activityPao.getUserName(), activityPao.getUserId(), activityPao.getIsYin(), activityPao.getUserLevelColor());

                spanUtils.append(" 在 ").append(activityPao.getActiveOne().getActiveName()).setForegroundColor(0xfff9cd33).append(" 获得 ");
                SpannableStringBuilder builder1 = spanUtils.create();
                List<GiftPath> paths1 = new ArrayList<>();
                // Each gift becomes "name:Xcount", comma-separated except after the last, and
                // index2 is the offset right after the name, before the colon.
                for (int i = 0; i < activityPao.getGiftList().size(); i++) {
                    RoomBean.ActivityPao.ActGift actGift = activityPao.getGiftList().get(i);
                    builder1.append(actGift.getGiftName());
                    int index2 = builder1.length();
                    builder1.append(":");
                    paths1.add(new GiftPath(actGift.getGiftImgUrl(), index2));
                    setGiftImg(textView, builder1, actGift.getGiftImgUrl(), index2);
                    builder1.append("X").append(actGift.getGiftCount());

                    if (i < activityPao.getGiftList().size() - 1)
                        builder1.append(",");
                }
                textView.setText(builder1);
                setDrawView(builder1, activityPao.get_signList(), textView);
                for (int i = 0; i < paths1.size(); i++) {
                    GiftPath path = paths1.get(i);
                    setGiftImg(textView, builder1, path.url, path.index);
                }
                break;

            case 13:

                RoomBean.RedPackPao redPackPao = (RoomBean.RedPackPao) chatBean.obj;
                textView.setTextColor(0xfff93340);
                spanUtils = new SpanUtils();

                setLevelImg(level, redPackPao.get_signList(), spanUtils);
                setPics(spanUtils, redPackPao.get_signList(), textView);
                spanUtils = appendName(spanUtils, redPackPao.getUserName(), redPackPao.getUserId(), "", redPackPao.getUserLevelColor());
                spanUtils.append(" 发了一个红包！");
                SpannableStringBuilder giftBuilder2 = spanUtils.create();
                textView.setText(giftBuilder2);
                setDrawView(giftBuilder2, redPackPao.get_signList(), textView);
                break;

        }
    }

    /**
     * Pairs a gift image URL with the character offset in the builder where setGiftImg should draw
     * it, so offsets gathered while appending can be applied after setText.
     */
    class GiftPath {
        public String url;
        public int index;

        public GiftPath(String url, int index) {
            this.url = url;
            this.index = index;
        }
    }
}
