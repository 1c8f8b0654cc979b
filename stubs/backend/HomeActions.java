// Stand-in backend (see Backend.java): actions of the home tab — live lists (recommended, by type, followed, nearby,
// search, watch history), live types, provinces, headlines, and following a user (Index/followUser, shared).
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * State used: users (anchors are userType 2; their room fields isZhibo "2" = live, liveRoomId, liveRoomImgUrl,
 * liveRtmpUrl, liveSee, liveHotValue, liveTypeId, userProv, userCity, userLat, userLng), liveTypes, provinces
 * (names), follows {userId, followId}, viewRecords {userId, anchorId, lastSeeTime}.
 */
public class HomeActions {

    public static void register(Backend b) {
        // LiveRecFrag reads data.liveTypeList.liveTypeList
        b.register("Index/getLiveTypeList", req -> new Backend.Data(wrap("liveTypeList",
                wrap("liveTypeList", b.table("liveTypes").toString()))));
        b.register("Index/allMainList", req -> wrap("allMainList", Backend.page(req, lives(b, req.str("liveTypeId"), req), 50).toString()));
        b.register("Index/liveTypeLiveList", req -> {
            List<JSONObject> all = lives(b, req.str("liveTypeId"), req);
            return wrap("liveTypeLiveList", new JSONArray(all.subList(0, Math.min(all.size(), req.num("liveCount", 4)))).toString());
        });
        b.register("Index/liveTypeAnchorList", req ->
                wrap("liveTypeAnchorList", wrap("liveTypeAnchorList", Backend.page(req, lives(b, req.str("liveTypeId"), req), 50).toString())));
        b.register("Index/headLinesNewList", req -> {
            List<JSONObject> all = lives(b, "", req);
            JSONObject js = new JSONObject();
            js.put("headDingOne", all.isEmpty() ? "[]" : all.get(0).toString());
            js.put("headLinesList", new JSONArray(all.subList(Math.min(1, all.size()), Math.min(5, all.size()))).toString());
            return js;
        });
        b.register("Index/followAnchorList", req -> {
            String me = req.user().optString("userId");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : lives(b, "", req)) if (isFollowing(b, me, l.optString("userId"))) out.add(l);
            return wrap("followAnchorList", Backend.page(req, out, 50).toString());
        });
        b.register("Index/nearProvList", req -> {
            JSONArray out = new JSONArray();
            JSONArray provs = b.table("provinces");
            for (int i = 0; i < provs.length(); i++) {
                int n = 0;
                for (JSONObject l : lives(b, "", req)) if (provs.getString(i).equals(l.optString("userProv"))) n++;
                out.put(new JSONObject().put("userProv", provs.getString(i)).put("hasCount", String.valueOf(n)));
            }
            return wrap("nearProvList", out.toString());
        });
        b.register("Index/nearAnchorList", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : lives(b, "", req)) {
                if (req.str("userProv").isEmpty() || req.str("userProv").equals(l.optString("userProv"))) out.add(l);
            }
            Collections.sort(out, Comparator.comparingDouble(l -> l.optDouble("_km", Double.MAX_VALUE)));
            return wrap("nearAnchorList", Backend.page(req, out, 50).toString());
        });
        b.register("Index/suijiShowList", req -> {
            List<JSONObject> all = lives(b, "", req);
            Collections.shuffle(all);
            return wrap("suijiShowList", new JSONArray(all.subList(0, Math.min(6, all.size()))).toString());
        });
        b.register("Index/searchAnchorList", req -> {
            String me = req.user().optString("userId");
            String key = req.str("searchTitle").trim();
            if (key.isEmpty()) throw new Backend.Fail(0, "请输入搜索内容");
            List<JSONObject> out = new ArrayList<>();
            JSONArray users = b.table("users");
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (u.optInt("userType") != 2) continue;
                if (!u.optString("userName").contains(key) && !key.equals(u.optString("userId"))) continue;
                JSONObject s = live(u, req);
                s.put("userImg", u.optString("userImg")).put("anchorSign", sign(u));
                s.put("isAttention", isFollowing(b, me, u.optString("userId")) ? "1" : "0");
                s.put("fenCount", u.optString("fenCount", "0"));
                JSONObject level = u.optJSONObject("anchorLevelInfo");
                s.put("anchorLevelInfo", level != null ? level : new JSONObject().put("anchorLevelImgUrl", ""));
                out.add(s);
            }
            return wrap("searchAnchorList", wrap("searchAnchorList", Backend.page(req, out, 50).toString()));
        });
        b.register("Index/viewRecordList", req -> {
            String me = req.user().optString("userId");
            List<JSONObject> out = new ArrayList<>();
            JSONArray recs = b.table("viewRecords");
            for (int i = 0; i < recs.length(); i++) {
                JSONObject r = recs.getJSONObject(i);
                JSONObject u = b.find("users", "userId", r.optString("anchorId"));
                if (!me.equals(r.optString("userId")) || u == null) continue;
                JSONObject s = live(u, req);
                s.put("anchorSign", sign(u)).put("lastSeeTime", r.optString("lastSeeTime"));
                s.put("isFollow", isFollowing(b, me, u.optString("userId")) ? "1" : "0");
                out.add(s);
            }
            Collections.sort(out, (x, y) -> y.optString("lastSeeTime").compareTo(x.optString("lastSeeTime")));
            return wrap("viewRecordList", wrap("viewRecordList", Backend.page(req, out, 50).toString()));
        });
        b.register("Index/delViewRecord", req -> {
            String me = req.user().optString("userId");
            JSONArray recs = b.table("viewRecords");
            for (int i = recs.length() - 1; i >= 0; i--) {
                if (me.equals(recs.getJSONObject(i).optString("userId"))) recs.remove(i);
            }
            return null;
        });
        b.register("Index/followUser", req -> {
            JSONObject meUser = req.user();
            String me = meUser.optString("userId");
            JSONObject other = b.find("users", "userId", req.str("userId"));
            if (other == null) throw new Backend.Fail(0, "用户不存在");
            if (me.equals(other.optString("userId"))) throw new Backend.Fail(0, "不能关注自己");
            boolean now = !isFollowing(b, me, other.optString("userId"));
            JSONArray follows = b.table("follows");
            if (now) {
                follows.put(new JSONObject().put("userId", me).put("followId", other.optString("userId")));
            } else {
                for (int i = follows.length() - 1; i >= 0; i--) {
                    JSONObject f = follows.getJSONObject(i);
                    if (me.equals(f.optString("userId")) && other.optString("userId").equals(f.optString("followId"))) follows.remove(i);
                }
            }
            meUser.put("followCount", Math.max(0, meUser.optInt("followCount") + (now ? 1 : -1)));
            other.put("fenCount", Math.max(0, other.optInt("fenCount") + (now ? 1 : -1)));
            return new JSONObject().put("isFollow", now ? "1" : "0");
        });
    }

    /** Whether userId follows otherId (table follows). */
    public static boolean isFollowing(Backend b, String userId, String otherId) {
        JSONArray follows = b.table("follows");
        for (int i = 0; i < follows.length(); i++) {
            JSONObject f = follows.optJSONObject(i);
            if (f != null && userId.equals(f.optString("userId")) && otherId.equals(f.optString("followId"))) return true;
        }
        return false;
    }

    /** Notes that userId watched anchorId now (the newest record per anchor is kept); for the room's enter action. */
    public static void recordView(Backend b, String userId, String anchorId) throws JSONException {
        JSONArray recs = b.table("viewRecords");
        for (int i = recs.length() - 1; i >= 0; i--) {
            JSONObject r = recs.getJSONObject(i);
            if (userId.equals(r.optString("userId")) && anchorId.equals(r.optString("anchorId"))) recs.remove(i);
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        recs.put(new JSONObject().put("userId", userId).put("anchorId", anchorId).put("lastSeeTime", now));
    }

    /** Anchors that are live (isZhibo "2"), of one type when typeId is given, hottest first, as LiveBean rows. */
    static List<JSONObject> lives(Backend b, String typeId, Backend.Req req) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (u.optInt("userType") != 2 || !"2".equals(u.optString("isZhibo"))) continue;
            if (!typeId.isEmpty() && !typeId.equals(u.optString("liveTypeId"))) continue;
            out.add(live(u, req));
        }
        Collections.sort(out, (x, y) -> Double.compare(y.optDouble("liveHotValue", 0), x.optDouble("liveHotValue", 0)));
        return out;
    }

    /** The LiveBean fields of an anchor; distance from the request's userlat/userlng when both sides have one. */
    static JSONObject live(JSONObject u, Backend.Req req) throws JSONException {
        JSONObject l = new JSONObject();
        for (String k : new String[]{"userId", "userName", "userCity", "userProv", "liveRoomId", "liveRoomImgUrl", "liveRtmpUrl",
                "liveSee", "liveHotValue", "userBiaoQian", "liveRightTopPic", "userDownBiaoQian", "anchorLevelId"}) {
            l.put(k, u.optString(k));
        }
        l.put("isZhibo", u.optString("isZhibo", "1"));
        double lat = num(req.str("userlat")), lng = num(req.str("userlng"));
        if (u.has("userLat") && (lat != 0 || lng != 0)) {
            double km = km(lat, lng, u.optDouble("userLat"), u.optDouble("userLng"));
            l.put("_km", km).put("distance", String.format(Locale.US, "%.1fkm", km));
        }
        return l;
    }

    private static String sign(JSONObject u) {
        return u.optString("anchorSign", u.optString("userSign"));
    }

    /** The rows of the request's page (page from 1, pageSize default 50). */
    private static JSONObject wrap(String key, Object value) throws JSONException {
        return new JSONObject().put(key, value);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
