// Stand-in backend (see Backend.java): actions of the community — moments, topics, likes, comments and replies,
// reports, the short-video list and the Qiniu token; also follows and file uploads where no other area answers them.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommunityActions {

    public static void register(Backend b) {
        b.register("Moments/getTopicList", req -> {
            JSONArray out = new JSONArray();
            JSONArray topics = b.table("topics");
            for (int i = 0; i < topics.length(); i++) {
                JSONObject t = new JSONObject(topics.getJSONObject(i).toString());
                out.put(t.put("topicCount", String.valueOf(moments(b, null, null, t.getString("topicId"), 0).size())));
            }
            return out;
        });
        b.register("Moments/getMomentsList", req -> Backend.page(req, feed(b, req), 20));
        // VodPlayAct reads the video list under data.getMomentsList
        b.register("Moments/videoList", req -> new Backend.Data(new JSONObject().put("getMomentsList", Backend.page(req, feed(b, req), 10))));
        b.register("Moments/getMomentsInfo", req -> article(b, req.user(), moment(b, req.str("momentsId"))));
        b.register("Moments/momentPraise", req -> {
            String uid = req.user().getString("userId");
            JSONObject m = moment(b, req.str("momentsId"));
            JSONArray praises = b.table("praises");
            int at = indexOf(praises, "momentsId", m.getString("momentsId"), "userId", uid);
            if (at >= 0) praises.remove(at);
            else {
                praises.put(new JSONObject().put("momentsId", m.getString("momentsId")).put("userId", uid));
                MsgActions.momentsMessage(b, m.getString("userId"), uid, 2, m.getString("momentsId"), "", m.optJSONArray("momentsImg"));
            }
            return new JSONObject().put("isPraise", at >= 0 ? "0" : "1").put("praiseNum", String.valueOf(praisers(b, m).length()));
        });
        b.register("Moments/deleteMoments", req -> {
            JSONObject m = moment(b, req.str("momentsId"));
            if (!m.getString("userId").equals(req.user().getString("userId"))) throw new Backend.Fail(0, "只能删除自己的动态");
            JSONArray all = b.table("moments");
            all.remove(indexOf(all, "momentsId", m.getString("momentsId"), null, null));
            return "";
        });
        b.register("Moments/releaseMoment", req -> {
            JSONObject u = req.user();
            String detail = req.str("momentsDetail").trim();
            String imgs = req.str("momentsImg");
            if (detail.isEmpty() && imgs.isEmpty()) throw new Backend.Fail(0, "请输入发布内容！");
            if (!"2".equals(u.optString("userType"))) throw new Backend.Fail(0, "仅主播可发布动态");
            String type = "2".equals(req.str("momentsType")) ? "2" : "1";
            if ("2".equals(type) && req.str("videoUrl").isEmpty()) throw new Backend.Fail(0, "视频不能为空！");
            JSONArray img = new JSONArray();
            for (String s : imgs.split(",")) if (!s.isEmpty()) img.put(s);
            JSONArray topicIds = new JSONArray();
            for (String s : req.str("topicId").split(",")) if (b.find("topics", "topicId", s) != null) topicIds.put(s);
            String id = nextId(b, "moments", "momentsId", 1000);
            b.table("moments").put(new JSONObject().put("momentsId", id).put("userId", u.getString("userId"))
                    .put("momentsType", type).put("momentsDetail", detail).put("momentsImg", img)
                    .put("videoUrl", req.str("videoUrl")).put("topicIds", topicIds).put("isTop", "1")
                    .put("createTime", now()));
            return new JSONObject().put("momentsId", id);
        });
        b.register("Moments/getCommentList", req -> {
            JSONObject u = req.user();
            JSONObject m = moment(b, req.str("momentsId"));
            String root = req.str("commentId");
            List<JSONObject> list = new ArrayList<>();
            JSONArray all = b.table("comments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.getJSONObject(i);
                if (c.getString("momentsId").equals(m.getString("momentsId")) && c.optString("rootId").equals(root))
                    list.add(comment(b, u, m, c));
            }
            // comments oldest first (a new one goes at the end), each with its reply count
            return new JSONObject().put("commentCount", list.size()).put("commentList", Backend.page(req, list, 20));
        });
        b.register("Moments/releaseComment", req -> {
            JSONObject u = req.user();
            JSONObject m = moment(b, req.str("momentsId"));
            String text = req.str("commentDetail").trim();
            if (text.isEmpty()) throw new Backend.Fail(0, "评论内容不能为空！");
            JSONObject to = req.str("commentId").isEmpty() ? null : b.find("comments", "commentId", req.str("commentId"));
            if (!req.str("commentId").isEmpty() && to == null) throw new Backend.Fail(0, "评论已删除");
            String id = nextId(b, "comments", "commentId", 5000);
            b.table("comments").put(new JSONObject().put("commentId", id).put("momentsId", m.getString("momentsId"))
                    .put("userId", u.getString("userId")).put("commentDetail", text).put("createTime", now())
                    .put("toCommentId", to == null ? "" : to.getString("commentId"))
                    .put("toUserId", to == null ? "" : to.getString("userId"))
                    .put("rootId", to == null ? "" : (to.optString("rootId").isEmpty() ? to.getString("commentId") : to.getString("rootId"))));
            MsgActions.momentsMessage(b, m.getString("userId"), u.getString("userId"), 1, m.getString("momentsId"), text, m.optJSONArray("momentsImg"));
            return new JSONObject().put("commentId", id);
        });
        b.register("Moments/deleteComment", req -> {
            JSONObject c = b.find("comments", "commentId", req.str("commentId"));
            if (c == null) throw new Backend.Fail(0, "评论不存在");
            String uid = req.user().getString("userId");
            if (!uid.equals(c.getString("userId")) && !uid.equals(moment(b, c.getString("momentsId")).getString("userId")))
                throw new Backend.Fail(0, "只能删除自己的评论");
            JSONArray all = b.table("comments");
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject o = all.getJSONObject(i);
                if (o.getString("commentId").equals(c.getString("commentId")) || o.optString("rootId").equals(c.getString("commentId")))
                    all.remove(i);
            }
            return "";
        });
        // The token returned here is only the user id and the current time in milliseconds, with
        // no signature or upload policy, so unlike a real Qiniu upload token it would not be
        // accepted by Qiniu's upload service.
        b.register("Moments/getQNToken", req -> "qn_" + req.user().getString("userId") + "_" + System.currentTimeMillis());
        b.register("Moments/reportMoments", req -> report(b, req, "moment", moment(b, req.str("momentsId")).getString("momentsId")));
        b.register("Moments/reportComment", req -> {
            if (b.find("comments", "commentId", req.str("commentId")) == null) throw new Backend.Fail(0, "评论不存在");
            return report(b, req, "comment", req.str("commentId"));
        });
        b.register("UserCenter/addUserReport", req -> {
            if (b.find("users", "userId", req.str("userId")) == null) throw new Backend.Fail(0, "用户不存在");
            return report(b, req, "user", req.str("userId"));
        });
    }


    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /** Index of the first row with k1=v1 (and k2=v2 when k2 is given), or -1. */
    static int indexOf(JSONArray a, String k1, String v1, String k2, String v2) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && v1.equals(o.optString(k1)) && (k2 == null || v2.equals(o.optString(k2)))) return i;
        }
        return -1;
    }

    static String nextId(Backend b, String table, String key, int base) {
        int max = base;
        JSONArray a = b.table(table);
        for (int i = 0; i < a.length(); i++) max = Math.max(max, a.optJSONObject(i).optInt(key));
        return String.valueOf(max + 1);
    }

    static JSONObject user(Backend b, String userId) throws Backend.Fail {
        JSONObject u = b.find("users", "userId", userId);
        if (u == null) throw new Backend.Fail(0, "用户不存在");
        return u;
    }

    private static JSONObject moment(Backend b, String id) throws Backend.Fail {
        JSONObject m = b.find("moments", "momentsId", id);
        if (m == null) throw new Backend.Fail(0, "动态已删除");
        return m;
    }

    /** Moments newest first, filtered by author, followed authors, topic, and type (2 = video only). */
    private static List<JSONObject> moments(Backend b, String userId, String followerId, String topicId, int videoOnly) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = b.table("moments");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject m = all.getJSONObject(i);
            if (userId != null && !userId.equals(m.optString("userId"))) continue;
            if (followerId != null && !HomeActions.isFollowing(b, followerId, m.optString("userId"))) continue;
            if (topicId != null && !m.optJSONArray("topicIds").toString().contains("\"" + topicId + "\"")) continue;
            if (videoOnly == 2 && !"2".equals(m.optString("momentsType"))) continue;
            out.add(m);
        }
        return out;
    }

    /**
     * The feed asked for: userId = that user's moments; topicId = a topic; type 3 = followed users, 4 (and the
     * video list's type 2) = videos, else all. The video list puts the moment it starts from first.
     */
    private static List<JSONObject> feed(Backend b, Backend.Req req) throws Exception {
        JSONObject me = req.user();
        boolean vod = req.path.toLowerCase().endsWith("videolist");
        int type = req.num("type", 1);
        List<JSONObject> list = moments(b, req.str("userId").isEmpty() ? null : req.str("userId"),
                type == 3 && !vod ? me.getString("userId") : null, req.str("topicId").isEmpty() ? null : req.str("topicId"),
                vod || type == 4 ? 2 : 0);
        if (type == 1 && !vod) {
            List<JSONObject> top = new ArrayList<>();
            for (JSONObject m : list) if ("2".equals(m.optString("isTop"))) top.add(m);
            list.removeAll(top);
            list.addAll(0, top);
        }
        if (vod) {
            JSONObject start = moment(b, req.str("momentsId"));
            list.remove(start);
            list.add(0, start);
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : list) out.add(article(b, me, m));
        return out;
    }

    private static JSONArray praisers(Backend b, JSONObject m) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray praises = b.table("praises");
        for (int i = 0; i < praises.length(); i++) {
            JSONObject p = praises.getJSONObject(i);
            if (!p.getString("momentsId").equals(m.getString("momentsId"))) continue;
            JSONObject u = user(b, p.getString("userId"));
            out.put(new JSONObject().put("userId", u.getString("userId")).put("userName", u.optString("userName"))
                    .put("userImg", u.optString("userImg")));
        }
        return out;
    }

    /** A moment as the app's ArticleBean reads it, seen by the user me. */
    private static JSONObject article(Backend b, JSONObject me, JSONObject m) throws Exception {
        JSONObject u = user(b, m.getString("userId"));
        JSONArray praisers = praisers(b, m);
        int comments = 0;   // top-level comments, as the post screen counts them
        JSONArray all = b.table("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getString("momentsId").equals(m.getString("momentsId")) && c.optString("rootId").isEmpty()) comments++;
        }
        JSONArray topics = new JSONArray();
        JSONArray ids = m.optJSONArray("topicIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject t = b.find("topics", "topicId", ids.getString(i));
            if (t != null) topics.put(new JSONObject().put("topicId", t.getString("topicId")).put("topicTitle", t.optString("topicTitle")));
        }
        String meId = me.getString("userId");
        return new JSONObject().put("momentsId", m.getString("momentsId")).put("momentsType", m.optString("momentsType", "1"))
                .put("momentsDetail", m.optString("momentsDetail")).put("momentsImg", m.optJSONArray("momentsImg"))
                .put("videoUrl", m.optString("videoUrl")).put("userId", u.getString("userId"))
                .put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                .put("userSex", u.optString("userSex")).put("createTime", m.optString("createTime"))
                .put("isAttention", HomeActions.isFollowing(b, meId, u.getString("userId")) ? "1" : "0")
                .put("isPraise", indexOf(b.table("praises"), "momentsId", m.getString("momentsId"), "userId", meId) >= 0 ? "1" : "0")
                .put("isTop", m.optString("isTop", "1")).put("isZhibo", AnchorActions.live(u) ? 2 : 1)
                .put("praiseNum", String.valueOf(praisers.length())).put("commentNum", String.valueOf(comments))
                .put("praiseList", praisers).put("topicList", topics)
                .put("anchorLevel", new JSONObject().put("anchorLevelId", u.optJSONObject("_signList") == null ? ""
                        : u.getJSONObject("_signList").optString("anchorLevelId")));
    }

    /** A comment as the app's Commentary reads it; a top-level one carries its reply count. */
    private static JSONObject comment(Backend b, JSONObject me, JSONObject m, JSONObject c) throws Exception {
        JSONObject u = user(b, c.getString("userId"));
        JSONObject to = c.optString("toUserId").isEmpty() ? null : b.find("users", "userId", c.getString("toUserId"));
        int replies = 0;
        JSONArray all = b.table("comments");
        for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("rootId").equals(c.getString("commentId"))) replies++;
        return new JSONObject().put("commentId", c.getString("commentId")).put("momentsId", c.getString("momentsId"))
                .put("userId", u.getString("userId")).put("userName", u.optString("userName"))
                .put("userImg", u.optString("userImg")).put("userSex", u.optString("userSex"))
                .put("toUserId", c.optString("toUserId")).put("toCommentId", c.optString("toCommentId"))
                .put("toUserName", to == null ? "" : to.optString("userName")).put("toUserImg", to == null ? "" : to.optString("userImg"))
                .put("toUserSex", to == null ? "" : to.optString("userSex"))
                .put("commentDetail", c.optString("commentDetail")).put("createTime", c.optString("createTime"))
                .put("isRead", "1").put("commentStatus", "1").put("commentCount", replies)
                .put("isAuthor", u.getString("userId").equals(m.getString("userId")) ? "1" : "0");
    }

    private static Object report(Backend b, Backend.Req req, String kind, String target) throws Exception {
        JSONObject u = req.user();
        if (req.str("reportDesc").trim().length() < 10) throw new Backend.Fail(0, "内容不能少于10个字符！");
        if (req.str("contact").trim().isEmpty()) throw new Backend.Fail(0, "请输入联系方式！");
        b.table("reports").put(new JSONObject().put("kind", kind).put("target", target).put("userId", u.getString("userId"))
                .put("reportReason", req.str("reportReason")).put("reportDesc", req.str("reportDesc"))
                .put("contact", req.str("contact")).put("reportImg", req.str("reportImg")).put("createTime", now()));
        return "";
    }
}
