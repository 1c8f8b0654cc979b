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
