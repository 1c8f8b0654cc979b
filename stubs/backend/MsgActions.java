// Stand-in backend (see Backend.java): actions of social — system messages per category with read state, the
// private-chat gate, friend requests (kept as the IM server copies them here), community notifications.
package backend;

import com.netease.nimlib.standin.ImServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MsgActions {

    public static void register(final Backend b) {
        b.register("UserCenter/userMessageList", req -> {
            String me = req.user().optString("userId");
            JSONArray list = new JSONArray();
            JSONArray bases = b.table("messageBases");
            for (int i = 0; i < bases.length(); i++) {
                JSONObject base = new JSONObject(bases.getJSONObject(i).toString());
                String id = base.optString("messageBaseId");
                int unread = 0;
                String last = "";
                if ("4".equals(id)) {
                    for (JSONObject m : rows(b, "momentsMessages", "userId", me)) {
                        if (m.optInt("isRead") == 0) unread++;
                        last = m.optInt("momentsType") == 2 ? nameOf(b, m.optString("fromUserId")) + "点赞了你的贴子"
                                : m.optString("commentDetail");
                    }
                } else {
                    for (JSONObject m : rows(b, "messages", "userId", me)) {
                        if (!id.equals(m.optString("messageBaseId"))) continue;
                        if (m.optInt("isRead") == 0) unread++;
                        last = m.optString("messageTitle");
                    }
                }
                list.put(base.put("userMessageCount", unread).put("userMessageLastTitle", last));
            }
            return new JSONObject().put("messageList", list);
        });
        b.register("UserCenter/messageOneList", req -> {
            String me = req.user().optString("userId");
            String baseId = req.str("messageBaseId");
            if (b.find("messageBases", "messageBaseId", baseId) == null) throw new Backend.Fail(0, "消息分类不存在");
            JSONArray list = new JSONArray();
            for (JSONObject m : rows(b, "messages", "userId", me)) {
                if (!baseId.equals(m.optString("messageBaseId"))) continue;
                m.put("isRead", 1);
                list.put(withBaseImg(b, m));
            }
            return new JSONObject().put("messageList", newestFirst(list));
        });
        b.register("UserCenter/getMessageOne", req -> {
            JSONObject m = myMessage(b, req);
            m.put("isRead", 1);
            return new JSONObject().put("messageOne", withBaseImg(b, m));
        });
        b.register("UserCenter/delMessageOne", req -> {
            JSONObject m = myMessage(b, req);
            JSONArray all = b.table("messages");
            for (int i = all.length() - 1; i >= 0; i--) if (all.optJSONObject(i) == m) all.remove(i);
            return "";
        });
        b.register("UserCenter/loseMessage", req -> {
            String me = req.user().optString("userId");
            for (JSONObject m : rows(b, "messages", "userId", me)) m.put("isRead", 1);
            for (JSONObject m : rows(b, "momentsMessages", "userId", me)) m.put("isRead", 1);
            return "";
        });
        b.register("UserCenter/userCanSiliao", req -> {
            JSONObject me = req.user();
            JSONObject other = userByAccount(b, req.str("userId"));
            if (other == null) throw new Backend.Fail(0, "用户不存在");
            int need = b.db.optJSONObject("siliao") == null ? 0 : b.db.optJSONObject("siliao").optInt("level");
            String reason = "";
            if (other == me) reason = "不能和自己私聊";
            else if (me.optInt("userType") != 2 && level(me) < need)
                reason = "财富等级达到" + need + "级才能私聊";
            JSONObject gate = new JSONObject().put("canSiliao", reason.isEmpty() ? "1" : "0")
                    .put("isAllowLiaoLevel", String.valueOf(need)).put("reason", reason);
            return new JSONObject().put("userCanSiliao", gate);
        });
        b.register("UserCenter/getUserFriendsApplyList", req -> {
            String me = req.user().optString("userId");
            JSONArray list = new JSONArray();
            for (JSONObject a : rows(b, "friendApplies", "toUserId", me)) {
                if (a.optInt("status") != 0) continue;
                JSONObject from = b.find("users", "userId", a.optString("userId"));
                JSONObject row = new JSONObject(a.toString()).put("userFriendsApplyStatus", a.optInt("status"));
                if (from != null) {
                    JSONObject lv = from.optJSONObject("levelResult");
                    row.put("userName", from.optString("userName")).put("userImg", from.optString("userImg"))
                            .put("userSex", from.optString("userSex"))
                            .put("userLevelId", lv == null ? "" : lv.optString("userLevelId"));
                }
                list.put(row);
            }
            return newestFirst(list);
        });
        b.register("Moments/getMomentsMessageCount", req -> {
            int n = 0;
            for (JSONObject m : rows(b, "momentsMessages", "userId", req.user().optString("userId")))
                if (m.optInt("isRead") == 0) n++;
            return n;
        });
        b.register("Moments/getMomentsMessageList", req -> {
            String me = req.user().optString("userId");
            int type = req.num("momentsType", 1);
            JSONArray list = new JSONArray();
            for (JSONObject m : rows(b, "momentsMessages", "userId", me)) {
                if (m.optInt("momentsType", 1) != type) continue;
                JSONObject row = new JSONObject(m.toString());
                JSONObject from = b.find("users", "userId", m.optString("fromUserId"));
                row.put("userId", m.optString("fromUserId"))
                        .put("userName", from == null ? "" : from.optString("userName"))
                        .put("userImg", from == null ? "" : from.optString("userImg"))
                        .put("userSex", from == null ? "" : from.optString("userSex"));
                m.put("isRead", 1);
                list.put(row);
            }
            return newestFirst(list);
        });

        ImServer.appServer = new ImServer.AppServer() {
            @Override
            public void friendRequest(String fromAccount, String toAccount, String msg) {
                synchronized (b) {
                    JSONObject from = userByAccount(b, fromAccount), to = userByAccount(b, toAccount);
                    if (from == null || to == null) return;
                    try {
                        applyFriend(b, from.optString("userId"), to.optString("userId"));
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void friendAnswer(String fromAccount, String toAccount, boolean agree) {
                synchronized (b) {
                    JSONObject from = userByAccount(b, fromAccount), to = userByAccount(b, toAccount);
                    if (from == null || to == null) return;
                    try {
                        for (JSONObject a : rows(b, "friendApplies", "toUserId", to.optString("userId"))) {
                            if (a.optInt("status") != 0 || !a.optString("userId").equals(from.optString("userId")))
                                continue;
                            a.put("status", agree ? 1 : 2);
                            if (agree) {
                                b.table("friends").put(new JSONObject().put("userId", from.optString("userId")).put("toUserId", to.optString("userId")));
                                b.table("friends").put(new JSONObject().put("userId", to.optString("userId")).put("toUserId", from.optString("userId")));
                            }
                        }
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void friendDeleted(String account, String otherAccount) {
                synchronized (b) {
                    JSONObject me = userByAccount(b, account), other = userByAccount(b, otherAccount);
                    if (me == null || other == null) return;
                    String a = me.optString("userId"), o = other.optString("userId");
                    MineActions.remove(b.table("friends"), MineActions.pair(b, "friends", a, o));
                    MineActions.remove(b.table("friends"), MineActions.pair(b, "friends", o, a));
                }
            }
        };
    }

    /** Unread system messages and community notifications of the user (the message badge adds unread chats). */
    public static int unread(Backend b, String userId) {
        int n = 0;
        for (JSONObject m : rows(b, "messages", "userId", userId)) if (m.optInt("isRead") == 0) n++;
        for (JSONObject m : rows(b, "momentsMessages", "userId", userId)) if (m.optInt("isRead") == 0) n++;
        return n;
    }

    /** Records a friend request of one user to another (one open request per pair). */
    public static void applyFriend(Backend b, String fromUserId, String toUserId) throws Exception {
        for (JSONObject a : rows(b, "friendApplies", "toUserId", toUserId))
            if (a.optInt("status") == 0 && a.optString("userId").equals(fromUserId)) return;
        JSONArray all = b.table("friendApplies");
        all.put(new JSONObject().put("userFriendsApplyId", String.valueOf(all.length() + 1)).put("userId", fromUserId)
                .put("toUserId", toUserId).put("createTime", now()).put("status", 0));
    }

    /**
     * A comment (type 1) or like (type 2) on a post of ownerId by fromUserId, for its owner's notifications; the
     * community actions call this when they store one.
     */
    public static void momentsMessage(Backend b, String ownerId, String fromUserId, int type, String momentsId,
                                      String comment, JSONArray momentsImg) throws Exception {
        if (ownerId.equals(fromUserId)) return;
        b.table("momentsMessages").put(new JSONObject().put("userId", ownerId).put("fromUserId", fromUserId)
                .put("momentsType", type).put("momentsId", momentsId).put("commentDetail", comment)
                .put("momentsImg", momentsImg == null ? new JSONArray() : momentsImg).put("momentsStatus", "1")
                .put("isRead", 0).put("createTime", now()));
    }

    /** The rows in reverse order (tables keep the oldest first). */
    static JSONArray newestFirst(JSONArray rows) {
        JSONArray out = new JSONArray();
        for (int i = rows.length() - 1; i >= 0; i--) out.put(rows.opt(i));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /** The user whose userId or IM account (wyyAccid) is the given one. */
    static JSONObject userByAccount(Backend b, String account) {
        JSONObject u = b.find("users", "userId", account);
        return u != null ? u : b.find("users", "wyyAccid", account);
    }

    static int level(JSONObject user) {
        JSONObject lv = user.optJSONObject("levelResult");
        return lv == null ? 0 : lv.optInt("userLevel", lv.optInt("userLevelId"));
    }

    static String nameOf(Backend b, String userId) {
        JSONObject u = b.find("users", "userId", userId);
        return u == null ? "" : u.optString("userName");
    }

    static java.util.List<JSONObject> rows(Backend b, String table, String key, String value) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray a = b.table(table);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value.equals(o.optString(key))) out.add(o);
        }
        return out;
    }

    private static JSONObject myMessage(Backend b, Backend.Req req) throws Exception {
        String me = req.user().optString("userId");
        if (req.str("messageId").isEmpty()) throw new Backend.Fail(0, "请选择消息");
        JSONObject m = b.find("messages", "messageId", req.str("messageId"));
        if (m == null || !me.equals(m.optString("userId"))) throw new Backend.Fail(0, "消息不存在");
        return m;
    }

    private static JSONObject withBaseImg(Backend b, JSONObject m) throws Exception {
        JSONObject base = b.find("messageBases", "messageBaseId", m.optString("messageBaseId"));
        return new JSONObject(m.toString()).put("messageBaseImgUrl", base == null ? "" : base.optString("messageBaseImgUrl"));
    }
}
