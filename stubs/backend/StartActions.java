// Stand-in backend (see Backend.java): actions of the start path — banners, service switch, version (releases, word lists), base info, sign state.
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
        b.register("Index/version", req -> version(b));
        b.register("UserCenter/userSign", req -> TaskActions.signState(b, req.user()));
    }

    /**
     * The app-wide settings of "version" with the newest published release (table "releases": versionCode,
     * content, forced, file) and the newest sensitive-word list (table "wordLists": version, file); the files
     * are served from the backend's files. The app sends no version: it compares androidVersion with its own.
     */
    static JSONObject version(Backend b) throws Exception {
        JSONObject v = new JSONObject(b.db.getJSONObject("version").toString());
        JSONObject rel = newest(b.table("releases"), "versionCode");
        if (rel != null) {
            v.put("androidVersion", rel.getInt("versionCode")).put("androidQiangGeng", rel.optInt("forced") == 1 ? "1" : "0")
                    .put("androidUpdataContent", rel.optString("content")).put("androidApkUrl", b.fileUrl(b.file(rel.getString("file"))));
        }
        JSONObject words = newest(b.table("wordLists"), "version");
        if (words != null) {
            v.put("wyyImJinVersion", words.getString("version")).put("wyyImJinUrl", b.fileUrl(b.file(words.getString("file"))));
        }
        return v;
    }

    private static JSONObject newest(JSONArray rows, String key) {
        JSONObject best = null;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject o = rows.optJSONObject(i);
            if (o != null && (best == null || o.optInt(key) > best.optInt(key))) best = o;
        }
        return best;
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
