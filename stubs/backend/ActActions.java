// Stand-in backend (see Backend.java): actions of room activities.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State (seed/act.json): pkBlockRule {giftId, giftCount, seconds} — what a PK dark room asks; pkBlocks {anchorId,
 * startMillis, giftId, giftCount, seconds} — anchors in the dark room (block() puts one, as a lost PK does);
 * roomActivities {activeBaseId, activeName, activeImgUrl, activeListUrl, activeType} — the room's activity
 * carousel; the headline (activeBaseId 100) ranks anchors by the gifts of the current hour in giftLog.
 * Celebrations and honours: celebrations {celebrateId, userId, celebrateTime, celebrateType, zan:[userId],
 * gifts:[{userId, giftId, giftCount, createTime}]} and honors {userHonorId, userId, userLevelName, zan, gifts}; the value
 * (celebrateNum / userHonorNum) is the gifts' price plus one per like. Paid wish barrages: wishTemplates
 * {wishTemplateId, wishType 1 honour / 2 celebration, wishContent}, price wishRule.wishZuan, sent ones in blessWishes
 * {wishType, relatedId, userId, wishContent}.
 */
public class ActActions {

    public static void register(Backend b) {
        b.register("Live/getPkBlock", req -> {
            req.user();
            JSONObject row = current(b, req.str("userId"));
            if (row == null) throw new Backend.Fail(0, "主播不在小黑屋");
            JSONObject gift = GiftActions.gift(b, row.optString("giftId"));
            return new JSONObject().put("userId", row.optString("anchorId")).put("pkBlockStatus", "2")
                    .put("countDown", String.valueOf(left(row))).put("giftCount", String.valueOf(rescueLeft(b, row, gift)))
                    .put("pkJieGift", new JSONArray().put(new JSONObject().put("giftId", gift.optString("giftId"))
                            .put("giftName", gift.optString("giftName")).put("giftImgUrl", gift.optString("giftImgUrl"))
                            .put("giftZuan", gift.optString("giftZuan"))));
        });
        b.register("Live/getActiveList", req -> {
            req.user();
            String aid = req.str("userId");
            return new JSONObject().put("activeList", b.table("roomActivities").toString()).put("headLine", headLine(b, aid));
        });
        ranking(b, "celebrations", "celebrateId", "Live/getCelebrateList", "Live/celebrateZan", "celebrateNum");
        ranking(b, "honors", "userHonorId", "Live/getUserHonorList", "Live/userHonorZan", "userHonorNum");
        b.register("Live/getCelebrateWish", req -> wishes(b, req.user(), 2));
        b.register("Live/getUserHonorWish", req -> wishes(b, req.user(), 1));
        b.register("Live/getWishTemplateList", req -> {
            req.user();
            JSONArray out = new JSONArray(), all = b.table("wishTemplates");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).optInt("wishType") == req.num("wishType", 0)) out.put(all.getJSONObject(i));
            return new JSONObject().put("wishZuan", b.db.getJSONObject("wishRule").optString("wishZuan")).put("templateList", out.toString());
        });
        b.register("Live/sendCelebrateWish", req -> sendWish(b, req, 2, "celebrations", "celebrateId"));
        b.register("Live/sendHonorWish", req -> sendWish(b, req, 1, "honors", "userHonorId"));
        b.register("Live/getCelebrateInfo", req -> new JSONObject().put("celebrateInfo", gifts(b, req, "celebrations", "celebrateId", "celebrateNum")));
        b.register("Live/getUserHonorInfo", req -> new JSONObject().put("userHonorInfo", gifts(b, req, "honors", "userHonorId", "userHonorNum")));
    }

    // ------------------------------------------------------------------ celebrations and honours

    /** The list (by value, highest first, paged) and the like of one kind of ranking. */
    private static void ranking(Backend b, String table, String idKey, String listPath, String zanPath, String numKey) {
        b.register(listPath, req -> {
            String me = req.user().optString("userId");
            List<JSONObject> rows = new ArrayList<>();
            JSONArray all = b.table(table);
            for (int i = 0; i < all.length(); i++) rows.add(all.getJSONObject(i));
            Map<JSONObject, Long> value = new HashMap<>();
            for (JSONObject r : rows) value.put(r, value(b, r));
            rows.sort((x, y) -> Long.compare(value.get(y), value.get(x)));
            int size = Math.max(1, req.num("pageSize", 50)), from = (Math.max(1, req.num("page", 1)) - 1) * size;
            JSONArray out = new JSONArray();
            for (JSONObject r : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
                JSONObject u = b.find("users", "userId", r.optString("userId"));
                out.put(new JSONObject().put(idKey, r.optString(idKey)).put("userId", r.optString("userId"))
                        .put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                        .put("userLevelId", String.valueOf(RoomActions.level(u))).put("userLevelName", r.optString("userLevelName"))
                        .put("celebrateTime", r.optString("celebrateTime")).put("celebrateType", r.optString("celebrateType"))
                        .put(numKey, String.valueOf(value.get(r))).put("isZan", liked(r, me) ? "1" : "0"));
            }
            return out.toString();
        });
        b.register(zanPath, req -> {
            String me = req.user().optString("userId");
            JSONObject r = b.find(table, idKey, req.str(idKey));
            if (r == null) throw new Backend.Fail(0, "记录不存在");
            if (liked(r, me)) throw new Backend.Fail(0, "已经点过赞了");
            if (r.optJSONArray("zan") == null) r.put("zan", new JSONArray());
            r.getJSONArray("zan").put(me);
            return new JSONObject().put(numKey, String.valueOf(value(b, r)));
        });
    }

    private static boolean liked(JSONObject r, String userId) {
        JSONArray zan = r.optJSONArray("zan");
        for (int i = 0; zan != null && i < zan.length(); i++) if (userId.equals(zan.optString(i))) return true;
        return false;
    }

    /** The gifts' price plus one per like. */
    private static long value(Backend b, JSONObject r) throws Exception {
        double v = r.optJSONArray("zan") == null ? 0 : r.getJSONArray("zan").length();
        JSONArray gifts = r.optJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.length(); i++) {
            JSONObject g = gifts.getJSONObject(i);
            v += GiftActions.gift(b, g.optString("giftId")).optDouble("giftZuan") * g.optInt("giftCount");
        }
        return (long) v;
    }

    private static String wishes(Backend b, JSONObject me, int type) throws Exception {
        JSONArray out = new JSONArray(), all = b.table("blessWishes");
        for (int i = 0; i < all.length(); i++) {
            JSONObject w = all.getJSONObject(i);
            if (w.optInt("wishType") != type) continue;
            out.put(new JSONObject().put("wishContent", w.optString("wishContent")).put("userId", w.optString("userId"))
                    .put("isSelf", me.optString("userId").equals(w.optString("userId")) ? "1" : "0"));
        }
        return out.toString();
    }

    /** A paid wish barrage for a celebration or an honour, taken from userMoney. */
    private static Object sendWish(Backend b, Backend.Req req, int type, String table, String idKey) throws Exception {
        JSONObject me = req.user();
        JSONObject t = b.find("wishTemplates", "wishTemplateId", req.str("wishTemplateId"));
        if (t == null || t.optInt("wishType") != type) throw new Backend.Fail(0, "请选择祝福模板");
        if (b.find(table, idKey, req.str(idKey)) == null) throw new Backend.Fail(0, "记录不存在");
        GiftActions.pay(me, b.db.getJSONObject("wishRule").optDouble("wishZuan"), 0);
        b.table("blessWishes").put(new JSONObject().put("wishType", type).put("relatedId", req.str(idKey))
                .put("userId", me.optString("userId")).put("wishContent", t.optString("wishContent")));
        return new JSONObject().put("userMoney", GiftActions.money(me));
    }

    /** The gifts behind one celebration's or honour's value, newest first, paged. */
    private static String gifts(Backend b, Backend.Req req, String table, String idKey, String numKey) throws Exception {
        req.user();
        JSONObject r = b.find(table, idKey, req.str(idKey));
        JSONArray gifts = r == null || r.optJSONArray("gifts") == null ? new JSONArray() : r.getJSONArray("gifts");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < gifts.length(); i++) rows.add(gifts.getJSONObject(i));
        rows.sort((x, y) -> y.optString("createTime").compareTo(x.optString("createTime")));
        int size = Math.max(1, req.num("pageSize", 30)), from = (Math.max(1, req.num("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (JSONObject g : rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()))) {
            JSONObject gift = GiftActions.gift(b, g.optString("giftId"));
            JSONObject u = b.find("users", "userId", g.optString("userId"));
            out.put(new JSONObject().put(idKey, req.str(idKey)).put("userId", g.optString("userId"))
                    .put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                    .put("giftName", gift.optString("giftName")).put("giftImgUrl", gift.optString("giftImgUrl"))
                    .put("giftCount", g.optString("giftCount")).put("createTime", g.optString("createTime"))
                    .put(numKey, String.valueOf((long) (gift.optDouble("giftZuan") * g.optInt("giftCount"))))
                    .put("honorType", g.optString("honorType")).put("celebrateType", r.optString("celebrateType")));
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ PK dark room

    /** Puts the anchor into the dark room (what a lost PK does) and tells the room. */
    public static void block(Backend b, String anchorId) throws Exception {
        JSONObject rule = b.db.getJSONObject("pkBlockRule");
        b.table("pkBlocks").put(new JSONObject(rule.toString()).put("anchorId", anchorId).put("startMillis", System.currentTimeMillis()));
        RoomActions.notify(RoomActions.room(b, anchorId), 71, new JSONObject().put("sendColor", "#ffffff"));
    }

    /** Whether the anchor is in the dark room now (intoRoom's isPkBlock 2). */
    static boolean blocked(Backend b, String anchorId) throws Exception {
        return current(b, anchorId) != null;
    }

    /**
     * The anchor's dark-room row, or null. A block whose time ran out, or whose rescue gifts (counted by value in
     * giftLog since it began) are all given, ends here: the row goes and the room is told (72).
     */
    private static JSONObject current(Backend b, String anchorId) throws Exception {
        JSONArray a = b.table("pkBlocks");
        for (int i = 0; i < a.length(); i++) {
            JSONObject row = a.getJSONObject(i);
            if (!anchorId.equals(row.optString("anchorId"))) continue;
            JSONObject gift = GiftActions.gift(b, row.optString("giftId"));
            if (left(row) > 0 && rescueLeft(b, row, gift) > 0) return row;
            a.remove(i);
            JSONObject anchor = b.find("users", "userId", anchorId);
            RoomActions.notify(RoomActions.room(b, anchorId), 72, new JSONObject().put("userId", anchorId)
                    .put("userName", anchor.optString("userName")).put("isYin", "2").put("userLevelColor", "#ffffff")
                    .put("sendColor", "#ffffff"));
            return null;
        }
        return null;
    }

    private static long left(JSONObject row) {
        return row.optLong("seconds") - (System.currentTimeMillis() - row.optLong("startMillis")) / 1000;
    }

    private static int rescueLeft(Backend b, JSONObject row, JSONObject gift) throws Exception {
        double given = 0;
        JSONArray log = b.table("giftLog");
        for (int i = 0; i < log.length(); i++) {
            JSONObject g = log.getJSONObject(i);
            if (row.optString("anchorId").equals(g.optString("toUserId")) && RoomActions.time(g) >= row.optLong("startMillis"))
                given += g.optDouble("money");
        }
        return Math.max(0, row.optInt("giftCount") - (int) (given / gift.optDouble("giftZuan")));
    }

    // ------------------------------------------------------------------ headline

    /** This hour's headline race: anchors by the value of gifts received since the hour began. */
    private static JSONObject headLine(Backend b, String anchorId) throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long start = c.getTimeInMillis();
        Map<String, Double> sums = new HashMap<>();
        JSONArray log = b.table("giftLog");
        for (int i = 0; i < log.length(); i++) {
            JSONObject g = log.getJSONObject(i);
            if (RoomActions.time(g) >= start) sums.merge(g.optString("toUserId"), g.optDouble("money"), Double::sum);
        }
        List<String> ids = new ArrayList<>(sums.keySet());
        ids.sort((x, y) -> Double.compare(sums.get(y), sums.get(x)));
        JSONObject anchor = b.find("users", "userId", anchorId);
        String first = ids.isEmpty() ? "" : ids.get(0);
        JSONObject top = first.isEmpty() ? null : b.find("users", "userId", first);
        long self = (long) (double) sums.getOrDefault(anchorId, 0d), firstCount = first.isEmpty() ? 0 : (long) (double) sums.get(first);
        int end = (int) ((start + 3600_000L - System.currentTimeMillis()) / 1000);
        return new JSONObject().put("userId", anchorId).put("userName", anchor == null ? "" : anchor.optString("userName"))
                .put("nowUserId", first).put("nowUserName", top == null ? "" : top.optString("userName"))
                .put("selfCount", String.valueOf(self)).put("selfPai", ids.contains(anchorId) ? String.valueOf(ids.indexOf(anchorId) + 1) : "未上榜")
                .put("firstCount", String.valueOf(firstCount)).put("chaCount", String.valueOf(firstCount - self))
                .put("laterTime", end).put("laterTimeDate", new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(start + 3600_000L));
    }
}
