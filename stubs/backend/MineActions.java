// Stand-in backend (see Backend.java): actions of the Mine area — profile, user pages, follows and blocks, levels,
// medals, guards, room display settings, help centre, feedback, log out / delete account and file uploads.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MineActions {

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Rows of a table whose field key equals value. */
    static JSONArray rows(Backend b, String table, String key, String value) {
        JSONArray out = new JSONArray();
        JSONArray all = b.table(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && value.equals(o.optString(key))) out.put(o);
        }
        return out;
    }

    static JSONObject pair(Backend b, String table, String userId, String toUserId) {
        JSONArray all = b.table(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && userId.equals(o.optString("userId")) && toUserId.equals(o.optString(to(table)))) return o;
        }
        return null;
    }

    /** The column naming the other user: follows (shared with the home and room areas) use followId. */
    static String to(String table) {
        return "follows".equals(table) ? "followId" : "toUserId";
    }

    static void remove(JSONArray a, JSONObject row) {
        for (int i = 0; i < a.length(); i++) if (a.opt(i) == row) a.remove(i);
    }

    static JSONObject user(Backend b, String userId) throws Backend.Fail {
        JSONObject u = b.find("users", "userId", userId);
        if (u == null) throw new Backend.Fail(0, "用户不存在");
        return u;
    }

    static int count(Backend b, String table, String key, String value) {
        return rows(b, table, key, value).length();
    }

    /** The user's badges (_signList): level, noble, vip, stealth, pretty number. */
    static JSONObject badges(Backend b, JSONObject u) throws JSONException {
        JSONObject s = new JSONObject(u.optJSONObject("_signList") == null ? "{}" : u.optJSONObject("_signList").toString());
        s.put("nobilityBaseId", u.optString("nobilityBaseId", "0"));
        s.put("vipBaseId", u.optString("vipBaseId", "0"));
        s.put("liangNumber", u.optString("liangNumber"));
        s.put("isYin", "0");
        s.put("isSuper", "0");
        return s;
    }

    /** One user as list rows show them. */
    static JSONObject card(Backend b, JSONObject u, String idKey) throws JSONException {
        return new JSONObject().put(idKey, u.optString("userId")).put("userName", u.optString("userName"))
                .put("userImg", u.optString("userImg")).put("userSign", u.optString("userSign"))
                .put("userLevelId", u.optJSONObject("_signList") == null ? "1" : u.getJSONObject("_signList").optString("userLevelId"))
                .put("_signList", badges(b, u));
    }

    public static void register(Backend b) {
        // The base info the Mine tab shows, with counts taken from the follow, fan and friend tables and the noble title.
        b.register("UserCenter/userBaseInfo", req -> {
            JSONObject u = req.user();
            String id = u.getString("userId");
            JSONObject one = new JSONObject(u.toString());
            one.remove("appKey");
            one.remove("password");
            one.put("hasSign", StartActions.signedToday(u) ? 1 : 0);
            one.put("followCount", count(b, "follows", "userId", id));
            one.put("fenCount", count(b, "follows", "followId", id));
            one.put("friendCount", count(b, "friends", "userId", id));
            one.put("kefuPhone", b.db.optJSONObject("service") == null ? "" : b.db.getJSONObject("service").optString("kefuPhone"));
            JSONObject noble = new JSONObject().put("nobilityBaseId", u.optString("nobilityBaseId", "0"));
            JSONObject nb = b.find("nobilities", "nobilityBaseId", u.optString("nobilityBaseId", "0"));
            if (nb != null) noble.put("nobilityBaseName", nb.optString("nobilityBaseName")).put("nobilityEndTime", u.optString("nobilityEndTime"));
            one.put("nobilityInfo", noble);
            one.put("_signList", badges(b, u));
            return new JSONObject().put("userOne", one.toString());
        });
        b.register("UserCenter/getFriendApplyCount", req -> {
            JSONObject u = req.user();
            int applies = 0;
            JSONArray a = rows(b, "friendApplies", "toUserId", u.getString("userId"));
            for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optInt("status") == 0) applies++;
            return new JSONObject().put("friendApplyCount", applies).put("messageNoSeeCount", MsgActions.unread(b, u.getString("userId")));
        });

        // ------------------------------------------------ user homepage
        b.register("UserCenter/getUserInfo", req -> {
            JSONObject me = req.user();
            JSONObject u = user(b, req.str("userId"));
            String id = u.getString("userId");
            JSONObject o = new JSONObject();
            for (String k : new String[]{"userId", "userName", "userImg", "userSign", "userSex", "liangNumber", "userProv", "userCity",
                    "userType", "liveRtmpUrl", "isZhibo", "userBirth"}) o.put(k, u.optString(k));
            o.put("followCount", count(b, "follows", "userId", id)).put("fenCount", count(b, "follows", "followId", id));
            o.put("isAttention", pair(b, "follows", me.getString("userId"), id) != null ? "1" : "0");
            o.put("isBlock", pair(b, "blocks", me.getString("userId"), id) != null ? "1" : "0");
            o.put("canSiliaoType", id.equals(me.getString("userId")) ? "0" : "1");
            o.put("_signList", badges(b, u));
            o.put("userLevelId", badges(b, u).optString("userLevelId"));
            JSONArray album = new JSONArray();
            JSONArray al = rows(b, "albums", "userId", id);
            for (int i = 0; i < al.length(); i++) album.put(al.getJSONObject(i).optString("userAlbumImgUrl"));
            o.put("albumList", album);
            o.put("medalList", medals(b, id, 0));
            return new JSONObject().put("userInfo", o.toString());
        });
        b.register("UserCenter/getUserAlbum", req -> {
            JSONArray album = new JSONArray();
            JSONArray al = rows(b, "albums", "userId", req.str("userId"));
            for (int i = 0; i < al.length(); i++) album.put(al.getJSONObject(i).optString("userAlbumImgUrl"));
            return new JSONObject().put("userAlbumList", album.toString());
        });
        // Blocks or unblocks (a toggle, as both callers use it).
        b.register("UserCenter/addUserBlock", req -> {
            String me = req.user().getString("userId");
            String to = user(b, req.str("userId")).getString("userId");
            if (to.equals(me)) throw new Backend.Fail(0, "不能拉黑自己");
            JSONObject row = pair(b, "blocks", me, to);
            if (row != null) {
                remove(b.table("blocks"), row);
                throw new Ok("已取消拉黑");
            }
            b.table("blocks").put(new JSONObject().put("userId", me).put("toUserId", to).put("createTime", now()));
            throw new Ok("拉黑成功");
        });

        // ------------------------------------------------ friends, follows, fans, blocked
        b.register("UserCenter/getUserFriendsList", req -> {
            JSONObject me = req.user();
            JSONArray out = new JSONArray();
            JSONArray fr = rows(b, "friends", "userId", me.getString("userId"));
            for (int i = 0; i < fr.length(); i++) {
                JSONObject u = b.find("users", "userId", fr.getJSONObject(i).optString("toUserId"));
                if (u != null) out.put(card(b, u, "friendId"));
            }
            return page(out, req);
        });
        // type 1 follows of userId, 2 fans of userId, 3 users the signed-in user blocked.
        b.register("UserCenter/userFollow", req -> {
            String me = req.user().getString("userId");
            String of = req.str("userId").isEmpty() ? me : req.str("userId");
            int type = req.num("type", 1);
            JSONArray src = type == 2 ? rows(b, "follows", "followId", of) : rows(b, type == 3 ? "blocks" : "follows", "userId", type == 3 ? me : of);
            JSONArray out = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                String other = src.getJSONObject(i).optString(type == 2 ? "userId" : type == 3 ? "toUserId" : "followId");
                JSONObject u = b.find("users", "userId", other);
                if (u == null) continue;
                JSONObject c = card(b, u, type == 2 ? "userId" : "guanUserId");
                c.put("isAttention", pair(b, "follows", me, other) != null ? "1" : "0");
                out.put(c);
            }
            return new JSONObject().put("userFollowList", page(out, req).toString());
        });

        // ------------------------------------------------ levels and medals
        b.register("UserCenter/getUserLevelList", req -> levels(b, req.user(), false));
        b.register("UserCenter/getAnchorLevelList", req -> levels(b, req.user(), true));
        b.register("UserCenter/getUserMedalList", req -> {
            JSONObject u = user(b, req.str("userId").isEmpty() ? req.user().getString("userId") : req.str("userId"));
            String id = u.getString("userId");
            JSONArray user = new JSONArray(), anchor = new JSONArray();
            int lit = 0;
            JSONArray all = b.table("medals");
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = new JSONObject(all.getJSONObject(i).toString());
                JSONObject own = owned(b, id, "medal", m.optString("medalBaseId"));
                m.put("isHas", own != null ? "1" : "0").put("medalEndTime", own == null ? "" : own.optString("endTime"));
                if (own != null) lit++;
                ("2".equals(m.optString("medalBaseType")) ? anchor : user).put(m);
            }
            JSONObject info = new JSONObject().put("userId", id).put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                    .put("userSign", u.optString("userSign")).put("userLevelId", badges(b, u).optString("userLevelId"));
            return new JSONObject().put("lightCount", String.valueOf(lit)).put("userInfo", info).put("userMedalList", user)
                    .put("anchorMedalList", anchor).toString();
        });
        b.register("UserCenter/medalAllList", req -> new JSONObject().put("medalAllList", medals(b, req.user().getString("userId"), 0).toString()));

        // ------------------------------------------------ guards and managed rooms (type 1 guards, 2 rooms I manage)
        b.register("UserCenter/guardManage", req -> {
            String me = req.user().getString("userId");
            JSONArray src = rows(b, req.num("type", 1) == 1 ? "guards" : "roomManagers", "userId", me);
            JSONArray out = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject g = src.getJSONObject(i);
                JSONObject a = b.find("users", "userId", g.optString("anchorId"));
                if (a == null) continue;
                out.put(new JSONObject().put("guanUserId", a.optString("userId")).put("userName", a.optString("userName"))
                        .put("userImg", a.optString("userImg")).put("anchorSign", a.optString("userSign")).put("lastTime", g.optString("endTime"))
                        .put("liveRoomImgUrl", a.optString("liveRoomImgUrl")).put("liveRoomStatus", a.optInt("isZhibo") == 1 ? "2" : "1")
                        .put("anchorLevelInfo", new JSONObject().put("anchorLevel", a.optJSONObject("levelResult") == null ? "1"
                                : a.getJSONObject("levelResult").optString("userLevelId"))));
            }
            return new JSONObject().put("guardManage", page(out, req).toString());
        });

        // ------------------------------------------------ profile edits, password, log out, delete account
        b.register("UserCenter/editBaseInfo", req -> {
            JSONObject u = req.user();
            if (req.params.containsKey("userName") && req.str("userName").trim().isEmpty()) throw new Backend.Fail(0, "昵称不能为空");
            if (req.params.containsKey("userPwd") && req.str("userPwd").length() < 6) throw new Backend.Fail(0, "密码必须6-16位");
            for (String k : new String[]{"userName", "userSign", "userSex", "userBirth", "celebrateTime", "userProv", "userCity", "userImg"})
                if (req.params.containsKey(k)) u.put(k, req.str(k));
            if (req.params.containsKey("userPwd")) u.put("password", req.str("userPwd"));
            throw new Ok("修改成功");
        });
        b.register("Index/getAreaList", req -> new JSONObject().put("areaList", b.table("areas").toString()));
        b.register("UserCenter/logoutMain", req -> {
            req.user().put("appKey", "");
            throw new Ok("退出成功");
        });
        b.register("UserCenter/userLogout", req -> {
            JSONObject u = req.user();
            remove(b.table("users"), u);
            throw new Ok("注销成功");
        });

        // ------------------------------------------------ room display settings (1 on, 2 off; stealth needs a hide card)
        b.register("UserCenter/getLiveRoomConfig", req -> new JSONObject().put("liveRoomConfig", roomConfig(req.user()).toString()));
        b.register("UserCenter/setLiveRoomConfig", req -> {
            JSONObject u = req.user();
            JSONObject c = roomConfig(u);
            for (String k : new String[]{"intoMessage", "paoMessage", "intoCartoon", "giftCartoon", "isYin", "guardCartoon"}) {
                if (!req.params.containsKey(k)) continue;
                int v = req.num(k, 2);
                if (k.equals("isYin") && v == 1 && !WalletActions.hasHideCard(b, u)) throw new Backend.Fail(98, "隐身卡不足");
                c.put(k, v);
            }
            u.put("liveRoomConfig", c);
            throw new Ok("设置成功");
        });

        // ------------------------------------------------ help centre, customer service, feedback
        b.register("UserCenter/helpCenter", req -> new JSONObject().put("category", b.table("helpCategories").toString())
                .put("article", b.table("helpArticles").toString()));
        b.register("UserCenter/articleList", req -> new JSONObject().put("article",
                rows(b, "helpArticles", "helpCategoryId", req.str("helpCategoryId")).toString()));
        b.register("UserCenter/articleDetail", req -> {
            JSONObject a = b.find("helpArticles", "helpArticleId", req.str("helpArticleId"));
            if (a == null) throw new Backend.Fail(0, "文章不存在");
            a.put("seeNum", String.valueOf(a.optInt("seeNum") + 1));
            return new JSONObject().put("articleDetail", a);
        });
        b.register("UserCenter/getCustorServer", req -> new JSONObject().put("custorServer", b.table("customerQQ").toString()));
        b.register("UserCenter/addUserOpition", req -> {
            JSONObject u = req.user();
            if (req.str("opitionContent").trim().isEmpty()) throw new Backend.Fail(0, "反馈内容不能为空");
            b.table("opinions").put(new JSONObject().put("userId", u.getString("userId")).put("opitionContent", req.str("opitionContent"))
                    .put("userLianPhone", req.str("userLianPhone")).put("opitionImgUrls", req.str("opitionImgUrls")).put("createTime", now()));
            throw new Ok("反馈成功，感谢您的支持！");
        });
        // Stores the uploaded parts; a single "file" answers fileUrl.file, several answer fileUrl.file0..N.
        b.register("Communal/uploadFile", req -> {
            String me = req.user().getString("userId");
            if (req.files.isEmpty()) throw new Backend.Fail(0, "请选择文件");
            JSONObject urls = new JSONObject();
            for (java.util.Map.Entry<String, File> e : req.files.entrySet()) {
                urls.put(e.getKey(), b.fileUrl(e.getValue()));
                // every area's uploads are kept (the anchor application's photos are checked against them)
                b.table("uploads").put(new JSONObject().put("userId", me).put("url", b.fileUrl(e.getValue())));
            }
            return new JSONObject().put("fileUrl", urls);
        });
    }

    /** A successful answer that carries only a message: {status 1, msg}. */
    static class Ok extends Backend.Fail {
        Ok(String msg) {
            super(1, msg);
        }
    }

    static JSONArray page(JSONArray all, Backend.Req req) {
        int size = req.num("pageSize", 20), p = Math.max(1, req.num("page", 1));
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * size; i < Math.min(all.length(), p * size); i++) out.put(all.opt(i));
        return out;
    }

    static JSONObject owned(Backend b, String userId, String kind, String itemId) {
        JSONArray all = b.table("owned");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && userId.equals(o.optString("userId")) && kind.equals(o.optString("kind")) && itemId.equals(o.optString("itemId")))
                return o;
        }
        return null;
    }

    /** The medal catalogue with hasThis / isUsed for the user (type 0 = all). */
    static JSONArray medals(Backend b, String userId, int type) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = b.table("medals");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = new JSONObject(all.getJSONObject(i).toString());
            JSONObject own = owned(b, userId, "medal", m.optString("medalBaseId"));
            m.put("hasThis", own != null ? 1 : 0).put("isUsed", own != null && own.optInt("isUsed") == 2 ? 2 : 1)
                    .put("medalEndTime", own == null ? "" : own.optString("endTime")).put("medalSongTime", own == null ? "" : own.optString("createTime"));
            out.put(m);
        }
        return out;
    }

    static JSONObject roomConfig(JSONObject u) throws JSONException {
        JSONObject c = u.optJSONObject("liveRoomConfig");
        if (c == null) {
            c = new JSONObject().put("intoMessage", 1).put("paoMessage", 1).put("intoCartoon", 1).put("giftCartoon", 1).put("isYin", 2)
                    .put("guardCartoon", 1);
            u.put("liveRoomConfig", c);
        }
        return c;
    }

    /** The level page: the user's level card and the whole user or anchor level table (seed "levels"). */
    static String levels(Backend b, JSONObject u, boolean anchor) throws JSONException {
        int lv = Math.max(1, u.optJSONObject("levelResult") == null ? 1 : u.getJSONObject("levelResult").optInt("userLevelId", 1));
        int exp = u.optInt(anchor ? "anchorExp" : "userExp");
        JSONArray table = b.table("levels");
        JSONArray list = new JSONArray();
        int next = 0, from = 0;
        for (int i = 0; i < table.length(); i++) {
            JSONObject l = table.getJSONObject(i);
            int id = l.getInt("level");
            if (id == lv) from = l.getInt("gradeCountUp");
            if (id == lv + 1) next = l.getInt("gradeCountUp");
            list.put(anchor ? new JSONObject().put("anchorLevelId", id).put("anchorLevelName", "主播" + l.getString("name")).put("gradeCountUp", l.getString("gradeCountUp"))
                    : new JSONObject().put("userLevelId", id).put("userLevelName", l.getString("name")).put("gradeCountUp", l.getString("gradeCountUp"))
                    .put("starLevel", String.valueOf(1 + (id - 1) / 10)));
        }
        int gap = Math.max(0, next - from - exp);
        int pct = next > from ? Math.min(100, exp * 100 / (next - from)) : 100;
        JSONObject info = new JSONObject().put("luoCha", String.valueOf(gap)).put("showBilv", String.valueOf(pct));
        if (anchor) info.put("anchorLevel", String.valueOf(lv)).put("anchorLastLevel", String.valueOf(lv + 1));
        else info.put("userLevel", String.valueOf(lv)).put("userLastLevel", String.valueOf(lv + 1));
        JSONObject user = new JSONObject().put("userId", u.optString("userId")).put("userName", u.optString("userName"))
                .put("userImg", u.optString("userImg")).put(anchor ? "anchorLevelInfo" : "userLevelInfo", info);
        return new JSONObject().put("userInfo", user).put(anchor ? "anchorLevelList" : "userLevelList", list).toString();
    }
}
