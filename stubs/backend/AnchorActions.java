// Stand-in backend (see Backend.java): actions of the anchor side — apply, anchor home, album, theme, fan club, guards, rebates, going live, music, PK.
package backend;

import com.netease.nimlib.standin.ImServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AnchorActions {

    private static final String[] APPLY_FIELDS = {"userRealName", "hasExper", "userRealPhone", "userCardNum", "userCardKai",
            "userNumber", "userZhengImgUrl", "userFanImgUrl", "userHandImgUrl", "familyBankName", "familyBankImg", "userCity",
            "userProv", "familyId"};
    private static final String[] APPLY_REQUIRED = {"userRealName", "userRealPhone", "userCardNum", "userNumber",
            "userZhengImgUrl", "userFanImgUrl", "userHandImgUrl", "familyBankImg", "userCity", "userProv"};
    /** Runs the PK clock: the gift standing and end of a PK and of its punishment time. */
    private static final ScheduledExecutorService CLOCK = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-pk-clock");
        t.setDaemon(true);
        return t;
    });

    public static void register(Backend b) {
        // ---------------------------------------------------------------- uploads, areas, banks
        b.register("UserCenter/getBankList", req -> b.table("bankList"));

        // ---------------------------------------------------------------- job 48: anchor application
        b.register("UserCenter/getAnchorApply", req -> {
            JSONObject u = req.user();
            JSONObject a = b.find("anchorApplies", "userId", u.optString("userId"));
            JSONObject out = new JSONObject();
            if (u.optInt("userType") == 2) return out.put("applyStatus", 2);
            if (a == null) return out.put("applyStatus", 0);
            return out.put("applyStatus", a.optInt("applyStatus")).put("anchorApplyInfo", a);
        });
        b.register("UserCenter/anchorApply", req -> {
            JSONObject u = req.user();
            if (u.optInt("userType") == 2) throw new Backend.Fail(0, "您已经是主播了");
            for (String k : APPLY_REQUIRED) if (req.str(k).trim().isEmpty()) throw new Backend.Fail(0, "请完善申请资料");
            JSONObject a = b.find("anchorApplies", "userId", u.optString("userId"));
            if (a != null && a.optInt("applyStatus") == 1) throw new Backend.Fail(0, "申请正在审核中");
            if (a == null) b.table("anchorApplies").put(a = new JSONObject().put("userId", u.optString("userId")));
            for (String k : APPLY_FIELDS) a.put(k, req.str(k));
            a.put("applyStatus", 1).put("failReason", "").put("createTime", now());
            return new JSONObject();
        });

        // ---------------------------------------------------------------- job 49: anchor home
        b.register("UserCenter/anchorHomeMain", req -> {
            JSONObject u = anchorUser(req);
            String id = u.optString("userId");
            JSONObject an = anchor(b, id);
            long[] week = weekBounds(0), last = weekBounds(-1);
            JSONObject m = new JSONObject().put("userImg", u.optString("userImg")).put("userName", u.optString("userName"))
                    .put("userId", id).put("userCanTiMoney", an.optString("userCanTiMoney", "0"))
                    .put("thisWeekPiaoCount", income(b, id, 0, week)).put("lastWeekPiaoCount", income(b, id, 0, last))
                    .put("thisWeekCrazePiaoCount", income(b, id, 1, week)).put("thisWeekCrazePiaoContent", "其他礼物按周结算");
            long[] days = new long[2];
            m.put("thisWeekLiveTime", liveTime(b, id, week, days)).put("lastWeekLiveTime", liveTime(b, id, last, null))
                    .put("thisWeekLiveYouXiaoCount", days[1]).put("thisWeekLiveTotalCount", days[0]);
            double lastWages = 0, total = 0;
            for (JSONObject w : rows(b, "wages", "anchorId", id)) {
                total += w.optDouble("wagesMoney", 0);
                lastWages = w.optDouble("wagesMoney", 0);
            }
            m.put("lastUserWages", num(lastWages)).put("totalUserWages", num(total));
            int ok = 0, applying = 0;
            for (JSONObject al : rows(b, "albums", "userId", id)) {
                if (al.optInt("userAlbumStatus") == 2) ok++;
                if (al.optInt("userAlbumStatus") == 1) applying++;
            }
            m.put("userAlbumOkCount", ok).put("userAlbumApplyCount", applying);
            return new JSONObject().put("isSign", an.optInt("isSign", 1)).put("signUrl", an.optString("signUrl"))
                    .put("signMessage", an.optString("signMessage")).put("anchorHomeMain", m);
        });
        registerIncomeList(b, "anchorHomeUserPiao", "userPiaoList", 0);
        registerIncomeList(b, "anchorHomeUserCrazePiao", "userPiaoCrazeList", 1);
        registerRank(b, "getDayMoneyList", "dayMoneyList", 0, true);
        registerRank(b, "getWeekMoneyList", "weekMoneyList", 0, false);
        registerRank(b, "getDayMoneyCrazeList", "dayMoneyList", 1, true);
        registerRank(b, "getWeekMoneyCrazeList", "weekMoneyList", 1, false);
        b.register("UserCenter/anchorHomeLiveTime", req -> {
            String id = anchorUser(req).optString("userId");
            List<JSONObject> list = rows(b, "liveTimes", "anchorId", id);
            Collections.reverse(list);
            return new JSONObject().put("userLiveTimeList", Backend.page(req, list, 50));
        });
        b.register("UserCenter/anchorHomeUserWages", req -> {
            List<JSONObject> list = rows(b, "wages", "anchorId", anchorUser(req).optString("userId"));
            Collections.reverse(list);
            return new JSONObject().put("userWagesList", Backend.page(req, list, 50));
        });

        // ---------------------------------------------------------------- job 50: cover album
        b.register("UserCenter/anchorHomeUserAlbum", req -> {
            List<JSONObject> list = rows(b, "albums", "userId", anchorUser(req).optString("userId"));
            list.sort((x, y) -> Integer.compare(x.optInt("userAlbumOrder"), y.optInt("userAlbumOrder")));
            return new JSONObject().put("userAlbumList", Backend.page(req, list, 50));
        });
        b.register("UserCenter/addUserAlbum", req -> {
            String id = anchorUser(req).optString("userId");
            if (req.str("userAlbumImgUrl").isEmpty()) throw new Backend.Fail(0, "请上传图片");
            int max = 0;
            for (int i = 0; i < b.table("albums").length(); i++) max = Math.max(max, b.table("albums").getJSONObject(i).optInt("userAlbumId"));
            b.table("albums").put(new JSONObject().put("userAlbumId", String.valueOf(max + 1)).put("userId", id)
                    .put("userAlbumImgUrl", req.str("userAlbumImgUrl")).put("userAlbumOrder", String.valueOf(max + 1))
                    .put("userAlbumStatus", 1).put("failReason", ""));
            return new JSONObject();
        });
        b.register("UserCenter/editUserAlbum", req -> {
            String id = anchorUser(req).optString("userId");
            JSONObject al = b.find("albums", "userAlbumId", req.str("userAlbumId"));
            if (al == null || !id.equals(al.optString("userId"))) throw new Backend.Fail(0, "照片不存在");
            if (req.num("delUserAlbum", 0) == 1) {
                remove(b.table("albums"), al);
            } else {
                if (req.num("userAlbumOrder", 0) <= 0) throw new Backend.Fail(0, "序号不正确");
                al.put("userAlbumOrder", String.valueOf(req.num("userAlbumOrder", 0)));
            }
            return new JSONObject();
        });

        // ---------------------------------------------------------------- job 51: room theme
        b.register("UserCenter/getRoomThemeList", req -> {
            JSONObject an = anchor(b, anchorUser(req).optString("userId"));
            JSONArray out = new JSONArray();
            for (JSONObject t : rows(b, "roomThemes", null, null)) {
                JSONObject o = new JSONObject(t.toString());
                o.put("isUse", t.optString("baseRoomThemeId").equals(an.optString("baseRoomThemeId")) ? "1" : "0");
                o.put("isUnlock", an.optInt("anchorLevel") >= t.optInt("baseRoomThemelimit") ? "1" : "0");
                out.put(o);
            }
            return out;
        });
        b.register("UserCenter/editRoomTheme", req -> {
            JSONObject an = anchor(b, anchorUser(req).optString("userId"));
            JSONObject t = b.find("roomThemes", "baseRoomThemeId", req.str("baseRoomThemeId"));
            if (t == null) throw new Backend.Fail(0, "主题不存在");
            if (an.optInt("anchorLevel") < t.optInt("baseRoomThemelimit")) throw new Backend.Fail(0, "主播等级不足，暂未解锁");
            an.put("baseRoomThemeId", t.optString("baseRoomThemeId"));
            return new JSONObject();
        });

        // ---------------------------------------------------------------- job 54: own fan club
        b.register("UserCenter/fansTeamSelf", req -> {
            JSONObject u = anchorUser(req);
            String id = u.optString("userId");
            JSONObject an = anchor(b, id);
            int total = 0;
            List<JSONObject> members = rows(b, "fansMembers", "anchorId", id);
            for (JSONObject f : members) total += f.optInt("fansSweet");
            return new JSONObject().put("userImg", u.optString("userImg")).put("userName", u.optString("userName"))
                    .put("fansTeamName", an.optString("fansTeamName")).put("createTime", an.optString("fansTeamCreateTime"))
                    .put("fansTeamGao", an.optString("fansTeamGao")).put("totalSweet", total).put("fansCount", members.size())
                    .put("nowFansTeamPai", teamPlace(b, id, "nowWeekSweet")).put("lastFansTeamPai", teamPlace(b, id, "lastWeekSweet"))
                    .put("fansTeamLevelData", new JSONObject().put("fansTeamPic", ""));
        });
        b.register("UserCenter/fansList", req -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject f : rows(b, "fansMembers", "anchorId", anchorUser(req).optString("userId"))) {
                list.add(withUser(b, new JSONObject(f.toString()), f.optString("userId")).put("fansPic", ""));
            }
            list.sort((x, y) -> Integer.compare(y.optInt("fansSweet"), x.optInt("fansSweet")));
            return new JSONObject().put("fansList", Backend.page(req, list, 50));
        });
        b.register("UserCenter/editFansTeamName", req -> {
            JSONObject an = anchor(b, anchorUser(req).optString("userId"));
            String name = req.str("fansTeamName").trim();
            if (name.length() < 2 || name.length() > 3) throw new Backend.Fail(0, "团名名称为2-3个字符");
            if (System.currentTimeMillis() - an.optLong("fansTeamNameTime") < 30L * 24 * 3600 * 1000)
                throw new Backend.Fail(0, "30天内只能修改一次团名");
            an.put("fansTeamName", name).put("fansTeamNameTime", System.currentTimeMillis());
            return new JSONObject();
        });
        b.register("UserCenter/editFansTeamGao", req -> {
            JSONObject an = anchor(b, anchorUser(req).optString("userId"));
            String gao = req.str("fansTeamGao").trim();
            if (gao.isEmpty() || gao.length() > 50) throw new Backend.Fail(0, "公告内容为1-50个字符");
            an.put("fansTeamGao", gao);
            return new JSONObject();
        });
        b.register("Live/fansTeamList", req -> {
            req.user();
            String key = req.num("weekType", 1) == 2 ? "lastWeekSweet" : "nowWeekSweet"; // 1 this week, 2 last week
            List<JSONObject> teams = fanTeams(b, key);
            JSONArray out = new JSONArray();
            String mine = req.str("userId");
            // selfAnchorPai: the asked anchor's own row, shaped as a list row (FansOrgRankHelper binds it as one)
            JSONObject none = new JSONObject().put("userId", mine).put(key, "0").put("selfFansTeamPai", "未上榜"), self = none;
            teams.add(none);
            for (int i = 0; i < teams.size(); i++) {
                JSONObject t = teams.get(i);
                JSONObject u = b.find("users", "userId", t.optString("userId"));
                t.put("fansTeamLevelData", new JSONObject().put("fansTeamPic", ""))
                        .put("userOne", new JSONObject().put("userName", u == null ? "" : u.optString("userName"))
                                .put("userImg", u == null ? "" : u.optString("userImg")));
                if (t == none) break;
                if (mine.equals(t.optString("userId"))) self = t;
                out.put(t.put("fansTeamId", t.optString("userId")).put("fansTeamPaiId", i + 1).put("selfFansTeamPai", String.valueOf(i + 1))
                        .put("isUp", "2"));
            }
            return new JSONObject().put("fansTeamList", out).put("selfAnchorPai", self);
        });

        // ---------------------------------------------------------------- job 55: guards and managers
        b.register("UserCenter/anchorGuardManage", req -> {
            String id = anchorUser(req).optString("userId");
            List<JSONObject> list = new ArrayList<>();
            boolean guards = req.num("type", 1) == 1;
            for (JSONObject g : rows(b, guards ? "guards" : "roomManagers", "anchorId", id)) {
                JSONObject o = withUser(b, new JSONObject(), g.optString("userId"));
                if (guards) o.put("guardBaseName", g.optString("guardBaseName")).put("isAttention", "0");
                list.add(o);
            }
            return new JSONObject().put("guardManageList", Backend.page(req, list, 50));
        });
        b.register("UserCenter/cancelGuard", req -> {
            String id = anchorUser(req).optString("userId");
            for (JSONObject m : rows(b, "roomManagers", "anchorId", id)) {
                if (m.optString("userId").equals(req.str("userId"))) {
                    remove(b.table("roomManagers"), m);
                    return new JSONObject();
                }
            }
            throw new Backend.Fail(0, "该用户不是房管");
        });

        // ---------------------------------------------------------------- job 56: rebates
        b.register("UserCenter/getGameRebateList", req -> {
            String id = anchorUser(req).optString("userId");
            List<JSONObject> list = rows(b, "gameRebates", "userId", id);
            Collections.reverse(list);
            return new JSONObject().put("rebateMoney", anchor(b, id).optInt("gameRebate")).put("userGameRebateList", Backend.page(req, list, 50));
        });
        b.register("UserCenter/gameRebateWithdraw", req -> {
            String id = anchorUser(req).optString("userId");
            JSONObject an = anchor(b, id);
            int money = req.num("withdrawMoney", 0);
            if (money <= 0 || money > an.optInt("gameRebate")) throw new Backend.Fail(0, "可提现金额不足");
            an.put("gameRebate", an.optInt("gameRebate") - money);
            b.table("rebateWithdraws").put(new JSONObject().put("userId", id).put("rebateRmb", num(money / 100.0))
                    .put("userRebateStatus", "1").put("createTime", now()));
            return new JSONObject();
        });
        b.register("UserCenter/userRebateList", req -> {
            List<JSONObject> list = rows(b, "rebateWithdraws", "userId", anchorUser(req).optString("userId"));
            Collections.reverse(list);
            return new JSONObject().put("userRebateList", Backend.page(req, list, 50));
        });

        // ---------------------------------------------------------------- job 52: going live
        b.register("AnchorLive/checkStartBo", req -> {
            JSONObject u = anchorUser(req);
            JSONObject cover = cover(b, u.optString("userId"));
            if (cover == null) throw new Backend.Fail(98, "请先上传直播封面照审核");
            return new JSONObject().put("morenPic", cover.optString("userAlbumImgUrl"));
        });
        b.register("AnchorLive/getUserAllAlbum", req -> {
            JSONArray out = new JSONArray();
            for (JSONObject al : rows(b, "albums", "userId", anchorUser(req).optString("userId")))
                if (al.optInt("userAlbumStatus") == 2) out.put(al);
            return new JSONObject().put("userAlbumList", out);
        });
        b.register("AnchorLive/startLive", req -> startLive(b, req));
        // the app reads startLiveBl's answer under data.startLive, as startLive's
        b.register("AnchorLive/startLiveBl", req -> new Backend.Data(new JSONObject().put("startLive", startLive(b, req))));
        b.register("AnchorLive/closeLive", req -> {
            JSONObject u = anchorUser(req);
            long begun = u.optLong("liveStartMillis");
            if (!live(u) || begun == 0) throw new Backend.Fail(0, "当前未在直播");
            if (b.find("pks", "zhuId", u.optString("userId")) != null || b.find("pks", "duiId", u.optString("userId")) != null
                    || battle(b, u.optString("userId")) != null) throw new Backend.Fail(0, "PK中暂时不能关闭直播");
            long secs = (System.currentTimeMillis() - begun) / 1000;
            int earned = u.optInt("totalUserPiao") - u.optInt("liveStartPiao");
            u.put("isZhibo", "1").put("liveStartMillis", 0);
            b.table("liveTimes").put(new JSONObject().put("anchorId", u.optString("userId"))
                    .put("liveTimeStartTime", time(begun)).put("liveTimeEndTime", now()).put("liveTime", secs));
            return new JSONObject().put("liveTime", secs).put("liveEarnings", earned).put("liveSee", RoomActions.count(b.table("room_audience"), "anchorId", u.optString("userId")));
        });

        // ---------------------------------------------------------------- job 53: background music
        b.register("Music/searchMusic", req -> {
            req.user();
            String k = req.str("keyword").trim();
            if (k.isEmpty()) throw new Backend.Fail(0, "请输入关键字");
            JSONArray out = new JSONArray();
            for (JSONObject m : rows(b, "music", null, null))
                if (m.optString("audioName").contains(k) || m.optString("artistName").contains(k)) out.put(m);
            return new JSONObject().put("musicList", out);
        });
        b.register("Music/getMusicDownUrl", req -> {
            req.user();
            JSONObject m = b.find("music", "audioId", req.str("audioId"));
            if (m == null) throw new Backend.Fail(0, "歌曲不存在");
            return new JSONObject().put("audioLink", b.fileUrl(audioFile(b, m.optString("audioId"))));
        });

        // ---------------------------------------------------------------- job 57: 1v1 PK
        b.register("AnchorLive/getPkBaseList", req -> new JSONObject().put("pkBaseList", b.table("pkBaseList")));
        b.register("AnchorLive/getCanPkList", req -> {
            String me = anchorUser(req).optString("userId");
            JSONArray out = new JSONArray();
            for (JSONObject u : canPk(b, me))
                if (req.str("userId").isEmpty() || u.optString("userId").equals(req.str("userId")))
                    out.put(withUser(b, new JSONObject(), u.optString("userId")));
            return new JSONObject().put("canPkList", out);
        });
        b.register("AnchorLive/pkCreateSui", req -> {
            JSONObject me = liveAnchor(b, req);
            List<JSONObject> can = canPk(b, me.optString("userId"));
            if (can.isEmpty()) throw new Backend.Fail(0, "暂无可PK的主播");
            invite(b, me, can.get((int) (Math.random() * can.size())), req.str("pkBaseTitle"), 2);
            return new JSONObject();
        });
        b.register("AnchorLive/pkCreateZhi", req -> {
            JSONObject me = liveAnchor(b, req);
            JSONObject to = null;
            for (JSONObject u : canPk(b, me.optString("userId"))) if (u.optString("userId").equals(req.str("pkUserId"))) to = u;
            if (to == null) throw new Backend.Fail(0, "该主播暂时不能PK");
            invite(b, me, to, req.str("pkBaseTitle"), 1);
            return new JSONObject();
        });
        b.register("AnchorLive/pkJujue", req -> {
            JSONObject me = liveAnchor(b, req);
            JSONObject inv = takeInvite(b, req.str("pkUserId"), me.optString("userId"));
            post(b, inv.optString("fromId"), 25, new JSONObject().put("userId", me.optString("userId")).put("pkUserId", inv.optString("fromId")));
            return new JSONObject();
        });
        b.register("AnchorLive/pkReceive", req -> {
            JSONObject me = liveAnchor(b, req);
            JSONObject inv = takeInvite(b, req.str("pkUserId"), me.optString("userId"));
            if (!canPk(b, inv.optString("fromId")).contains(me)) throw new Backend.Fail(0, "对方暂时不能PK");
            startPk(b, b.find("users", "userId", inv.optString("fromId")), me, inv.optString("pkBaseTitle"));
            return new JSONObject();
        });

        registerTeamPk(b);
    }

    // ==================================================================== live state

    private static JSONObject startLive(Backend b, Backend.Req req) throws Exception {
        JSONObject u = anchorUser(req);
        String id = u.optString("userId");
        if (cover(b, id) == null) throw new Backend.Fail(98, "请先上传直播封面照审核");
        String room = u.optString("liveRoomId", "r" + id);
        u.put("isZhibo", "2").put("liveStartMillis", System.currentTimeMillis()).put("liveStartPiao", u.optInt("totalUserPiao"))
                .put("liveRoomImgUrl", req.str("liveRoomImgUrl")).put("liveRoomId", room).put("liveSee", 0)
                .put("userlng", req.str("userlng")).put("userlat", req.str("userlat"));
        JSONObject an = anchor(b, id);
        JSONObject theme = b.find("roomThemes", "baseRoomThemeId", an.optString("baseRoomThemeId"));
        JSONObject liveOne = new JSONObject().put("liveRoomId", room).put("liveRoomImgUrl", req.str("liveRoomImgUrl"))
                .put("intoRoomContent", "系统消息：欢迎来到直播间，请文明发言").put("isAllowLiaoLevel", 0).put("danmuMoney", "1")
                .put("noRule", "0").put("hasFollow", "0");
        JSONObject anchorOne = new JSONObject().put("userId", id).put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                .put("wyyChroomId", room).put("isZhibo", "2").put("liveSee", "0").put("totalUserPiao", u.optString("totalUserPiao", "0"))
                .put("livePushUrl", "rtmp://push.standin/live/" + id).put("liveRtmpUrl", "rtmp://pull.standin/live/" + id)
                .put("streamId", id).put("liveRoomImgUrl", req.str("liveRoomImgUrl")).put("anchorSign", u.optString("userSign"))
                .put("bgUrl", theme == null ? "" : theme.optString("baseRoomThemeImg"));
        JSONObject fam = RankActions.familyOf(b, id); // no family: empty id and name
        anchorOne.put("familyId", fam == null ? "" : fam.optString("familyId")).put("familyPaiName", fam == null ? "" : fam.optString("familyPaiName"));
        JSONObject userOne = new JSONObject().put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                .put("isGuan", "0").put("isSuper", "0").put("noword", "0").put("_signList", u.optJSONObject("_signList"))
                .put("signList", new JSONArray());
        JSONObject config = u.optJSONObject("userConfig") != null ? u.optJSONObject("userConfig") : new JSONObject()
                .put("intoMessage", 1).put("paoMessage", 1).put("intoCartoon", 1).put("giftCartoon", 1).put("isYin", 2).put("guardCartoon", 1);
        JSONObject out = new JSONObject().put("userConfig", config).put("liveOne", liveOne).put("guardCount", rows(b, "guards", "anchorId", id).size())
                .put("userOne", userOne).put("anchorOne", anchorOne).put("hourRanking", "").put("messageList", new JSONArray())
                .put("publicChatRoom", new JSONObject().put("roomId", "public")).put("bigStomachKing", new JSONObject().put("roomId", "game"));
        EventActions.roomData(b, out, id); // the room events this anchor takes part in, as viewers get them
        return out;
    }

    /** The signed-in user, who must be an anchor. */
    static JSONObject anchorUser(Backend.Req req) throws Backend.Fail {
        JSONObject u = req.user();
        if (u.optInt("userType") != 2) throw new Backend.Fail(0, "您还不是主播");
        return u;
    }

    /** Whether the anchor is live: isZhibo "2" as the app and the home lists read it, or a live start (as RoomActions). */
    static boolean live(JSONObject u) {
        return "2".equals(u.optString("isZhibo")) || u.optLong("liveStartMillis") > 0;
    }

    /** The signed-in anchor, who must be live now. */
    static JSONObject liveAnchor(Backend b, Backend.Req req) throws Backend.Fail {
        JSONObject u = anchorUser(req);
        if (!live(u)) throw new Backend.Fail(0, "请先开播");
        return u;
    }

    /** The anchor's own row (level, theme, fan club, rebates), made on first use. */
    static JSONObject anchor(Backend b, String userId) throws JSONException {
        JSONObject a = b.find("anchors", "userId", userId);
        if (a == null) b.table("anchors").put(a = new JSONObject().put("userId", userId).put("anchorLevel", 1).put("isSign", 1)
                .put("baseRoomThemeId", "1").put("fansTeamName", "").put("fansTeamGao", "").put("gameRebate", 0));
        return a;
    }

    /** The first approved cover (lowest order), or null. */
    private static JSONObject cover(Backend b, String userId) {
        JSONObject best = null;
        for (JSONObject al : rows(b, "albums", "userId", userId))
            if (al.optInt("userAlbumStatus") == 2 && (best == null || al.optInt("userAlbumOrder") < best.optInt("userAlbumOrder"))) best = al;
        return best;
    }

    // ==================================================================== PK

    /** Live anchors other than me that are in no PK, team PK or pending invitation. */
    static List<JSONObject> canPk(Backend b, String me) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : rows(b, "users", null, null)) {
            String id = u.optString("userId");
            if (id.equals(me) || u.optInt("userType") != 2 || !live(u)) continue;
            if (b.find("pks", "zhuId", id) != null || b.find("pks", "duiId", id) != null) continue;
            if (b.find("pkInvites", "toId", id) != null || inTeam(b, id)) continue;
            out.add(u);
        }
        return out;
    }

    private static void invite(Backend b, JSONObject from, JSONObject to, String title, int type) throws Exception {
        if (title.isEmpty()) throw new Backend.Fail(0, "请选择PK惩罚");
        String id = from.optString("userId");
        if (b.find("pks", "zhuId", id) != null || b.find("pks", "duiId", id) != null) throw new Backend.Fail(0, "PK中");
        b.table("pkInvites").put(new JSONObject().put("fromId", id).put("toId", to.optString("userId")).put("pkBaseTitle", title));
        post(b, to.optString("userId"), 24, new JSONObject().put("userId", Integer.parseInt(id)).put("userName", from.optString("userName"))
                .put("userImg", from.optString("userImg")).put("pkBaseTitle", title).put("pkHistoryType", type)
                .put("_signList", from.optJSONObject("_signList")).put("signList", new JSONArray()));
    }

    private static JSONObject takeInvite(Backend b, String fromId, String toId) throws Exception {
        JSONArray a = b.table("pkInvites");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (o.optString("fromId").equals(fromId) && o.optString("toId").equals(toId)) {
                a.remove(i);
                return o;
            }
        }
        throw new Backend.Fail(0, "PK邀请已失效");
    }

    private static void startPk(Backend b, JSONObject zhu, JSONObject dui, String title) throws Exception {
        JSONObject cfg = b.db.optJSONObject("pkConfig");
        int secs = cfg == null ? 300 : cfg.optInt("pkSeconds", 300);
        JSONObject pk = new JSONObject().put("zhuId", zhu.optString("userId")).put("duiId", dui.optString("userId"))
                .put("pkBaseTitle", title).put("zhuStart", zhu.optInt("totalUserPiao")).put("duiStart", dui.optInt("totalUserPiao"))
                .put("endMillis", System.currentTimeMillis() + secs * 1000L);
        b.table("pks").put(pk);
        for (int side = 0; side < 2; side++) {
            JSONObject me = side == 0 ? zhu : dui, other = side == 0 ? dui : zhu;
            JSONObject rtmp = new JSONObject().put("streamId", other.optString("userId"))
                    .put("liveRtmpUrl", "rtmp://pull.standin/live/" + other.optString("userId"))
                    .put("duiRtmpUrl", "rtmp://pull.standin/live/" + dui.optString("userId"))
                    .put("zhuRtrmpUrl", "rtmp://pull.standin/live/" + zhu.optString("userId"));
            post(b, me.optString("userId"), 26, new JSONObject().put("isZhu", side == 0 ? 1 : 2).put("pkRtmpInfo", rtmp)
                    .put("pkUserId", other.optInt("userId")).put("pkUserName", other.optString("userName"))
                    .put("pkBaseTitle", title).put("laterTime", secs).put("pkUserFollow", 0));
            post(b, me.optString("userId"), 27, new JSONObject().put("isZhu", side == 0 ? 1 : 2).put("pkRtmpInfo", rtmp)
                    .put("pkUserId", other.optInt("userId")).put("pkChannel", zhu.optString("userId") + "_" + dui.optString("userId")));
        }
        pkTick(b, pk);
    }

    /** The PK clock: every 200 ms the gift standing is pushed (message 21) when it changed; the PK time ends at endMillis. */
    private static void pkTick(Backend b, JSONObject pk) {
        CLOCK.schedule(() -> {
            synchronized (b) {
                try {
                    if (!contains(b.table("pks"), pk) || pk.has("result")) return;
                    int[] g = pkGifts(b, pk);
                    if (!java.util.Arrays.toString(g).equals(pk.optString("lastGifts", "[0, 0]"))) {
                        pk.put("lastGifts", java.util.Arrays.toString(g));
                        pkChange(b, pk, g[0], g[1]);
                    }
                    if (System.currentTimeMillis() >= pk.optLong("endMillis")) endPk(b, pk);
                    else pkTick(b, pk);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    /** Message 21 to both rooms: each side's gifts, its own as zhu. */
    private static void pkChange(Backend b, JSONObject pk, int z, int d) throws JSONException {
        for (int side = 0; side < 2; side++) {
            int mine = side == 0 ? z : d, theirs = side == 0 ? d : z;
            post(b, pk.optString(side == 0 ? "zhuId" : "duiId"), 21, new JSONObject().put("zhuGiftTotalCount", String.valueOf(mine))
                    .put("duiGiftTotalCount", String.valueOf(theirs)).put("bili", mine + theirs == 0 ? "0.5" : String.valueOf((double) mine / (mine + theirs)))
                    .put("zhuShaFaList", new JSONArray()).put("duiShaFaList", new JSONArray()));
        }
    }

    /** End of the PK time: the side whose anchor got more gifts since the start wins; the punishment time follows. */
    private static void endPk(Backend b, JSONObject pk) {
        synchronized (b) {
            try {
                if (!contains(b.table("pks"), pk)) return;
                JSONObject zhu = b.find("users", "userId", pk.optString("zhuId")), dui = b.find("users", "userId", pk.optString("duiId"));
                int[] g = pkGifts(b, pk);
                int z = g[0], d = g[1];
                JSONObject cfg = b.db.optJSONObject("pkConfig");
                int punish = cfg == null ? 60 : cfg.optInt("punishSeconds", 60);
                pkChange(b, pk, z, d);
                for (int side = 0; side < 2; side++) {
                    String id = side == 0 ? pk.optString("zhuId") : pk.optString("duiId");
                    int mine = side == 0 ? z : d, theirs = side == 0 ? d : z;
                    post(b, id, 22, new JSONObject().put("zhuGiftCount", String.valueOf(mine)).put("duiGiftCount", String.valueOf(theirs))
                            .put("pkResult", mine > theirs ? 2 : mine < theirs ? 3 : 4).put("laterTime", punish)
                            .put("pkOne", pkUser(b, side == 0 ? zhu : dui)).put("beiPkOne", pkUser(b, side == 0 ? dui : zhu)));
                }
                pk.put("zhuGift", z).put("duiGift", d).put("result", z > d ? 1 : z < d ? 2 : 3).put("endMillis", System.currentTimeMillis() + punish * 1000L);
                if (z != d) ActActions.block(b, z > d ? pk.optString("duiId") : pk.optString("zhuId"));   // the loser goes to the dark room
                CLOCK.schedule(() -> overPk(b, pk), punish, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void overPk(Backend b, JSONObject pk) {
        synchronized (b) {
            try {
                if (!remove(b.table("pks"), pk)) return;
                post(b, pk.optString("zhuId"), 23, new JSONObject().put("isBlock", "0"));
                post(b, pk.optString("duiId"), 23, new JSONObject().put("isBlock", "0"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** What each side's anchor got since the PK started: {zhu, dui}; after the PK time, the final counts. */
    private static int[] pkGifts(Backend b, JSONObject pk) {
        if (pk.has("result")) return new int[]{pk.optInt("zhuGift"), pk.optInt("duiGift")};
        JSONObject zhu = b.find("users", "userId", pk.optString("zhuId")), dui = b.find("users", "userId", pk.optString("duiId"));
        return new int[]{zhu.optInt("totalUserPiao") - pk.optInt("zhuStart"), dui.optInt("totalUserPiao") - pk.optInt("duiStart")};
    }

    /** The 1v1 PK of the anchor's room as a viewer entering it reads it (Live/intoRoom pkInfo); isPk "0" when none. */
    static JSONObject pkInfo(Backend b, String anchorId, String viewerId) throws JSONException {
        JSONObject pk = b.find("pks", "zhuId", anchorId);
        boolean zhu = pk != null;
        if (!zhu) pk = b.find("pks", "duiId", anchorId);
        if (pk == null) return new JSONObject().put("isPk", "0");
        String other = pk.optString(zhu ? "duiId" : "zhuId");
        int[] g = pkGifts(b, pk);
        int mine = g[zhu ? 0 : 1], theirs = g[zhu ? 1 : 0], secs = secondsTo(pk.optLong("endMillis"));
        // pkStatus 1 while the PK runs; then the result from this room's side (2 won, 3 lost, 4 draw), as message 22
        JSONObject info = new JSONObject().put("pkBaseTitle", pk.optString("pkBaseTitle")).put("isZhu", zhu ? 1 : 2)
                .put("pkStatus", !pk.has("result") ? 1 : mine > theirs ? 2 : mine < theirs ? 3 : 4)
                .put("laterTime", secs).put("laterTimeData", String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60))
                .put("zhuGiftCount", String.valueOf(mine)).put("ciGiftCount", String.valueOf(theirs))
                .put("pkChannel", pk.optString("zhuId") + "_" + pk.optString("duiId"))
                .put("zhuShaFaList", new JSONArray()).put("duiShaFaList", new JSONArray());
        return new JSONObject().put("isPk", "1").put("pkUserId", other).put("pkUserName", b.find("users", "userId", other).optString("userName"))
                .put("pkUserFollow", HomeActions.isFollowing(b, viewerId, other) ? 1 : 0)
                .put("liveRtmpUrl", "rtmp://pull.standin/live/" + other).put("pkInfo", info);
    }

    private static int secondsTo(long millis) {
        return (int) Math.max(0, (millis - System.currentTimeMillis()) / 1000);
    }

    private static JSONObject pkUser(Backend b, JSONObject u) throws JSONException {
        String level = String.valueOf(anchor(b, u.optString("userId")).optInt("anchorLevel", 1));
        return new JSONObject().put("userId", u.optString("userId")).put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                .put("anchorLevel", new JSONObject().put("anchorLevelId", level).put("anchorLevel", level));
    }

    /** A custom notification {type, data} in the anchor's live chat room, through the IM stand-in. */
    static void post(Backend b, String anchorId, int type, JSONObject data) throws JSONException {
        JSONObject u = b.find("users", "userId", anchorId);
        if (u == null) return;
        ImServer.postRoomNotification(u.optString("liveRoomId", "r" + anchorId), new JSONObject().put("type", type).put("data", data).toString());
    }

    // ==================================================================== income and lists

    private static void registerIncomeList(Backend b, String action, String key, int craze) {
        b.register("UserCenter/" + action, req -> {
            String id = anchorUser(req).optString("userId");
            List<JSONObject> list = new ArrayList<>();
            int total = 0;
            for (JSONObject r : rows(b, "anchorIncome", "anchorId", id)) {
                if (r.optInt("craze") != craze) continue;
                total += r.optInt("userPiaoCount");
                list.add(new JSONObject(r.toString()).put("createTime", day(r)));
            }
            Collections.reverse(list);
            return new JSONObject().put(key, Backend.page(req, list, 50)).put("userPiao", String.valueOf(total));
        });
    }

    /** Givers ranked by what they gave the anchor today (day) or this week. */
    private static void registerRank(Backend b, String action, String key, int craze, boolean today) {
        b.register("UserCenter/" + action, req -> {
            String id = anchorUser(req).optString("userId");
            long[] span = today ? new long[]{startOfDay(0), Long.MAX_VALUE} : weekBounds(0);
            Map<String, Integer> sums = new LinkedHashMap<>();
            int total = 0;
            for (JSONObject r : rows(b, "anchorIncome", "anchorId", id)) {
                long t = when(r);
                if (r.optInt("craze") != craze || t < span[0] || t >= span[1]) continue;
                sums.merge(r.optString("userId"), r.optInt("userPiaoCount"), Integer::sum);
                total += r.optInt("userPiaoCount");
            }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : sums.entrySet())
                list.add(withUser(b, new JSONObject(), e.getKey()).put("songMoney", String.valueOf(e.getValue())).put("yin", 0));
            list.sort((x, y) -> Integer.compare(y.optInt("songMoney"), x.optInt("songMoney")));
            return new JSONObject().put(key, Backend.page(req, list, 50)).put("totalMoney", String.valueOf(total));
        });
    }

    private static int income(Backend b, String id, int craze, long[] span) {
        int sum = 0;
        for (JSONObject r : rows(b, "anchorIncome", "anchorId", id)) {
            long t = when(r);
            if (r.optInt("craze") == craze && t >= span[0] && t < span[1]) sum += r.optInt("userPiaoCount");
        }
        return sum;
    }

    /** Seconds live within the span; days[0] = days with a live, days[1] = days with at least an hour. */
    private static long liveTime(Backend b, String id, long[] span, long[] days) throws Exception {
        long sum = 0;
        Map<String, Long> perDay = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        for (JSONObject r : rows(b, "liveTimes", "anchorId", id)) {
            long t = f.parse(r.optString("liveTimeStartTime")).getTime();
            if (t < span[0] || t >= span[1]) continue;
            sum += r.optLong("liveTime");
            perDay.merge(r.optString("liveTimeStartTime").substring(0, 10), r.optLong("liveTime"), Long::sum);
        }
        if (days != null) {
            days[0] = perDay.size();
            for (long s : perDay.values()) if (s >= 3600) days[1]++;
        }
        return sum;
    }

    /** Fan teams ranked by the members' sweet of the week named by key. */
    private static List<JSONObject> fanTeams(Backend b, String key) throws JSONException {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JSONObject a : rows(b, "anchors", null, null)) sums.put(a.optString("userId"), 0);
        for (JSONObject f : rows(b, "fansMembers", null, null)) sums.merge(f.optString("anchorId"), f.optInt(key), Integer::sum);
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sums.entrySet())
            out.add(new JSONObject().put("userId", e.getKey()).put("nowWeekSweet", "0").put("lastWeekSweet", "0").put(key, String.valueOf(e.getValue())));
        out.sort((x, y) -> Integer.compare(y.optInt(key), x.optInt(key)));
        return out;
    }

    private static int teamPlace(Backend b, String anchorId, String key) throws JSONException {
        List<JSONObject> teams = fanTeams(b, key);
        for (int i = 0; i < teams.size(); i++) if (teams.get(i).optString("userId").equals(anchorId)) return i + 1;
        return 0;
    }

    /** Puts a user's id, name, image, sign and level marks into o. */
    static JSONObject withUser(Backend b, JSONObject o, String userId) throws JSONException {
        JSONObject u = b.find("users", "userId", userId);
        o.put("userId", userId).put("userName", u == null ? "" : u.optString("userName")).put("userImg", u == null ? "" : u.optString("userImg"))
                .put("userSign", u == null ? "" : u.optString("userSign"));
        if (u != null && u.optJSONObject("_signList") != null) o.put("_signList", u.optJSONObject("_signList"));
        return o;
    }

    // ==================================================================== small helpers

    /** Rows of a table whose key equals value (all rows when key is null). */
    static List<JSONObject> rows(Backend b, String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = b.table(table);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && (key == null || o.optString(key).equals(value))) out.add(o);
        }
        return out;
    }

    static boolean remove(JSONArray a, Object o) {
        for (int i = 0; i < a.length(); i++) {
            if (a.opt(i) == o) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JSONArray a, Object o) {
        for (int i = 0; i < a.length(); i++) if (a.opt(i) == o) return true;
        return false;
    }

    /** A stored tone for a music row (a short silent WAV), kept where the backend serves its files. */
    private static File audioFile(Backend b, String audioId) throws Exception {
        java.lang.reflect.Field dir = Backend.class.getDeclaredField("fileDir");
        dir.setAccessible(true);
        File f = new File((File) dir.get(b), "music_" + audioId.replaceAll("\\W", "") + ".wav");
        if (!f.isFile()) {
            byte[] wav = new byte[44 + 800];
            byte[] head = "RIFF....WAVEfmt ".getBytes("US-ASCII");
            System.arraycopy(head, 0, wav, 0, head.length);
            int[] fmt = {16, 0, 0, 0, 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0};
            for (int i = 0; i < fmt.length; i++) wav[16 + i] = (byte) fmt[i];
            System.arraycopy("data".getBytes("US-ASCII"), 0, wav, 36, 4);
            wav[40] = (byte) 0x20;
            wav[41] = 3;
            wav[4] = (byte) ((wav.length - 8) & 0xff);
            wav[5] = (byte) ((wav.length - 8) >> 8);
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(wav);
            }
        }
        return f;
    }

    private static String num(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** When a row happened: its createTime, or daysAgo days before now. */
    private static long when(JSONObject r) {
        if (r.has("daysAgo")) return System.currentTimeMillis() - r.optLong("daysAgo") * 24 * 3600 * 1000L;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.optString("createTime")).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static String day(JSONObject r) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(when(r)));
    }

    private static long startOfDay(int plusDays) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, plusDays);
        return c.getTimeInMillis();
    }

    /** [start, end) of this week (Monday first) shifted by the given number of weeks. */
    private static long[] weekBounds(int weeks) {
        Calendar c = Calendar.getInstance();
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        long start = startOfDay(-back + 7 * weeks);
        return new long[]{start, start + 7L * 24 * 3600 * 1000};
    }

    // ==================================================================== job 58: team PK

    private static void registerTeamPk(Backend b) {
        b.register("AnchorLive/getTeamPkStatusInfo", req -> {
            String me = liveAnchor(b, req).optString("userId");
            JSONObject t = team(b, me);
            int type = t == null ? 0 : !t.optString("leaderId").equals(me) ? 2 : t.optInt("type") == 1 ? 7 : members(t).size() == 3 ? 5 : 3;
            return new JSONObject().put("teamPkSelfData", teamUser(b, me)).put("teamPkUserType", type)
                    .put("isSui", t == null ? 0 : t.optInt("isSui")).put("teamPkLei", t == null ? 0 : t.optInt("type"))
                    .put("teamUserData", teamList(b, t));
        });
        b.register("AnchorLive/teamUser", req -> {
            String me = liveAnchor(b, req).optString("userId");
            int type = req.num("teamUserType", 0);
            if (type != 1 && type != 2) throw new Backend.Fail(0, "请选择组队方式");
            if (team(b, me) != null) throw new Backend.Fail(0, "您已在队伍中");
            b.table("teams").put(new JSONObject().put("leaderId", me).put("type", type).put("isSui", 0).put("members", new JSONArray().put(me)));
            return new JSONObject();
        });
        b.register("AnchorLive/leaderTeamLeaderOut", req -> {
            JSONObject t = ledTeam(b, liveAnchor(b, req).optString("userId"));
            remove(b.table("teams"), t);
            for (String id : members(t)) if (!id.equals(t.optString("leaderId"))) post(b, id, 908, new JSONObject());
            return new JSONObject();
        });
        b.register("AnchorLive/leaderTeamUserOut", req -> {
            JSONObject t = ledTeam(b, liveAnchor(b, req).optString("userId"));
            String out = req.str("userId");
            if (out.equals(t.optString("leaderId")) || !leave(t, out)) throw new Backend.Fail(0, "该主播不在队伍中");
            JSONObject msg = new JSONObject().put("userList", teamList(b, t));
            for (String id : members(t)) post(b, id, 907, msg);
            post(b, out, 907, msg);
            return new JSONObject();
        });
        b.register("AnchorLive/userTeamUserOut", req -> {
            String me = liveAnchor(b, req).optString("userId");
            JSONObject t = team(b, me);
            if (t == null || t.optString("leaderId").equals(me)) throw new Backend.Fail(0, "您不是队员");
            leave(t, me);
            for (String id : members(t)) post(b, id, 906, new JSONObject().put("userList", teamList(b, t)));
            return new JSONObject();
        });
        b.register("AnchorLive/getAllTeamWaitUser", req -> {
            String me = liveAnchor(b, req).optString("userId");
            JSONArray out = new JSONArray();
            for (JSONObject u : rows(b, "users", "userType", "2"))
                if (!u.optString("userId").equals(me) && live(u) && team(b, u.optString("userId")) == null
                        && (req.str("userId").isEmpty() || req.str("userId").equals(u.optString("userId"))))
                    out.put(waiting(b, u.optString("userId")));
            return new JSONObject().put("teamWaitUserList", out);
        });
        b.register("AnchorLive/getAllTeamWaitLeader", req -> {
            liveAnchor(b, req);
            JSONArray out = new JSONArray();
            for (JSONObject t : rows(b, "teams", "type", "2"))
                if (members(t).size() < 3 && (req.str("userId").isEmpty() || req.str("userId").equals(t.optString("leaderId"))))
                    out.put(waiting(b, t.optString("leaderId")));
            return new JSONObject().put("teamWaitLeaderList", out);
        });
        b.register("AnchorLive/leaderYaoUser", req -> {
            String me = liveAnchor(b, req).optString("userId");
            JSONObject t = ledTeam(b, me);
            JSONObject to = b.find("users", "userId", req.str("userId"));
            if (t.optInt("type") != 2 || members(t).size() >= 3) throw new Backend.Fail(0, "队伍已满");
            if (to == null || !live(to) || team(b, to.optString("userId")) != null) throw new Backend.Fail(0, "该主播暂时不能组队");
            b.table("teamInvites").put(new JSONObject().put("fromId", me).put("toId", to.optString("userId")).put("kind", "yao"));
            post(b, to.optString("userId"), 901, teamUser(b, me));
            return new JSONObject();
        });
        b.register("AnchorLive/userApplyLeader", req -> {
            String me = liveAnchor(b, req).optString("userId");
            JSONObject t = team(b, req.str("userId"));
            if (team(b, me) != null) throw new Backend.Fail(0, "您已在队伍中");
            if (t == null || t.optInt("type") != 2 || members(t).size() >= 3) throw new Backend.Fail(0, "队伍已满或已解散");
            b.table("teamInvites").put(new JSONObject().put("fromId", me).put("toId", t.optString("leaderId")).put("kind", "apply"));
            post(b, t.optString("leaderId"), 902, teamUser(b, me));
            return new JSONObject();
        });
        b.register("AnchorLive/leaderYaoUserBack", req -> {
            String me = liveAnchor(b, req).optString("userId");
            answerTeam(b, teamInvite(b, req.str("userId"), me, "yao"), req.str("userId"), me, req.num("isOk", 0) == 1, 903);
            return new JSONObject();
        });
        b.register("AnchorLive/userApplyTeamBack", req -> {
            String me = liveAnchor(b, req).optString("userId");
            answerTeam(b, teamInvite(b, req.str("userId"), me, "apply"), me, req.str("userId"), req.num("isOk", 0) == 1, 904);
            return new JSONObject();
        });
        b.register("AnchorLive/leaderTeamPkSui", req -> {
            JSONObject t = ledTeam(b, liveAnchor(b, req).optString("userId"));
            boolean on = req.num("isOk", 2) == 1;
            if (on && t.optInt("type") == 2 && members(t).size() < 3) throw new Backend.Fail(0, "队伍未满，暂时不能匹配");
            if (on && battle(b, t.optString("leaderId")) != null) throw new Backend.Fail(0, "PK中");
            t.put("isSui", on ? 1 : 0);
            matchTeams(b);
            return new JSONObject();
        });
        b.register("Rank/teamPkInfoImg", req -> new JSONObject().put("teamPkInfoImg", ""));
        b.register("Rank/teamPkAnchorRank", req -> {
            req.user();
            Map<String, int[]> stats = new LinkedHashMap<>(); // anchor -> {points, battles, wins}
            for (JSONObject h : history(b, req)) {
                for (int side = 1; side <= 2; side++)
                    for (String id : ids(h.optJSONArray(side == 1 ? "red" : "blue"))) {
                        int[] s = stats.computeIfAbsent(id, k -> new int[3]);
                        s[1]++;
                        if (h.optInt("result") == side) s[2]++;
                        s[0] += h.optInt("result") == side ? 3 : h.optInt("result") == 3 ? 1 : 0;
                    }
            }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, int[]> e : stats.entrySet()) {
                JSONObject u = b.find("users", "userId", e.getKey());
                list.add(withUser(b, teamUser(b, e.getKey()), e.getKey()).put("teamJiCount", String.valueOf(e.getValue()[0]))
                        .put("isZhibo", u != null && live(u) ? "2" : "1").put("shengLv", String.valueOf(e.getValue()[2] * 100 / e.getValue()[1])));
            }
            list.sort((x, y) -> Integer.compare(y.optInt("teamJiCount"), x.optInt("teamJiCount")));
            return new JSONObject().put("teamAnchorData", new JSONArray(list)).put("nowAnchorData", ranked(list, req.str("anchorId")));
        });
        b.register("Rank/teamPkUserRank", req -> {
            String me = req.user().optString("userId");
            Map<String, int[]> mvps = new LinkedHashMap<>(); // user -> {times MVP, times MVP of the winning team}
            for (JSONObject h : history(b, req))
                for (int side = 1; side <= 2; side++) {
                    String id = h.optString(side == 1 ? "redMvp" : "blueMvp");
                    if (id.isEmpty()) continue;
                    int[] m = mvps.computeIfAbsent(id, k -> new int[2]);
                    m[0]++;
                    if (h.optInt("result") == side) m[1]++;
                }
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, int[]> e : mvps.entrySet())
                list.add(withUser(b, new JSONObject(), e.getKey()).put("totalMvpCount", String.valueOf(e.getValue()[0]))
                        .put("winMvpCount", String.valueOf(e.getValue()[1])));
            list.sort((x, y) -> x.optInt("winMvpCount") != y.optInt("winMvpCount") ? Integer.compare(y.optInt("winMvpCount"), x.optInt("winMvpCount"))
                    : Integer.compare(y.optInt("totalMvpCount"), x.optInt("totalMvpCount")));
            return new JSONObject().put("teamMvpData", new JSONArray(list)).put("nowUserData", ranked(list, me));
        });
    }

    /** Ranks the list (mingCi) and returns the row of the given user, or one with userId "0" (not ranked). */
    private static JSONObject ranked(List<JSONObject> list, String userId) throws JSONException {
        JSONObject now = new JSONObject().put("userId", "0");
        for (int i = 0; i < list.size(); i++) {
            list.get(i).put("mingCi", String.valueOf(i + 1));
            if (list.get(i).optString("userId").equals(userId)) now = list.get(i);
        }
        return now;
    }

    /** Finished battles of this week (type 1) or last week (type 2). */
    private static List<JSONObject> history(Backend b, Backend.Req req) {
        long[] span = weekBounds(req.num("type", 1) == 2 ? -1 : 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : rows(b, "teamPkHistory", null, null))
            if (h.optLong("endMillis") >= span[0] && h.optLong("endMillis") < span[1]) out.add(h);
        return out;
    }

    // -------------------------------------------------------------------- team PK battle

    /** The running battle the anchor takes part in, or null. */
    private static JSONObject battle(Backend b, String id) {
        for (JSONObject p : rows(b, "teamPks", null, null))
            if (ids(p.optJSONArray("red")).contains(id) || ids(p.optJSONArray("blue")).contains(id)) return p;
        return null;
    }

    private static List<String> ids(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    /** Two teams that both ask for a match (first asker red, on the left) start a battle. */
    private static void matchTeams(Backend b) throws Exception {
        List<JSONObject> ready = new ArrayList<>();
        for (JSONObject t : rows(b, "teams", "isSui", "1")) if (battle(b, t.optString("leaderId")) == null) ready.add(t);
        if (ready.size() < 2) return;
        JSONObject red = ready.get(0), blue = ready.get(1);
        red.put("isSui", 0);
        blue.put("isSui", 0);
        JSONObject cfg = b.db.optJSONObject("pkConfig");
        int secs = cfg == null ? 300 : cfg.optInt("teamPkSeconds", 300);
        boolean oneRed = members(red).size() == 1, oneBlue = members(blue).size() == 1;
        String lei = oneRed ? (oneBlue ? "1" : "2") : (oneBlue ? "4" : "3"), pkId = "tp" + (b.table("teamPkHistory").length() + b.table("teamPks").length() + 1);
        JSONObject pk = new JSONObject().put("pkId", pkId).put("lei", lei).put("red", new JSONArray(members(red))).put("blue", new JSONArray(members(blue)))
                .put("startMillis", System.currentTimeMillis()).put("endMillis", System.currentTimeMillis() + secs * 1000L).put("phase", 1);
        b.table("teamPks").put(pk);
        List<String> all = fighters(pk);
        JSONObject positions = new JSONObject();
        JSONArray users = battleUsers(b, all);
        for (int i = 0; i < all.size(); i++) positions.put(all.get(i), i + 1);
        for (int i = 0; i < all.size(); i++) {
            String id = all.get(i);
            post(b, id, 918, new JSONObject().put("teamPkLei", Integer.parseInt(lei)).put("teamAllTeam", new JSONArray(all))
                    .put("teamAllTeamPosition", positions).put("teamPkChannel", pkId).put("position", i + 1).put("teamPkTeamUserList", users));
            post(b, id, 911, new JSONObject().put("teamPkChatRoom", new JSONObject().put("teamPkRoomId", "teampk_" + pkId))
                    .put("laterTime", secs).put("position", i + 1).put("teamPkLei", lei).put("teamPkTeamUserList", users)
                    .put("teamPkRtmpInfo", battleRtmp(pkId, id)));
        }
        tick(b, pk);
    }

    private static JSONArray battleUsers(Backend b, List<String> all) throws JSONException {
        JSONArray users = new JSONArray();
        for (String id : all) {
            JSONObject u = b.find("users", "userId", id);
            users.put(new JSONObject().put("userId", id).put("userName", u.optString("userName"))
                    .put("wyyChroomId", u.optString("liveRoomId", "r" + id)).put("giftCount", "0"));
        }
        return users;
    }

    private static JSONObject battleRtmp(String pkId, String id) throws JSONException {
        return new JSONObject().put("streamId", pkId).put("hunLiuName", pkId).put("liveRtmpUrl", "rtmp://pull.standin/live/" + id)
                .put("rtmpRtmpUrl", "rtmp://pull.standin/live/" + id).put("teamPkAllRtrmpUrl", "rtmp://pull.standin/teampk/" + pkId);
    }

    /** The team battle of the anchor's room as a viewer entering it reads it (Live/intoRoom teamPkInfo); isTeamPk 0 when none. */
    static JSONObject teamPkInfo(Backend b, String anchorId) throws JSONException {
        JSONObject pk = battle(b, anchorId);
        if (pk == null) return new JSONObject().put("isTeamPk", 0);
        int[] t = totals(b, pk);
        List<String> all = fighters(pk);
        int secs = secondsTo(pk.optLong("endMillis"));
        // teamPkStatus: 1 battle time (the panel's 拉票时间, as at the start), 3 punishment with teamPkResult (1 red, 2 blue, 3 draw)
        return new JSONObject().put("isTeamPk", 1).put("teamPkStatus", pk.optInt("phase")).put("teamPkResult", pk.optInt("result"))
                .put("teamPkLei", pk.optString("lei")).put("position", all.indexOf(anchorId) + 1).put("laterTime", secs)
                .put("laterTimeData", String.format(Locale.US, "%02d:%02d", secs / 60, secs % 60))
                .put("redPkGiftTotal", t[0]).put("bluePkGiftTotal", t[1])
                .put("bili", String.valueOf(t[0] + t[1] == 0 ? 50 : t[0] * 100 / (t[0] + t[1])))
                .put("teamPkTeamUserList", battleUsers(b, all)).put("teamPkRtmpInfo", battleRtmp(pk.optString("pkId"), anchorId))
                .put("teamPkChatRoom", new JSONObject().put("teamPkRoomId", "teampk_" + pk.optString("pkId")));
    }

    /** The battle's anchors in panel order: red team (leader first), then blue team. */
    private static List<String> fighters(JSONObject pk) {
        List<String> all = ids(pk.optJSONArray("red"));
        all.addAll(ids(pk.optJSONArray("blue")));
        return all;
    }

    /** The battle clock: every 200 ms the gift standing is pushed when it changed; the battle time, then the punishment time, ends at endMillis. */
    private static void tick(Backend b, JSONObject pk) {
        CLOCK.schedule(() -> {
            synchronized (b) {
                try {
                    if (!contains(b.table("teamPks"), pk)) return;
                    if (pk.optInt("phase") == 1) gifts(b, pk);
                    if (System.currentTimeMillis() >= pk.optLong("endMillis")) {
                        if (pk.optInt("phase") == 1) endTeamPk(b, pk);
                        else {
                            remove(b.table("teamPks"), pk);
                            for (String id : fighters(pk)) post(b, id, 917, new JSONObject().put("isOver", 1));
                            return;
                        }
                    }
                    tick(b, pk);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    /** What each anchor of the battle got since its start (GiftActions' giftLog), per viewer: {anchorId: {userId: money}}. */
    private static Map<String, Map<String, Double>> given(Backend b, JSONObject pk) {
        Map<String, Map<String, Double>> out = new LinkedHashMap<>();
        for (String id : fighters(pk)) out.put(id, new LinkedHashMap<>());
        for (JSONObject g : rows(b, "giftLog", null, null))
            if (g.optLong("time") >= pk.optLong("startMillis") && out.containsKey(g.optString("toUserId")))
                out.get(g.optString("toUserId")).merge(g.optString("fromUserId"), g.optDouble("money"), Double::sum);
        return out;
    }

    /** Totals of red and blue and of each anchor in panel order. */
    private static int[] totals(Backend b, JSONObject pk) {
        Map<String, Map<String, Double>> given = given(b, pk);
        List<String> all = fighters(pk), red = ids(pk.optJSONArray("red"));
        int[] out = new int[2 + all.size()];
        for (int i = 0; i < all.size(); i++) {
            double sum = 0;
            for (double v : given.get(all.get(i)).values()) sum += v;
            out[2 + i] = (int) sum;
            out[red.contains(all.get(i)) ? 0 : 1] += (int) sum;
        }
        return out;
    }

    private static void gifts(Backend b, JSONObject pk) throws JSONException {
        int[] t = totals(b, pk);
        String now = java.util.Arrays.toString(t);
        if (now.equals(pk.optString("lastGifts", java.util.Arrays.toString(new int[t.length])))) return;
        pk.put("lastGifts", now);
        JSONArray each = new JSONArray();
        for (int i = 2; i < t.length; i++) each.put(t[i]);
        for (String id : fighters(pk))
            post(b, id, 915, new JSONObject().put("teamPkLei", pk.optString("lei")).put("redPkGiftTotal", t[0]).put("bluePkGiftTotal", t[1])
                    .put("teamTeamGiftList", each).put("bili", t[0] + t[1] == 0 ? 50 : t[0] * 100 / (t[0] + t[1])));
    }

    /** End of the battle time: the side whose anchors got more gifts wins; each side's MVP is its top giver; the punishment time follows. */
    private static void endTeamPk(Backend b, JSONObject pk) throws JSONException {
        int[] t = totals(b, pk);
        int result = t[0] > t[1] ? 1 : t[0] < t[1] ? 2 : 3;
        String redMvp = mvp(b, pk, "red"), blueMvp = mvp(b, pk, "blue");
        b.table("teamPkHistory").put(new JSONObject().put("pkId", pk.optString("pkId")).put("red", pk.optJSONArray("red"))
                .put("blue", pk.optJSONArray("blue")).put("result", result).put("redMvp", redMvp).put("blueMvp", blueMvp)
                .put("redGifts", t[0]).put("blueGifts", t[1]).put("endMillis", System.currentTimeMillis()));
        for (int side = 1; side <= 2; side++)
            for (String id : ids(pk.optJSONArray(side == 1 ? "red" : "blue"))) {
                JSONObject an = anchor(b, id);
                an.put("teamJiCount", an.optInt("teamJiCount") + (result == side ? 3 : result == 3 ? 1 : 0));
            }
        JSONObject cfg = b.db.optJSONObject("pkConfig");
        int punish = cfg == null ? 60 : cfg.optInt("punishSeconds", 60);
        boolean blueWon = result == 2; // the dialog puts the winner's MVP on the left
        JSONObject msg = new JSONObject().put("isShowTan", result == 3 ? "1" : "2").put("laterTime", punish).put("teamPkResult", result);
        String left = blueWon ? blueMvp : redMvp, right = blueWon ? redMvp : blueMvp;
        if (!left.isEmpty()) msg.put("leftUserOne", mvpUser(b, pk, left, blueWon ? "blue" : "red"));
        if (!right.isEmpty()) msg.put("rightUserOne", mvpUser(b, pk, right, blueWon ? "red" : "blue"));
        for (String id : fighters(pk)) post(b, id, 913, msg);
        pk.put("phase", 3).put("result", result).put("endMillis", System.currentTimeMillis() + punish * 1000L);
    }

    /** The viewer who gave the side's anchors the most during the battle, or "". */
    private static String mvp(Backend b, JSONObject pk, String side) {
        Map<String, Double> sums = new LinkedHashMap<>();
        Map<String, Map<String, Double>> given = given(b, pk);
        for (String id : ids(pk.optJSONArray(side))) for (Map.Entry<String, Double> e : given.get(id).entrySet()) sums.merge(e.getKey(), e.getValue(), Double::sum);
        String best = "";
        for (Map.Entry<String, Double> e : sums.entrySet()) if (best.isEmpty() || e.getValue() > sums.get(best)) best = e.getKey();
        return best;
    }

    private static JSONObject mvpUser(Backend b, JSONObject pk, String userId, String side) throws JSONException {
        double sum = 0;
        Map<String, Map<String, Double>> given = given(b, pk);
        for (String id : ids(pk.optJSONArray(side))) sum += given.get(id).getOrDefault(userId, 0.0);
        JSONObject o = withUser(b, new JSONObject(), userId).put("giftCount", num(sum)).put("isYin", "2").put("signList", new JSONArray());
        if (!o.has("_signList")) o.put("_signList", new JSONObject());
        return o;
    }

    /** An anchor in the team pickers: who, and the anchor level. */
    private static JSONObject waiting(Backend b, String id) throws JSONException {
        String level = String.valueOf(anchor(b, id).optInt("anchorLevel", 1));
        return withUser(b, new JSONObject(), id).put("anchorLevel", new JSONObject().put("anchorLevelId", level).put("anchorLevel", level));
    }

    /** The team the anchor leads or belongs to, or null. */
    private static JSONObject team(Backend b, String id) {
        for (JSONObject t : rows(b, "teams", null, null)) if (members(t).contains(id)) return t;
        return null;
    }

    private static JSONObject ledTeam(Backend b, String id) throws Backend.Fail {
        JSONObject t = team(b, id);
        if (t == null || !t.optString("leaderId").equals(id)) throw new Backend.Fail(0, "您不是队长");
        return t;
    }

    private static List<String> members(JSONObject t) {
        List<String> out = new ArrayList<>();
        JSONArray a = t == null ? new JSONArray() : t.optJSONArray("members");
        for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    private static boolean leave(JSONObject t, String id) {
        JSONArray a = t.optJSONArray("members");
        for (int i = 0; i < a.length(); i++) if (a.optString(i).equals(id)) return a.remove(i) != null;
        return false;
    }

    /** An anchor as the team screens show it: id, name, image, team-PK badge and points. */
    private static JSONObject teamUser(Backend b, String id) throws JSONException {
        return withUser(b, new JSONObject(), id).put("teamPkImg", "").put("teamJiCount", String.valueOf(anchor(b, id).optInt("teamJiCount")));
    }

    private static JSONArray teamList(Backend b, JSONObject t) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : members(t)) out.put(teamUser(b, id));
        return out;
    }

    private static JSONObject teamInvite(Backend b, String fromId, String toId, String kind) throws Backend.Fail {
        for (JSONObject o : rows(b, "teamInvites", "toId", toId))
            if (o.optString("fromId").equals(fromId) && o.optString("kind").equals(kind)) {
                remove(b.table("teamInvites"), o);
                return o;
            }
        throw new Backend.Fail(0, "邀请已失效");
    }

    /** The answer to an invitation or application: the anchor joins the leader's team, or the asker hears of the refusal. */
    private static void answerTeam(Backend b, JSONObject invite, String leaderId, String joinerId, boolean ok, int refusal) throws Exception {
        if (!ok) {
            post(b, invite.optString("fromId"), refusal, teamUser(b, joinerId));
            return;
        }
        JSONObject t = team(b, leaderId);
        if (t == null || !t.optString("leaderId").equals(leaderId) || members(t).size() >= 3) throw new Backend.Fail(0, "队伍已满或已解散");
        if (team(b, joinerId) != null) throw new Backend.Fail(0, "已在其他队伍中");
        t.getJSONArray("members").put(joinerId);
        JSONObject msg = new JSONObject().put("isMan", members(t).size() == 3 ? 1 : 0).put("userList", teamList(b, t));
        for (String id : members(t)) post(b, id, 905, msg);
    }

    /** Whether the anchor is in a team (leader or member). */
    static boolean inTeam(Backend b, String id) {
        return team(b, id) != null;
    }
}
