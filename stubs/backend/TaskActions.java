// Stand-in backend (see Backend.java): actions of tasks — daily sign-in (streak, weekly awards), task list with
// progress reports and reward claims.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TaskActions {

    public static void register(final Backend b) {
        b.register("UserCenter/signOn", req -> {
            JSONObject u = req.user();
            if (StartActions.signedToday(u)) throw new Backend.Fail(0, "今日已签到");
            if (u.optJSONArray("signDays") == null) u.put("signDays", new JSONArray());
            u.getJSONArray("signDays").put(StartActions.today());
            JSONArray awards = b.table("signAwards");
            JSONObject award = awards.length() == 0 ? new JSONObject()
                    : awards.getJSONObject((streak(u) - 1) % awards.length());
            JSONArray content = new JSONArray();
            JSONArray rewards = award.optJSONArray("rewardList");
            for (int i = 0; rewards != null && i < rewards.length(); i++) {
                JSONObject r = rewards.getJSONObject(i);
                grant(u, r);
                content.put(new JSONObject().put("name", r.optString("awardName") + "X" + r.optString("awardCount"))
                        .put("img", r.optString("awardImg")));
            }
            // the app reads the answer under data.userSign
            return new Backend.Data(new JSONObject().put("userSign",
                    signState(b, u).put("content", content).put("anchorId", liveAnchor(b))));
        });
        b.register("UserCenter/userTaskList", req -> {
            JSONObject u = req.user();
            JSONArray daily = new JSONArray(), newbie = new JSONArray();
            JSONArray tasks = b.table("tasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject t = new JSONObject(tasks.getJSONObject(i).toString());
                boolean done = done(b, u, t);
                t.put("hasOver", done ? 1 : 0).put("lingType", done && !claimed(b, u, t) ? 1 : 0);
                t.remove("doneBy");
                ("2".equals(t.optString("taskType")) ? newbie : daily).put(t);
            }
            JSONObject lists = new JSONObject().put("meiriTaskList", daily).put("xinshouTaskList", newbie);
            return new JSONObject().put("userTaskList", lists);
        });
        b.register("UserCenter/userTaskTi", req -> {
            JSONObject u = req.user();
            JSONObject t = b.find("tasks", "taskBaseId", req.str("taskBaseId"));
            if (t == null || !"report".equals(t.optString("doneBy")) || t.has("reportOf")) throw new Backend.Fail(0, "任务不存在");
            if (reported(b, u, t.optString("taskBaseId"), StartActions.today()))
                throw new Backend.Fail(97, "今日任务已完成");
            b.table("taskProgress").put(new JSONObject().put("userId", u.optString("userId"))
                    .put("taskBaseId", t.optString("taskBaseId")).put("day", StartActions.today())
                    .put("anchorId", req.str("anchorId")));
            return "";
        });
        b.register("UserCenter/userTaskLing", req -> {
            JSONObject u = req.user();
            JSONObject t = b.find("tasks", "taskBaseId", req.str("taskBaseId"));
            if (t == null) throw new Backend.Fail(0, "任务不存在");
            if (!done(b, u, t)) throw new Backend.Fail(0, "任务未完成");
            if (claimed(b, u, t)) throw new Backend.Fail(0, "奖励已领取");
            b.table("taskClaims").put(new JSONObject().put("userId", u.optString("userId"))
                    .put("taskBaseId", t.optString("taskBaseId")).put("day", claimDay(t)));
            JSONArray awards = t.optJSONArray("packageDetailList");
            for (int i = 0; awards != null && i < awards.length(); i++) grant(u, awards.getJSONObject(i));
            return new JSONObject().put("userDiamond", u.optString("userDiamond"));
        });
    }

    /** The user's sign state as userSign answers it: signed today, the streak within the week, the week's awards. */
    static JSONObject signState(Backend b, JSONObject u) throws Exception {
        boolean signed = StartActions.signedToday(u);
        int streak = streak(u);
        int week = streak == 0 ? 0 : signed ? (streak - 1) % 7 + 1 : streak % 7;
        JSONArray days = u.optJSONArray("signDays");
        return new JSONObject().put("isSign", signed ? 1 : 0).put("weekLianTian", String.valueOf(week))
                .put("userNumCount", days == null ? 0 : days.length()).put("awardList", b.table("signAwards"));
    }

    /** Days signed in a row, ending today or (not signed yet today) yesterday. */
    static int streak(JSONObject u) {
        JSONArray days = u.optJSONArray("signDays");
        java.util.Set<String> set = new java.util.HashSet<>();
        for (int i = 0; days != null && i < days.length(); i++) set.add(days.optString(i));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        if (!set.contains(f.format(c.getTime()))) c.add(Calendar.DAY_OF_YEAR, -1);
        int n = 0;
        while (set.contains(f.format(c.getTime()))) {
            n++;
            c.add(Calendar.DAY_OF_YEAR, -1);
        }
        return n;
    }

    /** Adds an award to the user's balances: 钻石 → userDiamond, 猫粮 → userMoney, 经验 → userExp. */
    static void grant(JSONObject u, JSONObject award) throws Exception {
        String field = award.optString("awardName").equals("钻石") ? "userDiamond"
                : award.optString("awardName").equals("猫粮") ? "userMoney"
                : award.optString("awardName").equals("经验") ? "userExp" : null;
        if (field == null) return;
        long have = Long.parseLong(u.optString(field, "0").isEmpty() ? "0" : u.optString(field, "0"));
        u.put(field, String.valueOf(have + Long.parseLong(award.optString("awardCount", "0"))));
    }

    /** A live anchor the sign-in success dialog offers to visit ("" when none is live). */
    static String liveAnchor(Backend b) throws Exception {
        java.util.List<JSONObject> rooms = RoomActions.liveRooms(b);
        return rooms.isEmpty() ? "" : rooms.get(0).optString("anchorId");
    }

    /** Daily tasks (taskType 1) count today only; newbie tasks (2) count once ever. */
    static boolean done(Backend b, JSONObject u, JSONObject t) {
        String day = "2".equals(t.optString("taskType")) ? null : StartActions.today();
        if ("sign".equals(t.optString("doneBy"))) {
            JSONArray days = u.optJSONArray("signDays");
            return day == null ? days != null && days.length() > 0 : StartActions.signedToday(u);
        }
        String source = t.optString("reportOf", t.optString("taskBaseId"));
        return reported(b, u, source, day);
    }

    static boolean reported(Backend b, JSONObject u, String taskBaseId, String day) {
        for (JSONObject p : MsgActions.rows(b, "taskProgress", "userId", u.optString("userId")))
            if (p.optString("taskBaseId").equals(taskBaseId) && (day == null || day.equals(p.optString("day"))))
                return true;
        return false;
    }

    static boolean claimed(Backend b, JSONObject u, JSONObject t) {
        for (JSONObject c : MsgActions.rows(b, "taskClaims", "userId", u.optString("userId")))
            if (c.optString("taskBaseId").equals(t.optString("taskBaseId")) && c.optString("day").equals(claimDay(t)))
                return true;
        return false;
    }

    private static String claimDay(JSONObject t) {
        return "2".equals(t.optString("taskType")) ? "" : StartActions.today();
    }
}
