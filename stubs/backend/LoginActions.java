// Stand-in backend (see Backend.java): actions of login — one-tap, SMS code, password, QQ/WeChat, new-user follows, device accounts.
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

public class LoginActions {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(Backend b) {
        // One-tap: the token of the JVerification stand-in carries the SIM number.
        b.register("User/getSelfPhone", req -> new JSONObject().put("userPhone", phoneOfToken(req.str("loginToken"))));
        b.register("User/yiJianDeng", req -> {
            String phone = req.str("userPhone").replace("+86", "").replaceAll("[+ ]", "");
            if (!isPhone(phone)) throw new Backend.Fail(65, "本机号码无法一键登录，请输入手机号登录");
            JSONObject u = b.find("users", "userPhone", phone);
            boolean reg = u == null;
            if (reg) u = newUser(b, phone, "", "");
            return new JSONObject().put("userOne", signIn(b, u, reg, req));
        });
        // Phone number or account id: a device the account used before signs in at once, others get an SMS code.
        b.register("User/loginMain", req -> {
            String num = req.str("loginNum").trim();
            JSONObject u = byAccount(b, num);
            if (u != null && knownDevice(b, req.str("deciveNum"), u.getString("userId")))
                return new JSONObject().put("loginMain", signIn(b, u, false, req));
            String phone = u != null ? u.optString("userPhone") : num;
            if (!isPhone(phone)) throw new Backend.Fail(0, u == null ? "账号不存在" : "该账号未绑定手机号");
            return new JSONObject().put("loginMain", sendCode(b, phone).put("sendCode", 1).put("sendPhone", phone));
        });
        b.register("User/sendCode", req -> {
            String phone = req.str("sendPhone");
            if (!isPhone(phone)) throw new Backend.Fail(0, "手机号格式不正确");
            return new JSONObject().put("loginMain", sendCode(b, phone));
        });
        b.register("User/codeLogin", req -> {
            String phone = req.str("sendPhone");
            JSONObject sent = b.find("smsCodes", "phone", phone);
            if (sent == null || !sent.optString("codeContent").equals(req.str("codeContent")))
                throw new Backend.Fail(0, "请先获取验证码");
            if (!sent.optString("code").equals(req.str("code"))) throw new Backend.Fail(0, "验证码错误");
            remove(b.table("smsCodes"), sent);
            JSONObject u = b.find("users", "userPhone", phone);
            boolean reg = u == null;
            if (reg) u = newUser(b, phone, "", "");
            return new JSONObject().put("userOne", signIn(b, u, reg, req));
        });
        b.register("User/loginPwdMain", req -> {
            JSONObject u = byAccount(b, req.str("loginNum").trim());
            if (u == null) throw new Backend.Fail(0, "账号不存在");
            if (u.optString("password").isEmpty() || !u.optString("password").equals(req.str("userPwd")))
                throw new Backend.Fail(0, "账号或密码错误");
            return new JSONObject().put("loginPwdMain", signIn(b, u, false, req));
        });
        // QQ (dengType 1) / WeChat (2): the open id is bound to an account on first sign-in.
        b.register("User/userSanDeng", req -> {
            String type = req.str("dengType");
            String openId = req.str("openId");
            if (openId.isEmpty()) throw new Backend.Fail(0, "授权失败");
            JSONObject bind = null;
            JSONArray rows = b.table("thirdAccounts");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject t = rows.optJSONObject(i);
                if (t.optString("dengType").equals(type) && t.optString("openId").equals(openId)) bind = t;
            }
            boolean reg = bind == null;
            JSONObject u = reg ? newUser(b, "", req.str("userName"), req.str("userImg"))
                    : b.find("users", "userId", bind.getString("userId"));
            if (reg) b.table("thirdAccounts").put(new JSONObject().put("dengType", type).put("openId", openId)
                    .put("unionId", req.str("unionId")).put("userId", u.getString("userId")));
            return new JSONObject().put("userOne", signIn(b, u, reg, req));
        });
        // Anchors to follow after registering, nearest first when both sides have a location.
        b.register("user/nearRecommend", req -> {
            JSONObject me = req.user();
            JSONArray list = new JSONArray();
            JSONArray rows = b.table("users");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject a = rows.optJSONObject(i);
                if (a.optInt("userType") != 2 || a.getString("userId").equals(me.getString("userId"))
                        || HomeActions.isFollowing(b, me.getString("userId"), a.getString("userId"))) continue;
                String dist = a.has("userLat") && me.has("userLat")
                        ? String.format(java.util.Locale.US, "%.1fkm", HomeActions.km(me.optDouble("userLat"), me.optDouble("userLng"), a.optDouble("userLat"), a.optDouble("userLng"))) : a.optString("userCity");
                list.put(new JSONObject().put("userId", a.getString("userId")).put("userName", a.optString("userName"))
                        .put("liveRoomImgUrl", a.optString("liveRoomImgUrl")).put("distance", dist).put("juli", dist));
            }
            return list.toString();
        });
        b.register("user/batchFollowAnchor", req -> {
            JSONObject me = req.user();
            int n = 0;
            for (String id : req.str("anchorId").split(",")) {
                JSONObject a = b.find("users", "userId", id.trim());
                if (a == null || a.optInt("userType") != 2 || HomeActions.isFollowing(b, me.getString("userId"), id.trim())) continue;
                b.table("follows").put(new JSONObject().put("userId", me.getString("userId")).put("followId", id.trim()));
                me.put("followCount", me.optInt("followCount") + 1);
                a.put("fenCount", a.optInt("fenCount") + 1);
                n++;
            }
            if (n == 0) throw new Backend.Fail(0, "请选择要关注的主播");
            return null;
        });
        // Accounts signed in on this device (ChangeAccountAct); only the caller's own row carries its appKey.
        b.register("UserCenter/userAllList", req -> {
            JSONArray list = new JSONArray();
            String dev = req.str("deciveNum");
            JSONArray rows = b.table("deviceAccounts");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject d = rows.optJSONObject(i);
                JSONObject u = b.find("users", "userId", d.optString("userId"));
                if (dev.isEmpty() || !dev.equals(d.optString("deciveNum")) || u == null) continue;
                String key = u.optString("appKey");
                list.put(new JSONObject().put("userId", u.getString("userId")).put("userName", u.optString("userName"))
                        .put("userImg", u.optString("userImg"))
                        .put("appKey", !key.isEmpty() && key.equals(req.str("appKey")) ? key : "")
                        .put("userLevel", new JSONObject().put("userLevelId",
                                u.optJSONObject("levelResult") == null ? "1" : u.getJSONObject("levelResult").optString("userLevelId"))));
            }
            return new JSONObject().put("userList", list.toString());
        });
        b.register("UserCenter/delUserList", req -> {
            req.user();
            JSONArray t = b.table("deviceAccounts");
            for (int i = t.length() - 1; i >= 0; i--) {
                JSONObject d = t.getJSONObject(i);
                if (d.optString("deciveNum").equals(req.str("deciveNum")) && d.optString("userId").equals(req.str("userId")))
                    t.remove(i);
            }
            return null;
        });
    }

    /** The phone number in a token of the JVerification stand-in ("jv1:" + URL-safe base64). */
    static String phoneOfToken(String token) throws Backend.Fail {
        // Unlike JVerification, where the server sends the login token to the verification service
        // to get the number, this stub takes the number straight out of the token and contacts no
        // service.
        if (!token.startsWith("jv1:")) throw new Backend.Fail(0, "号码认证失败");
        try {
            return new String(Base64.getUrlDecoder().decode(token.substring(4)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Backend.Fail(0, "号码认证失败");
        }
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    static JSONObject byAccount(Backend b, String num) {
        if (num.isEmpty()) return null;
        JSONObject u = b.find("users", "userPhone", num);
        return u != null ? u : b.find("users", "userId", num);
    }

    static boolean knownDevice(Backend b, String dev, String userId) {
        JSONArray rows = b.table("deviceAccounts");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject d = rows.optJSONObject(i);
            if (!dev.isEmpty() && dev.equals(d.optString("deciveNum")) && userId.equals(d.optString("userId"))) return true;
        }
        return false;
    }

    /** Records a new 6-digit code for the phone (it replaces an earlier one); the app gets only its id. */
    static JSONObject sendCode(Backend b, String phone) throws Exception {
        JSONObject old = b.find("smsCodes", "phone", phone);
        if (old != null) remove(b.table("smsCodes"), old);
        // No text message goes out here: the code is only stored in smsCodes for codeLogin to
        // compare, while a real SMS login delivers it to the phone.
        String id = "sms" + Long.toHexString(System.nanoTime());
        b.table("smsCodes").put(new JSONObject().put("phone", phone).put("codeContent", id)
                .put("code", String.format("%06d", RANDOM.nextInt(1000000))));
        return new JSONObject().put("codeContent", id)
                .put("showPhone", phone.substring(0, 3) + "****" + phone.substring(7));
    }

    /** A signed-in session: new appKey, device remembered, location stored; the fields LoginHelper reads. */
    static JSONObject signIn(Backend b, JSONObject u, boolean reg, Backend.Req req) throws Exception {
        String userId = u.getString("userId");
        if (!req.str("userlat").isEmpty()) {
            u.put("userLat", Double.parseDouble(req.str("userlat"))).put("userLng", Double.parseDouble(req.str("userlng")));
        }
        String dev = req.str("deciveNum");
        if (!dev.isEmpty() && !knownDevice(b, dev, userId))
            b.table("deviceAccounts").put(new JSONObject().put("deciveNum", dev).put("userId", userId));
        return new JSONObject().put("sendCode", 0).put("userId", userId).put("appKey", b.issueKey(userId))
                .put("accId", u.optString("wyyAccid")).put("wyyToken", u.optString("wyyToken")).put("isReg", reg ? "1" : "0");
    }

    static JSONObject newUser(Backend b, String phone, String name, String img) throws Exception {
        int id = 30001;
        while (b.find("users", "userId", String.valueOf(id)) != null) id++;
        String userId = String.valueOf(id);
        JSONObject u = new JSONObject().put("userId", userId).put("appKey", "").put("userPhone", phone).put("password", "")
                .put("userName", name.isEmpty() ? "斗猫" + userId : name).put("userImg", img).put("userSex", 0)
                .put("userSign", "").put("userMoney", "0").put("userDiamond", "0").put("followCount", 0)
                .put("fenCount", 0).put("friendCount", 0).put("messageNoSeeCount", 0).put("userType", 1)
                .put("userProv", "").put("userCity", "").put("userBirth", "").put("isFamily", 0).put("isFamilyLeader", 0)
                .put("liangNumber", "").put("celebrateTime", "").put("wyyAccid", "u" + userId)
                .put("wyyToken", Long.toHexString(RANDOM.nextLong())).put("levelResult", new JSONObject().put("userLevelId", 1))
                .put("_signList", new JSONObject().put("userLevelId", 1)).put("signDays", new JSONArray());
        b.table("users").put(u);
        return u;
    }

    static void remove(JSONArray t, JSONObject row) {
        for (int i = t.length() - 1; i >= 0; i--) if (t.opt(i) == row) t.remove(i);
    }
}
