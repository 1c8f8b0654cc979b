// Stand-in backend (see Backend.java): actions of room events.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * State (seed/event.json): events {eventId, kind, anchors:[the anchors taking part], …} and what a running event
 * keeps in its row:
 *  nian  new-year contest: groups {anchorId: group name}, saiDuan, saiDuanName; stage (the app's nianMainType:
 *        0 not running, 1 audition, 6 settled), startMillis, endSeconds;
 *  zn    anniversary: stageType, stageRule; isOver (0 not started, 1 running, 2 ended), startMillis, endSeconds;
 *  lover heart plates: content, stopTime (banner seconds); endSeconds while running; heartPlates {eventId,
 *        anchorId, userId, plateNum} (two viewers draw each number: a pair);
 *  koi   lucky viewer: money (猫粮 the winner gets), svgaUrl, musicUrl;
 *  bag   blessing bag: awards [{giftId, count}] into the opener's backpack (giftBag, shared with the gift actions);
 *  act   activity secret pack (e.g. QiXi): activeBaseId, activeName, awards, packSvga; wins {userId: times}.
 * Standings are the gifts the anchors got (giftLog, written by the gift actions) since the stage started.
 * Starting, changing and ending an event is the operator's side of the server: the static calls below (tests make
 * them); each posts the app's room messages to the rooms of the anchors taking part. Live/intoRoom (RoomActions)
 * adds the state of the running events through roomData.
 */
public class EventActions {
    private static final Random RANDOM = new Random();

    public static void register(Backend b) {
        b.register("Active/getHeartPlate", req -> heartPlate(b, req.user()));
    }

    // ------------------------------------------------------------------ entering a room

    /** Adds nianData/jbpAllMoney and znData for the events this anchor takes part in (Live/intoRoom). */
    static void roomData(Backend b, JSONObject out, String anchorId) throws JSONException {
        JSONArray all = b.table("events");
        for (int i = 0; i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (!takesPart(e, anchorId)) continue;
            if ("nian".equals(e.optString("kind")) && e.optInt("stage") > 0)
                out.put("nianData", nianData(b, e, anchorId).toString()).put("jbpAllMoney", e.optString("jbpAllMoney", "0"));
            if ("zn".equals(e.optString("kind")) && e.optInt("isOver") > 0) out.put("znData", znData(b, e, anchorId).toString());
        }
    }

    private static JSONObject nianData(Backend b, JSONObject e, String aid) throws JSONException {
        List<String> group = new ArrayList<>();
        JSONObject groups = e.optJSONObject("groups");
        for (String a : anchors(e)) if (groups.optString(a).equals(groups.optString(aid))) group.add(a);
        List<String> order = ranked(b, group, e.optLong("startMillis"));
        int at = order.indexOf(aid);
        long mine = received(b, aid, e.optLong("startMillis"));
        long above = at > 0 ? received(b, order.get(at - 1), e.optLong("startMillis")) : mine;
        JSONObject user = b.find("users", "userId", aid);
        return new JSONObject().put("nianMainType", e.optInt("stage")).put("typeName", groups.optString(aid))
                .put("saiDuan", e.optInt("saiDuan")).put("saiDuanName", e.optString("saiDuanName")).put("isTaotai", 0)
                .put("lastTimeStamp", String.valueOf(e.optLong("endSeconds"))).put("nianUserTotalMoney", String.valueOf(mine))
                .put("nianUserMingCi", String.valueOf(at + 1)).put("chaShangCount", String.valueOf(above - mine))
                .put("nianFamilyTotalMoney", "0").put("nianFamilyMingCi", "--").put("familyPaiName", user.optString("familyPaiName"));
    }

    private static JSONObject znData(Backend b, JSONObject e, String aid) throws JSONException {
        JSONObject s = znStanding(b, e).optJSONObject(aid);
        return new JSONObject().put("isOver", e.optInt("isOver")).put("stageType", e.optInt("stageType"))
                .put("stageRule", e.optString("stageRule")).put("endTime", e.optLong("endSeconds"))
                .put("rank", s == null ? -1 : s.optInt("rank")).put("diff", s == null ? "0" : s.optString("diff"))
                .put("totalMoney", s == null ? "0" : s.optString("totalMoney"));
    }

