// Stand-in backend (see Backend.java): actions of the live room as a viewer — entering, stream address, danmaku,
// user cards, moderation, audience/noble/manager lists, contribution and hourly rankings, share, side drawer.
package backend;

import com.netease.nimlib.standin.ImServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * State: users (an anchor is userType 2; live when isZhibo is "2" (as the home lists show it) or liveStartMillis is
 * set (as the anchor side marks going live; this seed's anchors 20801, 20802 are live that way); its room id,
 * also the IM chat-room id, is liveRoomId, default "r"+userId; liveRtmpUrl; _freeDanmu = free danmaku left);
 * rooms (extras per anchor, made on first use: danmuMoney, intoRoomContent, anchorSign, openZongBang, noRule,
 * noRuleContent, nowordAllUntil, nowordAllUserId); room_audience {anchorId,userId,time}; room_managers
 * {anchorId,userId}; room_mutes / room_kicks {anchorId,userId,until ms (0 = no end)}; room_nobles {userId,…};
 * giftLog {fromUserId,toUserId,money,time} (shared with the rank and gift actions) for contribution and hourly
 * ranks; follows {userId,followId} (shared with Index/followUser); blocks {userId,toUserId} (MineActions' block
 * action); room_shares {userId,anchorId}; room_user_config {userId,…}; room_settings (object): publicChatRoom, chatLimit,
 * isAllowLiaoLevel, defaultUserConfig, shareUrl, defaults (of a rooms row).
 * What a moderator does is also posted to the room's IM chat room, as the app's room messages.
 */
public class RoomActions {

    public static void register(Backend b) {
        b.register("Live/intoRoom", req -> intoRoom(b, req));
        b.register("Live/getLivePullRtmp", req -> {
            req.user();
            JSONObject room = room(b, req.str("userId"));
            return new JSONObject().put("liveRtmpUrl", live(room) ? room.optString("liveRtmpUrl") : "")
                    .put("pkRtmpUrl", "").put("teamPkRtmpUrl", "").put("liveLei", "1");
        });
        b.register("Live/getUserAllSign", req -> new JSONObject().put("userAllSign",
                new JSONObject().put("signList", new JSONArray()).put("_signList", signPic(b, req.user(), req.str("anchorId")))));
        b.register("Live/danmuPush", req -> danmu(b, req));
        b.register("Index/suijiShowLiveList", req -> {
            req.user();
            JSONArray list = new JSONArray();
            List<JSONObject> lives = liveRooms(b);
            Collections.shuffle(lives);
            for (JSONObject room : lives.subList(0, Math.min(lives.size(), req.num("liveCount", 10)))) {
                JSONObject a = b.find("users", "userId", room.optString("anchorId"));
                list.put(new JSONObject().put("userId", a.optString("userId")).put("userName", a.optString("userName"))
                        .put("userImg", a.optString("userImg")).put("userCity", a.optString("userCity"))
                        .put("liveRoomId", room.optString("liveRoomId")).put("liveRoomImgUrl", room.optString("liveRoomImgUrl"))
                        .put("liveRtmpUrl", room.optString("liveRtmpUrl")).put("isZhibo", "2"));
            }
            // read as data.suijiShowLiveList.suijiShowLiveList
            return new JSONObject().put("suijiShowLiveList", list.toString());
        });
        b.register("Live/getUserInfo", req -> userCard(b, req));
        moderation(b);
        lists(b);
    }

    // ------------------------------------------------------------------ entering

    private static Object intoRoom(Backend b, Backend.Req req) throws Exception {
        JSONObject me = req.user();
        String uid = me.optString("userId");
        JSONObject anchor = b.find("users", "userId", req.str("userId"));
        JSONObject room = room(b, req.str("userId"));
        long kicked = until(b, "room_kicks", room, uid);
        if (kicked != 0) throw new Backend.Fail(0, "你已被踢出该直播间，请稍后再来");
        JSONArray aud = b.table("room_audience"); // one room at a time
        for (int i = aud.length() - 1; i >= 0; i--) if (uid.equals(aud.getJSONObject(i).optString("userId"))) aud.remove(i);
        if (!uid.equals(room.optString("anchorId"))) {
            aud.put(new JSONObject().put("anchorId", room.optString("anchorId")).put("userId", uid).put("time", System.currentTimeMillis()));
            HomeActions.recordView(b, uid, room.optString("anchorId"));
        }
        JSONObject set = b.db.getJSONObject("room_settings");
        String aid = room.optString("anchorId");
        JSONObject out = new JSONObject();
        JSONObject cfg = b.find("room_user_config", "userId", uid);
        out.put("userConfig", (cfg != null ? cfg : set.getJSONObject("defaultUserConfig")).toString());
        out.put("liveOne", new JSONObject().put("liveRoomId", room.optString("liveRoomId"))
                .put("hasFollow", HomeActions.isFollowing(b, uid, aid) ? "1" : "0").put("noRule", room.optString("noRule", "0"))
                .put("noRuleContent", room.optString("noRuleContent")).put("intoRoomContent", room.optString("intoRoomContent"))
                .put("danmuMoney", room.optString("danmuMoney")).put("liveRoomImgUrl", room.optString("liveRoomImgUrl")));
        out.put("guardCount", count(b.table("guards"), "anchorId", aid));
        out.put("sysConfig", new JSONObject().put("isAllowLiaoLevel", set.optInt("isAllowLiaoLevel")));
        out.put("isExistRedPackt", 0);
        out.put("teamPkInfo", AnchorActions.teamPkInfo(b, aid));
        out.put("pkInfo", AnchorActions.pkInfo(b, aid, uid));
        out.put("userOne", viewer(b, me, room));
        out.put("publicChatRoom", new JSONObject().put("roomId", set.optString("publicChatRoom")));
        out.put("bigStomachKing", new JSONObject().put("roomId", ""));
        out.put("chatLimit", set.getJSONObject("chatLimit"));
        out.put("baseRoomThemeImg", "");
        boolean paid = false; // "1" once the user has paid a recharge order (the first-recharge offer is then gone)
        for (JSONObject o : MsgActions.rows(b, "orders", "userId", uid)) paid |= "recharge".equals(o.optString("what")) && "paid".equals(o.optString("status"));
        out.put("isFirstRecharge", paid ? "1" : "0");
        out.put("hourRanking", hourRank(b, aid));
        out.put("messageList", new JSONArray().put("主播好").put("来了来了").toString());
        out.put("anchorOne", anchorOne(b, anchor, room));
        List<JSONObject> lives = liveRooms(b);
        int at = lives.indexOf(room);
        JSONObject upDown = new JSONObject();
        if (at > 0) upDown.put("upUserId", neighbour(b, lives.get(at - 1)));
        if (at >= 0 && at < lives.size() - 1) upDown.put("downUserId", neighbour(b, lives.get(at + 1)));
        out.put("upDownAnchorInfo", upDown);
        EventActions.roomData(b, out, aid); // the room events this anchor takes part in
        return out;
    }

    private static JSONObject viewer(Backend b, JSONObject me, JSONObject room) throws JSONException {
        String uid = me.optString("userId");
        String aid = room.optString("anchorId");
        return new JSONObject().put("isGuan", isManager(b, aid, uid) ? "1" : "0").put("isVip", 0)
                .put("noword", until(b, "room_mutes", room, uid) != 0 ? "1" : "0").put("noLingTask", 0)
                .put("userLevel", level(me)).put("userLevelColor", "#ffffff").put("userName", me.optString("userName"))
                .put("isSuper", me.optString("isSuper", "0")).put("userImg", me.optString("userImg"))
                .put("canRecommend", me.optString("isSuper", "0")).put("nowordAll", room.optLong("nowordAllUntil") > System.currentTimeMillis() ? "1" : "0")
                .put("nowordAllUserId", room.optString("nowordAllUserId")).put("signList", new JSONArray())
                .put("isFans", "0").put("isWxGuan", "0").put("isTeamMvp", 0).put("hasGuard", "0")
                .put("_signList", signPic(b, me, aid));
    }

    private static JSONObject anchorOne(Backend b, JSONObject anchor, JSONObject room) throws Exception {
        String aid = room.optString("anchorId");
        JSONObject fam = RankActions.familyOf(b, aid); // no family: empty id and name
        return new JSONObject().put("userId", aid).put("userName", anchor.optString("userName"))
                .put("familyId", fam == null ? "" : fam.optString("familyId")).put("familyPaiName", fam == null ? "" : fam.optString("familyPaiName"))
                .put("userImg", anchor.optString("userImg")).put("liveSee", String.valueOf(count(b.table("room_audience"), "anchorId", aid)))
                .put("totalUserPiao", String.valueOf(contribTotal(b, aid))).put("wyyChroomId", room.optString("wyyChroomId"))
                .put("isZhibo", live(room) ? "2" : "1").put("anchorSign", room.optString("anchorSign"))
                .put("liveRtmpUrl", room.optString("liveRtmpUrl")).put("openZongBang", room.optString("openZongBang", "0"))
                .put("isPkBlock", ActActions.blocked(b, aid) ? 2 : 1).put("liveRoomImgUrl", room.optString("liveRoomImgUrl"))
                .put("anchorLevel", new JSONObject().put("anchorLevelId", String.valueOf(level(anchor))));
    }

    private static JSONObject neighbour(Backend b, JSONObject room) throws JSONException {
        JSONObject a = b.find("users", "userId", room.optString("anchorId"));
        return new JSONObject().put("userId", room.optString("anchorId")).put("userImg", a == null ? "" : a.optString("userImg"))
                .put("liveRoomImgUrl", room.optString("liveRoomImgUrl")).put("liveRtmpUrl", room.optString("liveRtmpUrl"));
    }

    private static Object danmu(Backend b, Backend.Req req) throws Exception {
        JSONObject me = req.user();
        JSONObject room = room(b, req.str("userId"));
        String text = req.str("damuContext").trim();
        if (text.isEmpty()) throw new Backend.Fail(0, "弹幕内容不能为空");
        if (until(b, "room_mutes", room, me.optString("userId")) != 0) throw new Backend.Fail(0, "您已被禁言，不可发言！");
        int free = me.optInt("_freeDanmu"); // free danmaku left (a fans-club perk); 0 when none
        if (free > 0) {
            me.put("_freeDanmu", --free);
        } else {
            double price = Double.parseDouble(room.optString("danmuMoney", "0"));
            double money = Double.parseDouble(me.optString("userMoney", "0"));
            if (money < price) throw new Backend.Fail(97, "余额不足");
            me.put("userMoney", trim(money - price));
        }
        JSONObject data = new JSONObject().put("danContent", text).put("userId", me.optString("userId"))
                .put("userName", me.optString("userName")).put("userImg", me.optString("userImg"));
        JSONObject noble = b.find("room_nobles", "userId", me.optString("userId"));
        data.put("nobilityBaseBarrage", new JSONObject().put("nobilityBaseId", noble == null ? 0 : noble.optInt("nobilityBaseId"))
                .put("barrageLeftImg", "").put("barrageRightImg", "").put("barrageBgcolor", ""));
        notify(room, 41, data);
        return new JSONObject().put("danmuMianCount", free);
    }

    private static Object userCard(Backend b, Backend.Req req) throws Exception {
        JSONObject me = req.user();
        JSONObject u = b.find("users", "userId", req.str("userId"));
        if (u == null) throw new Backend.Fail(0, "用户不存在");
        String uid = u.optString("userId");
        boolean anchor = "2".equals(u.optString("userType"));
        JSONObject lv = new JSONObject().put("showBilv", "50").put("luoCha", "100");
        JSONObject counts = new JSONObject().put("followCount", String.valueOf(count(b.table("follows"), "userId", uid)))
                .put("fenCount", String.valueOf(count(b.table("follows"), "followId", uid)));
        JSONObject info = new JSONObject()
                .put("userOne", new JSONObject().put("userId", uid).put("userName", u.optString("userName"))
                        .put("userImg", u.optString("userImg")).put("liangNumber", u.optString("liangNumber"))
                        .put("userSex", u.optString("userSex")).put("userCity", u.optString("userCity"))
                        .put("userType", anchor ? "2" : "1").put("canSiliaoType", "1"))
                .put("isFollow", HomeActions.isFollowing(b, me.optString("userId"), uid) ? "1" : "0")
                .put("isBlock", has(b.table("blocks"), "userId", me.optString("userId"), "toUserId", uid) ? "1" : "0")
                .put("_signList", signPic(b, u, "")).put("isYin", "1".equals(req.str("isYin")) ? "1" : "2")
                .put("iconFrameBaseImgUrl", "").put("nobilityBaseCardImgUrl", "").put("medalsList", new JSONArray());
        if (anchor) info.put("anchorLeiContent", new JSONObject(counts.toString())
                .put("anchorLevelInfo", new JSONObject(lv.toString()).put("anchorCount", "0").put("anchorLevelId", String.valueOf(level(u)))));
        else info.put("userLeiContent", new JSONObject(counts.toString())
                .put("userLevelInfo", new JSONObject(lv.toString()).put("gradeCount", "0").put("userLevelId", String.valueOf(level(u)))));
        return new JSONObject().put("userInfo", info);
    }

    // ------------------------------------------------------------------ moderation

    private static void moderation(Backend b) {
        b.register("Live/getQuanXian", req -> {
            JSONObject me = req.user();
            JSONObject room = room(b, req.str("userId"));
            String aid = room.optString("anchorId"), uid = me.optString("userId"), to = req.str("duiUserId");
            int power = power(b, me, aid), target = power(b, b.find("users", "userId", to), aid);
            boolean over = power > target;
            return new JSONObject().put("canCloseLive", power >= 3 ? "1" : "0")
                    .put("canFengJin", power >= 3 ? ("1".equals(room.optString("noRule")) ? "2" : "1") : "0")
                    .put("canFengTing", power >= 3 ? "1" : "0")
                    .put("canSetZhuType", power >= 2 && !to.equals(aid) ? (isManager(b, aid, to) ? "2" : "1") : "0")
                    .put("canTiType", over ? (until(b, "room_kicks", room, to) != 0 ? "2" : "1") : "0")
                    .put("canJinType", over ? (until(b, "room_mutes", room, to) != 0 ? "2" : "1") : "0")
                    .put("canJinAllType", power >= 1 ? 1 : 0).put("canRecommend", power >= 3 ? 1 : 0)
                    .put("canLaheiType", has(b.table("blocks"), "userId", uid, "toUserId", to) ? "2" : "1");
        });
        b.register("Live/userNowordMain", req -> {
            JSONObject room = guard(b, req, req.str("anchorId"));
            String to = req.str("userId");
            remove(b.table("room_mutes"), room.optString("anchorId"), to);
            boolean on = req.num("nowordType", 1) == 1;
            if (on) b.table("room_mutes").put(span(room, to, req.num("nowordTime", 0)));
            notify(room, on ? 65 : 66, act(b, req.user(), to));
            return new JSONObject();
        });
        b.register("Live/userNowordAllMain", req -> {
            JSONObject room = guard(b, req, req.str("anchorId"));
            JSONObject me = req.user();
            room.put("nowordAllUserId", me.optString("userId"))
                    .put("nowordAllUntil", System.currentTimeMillis() + req.num("nowordAllTime", 60) * 1000L);
            notify(room, 110, pub(b, me).put("nowordallTime", req.str("nowordAllTime")));
            return new JSONObject();
        });
        b.register("Live/userKickMain", req -> {
            JSONObject room = guard(b, req, req.str("anchorId"));
            String to = req.str("userId");
            remove(b.table("room_kicks"), room.optString("anchorId"), to);
            if (req.num("kickType", 1) == 1) {
                b.table("room_kicks").put(span(room, to, req.num("kickTime", 0)));
                remove(b.table("room_audience"), room.optString("anchorId"), to);
                notify(room, 64, act(b, req.user(), to).put("kickTime", req.str("kickTime")));
            }
            return new JSONObject();
        });
        b.register("Live/userFengMain", req -> {
            JSONObject room = superRoom(b, req);
            if (req.str("fengContent").trim().isEmpty()) throw new Backend.Fail(0, "输入内容不能为空！");
            stopLive(b, room);
            room.put("banned", req.str("fengContent"));
            notify(room, 63, new JSONObject().put("fengContent", req.str("fengContent")).put("sendColor", "FF4B4B"));
            return new JSONObject();
        });
        b.register("Live/userOutRulesMain", req -> {
            JSONObject room = superRoom(b, req);
            boolean on = req.num("outRuleType", 1) == 1;
            room.put("noRule", on ? "1" : "0").put("noRuleContent", on ? req.str("outRuleContent") : "");
            notify(room, on ? 61 : 62, on ? new JSONObject().put("jinContent", req.str("outRuleContent")).put("sendColor", "F9CD33")
                    : new JSONObject().put("sendColor", "F9CD33"));
            return new JSONObject();
        });
        b.register("Live/stopLiveMain", req -> {
            JSONObject room = superRoom(b, req);
            stopLive(b, room);
            notify(room, 51, new JSONObject().put("liveRoomId", room.optString("liveRoomId")).put("liveStatus", 2));
            return new JSONObject();
        });
        b.register("Live/userRecommend", req -> {
            superRoom(b, req).put("recommendTime", System.currentTimeMillis());
            return new JSONObject();
        });
        b.register("AnchorLive/setGuanLi", req -> setManager(b, req, true));
        b.register("AnchorLive/unSetGuanLi", req -> setManager(b, req, false));
    }

    /** 3 super user (isSuper), 2 the room's anchor, 1 a room manager, 0 anyone else. */
    private static int power(Backend b, JSONObject u, String aid) {
        if (u == null) return 0;
        if ("1".equals(u.optString("isSuper"))) return 3;
        if (aid.equals(u.optString("userId"))) return 2;
        return isManager(b, aid, u.optString("userId")) ? 1 : 0;
    }

    /** The room, when the signed-in user may moderate the target (userId) there; else Fail. */
    private static JSONObject guard(Backend b, Backend.Req req, String anchorId) throws Exception {
        JSONObject room = room(b, anchorId);
        JSONObject target = b.find("users", "userId", req.str("userId"));
        if (target == null) throw new Backend.Fail(0, "用户不存在");
        if (power(b, req.user(), anchorId) <= power(b, target, anchorId)) throw new Backend.Fail(0, "您没有权限操作该用户");
        return room;
    }

    private static JSONObject superRoom(Backend b, Backend.Req req) throws Exception {
        if (!"1".equals(req.user().optString("isSuper"))) throw new Backend.Fail(0, "您没有权限");
        return room(b, req.str("userId"));
    }

    private static Object setManager(Backend b, Backend.Req req, boolean on) throws Exception {
        JSONObject me = req.user();
        String aid = me.optString("userId"), to = req.str("beiGuanId");
        if (me.optInt("userType") != 2) throw new Backend.Fail(0, "只有主播才能设置管理");
        JSONObject room = room(b, aid);
        if (b.find("users", "userId", to) == null) throw new Backend.Fail(0, "用户不存在");
        remove(b.table("room_managers"), aid, to);
        if (on) b.table("room_managers").put(new JSONObject().put("anchorId", aid).put("userId", to));
        JSONObject u = b.find("users", "userId", to);
        notify(room, on ? 67 : 68, pub(b, u).put("signList", new JSONArray()));
        return new JSONObject();
    }

    // ------------------------------------------------------------------ lists

    private static void lists(Backend b) {
        b.register("Live/getZaiUserList", req -> {
            req.user();
            JSONObject room = room(b, req.str("userId"));
            List<JSONObject> rows = audience(b, room.optString("anchorId"));
            JSONArray list = new JSONArray();
            for (JSONObject u : rows) list.put(pub(b, u).put("isGuan", isManager(b, room.optString("anchorId"), u.optString("userId")) ? "1" : "0"));
            return new JSONObject().put("liveUserList", list.toString()).put("endTime", "0");
        });
        b.register("Live/getGuanUserList", req -> {
            req.user();
            String aid = room(b, req.str("userId")).optString("anchorId");
            JSONArray list = new JSONArray();
            JSONArray all = b.table("room_managers");
            for (int i = 0; i < all.length(); i++)
                if (aid.equals(all.getJSONObject(i).optString("anchorId")))
                    list.put(pub(b, b.find("users", "userId", all.getJSONObject(i).optString("userId"))));
            // the app reads the manager list under the online list's key
            return new Backend.Data(new JSONObject().put("getZaiUserList",
                    new JSONObject().put("liveSuperList", list.toString())));
        });
        b.register("Live/getZaiNobilityUserList", req -> {
            JSONObject me = req.user();
            String aid = room(b, req.str("anchorId")).optString("anchorId");
            JSONArray list = new JSONArray();
            for (JSONObject u : audience(b, aid)) {
                JSONObject n = b.find("room_nobles", "userId", u.optString("userId"));
                if (n != null) list.put(pub(b, u).put("quanxianLevel", n.optString("nobilityBaseId")));
            }
            JSONObject mine = b.find("room_nobles", "userId", me.optString("userId"));
            return new JSONObject().put("nobilityUserList", list.toString()).put("endTime", "0")
                    .put("userNobility", new JSONObject().put("isRenew", mine != null ? 1 : 0).put("userImg", me.optString("userImg"))
                            .put("userName", me.optString("userName")).put("nobilityEndTime", mine == null ? "" : mine.optString("nobilityEndTime")));
        });
        b.register("Live/getChroomUserList", req -> {
            req.user();
            String aid = room(b, req.str("userId")).optString("anchorId");
            JSONArray list = new JSONArray();
            for (JSONObject u : audience(b, aid))
                list.put(new JSONObject().put("userId", u.optString("userId")).put("userImg", u.optString("userImg"))
                        .put("userLevelId", String.valueOf(level(u))));
            return new JSONObject().put("chroomUserList", list.toString());
        });
        b.register("Live/getDayMoneyList", req -> ranking(b, req, 1, "dayMoneyList"));
        b.register("Live/getWeekMoneyList", req -> ranking(b, req, 7, "weekMoneyList"));
        b.register("Live/getTotalMoneyList", req -> ranking(b, req, 0, "totalMoneyList"));
        b.register("Live/getHourRank", req -> {
            req.user();
            List<JSONObject> rows = hourRows(b, req.num("type", 1) == 2 ? 1 : 0);
            JSONArray list = new JSONArray();
            JSONObject self = null;
            for (int i = 0; i < rows.size(); i++) {
                JSONObject r = rows.get(i);
                JSONObject a = b.find("users", "userId", r.optString("anchorId"));
                boolean on = a != null && a.optInt("userType") == 2 && live(room(b, r.optString("anchorId")));
                JSONObject row = new JSONObject().put("anchorId", r.optString("anchorId")).put("totalMoney", trim(r.optDouble("money")))
                        .put("rank", String.valueOf(i + 1)).put("userName", a == null ? "" : a.optString("userName"))
                        .put("userImg", a == null ? "" : a.optString("userImg")).put("isZhibo", on ? "2" : "1")
                        .put("apart", i == 0 ? "0" : trim(rows.get(i - 1).optDouble("money") - r.optDouble("money")));
                list.put(row);
                if (r.optString("anchorId").equals(req.str("anchorId"))) self = new JSONObject(row.toString()).put("selfRank", String.valueOf(i + 1));
            }
            if (self == null) {
                JSONObject a = b.find("users", "userId", req.str("anchorId"));
                self = new JSONObject().put("anchorId", req.str("anchorId")).put("totalMoney", "0").put("rank", "--")
                        .put("selfRank", "--").put("userName", a == null ? "" : a.optString("userName")).put("apart", "0");
            }
            Calendar c = Calendar.getInstance();
            int left = 3600 - c.get(Calendar.MINUTE) * 60 - c.get(Calendar.SECOND);
            return new JSONObject().put("hourRank", list.toString()).put("selfInfo", self.toString()).put("countDown", left);
        });
        b.register("Live/tuiFenContent", req -> {
            JSONObject me = req.user();
            JSONObject room = room(b, req.str("userId"));
            JSONObject a = b.find("users", "userId", room.optString("anchorId"));
            b.table("room_shares").put(new JSONObject().put("userId", me.optString("userId")).put("anchorId", room.optString("anchorId")));
            return new JSONObject().put("url", b.db.getJSONObject("room_settings").optString("shareUrl") + room.optString("anchorId"))
                    .put("img", a.optString("userImg")).put("title", a.optString("userName") + "正在直播")
                    .put("desc", room.optString("anchorSign"));
        });
        b.register("Live/getMoreAnchorList", req -> {
            JSONObject me = req.user();
            String aid = req.str("anchorId");
            JSONArray tui = new JSONArray(), fol = new JSONArray();
            for (JSONObject room : liveRooms(b)) {
                String id = room.optString("anchorId");
                if (id.equals(aid)) continue;
                JSONObject a = b.find("users", "userId", id);
                JSONObject row = new JSONObject().put("userId", id).put("userName", a.optString("userName")).put("userImg", a.optString("userImg"))
                        .put("liveRtmpUrl", room.optString("liveRtmpUrl")).put("liveRoomId", room.optString("liveRoomId"))
                        .put("liveRoomImgUrl", room.optString("liveRoomImgUrl")).put("isSelf", "0");
                tui.put(row);
                if (HomeActions.isFollowing(b, me.optString("userId"), id)) fol.put(row);
            }
            return new JSONObject().put("tuiList", tui.toString()).put("userFollowList", fol.toString());
        });
    }

    private static Object ranking(Backend b, Backend.Req req, int days, String key) throws Exception {
        req.user();
        String aid = room(b, req.str("userId")).optString("anchorId");
        long since = days == 0 ? Long.MIN_VALUE : startOfDay() - (days - 1) * 86400000L;
        JSONArray all = b.table("giftLog");
        List<String> ids = new ArrayList<>();
        List<Double> sums = new ArrayList<>();
        double total = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (!aid.equals(r.optString("toUserId")) || time(r) < since) continue;
            int k = ids.indexOf(r.optString("fromUserId"));
            if (k < 0) {
                ids.add(r.optString("fromUserId"));
                sums.add(0d);
                k = ids.size() - 1;
            }
            sums.set(k, sums.get(k) + r.optDouble("money"));
            total += r.optDouble("money");
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) order.add(i);
        order.sort((x, y) -> Double.compare(sums.get(y), sums.get(x)));
        int page = Math.max(1, req.num("page", 1)), size = Math.max(1, req.num("pageSize", 30));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(order.size(), page * size); i++) {
            int k = order.get(i);
            list.put(pub(b, b.find("users", "userId", ids.get(k))).put("songMoney", trim(sums.get(k))).put("yin", "0"));
        }
        return new JSONObject().put(key, list.toString()).put("totalMoney", trim(total));
    }

    // ------------------------------------------------------------------ helpers

    /** The anchor's room, or Fail when the anchor has none. */
    static JSONObject room(Backend b, String anchorId) throws Exception {
        JSONObject a = b.find("users", "userId", anchorId);
        if (a == null || a.optInt("userType") != 2) throw new Backend.Fail(0, "直播间不存在");
        JSONObject room = b.find("rooms", "anchorId", anchorId);
        if (room == null) {
            room = new JSONObject(b.db.getJSONObject("room_settings").getJSONObject("defaults").toString()).put("anchorId", anchorId);
            b.table("rooms").put(room);
        }
        String rid = a.optString("liveRoomId");
        if (rid.isEmpty()) rid = "r" + anchorId;
        room.put("liveRoomId", rid).put("wyyChroomId", rid)
                .put("isZhibo", "2".equals(a.optString("isZhibo")) || a.optLong("liveStartMillis") > 0 ? "2" : "1");
        if (!a.optString("liveRtmpUrl").isEmpty()) room.put("liveRtmpUrl", a.optString("liveRtmpUrl"));
        return room;
    }

    /** Ends the anchor's live show in the users row (as the anchor side keeps it). */
    static void stopLive(Backend b, JSONObject room) throws JSONException {
        b.find("users", "userId", room.optString("anchorId")).put("isZhibo", "1").put("liveStartMillis", 0);
    }

    static boolean live(JSONObject room) {
        return room != null && "2".equals(room.optString("isZhibo"));
    }

    static List<JSONObject> liveRooms(Backend b) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = b.table("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.getJSONObject(i);
            if (u.optInt("userType") != 2 || b.find("users", "userId", u.optString("userId")) != u) continue;
            JSONObject room = room(b, u.optString("userId"));
            if (live(room)) out.add(room);
        }
        return out;
    }

    static boolean isManager(Backend b, String anchorId, String userId) {
        return has(b.table("room_managers"), "anchorId", anchorId, "userId", userId);
    }

    static int level(JSONObject u) {
        JSONObject l = u == null ? null : u.optJSONObject("levelResult");
        return l == null ? 1 : l.optInt("userLevelId", 1);
    }

    /** The user's level/badge picture (UserPic) as seen in the anchor's room. */
    static JSONObject signPic(Backend b, JSONObject u, String anchorId) throws JSONException {
        JSONObject p = new JSONObject(u.optJSONObject("_signList") == null ? "{}" : u.optJSONObject("_signList").toString());
        return GiftActions.badge(b, u, anchorId, p.put("userLevelId", String.valueOf(level(u))).put("isYin", "2").put("isSuper", u.optString("isSuper", "0"))
                .put("isGuan", isManager(b, anchorId, u.optString("userId")) ? "1" : "0").put("isFans", "0"));
    }

    /** The public fields of a user as the room lists show them. */
    static JSONObject pub(Backend b, JSONObject u) throws JSONException {
        return new JSONObject().put("userId", u.optString("userId")).put("userName", u.optString("userName"))
                .put("userImg", u.optString("userImg")).put("userLevelId", String.valueOf(level(u)))
                .put("userLevelColor", "#ffffff").put("isYin", "2").put("isWxGuan", 0).put("isVip", "0").put("hasGuard", "0")
                .put("_signList", signPic(b, u, ""));
    }

    /** A moderation message: who acted (top level) on whom (userOne). */
    private static JSONObject act(Backend b, JSONObject actor, String targetId) throws JSONException {
        JSONObject t = b.find("users", "userId", targetId);
        return pub(b, actor).put("isSuper", actor.optString("isSuper", "0")).put("userOne", new JSONObject().put("userId", targetId)
                .put("userName", t.optString("userName")).put("userLevelColor", "#ffffff").put("isYin", "2"));
    }

    /** Posts a room message (the app's RoomMsgAttachment JSON) to the room's IM chat room. */
    static void notify(JSONObject room, int type, JSONObject data) throws JSONException {
        ImServer.postRoomNotification(room.optString("wyyChroomId"), new JSONObject().put("type", type).put("data", data).toString());
    }

    private static JSONObject span(JSONObject room, String userId, int seconds) throws JSONException {
        return new JSONObject().put("anchorId", room.optString("anchorId")).put("userId", userId)
                .put("until", seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0);
    }

    /** When a mute/kick of the user in this room ends (ms, -1 = never); 0 when there is none now. */
    private static long until(Backend b, String table, JSONObject room, String userId) {
        JSONArray a = b.table(table);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (!room.optString("anchorId").equals(o.optString("anchorId")) || !userId.equals(o.optString("userId"))) continue;
            long u = o.optLong("until");
            if (u == 0) return -1;
            if (u > System.currentTimeMillis()) return u;
        }
        return 0;
    }

    private static List<JSONObject> audience(Backend b, String aid) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = b.table("room_audience");
        for (int i = a.length() - 1; i >= 0; i--) {
            JSONObject o = a.optJSONObject(i);
            JSONObject u = b.find("users", "userId", o.optString("userId"));
            if (aid.equals(o.optString("anchorId")) && u != null) out.add(u);
        }
        return out;
    }

    /** Anchors by the gifts they got in this hour (hoursBack 0) or an earlier one, most first: {anchorId, money}. */
    private static List<JSONObject> hourRows(Backend b, int hoursBack) throws Exception {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long from = c.getTimeInMillis() - hoursBack * 3600000L;
        List<JSONObject> rows = new ArrayList<>();
        JSONArray a = b.table("giftLog");
        for (int i = 0; i < a.length(); i++) {
            JSONObject g = a.getJSONObject(i);
            if (time(g) < from || time(g) >= from + 3600000L) continue;
            JSONObject row = null;
            for (JSONObject r : rows) if (r.optString("anchorId").equals(g.optString("toUserId"))) row = r;
            if (row == null) rows.add(row = new JSONObject().put("anchorId", g.optString("toUserId")).put("money", 0d));
            row.put("money", row.optDouble("money") + g.optDouble("money"));
        }
        rows.sort((x, y) -> Double.compare(y.optDouble("money"), x.optDouble("money")));
        return rows;
    }

    /** A giftLog row's time in ms (a number, or "yyyy-MM-dd HH:mm:ss"). */
    static long time(JSONObject g) throws Exception {
        Object t = g.opt("time");
        if (t instanceof Number) return ((Number) t).longValue();
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(String.valueOf(t)).getTime();
    }

    private static String hourRank(Backend b, String aid) throws Exception {
        List<JSONObject> rows = hourRows(b, 0);
        for (int i = 0; i < rows.size(); i++) if (aid.equals(rows.get(i).optString("anchorId"))) return String.valueOf(i + 1);
        return "未上榜";
    }

    private static double contribTotal(Backend b, String aid) {
        double t = 0;
        JSONArray a = b.table("giftLog");
        for (int i = 0; i < a.length(); i++)
            if (aid.equals(a.optJSONObject(i).optString("toUserId"))) t += a.optJSONObject(i).optDouble("money");
        return t;
    }

    private static long startOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static int count(JSONArray a, String key, String value) {
        int n = 0;
        for (int i = 0; i < a.length(); i++) if (value.equals(a.optJSONObject(i).optString(key))) n++;
        return n;
    }

    static boolean has(JSONArray a, String k1, String v1, String k2, String v2) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (v1.equals(o.optString(k1)) && v2.equals(o.optString(k2))) return true;
        }
        return false;
    }

    /** Drops the rows of this anchor's room for the user (audience, mutes, kicks, managers). */
    static void remove(JSONArray a, String anchorId, String userId) {
        for (int i = a.length() - 1; i >= 0; i--) {
            JSONObject o = a.optJSONObject(i);
            if (anchorId.equals(o.optString("anchorId")) && userId.equals(o.optString("userId"))) a.remove(i);
        }
    }
}
