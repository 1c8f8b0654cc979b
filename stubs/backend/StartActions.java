// Stand-in backend (see Backend.java): actions of the start path — banners, service switch, version, base info, sign state.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StartActions {

    public static void register(Backend b) {
        b.register("Index/getBannerList", req -> {
            JSONArray list = new JSONArray();
            JSONArray all = b.table("banners");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.optInt("bannerType") == req.num("bannerType", 0)) list.put(o);
            }
            return new JSONObject().put("baseBannerList", list.toString());
        });
        b.register("Index/checkService", req -> b.db.getJSONObject("service"));
        b.register("Index/version", req -> b.db.getJSONObject("version"));
        // Private chat (a chat opened from an IM notification): the target by user id or IM account, and the
        // caller's level against the level private chat needs (siliaoLevel).
        b.register("UserCenter/userCanSiliao", req -> {
            JSONObject me = req.user();
            String id = req.str("userId");
            if (b.find("users", "userId", id) == null && b.find("users", "wyyAccid", id) == null)
                throw new Backend.Fail(0, "用户不存在");
            JSONObject level = me.optJSONObject("levelResult");
            int mine = level == null ? 0 : level.optInt("userLevelId");
            int need = b.db.optInt("siliaoLevel", 1);
            JSONObject one = new JSONObject().put("canSiliao", mine >= need ? "1" : "0")
                    .put("isAllowLiaoLevel", String.valueOf(need)).put("reason", mine >= need ? "" : "等级达到" + need + "级才能私聊");
            return new JSONObject().put("userCanSiliao", one);
        });
        b.register("UserCenter/userSign", req -> TaskActions.signState(b, req.user()));
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whether the user's sign days include today. */
    static boolean signedToday(JSONObject user) {
        JSONArray days = user.optJSONArray("signDays");
        if (days == null) return false;
        for (int i = 0; i < days.length(); i++) if (today().equals(days.optString(i))) return true;
        return false;
    }
}