    // ------------------------------------------------------------------ new-year contest (nian)

    /** Opens the audition: standings count from now until the stage ends in `seconds`. */
    public static void nianStart(Backend b, String eventId, int seconds) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "nian");
            e.put("stage", 1).put("startMillis", System.currentTimeMillis()).put("endSeconds", now() + seconds);
            post(b, e, 991, new JSONObject().put("lastTimeStamp", String.valueOf(e.optLong("endSeconds")))
                    .put("jbpAllMoney", e.optString("jbpAllMoney", "0")).put("nianDiPic", 0));
        }
    }

    /** Tells the rooms the audition standings as they are now. */
    public static void nianChange(Backend b, String eventId) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "nian");
            JSONObject cha = new JSONObject();
            for (String a : anchors(e)) {
                JSONObject d = nianData(b, e, a);
                cha.put(a, new JSONObject().put("nutm", d.getString("nianUserTotalMoney")).put("numc", d.getString("nianUserMingCi"))
                        .put("nftm", d.getString("nianFamilyTotalMoney")).put("nfmc", d.getString("nianFamilyMingCi")));
            }
            post(b, e, 995, new JSONObject().put("chaContent", cha));
        }
    }

    /** Settles the contest: each anchor's place in its group. */
    public static void nianEnd(Backend b, String eventId) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "nian");
            JSONObject users = new JSONObject();
            for (String a : anchors(e)) {
                JSONObject d = nianData(b, e, a);
                users.put(a, new JSONObject().put("typeName", d.getString("typeName")).put("mingCi", d.getString("nianUserMingCi")));
            }
            e.put("stage", 6);
            post(b, e, 986, new JSONObject().put("userData", users));
        }
    }

    // ------------------------------------------------------------------ anniversary (zn)

    public static void znStart(Backend b, String eventId, int seconds) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "zn");
            e.put("isOver", 1).put("startMillis", System.currentTimeMillis()).put("endSeconds", now() + seconds);
            post(b, e, 1100, new JSONObject().put("stageType", e.optInt("stageType")).put("stageRule", e.optString("stageRule"))
                    .put("endTime", e.optLong("endSeconds")).put("anchorData", e.optJSONArray("anchors")));
        }
    }

    public static void znChange(Backend b, String eventId) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "zn");
            post(b, e, 1103, new JSONObject().put("chaContent", znStanding(b, e)));
        }
    }

    /** Ends the stage: the anchors that got gifts, first place first. */
    public static void znEnd(Backend b, String eventId) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "zn");
            JSONArray order = new JSONArray();
            for (String a : ranked(b, anchors(e), e.optLong("startMillis")))
                if (received(b, a, e.optLong("startMillis")) > 0) order.put(a);
            e.put("isOver", 2);
            post(b, e, 1101, new JSONObject().put("anchorData", order));
        }
    }

    /** {anchorId: {rank, totalMoney, diff}} of the anchors that got gifts since the stage started. */
    private static JSONObject znStanding(Backend b, JSONObject e) throws JSONException {
        JSONObject out = new JSONObject();
        long start = e.optLong("startMillis"), above = 0;
        int rank = 0;
        for (String a : ranked(b, anchors(e), start)) {
            long m = received(b, a, start);
            if (m <= 0) break;
            out.put(a, new JSONObject().put("rank", ++rank).put("totalMoney", String.valueOf(m))
                    .put("diff", String.valueOf(rank == 1 ? 0 : above - m)));
            above = m;
        }
        return out;
    }

    // ------------------------------------------------------------------ lover cards

    /** Starts the heart-plate rain in the rooms for `seconds`. */
    public static void loverStart(Backend b, String eventId, int seconds) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "lover");
            e.put("endSeconds", now() + seconds);
            post(b, e, 3101, new JSONObject().put("danContent", e.optString("content"))
                    .put("downTime", String.valueOf(e.optLong("endSeconds"))).put("stopTime", e.optInt("stopTime", 5)));
        }
    }

    /** The caught card's number, for the room the user is in: the same one on every catch of this event. */
    private static Object heartPlate(Backend b, JSONObject me) throws Exception {
        String uid = me.optString("userId");
        JSONObject aud = b.find("room_audience", "userId", uid);
        JSONArray all = b.table("events");
        for (int i = 0; aud != null && i < all.length(); i++) {
            JSONObject e = all.getJSONObject(i);
            if (!"lover".equals(e.optString("kind")) || !takesPart(e, aud.optString("anchorId")) || e.optLong("endSeconds") < now())
                continue;
            JSONArray plates = b.table("heartPlates");
            int drawn = 0;
            for (int k = 0; k < plates.length(); k++) {
                JSONObject p = plates.getJSONObject(k);
                if (!e.optString("eventId").equals(p.optString("eventId"))) continue;
                if (uid.equals(p.optString("userId"))) return new JSONObject().put("plateNum", p.optString("plateNum"));
                drawn++;
            }
            String num = String.valueOf(drawn / 2 + 1);
            plates.put(new JSONObject().put("eventId", e.optString("eventId")).put("anchorId", aud.optString("anchorId"))
                    .put("userId", uid).put("plateNum", num));
            return new JSONObject().put("plateNum", num);
        }
        throw new Backend.Fail(0, "告白活动已结束");
    }

    // ------------------------------------------------------------------ koi, blessing bag, activity packs

    /** Draws the lucky one among the room's viewers now, pays the prize, tells the room; returns the winner's id. */
    public static String koi(Backend b, String eventId, String anchorId) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "koi");
            List<String> viewers = new ArrayList<>();
            JSONArray aud = b.table("room_audience");
            for (int i = 0; i < aud.length(); i++)
                if (anchorId.equals(aud.getJSONObject(i).optString("anchorId"))) viewers.add(aud.getJSONObject(i).optString("userId"));
            if (viewers.isEmpty()) return null;
            JSONObject u = b.find("users", "userId", viewers.get(RANDOM.nextInt(viewers.size())));
            u.put("userMoney", RoomActions.trim(Double.parseDouble(u.optString("userMoney", "0")) + e.optDouble("money")));
            RoomActions.notify(RoomActions.room(b, anchorId), 1007, new JSONObject().put("userId", u.optString("userId"))
                    .put("userName", u.optString("userName")).put("money", e.optString("money"))
                    .put("svgaUrl", e.optString("svgaUrl")).put("musicUrl", e.optString("musicUrl")));
            return u.optString("userId");
        }
    }

    /** The user opens a blessing bag in the anchor's room: its awards go into the backpack. */
    public static void blessingBag(Backend b, String eventId, String userId, String anchorId) throws Exception {
        synchronized (b) {
            JSONArray list = new JSONArray();
            for (JSONObject g : award(b, event(b, eventId, "bag"), userId))
                list.put(new JSONObject().put("awardName", g.optString("giftName")).put("awardUrl", g.optString("giftImgUrl"))
                        .put("awardType", 1).put("awardCount", g.optString("count")));
            RoomActions.notify(RoomActions.room(b, anchorId), 2408, new JSONObject().put("userId", userId).put("awradList", list));
        }
    }

    /** The user triggers the activity's secret pack in the anchor's room: awards into the backpack, the room told. */
    public static void actPrize(Backend b, String eventId, String userId, String anchorId) throws Exception {
        synchronized (b) {
            JSONObject e = event(b, eventId, "act");
            JSONObject wins = e.optJSONObject("wins");
            if (wins == null) e.put("wins", wins = new JSONObject());
            wins.put(userId, wins.optInt(userId) + 1);
            JSONArray gifts = new JSONArray();
            // the chat names a gift's picture by its file name: a gift without one gets an address under /files/
            for (JSONObject g : award(b, e, userId))
                gifts.put(new JSONObject().put("giftId", g.optString("giftId")).put("giftName", g.optString("giftName"))
                        .put("giftImgUrl", g.optString("giftImgUrl").isEmpty() ? b.fileUrl(b.file("gift" + g.optString("giftId") + ".png")) : g.optString("giftImgUrl"))
                        .put("giftCount", g.optString("count")).put("giftMusicUrl", ""));
            JSONObject anchor = b.find("users", "userId", anchorId);
            JSONObject data = RoomActions.pub(b, b.find("users", "userId", userId))
                    .put("activeOne", new JSONObject().put("activeBaseId", e.optString("activeBaseId"))
                            .put("activeName", e.optString("activeName")).put("activeSmallImgUrl", ""))
                    .put("giftList", gifts)
                    .put("secretPack", new JSONObject().put("giftName", e.optString("activeName"))
                            .put("giftImgUrl", e.optString("packSvga")).put("giftCount", String.valueOf(wins.optInt(userId))).put("giftMusicUrl", ""))
                    .put("anchorOne", new JSONObject().put("userId", anchorId).put("userName", anchor.optString("userName")).put("liveRtmpUrl", ""));
            RoomActions.notify(RoomActions.room(b, anchorId), 707, data);
        }
    }

    /** Puts the event's awards into the user's backpack; the gifts given, each with its count. */
    private static List<JSONObject> award(Backend b, JSONObject e, String userId) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray awards = e.optJSONArray("awards");
        JSONArray bag = b.table("giftBag");
        for (int i = 0; awards != null && i < awards.length(); i++) {
            JSONObject a = awards.getJSONObject(i);
            JSONObject gift = b.find("gifts", "giftId", a.optString("giftId"));
            JSONObject row = null;
            for (int k = 0; k < bag.length(); k++) {
                JSONObject r = bag.getJSONObject(k);
                if (userId.equals(r.optString("userId")) && a.optString("giftId").equals(r.optString("giftId"))) row = r;
            }
            if (row == null) bag.put(row = new JSONObject().put("userId", userId).put("giftId", a.optString("giftId"))
                    .put("giftCount", 0).put("giftBagId", "e" + System.nanoTime()));
            row.put("giftCount", row.optInt("giftCount") + a.optInt("count"));
            out.add(new JSONObject(gift.toString()).put("count", a.optInt("count")));
        }
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject event(Backend b, String eventId, String kind) throws Backend.Fail {
        JSONObject e = b.find("events", "eventId", eventId);
        if (e == null || !kind.equals(e.optString("kind"))) throw new Backend.Fail(0, "活动不存在");
        return e;
    }

    private static List<String> anchors(JSONObject e) {
        List<String> out = new ArrayList<>();
        JSONArray a = e.optJSONArray("anchors");
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private static boolean takesPart(JSONObject e, String anchorId) {
        return anchors(e).contains(anchorId);
    }

    /** The anchors, most gifts received since `since` first. */
    private static List<String> ranked(Backend b, List<String> anchors, long since) {
        List<String> out = new ArrayList<>(anchors);
        out.sort((x, y) -> Long.compare(received(b, y, since), received(b, x, since)));
        return out;
    }

    private static long received(Backend b, String anchorId, long since) {
        long sum = 0;
        JSONArray log = b.table("giftLog");
        for (int i = 0; i < log.length(); i++) {
            JSONObject g = log.optJSONObject(i);
            if (anchorId.equals(g.optString("toUserId")) && g.optLong("time") >= since) sum += (long) g.optDouble("money");
        }
        return sum;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Posts a room message to the room of every anchor taking part. */
    private static void post(Backend b, JSONObject e, int type, JSONObject data) throws Exception {
        for (String a : anchors(e)) RoomActions.notify(RoomActions.room(b, a), type, data);
    }
}
