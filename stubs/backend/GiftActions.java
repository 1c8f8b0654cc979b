// Stand-in backend (see Backend.java): actions of gifts — gifts and backpack gifts, red packets, online boxes,
// wish lists, guards, fan clubs, gifts to post authors, the PK dark room.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State (seed/gift.json): gifts {giftId,giftName,giftZuan,giftCartoon,…}; giftCategories {leiTypeName, gifts:[ids]}
 * (a category without gifts is the red-pack page); giftBag {userId,giftId,giftCount,giftBagId}; redpacks (the
 * red-pack items of the gift panel: redpackId,redpackName,redpackZuan,redpackNumber); redPackets (packets in a
 * room: redPackId,anchorId,userId,userName,amount,number,left,leftAmount,takers:[userId]); guardTypes;
 * guards {anchorId,userId,guardBaseId,guardBaseName,endMillis} (shared with the anchor actions); fansMembers
 * {anchorId,userId,fansSweet,nowWeekSweet,lastWeekSweet,createTime,signDay} (shared) with fansClub {joinZuan,
 * signSweet,levels} and users.isShowFans; wishes {anchorId,giftId,giftCount,getCount,day}; boxes {baseBoxId,
 * baseBoxTime,baseBoxCount,…}; boxGot {userId,day,baseBoxId,start,given,got}. Every paid thing is taken from users.userMoney;
 * what an anchor gets lands in giftLog (contribution ranks) and anchorIncome (anchor home); each gift is also written
 * to giftRecords, a row for the sender (userId) and one for the receiver (anchorId), as the wallet's gift lists read.
 */
public class GiftActions {

    public static void register(Backend b) {
        b.register("Live/giftAllList", req -> giftAllList(b, req));
        b.register("Live/userGiftBag", req -> {
            JSONObject me = req.user();
            JSONArray out = new JSONArray();
            JSONArray bag = b.table("giftBag");
            for (int i = 0; i < bag.length(); i++) {
                JSONObject r = bag.getJSONObject(i);
                if (!me.optString("userId").equals(r.optString("userId")) || r.optInt("giftCount") <= 0) continue;
                out.put(giftBean(b.find("gifts", "giftId", r.optString("giftId"))).put("giftCount", r.optString("giftCount"))
                        .put("giftBagId", r.optString("giftBagId")));
            }
            return new JSONObject().put("userGiftBag", out.toString());
        });
        b.register("Live/songGift", req -> {
            JSONObject me = req.user();
            JSONObject gift = gift(b, req.str("giftId"));
            int n = count(req);
            pay(me, gift.optDouble("giftZuan") * n, 97);
            give(b, me, req.str("anchorId"), gift, n);
            return new JSONObject().put("hasMoney", money(me));
        });
        b.register("Live/songGiftBag", req -> {
            JSONObject me = req.user();
            JSONObject gift = gift(b, req.str("giftId"));
            int n = count(req);
            JSONObject row = null;
            JSONArray bag = b.table("giftBag");
            for (int i = 0; i < bag.length(); i++) {
                JSONObject r = bag.getJSONObject(i);
                if (me.optString("userId").equals(r.optString("userId")) && gift.optString("giftId").equals(r.optString("giftId"))) row = r;
            }
            if (row == null || row.optInt("giftCount") < n) throw new Backend.Fail(0, "背包礼物数量不足");
            row.put("giftCount", row.optInt("giftCount") - n);
            give(b, me, req.str("anchorId"), gift, n);
            return new JSONObject();
        });
        redPackets(b);
        guards(b);
        boxes(b);
        wishes(b);
        fansClub(b);
    }

    // ------------------------------------------------------------------ gifts

    private static Object giftAllList(Backend b, Backend.Req req) throws Exception {
        JSONObject me = req.user();
        JSONArray out = new JSONArray();
        JSONArray cats = b.table("giftCategories");
        for (int i = 0; i < cats.length(); i++) {
            JSONObject c = cats.getJSONObject(i);
            JSONObject o = new JSONObject().put("leiTypeName", c.optString("leiTypeName"));
            JSONArray ids = c.optJSONArray("gifts");
            if (ids != null) {
                JSONArray list = new JSONArray();
                for (int k = 0; k < ids.length(); k++) list.put(giftBean(b.find("gifts", "giftId", ids.getString(k))));
                o.put("giftList", list);
            }
            out.put(o);
        }
        return new JSONObject().put("userMoney", money(me)).put("giftAllList", out.toString());
    }

