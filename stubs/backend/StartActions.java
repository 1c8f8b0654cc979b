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
