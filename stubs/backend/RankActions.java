// Stand-in backend (see Backend.java): actions of rankings and families — income, contribution and family boards
// computed from the gift log, family info, members, applications (create, join, leave), the leader's review, and
// rebates.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RankActions {

    /** Join / leave applications: familyApplyType 1 join, 2 leave; familyApplyStatus 1 pending, 2 agreed, 3 refused, 4 withdrawn. */
    private static final String APPLIES = "familyApplies";

    public static void register(Backend b) {
        b.register("Rank/incomeRank", req -> board(b, req, "toUserId", "anchor"));
        b.register("Rank/contributeRank", req -> board(b, req, "fromUserId", "rich"));
        b.register("Rank/familyRank", req -> board(b, req, "toUserId", "family"));

        b.register("UserCenter/familyInfo", req -> {
            JSONObject f = req.str("familyId").isEmpty() ? myFamily(b, req.user()) : family(b, req.str("familyId"));
            JSONObject leader = CommunityActions.user(b, f.getString("userId"));
            List<JSONObject> ranked = totals(b, "toUserId", "family", 0);
            int rank = 0;
            for (int i = 0; i < ranked.size(); i++) if (ranked.get(i).getString("key").equals(f.getString("familyId"))) rank = i + 1;
            JSONObject info = new JSONObject(f.toString()).put("userName", leader.optString("userName"))
                    .put("anchorCount", String.valueOf(members(b, f.getString("familyId")).size()))
                    .put("familyRank", rank == 0 ? "未上榜" : String.valueOf(rank))
                    .put("familyGongXian", String.valueOf(familyIncome(b, f.getString("familyId"), 0)));
            return new JSONObject().put("familyInfo", info);
        });
        b.register("userCenter/familyAnchorList", req -> {
            JSONObject f = myFamily(b, req.user());
            JSONArray list = new JSONArray();
            for (String uid : members(b, f.getString("familyId"))) {
                JSONObject u = CommunityActions.user(b, uid);
                list.put(new JSONObject().put("userId", uid).put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                        .put("isZhibo", AnchorActions.live(u) ? "2" : "1").put("_signList", u.optJSONObject("_signList")));
            }
            JSONObject inner = new JSONObject().put("authList", auth(b, req.user(), f)).put("list", list);
            // FamilyUsersFrag reads data.familyUserList.familyUserList
            return new Backend.Data(new JSONObject().put("familyUserList", new JSONObject().put("familyUserList", inner)));
        });
        b.register("UserCenter/familyList", req -> {
            String kw = req.str("keyWords").trim();
            List<JSONObject> out = new ArrayList<>();
            JSONArray all = b.table("families");
            for (int i = 0; i < all.length(); i++) {
                JSONObject f = all.getJSONObject(i);
                if (!kw.isEmpty() && !f.optString("familyName").contains(kw) && !f.optString("familyId").equals(kw)) continue;
                out.add(new JSONObject(f.toString()).put("userName", CommunityActions.user(b, f.getString("userId")).optString("userName"))
                        .put("userCount", String.valueOf(members(b, f.getString("familyId")).size())));
            }
            return new JSONObject().put("familyList", Backend.page(req, out, 50));
        });
        b.register("UserCenter/applyFamily", req -> {
            JSONObject u = req.user();
            JSONObject f = family(b, req.str("familyId"));
            if (familyOf(b, u.getString("userId")) != null) throw new Backend.Fail(0, "您已加入家族");
            if (pending(b, u.getString("userId"), null) != null) throw new Backend.Fail(0, "您已有待审核的申请");
            b.table(APPLIES).put(new JSONObject().put("familyId", f.getString("familyId")).put("userId", u.getString("userId"))
                    .put("familyApplyType", 1).put("familyApplyStatus", 1).put("createTime", CommunityActions.now()));
            return "";
        });
        b.register("UserCenter/removeContractFamily", req -> {
            JSONObject u = req.user();
            JSONObject f = family(b, req.str("familyId"));
            if (!members(b, f.getString("familyId")).contains(u.getString("userId")) || f.getString("userId").equals(u.getString("userId")))
                throw new Backend.Fail(0, "您不是该家族成员");
            if (pending(b, u.getString("userId"), null) != null) throw new Backend.Fail(0, "您已有待审核的申请");
            b.table(APPLIES).put(new JSONObject().put("familyId", f.getString("familyId")).put("userId", u.getString("userId"))
                    .put("familyApplyType", 2).put("familyApplyStatus", 1).put("createTime", CommunityActions.now()));
            return "";
        });
        b.register("UserCenter/repealApplyFamily", req -> {
            JSONObject a = pending(b, req.user().getString("userId"), req.str("familyId"));
            if (a == null) throw new Backend.Fail(0, "没有待审核的申请");
            a.put("familyApplyStatus", 4);
            return "";
        });
        b.register("UserCenter/getBankList", req -> b.db.optJSONArray("banks"));
        b.register("UserCenter/createFamilyApply", req -> {
            JSONObject u = req.user();
            String name = req.str("familyName").trim();
            if (name.isEmpty() || req.str("familyPaiName").trim().isEmpty()) throw new Backend.Fail(0, "家族名称不能为空！");
            if (b.find("families", "familyName", name) != null) throw new Backend.Fail(0, "家族名称已存在");
            if (familyOf(b, u.getString("userId")) != null) throw new Backend.Fail(0, "您已加入家族");
            JSONArray creates = b.table("familyCreates");
            for (int i = 0; i < creates.length(); i++) {
                JSONObject c = creates.getJSONObject(i);
                if (c.getString("userId").equals(u.getString("userId")) && c.optInt("status") == 1)
                    throw new Backend.Fail(0, "您已有待审核的申请");
            }
            JSONObject c = new JSONObject().put("familyId", CommunityActions.nextId(b, "families", "familyId", 100) + "_" + creates.length())
                    .put("userId", u.getString("userId")).put("status", 1).put("createTime", CommunityActions.now());
            for (String k : req.params.keySet()) if (k.startsWith("family") || k.equals("license") || k.startsWith("is")) c.put(k, req.str(k));
            creates.put(c);
            return "";
        });
        b.register("UserCenter/getFamilyStatus", req -> {
            String uid = req.user().getString("userId");
            JSONObject last = null;
            JSONArray creates = b.table("familyCreates");
            for (int i = 0; i < creates.length(); i++)
                if (creates.getJSONObject(i).getString("userId").equals(uid)) last = creates.getJSONObject(i);
            if (last != null && last.optInt("status") != 4)
                return new JSONObject().put("type", 1).put("status", last.optInt("status")).put("familyId", last.getString("familyId"))
                        .put("familyName", last.optString("familyName")).put("createTime", last.optString("createTime"))
                        .put("checkContent", last.optString("checkContent"));
            JSONObject a = pending(b, uid, null);
            if (a != null)
                return new JSONObject().put("type", 2).put("status", 1).put("familyId", a.getString("familyId"))
                        .put("familyName", family(b, a.getString("familyId")).optString("familyName")).put("createTime", a.optString("createTime"));
            return new JSONObject().put("type", 3).put("status", 0);
        });
        b.register("UserCenter/repealCreateFamily", req -> {
            JSONObject c = b.find("familyCreates", "familyId", req.str("familyId"));
            if (c == null || !c.getString("userId").equals(req.user().getString("userId")) || c.optInt("status") != 1)
                throw new Backend.Fail(0, "没有待审核的申请");
            c.put("status", 4);
            return "";
        });
        b.register("UserCenter/familyCheckList", req -> {
            JSONObject f = family(b, req.str("familyId"));
            JSONObject auth = auth(b, req.user(), f);
            if (auth.optInt("checkList") != 1) throw new Backend.Fail(0, "没有审核权限");
            List<JSONObject> out = new ArrayList<>();
            JSONArray all = b.table(APPLIES);
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject a = all.getJSONObject(i);
                if (!a.getString("familyId").equals(f.getString("familyId"))) continue;
                JSONObject u = CommunityActions.user(b, a.getString("userId"));
                out.add(new JSONObject().put("userId", u.getString("userId")).put("userName", u.optString("userName"))
                        .put("userImg", u.optString("userImg")).put("userType", u.optInt("userType"))
                        .put("_signList", u.optJSONObject("_signList")).put("familyApplyType", a.optInt("familyApplyType"))
                        .put("familyApplyStatus", a.optInt("familyApplyStatus")));
            }
            return new JSONObject().put("authList", auth).put("list", Backend.page(req, out, 50));
        });
        b.register("UserCenter/checkFamilyUser", req -> {
            JSONObject f = family(b, req.str("familyId"));
            if (!f.getString("userId").equals(req.user().getString("userId"))) throw new Backend.Fail(0, "没有审核权限");
            JSONObject a = pending(b, req.str("userId"), f.getString("familyId"));
            if (a == null) throw new Backend.Fail(0, "申请已处理");
            boolean agree = req.num("type", 0) == 1;
            a.put("familyApplyStatus", agree ? 2 : 3);
            if (agree) setMember(b, f, req.str("userId"), a.optInt("familyApplyType") == 1);
            return "";
        });
        b.register("UserCenter/familyRebateMoney", req -> {
            JSONObject f = leaderFamily(b, req.user());
            long sum = 0;
            for (JSONObject r : rebates(b, f, null)) sum += r.optLong("rebateMoney");
            return new JSONObject().put("familyRebateMoney", String.valueOf(sum));
        });
        b.register("UserCenter/familyGameRebateList", req -> {
            Map<String, Long> byDay = new LinkedHashMap<>();
            for (JSONObject r : rebates(b, leaderFamily(b, req.user()), null))
                byDay.merge(r.getString("dateTime"), r.optLong("rebateMoney"), Long::sum);
            List<JSONObject> out = new ArrayList<>();
            for (Map.Entry<String, Long> e : byDay.entrySet())
                out.add(new JSONObject().put("dateTime", e.getKey()).put("rebateMoney", String.valueOf(e.getValue())));
            out.sort((x, y) -> y.optString("dateTime").compareTo(x.optString("dateTime")));
            return new JSONObject().put("familyGameRebateList", Backend.page(req, out, 30));
        });
        b.register("UserCenter/familyRebateList", req -> {
            String fid = leaderFamily(b, req.user()).getString("familyId");
            List<JSONObject> out = new ArrayList<>();
            JSONArray all = b.table("familyWithdrawals");
            for (int i = all.length() - 1; i >= 0; i--)
                if (all.getJSONObject(i).optString("familyId").equals(fid)) out.add(all.getJSONObject(i));
            return new JSONObject().put("familyRebateList", Backend.page(req, out, 30));
        });
        b.register("UserCenter/familyUserRebateList", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : rebates(b, leaderFamily(b, req.user()), req.str("dateTime"))) {
                JSONObject u = CommunityActions.user(b, r.getString("userId"));
                out.add(new JSONObject(r.toString()).put("userName", u.optString("userName")).put("userImg", u.optString("userImg")));
            }
            return new JSONObject().put("familyUserRebateList", Backend.page(req, out, 30));
        });
    }

    // ---------------------------------------------------------------- boards

    /** Sums of the gift log by key (a user id, or for families the family of the receiver) since `since` (ms). */
    private static List<JSONObject> totals(Backend b, String keyField, String kind, long since) throws Exception {
        Map<String, Long> sums = new LinkedHashMap<>();
        JSONArray log = b.table("giftLog");
        for (int i = 0; i < log.length(); i++) {
            JSONObject g = log.getJSONObject(i);
            if (time(g) < since) continue;
            String key = g.optString(keyField);
            if (kind.equals("family")) {
                JSONObject f = familyOf(b, key);
                if (f == null) continue;
                key = f.getString("familyId");
            }
            sums.merge(key, g.optLong("money"), Long::sum);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Long> e : sums.entrySet()) out.add(new JSONObject().put("key", e.getKey()).put("sum", e.getValue()));
        out.sort((x, y) -> Long.compare(y.optLong("sum"), x.optLong("sum")));
        return out;
    }

    /** type 1 = today, 2 = this week (last 7 days), 3 = all time; at most 20 (100 all time) rows, 20 a page. */
    private static JSONArray board(Backend b, Backend.Req req, String keyField, String kind) throws Exception {
        String me = req.user().getString("userId");
        int type = req.num("type", 1);
        long day = 24L * 3600 * 1000, today = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())).getTime();
        List<JSONObject> sums = totals(b, keyField, kind, type == 1 ? today : type == 2 ? today - 6 * day : 0);
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < Math.min(sums.size(), type == 3 ? 100 : 20); i++) {
            JSONObject s = sums.get(i);
            String gap = i == 0 ? "0" : String.valueOf(sums.get(i - 1).getLong("sum") - s.getLong("sum"));
            JSONObject row;
            if (kind.equals("family")) {
                row = new JSONObject(family(b, s.getString("key")).toString()).put("familyGongXian", String.valueOf(s.getLong("sum")));
            } else {
                JSONObject u = CommunityActions.user(b, s.getString("key"));
                JSONObject sign = u.optJSONObject("_signList");
                row = new JSONObject().put("userId", u.getString("userId")).put("userName", u.optString("userName"))
                        .put("userImg", u.optString("userImg")).put("userSex", u.optString("userSex"))
                        .put("zongZuan", String.valueOf(s.getLong("sum")))
                        .put("isAttention", HomeActions.isFollowing(b, me, u.getString("userId")) ? "1" : "2");
                if (kind.equals("anchor")) {
                    String level = sign == null ? "1" : sign.optString("anchorLevelId", "1");
                    row.put("isZhibo", AnchorActions.live(u) ? "2" : "1").put("anchorLevelId", level)
                            .put("anchorLevelInfo", new JSONObject().put("anchorLevel", level));
                } else {
                    row.put("isYin", sign == null ? "0" : sign.optString("isYin", "0"))
                            .put("userLevelInfo", new JSONObject().put("userLevel", sign == null ? "1" : sign.optString("userLevelId", "1")));
                }
            }
            rows.add(row.put("gap", gap));
        }
        return Backend.page(req, rows, 20);
    }

    private static long time(JSONObject g) throws Exception {
        Object t = g.opt("time");
        if (t instanceof Number) return ((Number) t).longValue();
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(String.valueOf(t)).getTime();
    }

    // ---------------------------------------------------------------- families

    private static JSONObject family(Backend b, String id) throws Backend.Fail {
        JSONObject f = b.find("families", "familyId", id);
        if (f == null) throw new Backend.Fail(0, "家族不存在");
        return f;
    }

    /** Member user ids of a family: the leader first, then the rows of familyMembers. */
    private static List<String> members(Backend b, String familyId) throws Exception {
        List<String> out = new ArrayList<>();
        out.add(family(b, familyId).getString("userId"));
        JSONArray all = b.table("familyMembers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (m.getString("familyId").equals(familyId) && !out.contains(m.getString("userId"))) out.add(m.getString("userId"));
        }
        return out;
    }

    /** The family a user leads or belongs to, or null. */
    static JSONObject familyOf(Backend b, String userId) throws Exception {
        JSONObject f = b.find("families", "userId", userId);
        if (f != null) return f;
        JSONObject m = b.find("familyMembers", "userId", userId);
        return m == null ? null : b.find("families", "familyId", m.getString("familyId"));
    }

    private static JSONObject myFamily(Backend b, JSONObject user) throws Exception {
        JSONObject f = familyOf(b, user.getString("userId"));
        if (f == null) throw new Backend.Fail(0, "您还没有加入家族");
        return f;
    }

    private static JSONObject leaderFamily(Backend b, JSONObject user) throws Exception {
        JSONObject f = b.find("families", "userId", user.getString("userId"));
        if (f == null) throw new Backend.Fail(0, "您不是家族长");
        return f;
    }

    /** The leader may do everything; members nothing. */
    private static JSONObject auth(Backend b, JSONObject user, JSONObject f) throws Exception {
        int v = f.getString("userId").equals(user.getString("userId")) ? 1 : 0;
        JSONObject a = new JSONObject();
        for (String k : new String[]{"checkAnchorOk", "kickAnchor", "checkUserNo", "setZhiwei", "checkAnchorNo", "checkAnchorOutNo",
                "checkList", "checkAnchorOutOk", "checkUserOk", "kickUser"}) a.put(k, v);
        return a;
    }

    /** The user's pending join/leave application (of the family when given), or null. */
    private static JSONObject pending(Backend b, String userId, String familyId) throws Exception {
        JSONArray all = b.table(APPLIES);
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (a.getString("userId").equals(userId) && a.optInt("familyApplyStatus") == 1
                    && (familyId == null || familyId.isEmpty() || a.getString("familyId").equals(familyId))) return a;
        }
        return null;
    }

    /** Adds or removes a member; the user's family badge follows. */
    private static void setMember(Backend b, JSONObject f, String userId, boolean join) throws Exception {
        JSONArray all = b.table("familyMembers");
        int at = CommunityActions.indexOf(all, "userId", userId, null, null);
        if (at >= 0) all.remove(at);
        if (join) all.put(new JSONObject().put("familyId", f.getString("familyId")).put("userId", userId));
        JSONObject u = CommunityActions.user(b, userId);
        u.put("isFamily", join ? 1 : 0);
        JSONObject sign = u.optJSONObject("_signList");
        if (sign == null) u.put("_signList", sign = new JSONObject());
        sign.put("familyId", join ? f.getString("familyId") : "").put("familyPaiName", join ? f.optString("familyPaiName") : "");
    }

    private static long familyIncome(Backend b, String familyId, long since) throws Exception {
        for (JSONObject s : totals(b, "toUserId", "family", since)) if (s.getString("key").equals(familyId)) return s.getLong("sum");
        return 0;
    }

    /** The family's game rebates (of one day when given). */
    private static List<JSONObject> rebates(Backend b, JSONObject f, String day) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = b.table("familyRebates");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (r.optString("familyId").equals(f.getString("familyId")) && (day == null || day.equals(r.optString("dateTime")))) out.add(r);
        }
        return out;
    }
}