    private static JSONObject giftBean(JSONObject g) throws JSONException {
        JSONObject o = new JSONObject(g.toString());
        o.remove("giftCartoon");
        return o.put("canSong", g.optString("canSong", "1")).put("giftBagId", "").put("giftCount", "");
    }

    static JSONObject gift(Backend b, String id) throws Backend.Fail {
        JSONObject g = b.find("gifts", "giftId", id);
        if (g == null) throw new Backend.Fail(0, "礼物不存在");
        return g;
    }

    private static int count(Backend.Req req) throws Backend.Fail {
        int n = req.num("songCount", 1);
        if (n < 1) throw new Backend.Fail(0, "赠送数量有误");
        return n;
    }

    /** Takes the price from the user's balance; the status when it is too low (97 or 85, as the caller expects). */
    static void pay(JSONObject me, double price, int lowStatus) throws Exception {
        double have = Double.parseDouble(me.optString("userMoney", "0"));
        if (have < price) throw new Backend.Fail(lowStatus, "余额不足");
        me.put("userMoney", RoomActions.trim(have - price));
    }

    static long money(JSONObject me) {
        return (long) Double.parseDouble(me.optString("userMoney", "0"));
    }

    /**
     * What a gift does once paid: the anchor's income and contribution ranks grow, fan-club members gain sweet, and
     * the room (when the anchor has one) gets the gift message that plays its animation. Returns the anchor's total.
     */
    static long give(Backend b, JSONObject me, String anchorId, JSONObject gift, int n) throws Exception {
        JSONObject anchor = b.find("users", "userId", anchorId);
        if (anchor == null) throw new Backend.Fail(0, "用户不存在");
        double value = gift.optDouble("giftZuan") * n;
        credit(b, me, anchor, value, n);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        for (JSONObject r : new JSONObject[]{new JSONObject().put("userId", me.optString("userId")).put("anchorName", anchor.optString("userName")),
                new JSONObject().put("anchorId", anchorId).put("anchorName", me.optString("userName"))})
            b.table("giftRecords").put(r.put("giftName", gift.optString("giftName")).put("giftImgUrl", gift.optString("giftImgUrl"))
                    .put("giftCount", String.valueOf(n)).put("giftZuanCount", RoomActions.trim(value)).put("createTime", now));
        JSONObject giftList = new JSONObject().put("giftCount", n).put("giftId", gift.optString("giftId"))
                .put("giftName", gift.optString("giftName")).put("giftImgUrl", gift.optString("giftImgUrl"))
                .put("giftImgDongUrl", gift.optString("giftImgDongUrl")).put("giftCartoon", gift.optString("giftCartoon"))
                .put("giftCartoonTime", gift.optInt("giftCartoonTime")).put("giftCartoonMusic", "");
        long total = total(b, anchorId);
        JSONObject wish = wish(b, anchorId, gift.optString("giftId"));
        if (wish != null) wish.put("getCount", Math.min(wish.optInt("giftCount"), wish.optInt("getCount") + n));
        if (anchor.optInt("userType") == 2) {
            JSONObject data = RoomActions.pub(b, me).put("isYin", 2).put("giftList", giftList).put("totalZuan", total)
                    .put("sendTo", new JSONObject().put("userId", anchorId).put("userName", anchor.optString("userName"))
                            .put("userLevelColor", "#ffffff").put("isYin", 2).put("isAnchorSelf", 1));
            RoomActions.notify(RoomActions.room(b, anchorId), 3, data);
        }
        ActActions.blocked(b, anchorId);   // the last rescue gift frees an anchor from the PK dark room
        return total;
    }

    /** Books money given to a user: income, contribution log, fan-club sweet. */
    static void credit(Backend b, JSONObject me, JSONObject to, double value, int n) throws JSONException {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String uid = me.optString("userId"), aid = to.optString("userId");
        b.table("giftLog").put(new JSONObject().put("fromUserId", uid).put("toUserId", aid).put("money", value)
                .put("time", System.currentTimeMillis()));
        b.table("anchorIncome").put(new JSONObject().put("anchorId", aid).put("userId", uid).put("userName", me.optString("userName"))
                .put("imgUrl", me.optString("userImg")).put("giftCount", n).put("userPiaoCount", (int) value).put("craze", 0)
                .put("createTime", now));
        to.put("totalUserPiao", to.optInt("totalUserPiao") + (int) value);   // the anchor's tickets (PK score, live summary)
        JSONObject fan = fan(b, aid, uid);
        if (fan != null) for (String k : new String[]{"fansSweet", "nowWeekSweet"}) fan.put(k, fan.optInt(k) + (int) value);
    }

    static long total(Backend b, String anchorId) {
        double t = 0;
        JSONArray a = b.table("giftLog");
        for (int i = 0; i < a.length(); i++)
            if (anchorId.equals(a.optJSONObject(i).optString("toUserId"))) t += a.optJSONObject(i).optDouble("money");
        return (long) t;
    }

    static JSONObject fan(Backend b, String anchorId, String userId) {
        JSONArray a = b.table("fansMembers");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (anchorId.equals(o.optString("anchorId")) && userId.equals(o.optString("userId"))) return o;
        }
        return null;
    }

    // ------------------------------------------------------------------ red packets

    private static void redPackets(Backend b) {
        b.register("Live/redpackList", req -> {
            req.user();
            return new JSONObject().put("redpackList", b.table("redpacks").toString());
        });
        b.register("Live/songRedpack", req -> {
            JSONObject me = req.user();
            JSONObject item = b.find("redpacks", "redpackId", req.str("redpackId"));
            if (item == null) throw new Backend.Fail(0, "红包不存在");
            double amount = item.optDouble("redpackZuan");
            pay(me, amount, 97);
            putPacket(b, me, req.str("userId"), (int) amount, item.optInt("redpackNumber", 1));
            return new JSONObject().put("hasMoney", money(me));
        });
        b.register("Live/sendRedPack", req -> {
            JSONObject me = req.user();
            int amount = req.num("amount", 0), number = req.num("number", 0);
            if (amount < 5000) throw new Backend.Fail(0, "红包金额不能小于5000猫粮~");
            if (number < 20 || number > 100) throw new Backend.Fail(0, "数量在20-100之间~");
            pay(me, amount, 85);
            putPacket(b, me, req.str("anchorId"), amount, number);
            return new JSONObject();
        });
        b.register("Live/getRedPackList", req -> {
            String uid = req.user().optString("userId");
            JSONArray out = new JSONArray();
            JSONArray all = b.table("redPackets");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject p = all.getJSONObject(i);
                boolean got = taken(p, uid);
                if (!req.str("anchorId").equals(p.optString("anchorId")) || (p.optInt("left") == 0 && !got)) continue;
                out.put(new JSONObject().put("redPackId", p.optString("redPackId")).put("number", p.optString("number"))
                        .put("amount", p.optString("amount")).put("baseAmount", p.optString("amount"))
                        .put("userName", p.optString("userName")).put("createTime", p.optString("createTime"))
                        .put("startTime", 0).put("isGet", got ? 1 : 2));
            }
            return new Backend.Data(new JSONObject().put("getRedPackList", out.toString()));
        });
        b.register("Live/getRedPack", req -> {
            JSONObject me = req.user();
            String uid = me.optString("userId");
            JSONObject p = b.find("redPackets", "redPackId", req.str("redPackId"));
            if (p == null || p.optInt("left") <= 0) throw new Backend.Fail(72, "红包已被抢完");
            if (taken(p, uid)) throw new Backend.Fail(0, "您已经抢过这个红包了");
            int left = p.optInt("left"), pool = p.optInt("leftAmount");
            int got = left == 1 ? pool : pool / left;
            p.put("left", left - 1).put("leftAmount", pool - got);
            p.getJSONArray("takers").put(uid);
            me.put("userMoney", RoomActions.trim(Double.parseDouble(me.optString("userMoney", "0")) + got));
            JSONObject room = RoomActions.room(b, p.optString("anchorId"));
            RoomActions.notify(room, 223, RoomActions.pub(b, me).put("sendColor", "#ffe08a")
                    .put("getRedPack", new JSONObject().put("amount", String.valueOf(got)).put("redPackId", p.optString("redPackId"))));
            return new JSONObject().put("amount", String.valueOf(got));
        });
    }

    private static boolean taken(JSONObject p, String uid) {
        JSONArray t = p.optJSONArray("takers");
        for (int i = 0; t != null && i < t.length(); i++) if (uid.equals(t.optString(i))) return true;
        return false;
    }

    /** A red packet of amount split in number parts in the anchor's room; the room is told (top badge). */
    private static void putPacket(Backend b, JSONObject me, String anchorId, int amount, int number) throws Exception {
        JSONObject room = RoomActions.room(b, anchorId);
        String id = "rp" + (b.table("redPackets").length() + 1);
        b.table("redPackets").put(new JSONObject().put("redPackId", id).put("anchorId", anchorId)
                .put("userId", me.optString("userId")).put("userName", me.optString("userName"))
                .put("amount", String.valueOf(amount)).put("number", String.valueOf(number)).put("left", number)
                .put("leftAmount", amount).put("takers", new JSONArray())
                .put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
        RoomActions.notify(room, 222, new JSONObject().put("redPack", new JSONObject().put("amount", String.valueOf(amount))
                .put("downTime", "0").put("redPackId", id).toString()));
    }

    // ------------------------------------------------------------------ guards

    private static void guards(Backend b) {
        b.register("Live/getGuardAll", req -> {
            String uid = req.user().optString("userId"), aid = req.str("userId");
            JSONArray list = new JSONArray();
            JSONObject mine = null;
            JSONArray all = b.table("guards");
            for (int i = 0; i < all.length(); i++) {
                JSONObject g = all.getJSONObject(i);
                if (!aid.equals(g.optString("anchorId"))) continue;
                JSONObject u = b.find("users", "userId", g.optString("userId"));
                if (u == null) continue;
                if (uid.equals(g.optString("userId"))) mine = g;
                list.put(RoomActions.pub(b, u).put("lastTime", day(g.optLong("endMillis")))
                        .put("guardBaseName", g.optString("guardBaseName")).put("guardBaseImgUrl", ""));
            }
            JSONObject self = new JSONObject().put("hasGuard", mine == null ? "0" : "1");
            if (mine != null) self.put("guardLastTime", day(mine.optLong("endMillis")));
            return new JSONObject().put("guardAllList", list.toString()).put("guardConfig", b.table("guardTypes").toString())
                    .put("guardSelfOne", self);
        });
        b.register("Live/openGuard", req -> {
            JSONObject me = req.user();
            String uid = me.optString("userId"), aid = req.str("userId");
            JSONObject type = b.find("guardTypes", "guardBaseId", req.str("guardBaseId"));
            JSONObject anchor = b.find("users", "userId", aid);
            if (type == null || anchor == null) throw new Backend.Fail(0, "守护不存在");
            pay(me, type.optDouble("guardBaseZuan"), 85);
            credit(b, me, anchor, type.optDouble("guardBaseZuan"), 1);
            JSONObject g = null;
            JSONArray all = b.table("guards");
            for (int i = 0; i < all.length(); i++)
                if (aid.equals(all.getJSONObject(i).optString("anchorId")) && uid.equals(all.getJSONObject(i).optString("userId"))) g = all.getJSONObject(i);
            if (g == null) all.put(g = new JSONObject().put("anchorId", aid).put("userId", uid));
            long from = Math.max(System.currentTimeMillis(), g.optLong("endMillis"));
            g.put("guardBaseId", type.optString("guardBaseId")).put("guardBaseName", type.optString("guardBaseName"))
                    .put("endMillis", from + type.optLong("guardTime") * 24 * 3600 * 1000L);
            RoomActions.notify(RoomActions.room(b, aid), 6, RoomActions.pub(b, me).put("sendColor", "#ffe08a")
                    .put("totalZuan", total(b, aid)).put("signList", new JSONArray())
                    .put("guardContent", new JSONObject().put("guardBaseId", type.optString("guardBaseId"))
                            .put("guardBaseName", type.optString("guardBaseName")).put("guardBaseKaitoon", "")));
            return new JSONObject();
        });
    }

    // ------------------------------------------------------------------ online boxes

    /**
     * The day's boxes are opened in order: the first one not claimed today counts down from when it became current
     * (boxGot row {userId,day,baseBoxId,start,got}); it can be claimed once its time has run (a second's grace, as the
     * app's countdown shows its first tick at once). A claim adds baseBoxCount diamonds and starts the next box.
     */
    private static void boxes(Backend b) {
        b.register("Live/getOnlineBox", req -> {
            JSONObject me = req.user();
            JSONObject cur = currentBox(b, me);
            JSONArray out = new JSONArray();
            JSONArray all = b.table("boxes");
            for (int i = 0; i < all.length(); i++) {
                JSONObject box = new JSONObject(all.getJSONObject(i).toString());
                JSONObject row = boxRow(b, me, box.optString("baseBoxId"));
                if (row != null && row.optBoolean("got")) box.put("canGet", "2");
                else if (row != null && row == cur) {
                    long left = boxLeft(b, row);
                    box.put("canGet", left <= 1 ? "1" : "0").put("baseBoxTime", Math.max(0, left));
                } else box.put("canGet", "0");
                out.put(box);
            }
            return new JSONObject().put("baseBoxList", out.toString());
        });
        b.register("Live/giveOnlineBox", req -> {
            JSONObject row = dueBox(b, req.user(), req.str("baseBoxId"));
            row.put("given", true);
            return new JSONObject();
        });
        b.register("Live/receiveOnlineBox", req -> {
            JSONObject me = req.user();
            JSONObject row = dueBox(b, me, req.str("baseBoxId"));
            JSONObject box = b.find("boxes", "baseBoxId", row.optString("baseBoxId"));
            row.put("got", true);
            me.put("userDiamond", String.valueOf(Long.parseLong(me.optString("userDiamond", "0")) + box.optLong("baseBoxCount")));
            currentBox(b, me);
            return new JSONObject().put("userDiamond", me.optString("userDiamond"));
        });
    }

    /** The current box's row when its time has run; fails otherwise. */
    private static JSONObject dueBox(Backend b, JSONObject me, String boxId) throws Exception {
        JSONObject row = boxRow(b, me, boxId);
        if (b.find("boxes", "baseBoxId", boxId) == null) throw new Backend.Fail(0, "宝箱不存在");
        if (row != null && row.optBoolean("got")) throw new Backend.Fail(0, "宝箱已领取");
        if (row == null || row != currentBox(b, me)) throw new Backend.Fail(0, "宝箱还未开启");
        if (boxLeft(b, row) > 1) throw new Backend.Fail(0, "倒计时还未结束");
        return row;
    }

    /** The row of the first box not claimed today (made, with its start time, when it becomes current), or null. */
    private static JSONObject currentBox(Backend b, JSONObject me) throws JSONException {
        JSONArray all = b.table("boxes");
        for (int i = 0; i < all.length(); i++) {
            String id = all.getJSONObject(i).optString("baseBoxId");
            JSONObject row = boxRow(b, me, id);
            if (row == null) b.table("boxGot").put(row = new JSONObject().put("userId", me.optString("userId"))
                    .put("day", StartActions.today()).put("baseBoxId", id).put("start", System.currentTimeMillis()));
            if (!row.optBoolean("got")) return row;
        }
        return null;
    }

    private static JSONObject boxRow(Backend b, JSONObject me, String boxId) {
        for (JSONObject r : AnchorActions.rows(b, "boxGot", "userId", me.optString("userId")))
            if (r.optString("baseBoxId").equals(boxId) && r.optString("day").equals(StartActions.today())) return r;
        return null;
    }

    /** Seconds still to wait for the box of this row. */
    private static long boxLeft(Backend b, JSONObject row) {
        long time = b.find("boxes", "baseBoxId", row.optString("baseBoxId")).optLong("baseBoxTime");
        return time - (System.currentTimeMillis() - row.optLong("start")) / 1000;
    }

    // ------------------------------------------------------------------ wish lists

    /** An anchor sets up to three wishes a day (a gift and a count); gifts sent to the anchor fill them. */
    private static void wishes(Backend b) {
        b.register("Active/getAnchorWishList", req -> {
            req.user();
            JSONArray out = new JSONArray();
            for (JSONObject w : AnchorActions.rows(b, "wishes", "anchorId", req.str("anchorId"))) {
                if (!StartActions.today().equals(w.optString("day"))) continue;
                JSONObject g = b.find("gifts", "giftId", w.optString("giftId"));
                int n = w.optInt("giftCount"), got = w.optInt("getCount");
                double value = g.optDouble("giftZuan") * n;
                out.put(new JSONObject().put("giftId", g.optString("giftId")).put("giftName", g.optString("giftName"))
                        .put("giftImgUrl", g.optString("giftImgUrl")).put("giftZuan", g.optString("giftZuan"))
                        .put("giftCount", n).put("getCount", got).put("status", got >= n ? "2" : "1")
                        .put("grade", value >= 10000 ? "3" : value >= 1000 ? "2" : "1"));
            }
            if (out.length() == 0) throw new Backend.Fail(80, "主播还没有设置心愿");
            return out.toString();
        });
        b.register("Active/setAnchorWishList", req -> {
            String id = AnchorActions.anchorUser(req).optString("userId");
            JSONObject g = gift(b, req.str("giftId"));
            int n = req.num("giftCount", 0);
            if (n < 1 || n > 9999) throw new Backend.Fail(0, "心愿数量为1-9999");
            JSONObject w = wish(b, id, g.optString("giftId"));
            if (w == null) {
                int today = 0;
                for (JSONObject o : AnchorActions.rows(b, "wishes", "anchorId", id))
                    if (StartActions.today().equals(o.optString("day"))) today++;
                if (today >= 3) throw new Backend.Fail(0, "每天最多设置3个心愿");
                b.table("wishes").put(w = new JSONObject().put("anchorId", id).put("giftId", g.optString("giftId"))
                        .put("day", StartActions.today()).put("getCount", 0));
            }
            w.put("giftCount", n).put("getCount", Math.min(n, w.optInt("getCount")));
            return new JSONObject();
        });
    }

    /** The anchor's wish of today for this gift, or null. */
    private static JSONObject wish(Backend b, String anchorId, String giftId) {
        for (JSONObject w : AnchorActions.rows(b, "wishes", "anchorId", anchorId))
            if (w.optString("giftId").equals(giftId) && StartActions.today().equals(w.optString("day"))) return w;
        return null;
    }

    // ------------------------------------------------------------------ fan clubs (the viewer's side)

    /**
     * A viewer joins an anchor's club for fansClub.joinZuan (paid to the anchor), signs in once a day for
     * fansClub.signSweet, wears the club badge or not (users.isShowFans 1/2) and leaves. Levels: fansClub.levels
     * (sweet needed for level 1, 2, …); perk i is open from level i+1.
     */
    private static void fansClub(Backend b) {
        b.register("Live/fansTeamOne", req -> {
            JSONObject me = req.user();
            String uid = me.optString("userId"), aid = req.str("userId");
            JSONObject an = clubAnchor(b, aid);
            List<JSONObject> members = AnchorActions.rows(b, "fansMembers", "anchorId", aid);
            members.sort((x, y) -> Integer.compare(y.optInt("fansSweet"), x.optInt("fansSweet")));
            JSONArray imgs = new JSONArray();
            for (int i = 0; i < members.size() && i < 5; i++)
                imgs.put(b.find("users", "userId", members.get(i).optString("userId")).optString("userImg"));
            JSONObject fan = fan(b, aid, uid);
            String club = fan != null ? aid : "0";
            for (JSONObject f : AnchorActions.rows(b, "fansMembers", "userId", uid)) if (fan == null) club = f.optString("anchorId");
            int lv = fan == null ? 0 : fanLevel(b, fan.optInt("fansSweet"));
            JSONArray perks = new JSONArray();
            for (int i = 0; i < 5; i++) perks.put(lv > i ? "1" : "0");
            JSONObject out = new JSONObject().put("anchorOne", named(an)).put("userOne", named(me))
                    .put("fansTeamLevelData", new JSONObject().put("fansTeamLevelPicUrl", "").put("fansTeamPic", ""))
                    .put("fansTeamGao", AnchorActions.anchor(b, aid).optString("fansTeamGao"))
                    .put("fansTeamShow", new JSONObject().put("fansCount", members.size()).put("fansList", imgs))
                    .put("fenQuan", perks).put("isFans", fan == null ? 0 : 1).put("anchorId", club)
                    .put("isShowFans", me.optString("isShowFans", "1")).put("fansZuanCount", clubConfig(b).optString("joinZuan"));
            if (fan != null) {
                JSONArray levels = clubConfig(b).getJSONArray("levels");
                int sweet = fan.optInt("fansSweet"), next = levels.getInt(Math.min(lv, levels.length() - 1));
                out.put("fanInfo", new JSONObject().put("fansPic", badgePic(lv)).put("hasGuardCount", sweet)
                        .put("guardUpCount", next).put("nowFanLevelId", lv).put("lastFansLevelId", Math.min(lv + 1, levels.length()))
                        .put("guardLv", Math.min(100, sweet * 100 / Math.max(1, next)))
                        .put("hasDaka", StartActions.today().equals(fan.optString("signDay")) ? 1 : 0));
            }
            return out;
        });
        b.register("Live/joinFansTeam", req -> {
            JSONObject me = req.user();
            String uid = me.optString("userId"), aid = req.str("userId");
            JSONObject an = clubAnchor(b, aid);
            if (aid.equals(uid)) throw new Backend.Fail(0, "不能加入自己的粉丝团");
            if (fan(b, aid, uid) != null) throw new Backend.Fail(0, "您已是该粉丝团成员");
            double cost = clubConfig(b).optDouble("joinZuan");
            pay(me, cost, 0);
            credit(b, me, an, cost, 1);
            b.table("fansMembers").put(new JSONObject().put("anchorId", aid).put("userId", uid).put("fansSweet", 0)
                    .put("nowWeekSweet", 0).put("lastWeekSweet", 0).put("createTime", AnchorActions.now()).put("signDay", ""));
            me.put("isShowFans", "1");
            return new JSONObject();
        });
        b.register("Live/leaveFansTeam", req -> {
            JSONObject me = req.user();
            JSONObject fan = fan(b, req.str("userId"), me.optString("userId"));
            if (fan == null) throw new Backend.Fail(0, "您还不是该粉丝团成员");
            AnchorActions.remove(b.table("fansMembers"), fan);
            return new JSONObject();
        });
        b.register("Live/fansTeamSign", req -> {
            JSONObject me = req.user();
            JSONObject fan = fan(b, req.str("userId"), me.optString("userId"));
            if (fan == null) throw new Backend.Fail(0, "请先加入粉丝团");
            if (StartActions.today().equals(fan.optString("signDay"))) throw new Backend.Fail(0, "今天已经打过卡了");
            int sweet = clubConfig(b).optInt("signSweet");
            fan.put("signDay", StartActions.today()).put("fansSweet", fan.optInt("fansSweet") + sweet)
                    .put("nowWeekSweet", fan.optInt("nowWeekSweet") + sweet);
            return new JSONObject().put("fansSweet", sweet).put("giftZhuanCount", 0);
        });
        b.register("Live/changeFansPai", req -> {
            JSONObject me = req.user();
            int show = req.num("isShowFans", 0);
            if (show != 1 && show != 2) throw new Backend.Fail(0, "参数错误");
            if (AnchorActions.rows(b, "fansMembers", "userId", me.optString("userId")).isEmpty())
                throw new Backend.Fail(0, "请先加入粉丝团");
            me.put("isShowFans", String.valueOf(show));
            return new JSONObject();
        });
        b.register("Live/fansList", req -> {
            req.user();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : AnchorActions.rows(b, "fansMembers", "anchorId", req.str("userId")))
                list.add(AnchorActions.withUser(b, new JSONObject(f.toString()), f.optString("userId"))
                        .put("fansPic", badgePic(fanLevel(b, f.optInt("fansSweet")))));
            list.sort((x, y) -> Integer.compare(y.optInt("fansSweet"), x.optInt("fansSweet")));
            return new JSONObject().put("fansList", Backend.page(req, list, 50));
        });
    }

    /** Puts the club badge into a user's room picture when the user is in the anchor's club and wears it. */
    static JSONObject badge(Backend b, JSONObject u, String anchorId, JSONObject pic) throws JSONException {
        JSONObject fan = fan(b, anchorId, u.optString("userId"));
        if (fan == null || "2".equals(u.optString("isShowFans"))) return pic;
        return pic.put("isFans", "1").put("fansPic", badgePic(fanLevel(b, fan.optInt("fansSweet"))));
    }

    private static JSONObject clubAnchor(Backend b, String anchorId) throws Backend.Fail {
        JSONObject an = b.find("users", "userId", anchorId);
        if (an == null || an.optInt("userType") != 2) throw new Backend.Fail(0, "主播不存在");
        return an;
    }

    private static JSONObject clubConfig(Backend b) {
        return b.db.optJSONObject("fansClub");
    }

    private static int fanLevel(Backend b, int sweet) {
        JSONArray levels = clubConfig(b).optJSONArray("levels");
        int lv = 1;
        while (lv < levels.length() && sweet >= levels.optInt(lv)) lv++;
        return lv;
    }

    private static String badgePic(int level) {
        return "https://img.example/fans/lv" + level + ".png";
    }

    private static JSONObject named(JSONObject u) throws JSONException {
        return new JSONObject().put("userImg", u.optString("userImg")).put("userName", u.optString("userName"));
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
