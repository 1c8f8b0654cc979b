// Stand-in backend (see Backend.java): actions of the in-room games (game list, racing, big stomach king, zombies, warring-states legend).
package backend;

import com.netease.nimlib.standin.ImServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stakes come off the user's userMoney (coins) or userCarrot (big stomach king); every round is drawn here with
 * {@link #random} and stored (racingRounds, bskRounds, zombieGameList, worldZombieHarm, legendLog), prizes are paid by
 * the odds in the seed (stubs/backend/seed/game.json) and room pushes go to the anchor's chat room (liveRoomId).
 */
public class GameActions {

    /** The draws of every round; a test may seed it for a repeatable draw. */
    public static Random random = new Random();
    private static ScheduledExecutorService ticker;

    public static void register(final Backend b) {
        b.register("Live/gameAllList", req -> new JSONObject().put("gameAllList", b.table("games")));
        racing(b);
        bigStomachKing(b);
        zombies(b);
        worldBoss(b);
        legend(b);
        if (ticker == null) {
            ticker = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "game-rounds");
                t.setDaemon(true);
                return t;
            });
            ticker.scheduleWithFixedDelay(() -> {
                try {
                    synchronized (b) {
                        JSONArray rounds = b.table("bskRounds");
                        if (rounds.length() > 0) bskRound(b);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1, 1, TimeUnit.SECONDS);
        }
    }

    // ------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static int num(JSONObject o, String key) {
        try {
            return Integer.parseInt(o.optString(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Takes a stake in coins; status 97 when the balance is too low. */
    static void pay(JSONObject user, String field, int amount, String what) throws Exception {
        if (amount <= 0) throw new Backend.Fail(0, "金额错误");
        if (num(user, field) < amount) throw new Backend.Fail(97, what + "不足");
        user.put(field, String.valueOf(num(user, field) - amount));
    }

    static void credit(JSONObject user, String field, int amount) throws JSONException {
        user.put(field, String.valueOf(num(user, field) + amount));
    }

    /** A prize gift goes into the user's bag (table bag: userId, giftId, giftName, giftImgUrl, giftZuan, giftCount). */
    static void toBag(Backend b, String userId, JSONObject gift, int count) throws JSONException {
        if (count <= 0) return;
        JSONArray bag = b.table("bag");
        for (int i = 0; i < bag.length(); i++) {
            JSONObject o = bag.getJSONObject(i);
            if (userId.equals(o.optString("userId")) && gift.optString("giftId").equals(o.optString("giftId"))) {
                o.put("giftCount", o.optInt("giftCount") + count);
                return;
            }
        }
        bag.put(new JSONObject().put("userId", userId).put("giftId", gift.optString("giftId"))
                .put("giftName", gift.optString("giftName")).put("giftImgUrl", gift.optString("giftImgUrl"))
                .put("giftZuan", gift.optString("giftZuan")).put("giftCount", count));
    }

    static JSONObject row(Backend b, String table, String userId, JSONObject fresh) throws JSONException {
        JSONObject o = b.find(table, "userId", userId);
        if (o == null) b.table(table).put(o = fresh.put("userId", userId));
        return o;
    }

    /** A room push {type, data} into the anchor's chat room; anchorId "all" = every live room. */
    static void push(Backend b, String anchorId, int type, JSONObject data) throws JSONException {
        JSONArray users = b.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject a = users.getJSONObject(i);
            String room = a.optString("liveRoomId");
            if (room.isEmpty() || !(anchorId.equals(a.optString("userId")) || "all".equals(anchorId) && AnchorActions.live(a))) continue;
            ImServer.postRoomNotification(room, new JSONObject().put("type", type).put("data", data).toString());
        }
    }

    static JSONArray page(JSONArray all, Backend.Req req) throws JSONException {
        int size = Math.max(1, req.num("pageSize", 20)), from = (Math.max(1, req.num("page", 1)) - 1) * size;
        JSONArray out = new JSONArray();
        for (int i = all.length() - 1 - from; i >= 0 && out.length() < size; i--) out.put(all.get(i));
        return out;
    }

    // ------------------------------------------------------------------ racing (14)

    static void racing(Backend b) {
        b.register("Game/racing", req -> {
            JSONObject u = req.user();
            JSONObject game = b.find("games", "gameBaseId", req.str("gameBaseId"));
            return new JSONObject().put("gameGiftList", b.table("racingScenes"))
                    .put("gameInfo", new JSONObject().put("gameBaseContent", game == null ? "" : game.optString("gameBaseContent")))
                    .put("userMoney", u.optString("userMoney"));
        });
        b.register("Game/startRacing", req -> {
            JSONObject u = req.user();
            JSONObject scene = b.find("racingScenes", "gameListId", req.str("gameListId"));
            int count = req.num("gameCount", 0);
            if (scene == null || (count != 1 && count != 4)) throw new Backend.Fail(0, "参数错误");
            int stake = num(scene, "gameMoney");
            pay(u, "userMoney", stake * count, "猫粮");
            JSONArray ranking = new JSONArray(), gifts = new JSONArray();
            for (int i = 0; i < count; i++) {
                int rank = 1 + random.nextInt(4);
                JSONObject prize = b.find("racingPrizes", "rank", String.valueOf(rank));
                int giftCount = (int) (stake * prize.optDouble("odds") / Math.max(1, num(prize, "giftZuan")));
                ranking.put(rank);
                gifts.put(new JSONObject(prize.toString()).put("gameGiftCount", String.valueOf(giftCount))
                        .put("gameListType", scene.optString("gameListId")));
                toBag(b, u.getString("userId"), prize, giftCount);
            }
            b.table("racingRounds").put(new JSONObject().put("userId", u.getString("userId")).put("anchorId", req.str("anchorId"))
                    .put("gameListId", scene.optString("gameListId")).put("stake", stake * count).put("ranking", ranking)
                    .put("gameGiftList", gifts).put("createTime", time()));
            return new JSONObject().put("userMoney", u.optString("userMoney")).put("ranking", ranking).put("gameGiftList", gifts);
        });
    }

    // ------------------------------------------------------------------ big stomach king (15)

    /**
     * The current round (one for all rooms: gameStatus names no room), advanced by the clock: 1 betting until endTime,
     * then drawn; 3 shows the result until endTime, then the next round starts. Rounds are pushed to every live room.
     */
    static JSONObject bskRound(Backend b) throws Exception {
        JSONObject conf = b.db.getJSONObject("bskConfig");
        JSONObject r = b.find("bskRounds", "anchorId", "all");
        if (r == null) {
            b.table("bskRounds").put(r = new JSONObject().put("anchorId", "all").put("round", 0).put("rank", new JSONArray()));
            newBskRound(b, r, conf, false);
        } else if (r.getInt("type") == 1 && now() >= r.getLong("endTime")) {
            drawBsk(b);
        } else if (r.getInt("type") == 3 && now() >= r.getLong("endTime")) {
            newBskRound(b, r, conf, true);
        }
        return r;
    }

    static void newBskRound(Backend b, JSONObject r, JSONObject conf, boolean announce) throws JSONException {
        int bet = conf.getInt("betSeconds");
        r.put("round", r.getInt("round") + 1).put("type", 1).put("endTime", now() + bet).put("bets", new JSONArray()).remove("detail");
        if (announce) push(b, r.getString("anchorId"), 401, new JSONObject().put("type", 1).put("time", bet).put("endTime", now() + bet));
    }

    static JSONObject rabbitTotals(JSONObject r, String userId) throws JSONException {
        JSONObject t = new JSONObject();
        for (int i = 1; i <= 6; i++) t.put(String.valueOf(i), 0);
        JSONArray bets = r.getJSONArray("bets");
        for (int i = 0; i < bets.length(); i++) {
            JSONObject bet = bets.getJSONObject(i);
            if (userId == null || userId.equals(bet.getString("userId"))) {
                String k = bet.getString("rabbit");
                t.put(k, t.getInt(k) + bet.getInt("money"));
            }
        }
        return t;
    }

    /**
     * Closes the betting of the current round now: draws the winning cat, pays every stake on it by its odds (bili) in
     * carrots, stores the result and pushes it to the room (type 401, state 3). Called by the clock, or by a test.
     */
    public static JSONObject drawBsk(Backend b) throws Exception {
        synchronized (b) {
            JSONObject r = b.find("bskRounds", "anchorId", "all");
            if (r == null || r.getInt("type") != 1) return r;
            JSONObject conf = b.db.getJSONObject("bskConfig");
            int rabbit = 1 + random.nextInt(6);
            String bili = conf.getJSONObject("bili").getString(String.valueOf(rabbit));
            JSONObject totalEat = new JSONObject();
            int most = 0;
            for (int i = 1; i <= 6; i++) {
                int eat = 10 + random.nextInt(80);
                totalEat.put(String.valueOf(i), eat);
                most = Math.max(most, eat);
            }
            totalEat.put(String.valueOf(rabbit), most + 1 + random.nextInt(10));
            JSONArray rank = new JSONArray();
            JSONObject won = new JSONObject();
            JSONArray bets = r.getJSONArray("bets");
            for (int i = 0; i < bets.length(); i++) {
                JSONObject bet = bets.getJSONObject(i);
                if (bet.getInt("rabbit") != rabbit) continue;
                String uid = bet.getString("userId");
                won.put(uid, won.optInt(uid) + (int) (bet.getInt("money") * Double.parseDouble(bili)));
            }
            for (java.util.Iterator<String> it = won.keys(); it.hasNext(); ) {
                String uid = it.next();
                JSONObject u = b.find("users", "userId", uid);
                credit(u, "userCarrot", won.getInt(uid));
                carrotLog(b, uid, 1, won.getInt(uid), "大胃王比赛奖励");
                rank.put(new JSONObject().put("userId", uid).put("userName", u.optString("userName"))
                        .put("rabbit", String.valueOf(rabbit)).put("money", String.valueOf(won.getInt(uid))));
            }
            JSONObject detail = new JSONObject().put("rabbit", rabbit).put("bili", bili).put("totalEat", totalEat).put("list", rank);
            long end = now() + conf.getInt("showSeconds");
            r.put("type", 3).put("endTime", end).put("detail", detail).put("rank", rank);
            b.table("bskResults").put(new JSONObject().put("round", r.getInt("round"))
                    .put("rabbit", rabbit).put("bili", bili).put("bets", bets).put("createTime", time()));
            push(b, "all", 401, new JSONObject().put("type", 3).put("endTime", end).put("time", 0).put("detail", detail.toString()));
            return r;
        }
    }

    static void carrotLog(Backend b, String userId, int type, int count, String content) throws JSONException {
        b.table("carrotLog").put(new JSONObject().put("userId", userId).put("type", type)
                .put("userCarrotCount", String.valueOf(count)).put("userCarrotContent", content).put("createTime", time()));
    }

    static void bigStomachKing(Backend b) {
        b.register("game/gameStatus", req -> {
            JSONObject u = req.user();
            JSONObject r = bskRound(b);
            return new JSONObject().put("type", r.getInt("type")).put("endTime", r.getLong("endTime"))
                    .put("userCarrot", num(u, "userCarrot")).put("userMoney", num(u, "userMoney"))
                    .put("rank", r.getJSONArray("rank").toString()).put("rabbitTotalMoney", rabbitTotals(r, null))
                    .put("userTouzhu", rabbitTotals(r, u.getString("userId")));
        });
        b.register("game/startBigStomachKing", req -> {
            JSONObject u = req.user();
            String anchorId = req.str("anchorId");
            int rabbit = req.num("rabbit", 0), money = req.num("money", 0);
            if (rabbit < 1 || rabbit > 6) throw new Backend.Fail(0, "请选择支持的猫");
            JSONObject r = bskRound(b);
            if (r.getInt("type") != 1) throw new Backend.Fail(0, "本局已停止下注");
            pay(u, "userCarrot", money, "胡萝卜");
            String uid = u.getString("userId");
            r.getJSONArray("bets").put(new JSONObject().put("userId", uid).put("anchorId", anchorId).put("rabbit", String.valueOf(rabbit)).put("money", money));
            carrotLog(b, uid, 2, money, "大胃王比赛下注");
            push(b, "all", 400, new JSONObject().put("list", rabbitTotals(r, null)));
            // BigStomachKingView reads the answer under data.startGame
            return new Backend.Data(new JSONObject().put("startGame", new JSONObject().put("userCarrot", num(u, "userCarrot"))
                    .put("userMoney", num(u, "userMoney")).put("gameLog", rabbitTotals(r, uid))));
        });
        b.register("game/exchangeCarrot", req -> {
            JSONObject u = req.user();
            int money = req.num("money", 0);
            pay(u, "userMoney", money, "猫粮");
            int carrots = money * b.db.getJSONObject("bskConfig").getInt("carrotRate");
            credit(u, "userCarrot", carrots);
            carrotLog(b, u.getString("userId"), 1, carrots, "猫粮兑换");
            return new JSONObject().put("userMoney", num(u, "userMoney")).put("userCarrot", num(u, "userCarrot"));
        });
        b.register("Game/userCarrotLog", req -> {
            String uid = req.user().getString("userId");
            JSONArray mine = new JSONArray(), all = b.table("carrotLog");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (uid.equals(o.optString("userId")) && o.optInt("type") == req.num("type", 0)) mine.put(o);
            }
            return page(mine, req);
        });
    }

    // ------------------------------------------------------------------ zombies (16): maps

    /** The user's state of a map: level and its three zombies (built from the map's gameListIds at full blood). */
    static JSONObject userMap(Backend b, String userId, JSONObject map) throws JSONException {
        JSONArray all = b.table("zombieUserMaps");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (userId.equals(o.optString("userId")) && map.optString("baseGameMapId").equals(o.optString("baseGameMapId"))) return o;
        }
        JSONObject o = new JSONObject().put("userId", userId).put("baseGameMapId", map.optString("baseGameMapId")).put("level", 1);
        all.put(o);
        newZombies(b, o, map);
        return o;
    }

    static void newZombies(Backend b, JSONObject um, JSONObject map) throws JSONException {
        JSONArray list = new JSONArray();
        String[] ids = map.optString("gameListIds").split(",");
        for (int i = 0; i < ids.length; i++) {
            JSONObject boss = b.find("zombieBosses", "gameListId", ids[i]);
            int blood = num(boss, "zombieBloodTotal") * um.getInt("level");
            list.put(new JSONObject().put("gameListKey", um.optString("baseGameMapId") + "_" + um.getInt("level") + "_" + i)
                    .put("gameListId", ids[i]).put("gameListName", boss.optString("gameListName")).put("gameListImg", boss.optString("gameListImg"))
                    .put("zombieBloodTotal", blood).put("zombieBloodNow", blood).put("isDie", 0));
        }
        um.put("zombieList", list);
    }

    static void zombies(Backend b) {
        b.register("Game/getZombieInfo", req -> {
            JSONObject u = req.user();
            JSONArray maps = new JSONArray(), seed = b.table("zombieMaps");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject m = new JSONObject(seed.getJSONObject(i).toString());
                JSONObject um = userMap(b, u.getString("userId"), m);
                maps.put(m.put("userGameMap2Level", um.getInt("level")).put("zombieList", um.getJSONArray("zombieList")));
            }
            JSONObject game = b.find("games", "gameBaseId", "16");
            return new JSONObject().put("gameInfo", new JSONObject().put("gameBaseId", "16").put("gameName", game.optString("gameName"))
                            .put("gameBaseContent", game.optString("gameBaseContent")))
                    .put("userGameList", page(b.table("zombieGameList"), req)).put("baseGameList", b.table("zombieBosses"))
                    .put("baseGameMapList", maps).put("baseGameRoleList", b.table("zombieRoles"))
                    .put("userMoney", u.optString("userMoney")).put("slayerOpen", 1);
        });
        b.register("Game/startZombie", req -> {
            JSONObject u = req.user();
            String uid = u.getString("userId");
            JSONObject map = b.find("zombieMaps", "baseGameMapId", req.str("baseGameMapId"));
            if (map == null) throw new Backend.Fail(0, "地图不存在");
            JSONObject um = userMap(b, uid, map);
            JSONObject z = null;
            JSONArray list = um.getJSONArray("zombieList");
            for (int i = 0; i < list.length(); i++) if (req.str("gameListKey").equals(list.getJSONObject(i).optString("gameListKey"))) z = list.getJSONObject(i);
            if (z == null) throw new Backend.Fail(0, "怪物已刷新");
            if (z.getInt("isDie") == 1) throw new Backend.Fail(40, "怪物已死亡");
            JSONObject boss = b.find("zombieBosses", "gameListId", z.getString("gameListId"));
            pay(u, "userMoney", num(boss, "gameMoney") * Math.max(1, req.num("gameCount", 1)), "猫粮");
            boolean crit = random.nextInt(5) == 0;
            int drop = (10 + random.nextInt(21)) * (crit ? 2 : 1);
            int now = Math.max(0, z.getInt("zombieBloodNow") - drop);
            z.put("zombieBloodNow", now).put("isDie", now == 0 ? 1 : 0);
            JSONArray gifts = new JSONArray();
            int allDie = 0;
            if (now == 0) {
                JSONArray pool = b.table("zombieGifts");
                JSONObject gift = new JSONObject(pool.getJSONObject(random.nextInt(pool.length())).toString());
                int count = 1 + um.getInt("level") - 1;
                gift.put("gameGiftCount", String.valueOf(count));
                gifts.put(gift);
                toBag(b, uid, gift, count);
                b.table("zombieGameList").put(new JSONObject().put("anchorId", req.str("anchorId")).put("userId", uid)
                        .put("userName", u.optString("userName")).put("giftList", gift).put("baseGameMapId", map.optString("baseGameMapId"))
                        .put("giftZuanCount", String.valueOf(num(gift, "giftZuan") * count)).put("createTime", time()));
                if ("2".equals(map.optString("baseGameMapId"))) credit(row(b, "slayerTickets", uid, new JSONObject().put("count", "0")), "count", 1);
                allDie = 1;
                for (int i = 0; i < list.length(); i++) if (list.getJSONObject(i).getInt("isDie") == 0) allDie = 0;
                if (allDie == 1) {
                    um.put("level", um.getInt("level") + 1);
                    newZombies(b, um, map);
                }
            }
            return new JSONObject().put("dropBlood", String.valueOf(drop)).put("isCrit", crit ? 1 : 0).put("isDie", z.getInt("isDie"))
                    .put("isAllDie", allDie).put("userMoney", u.optString("userMoney")).put("level", String.valueOf(um.getInt("level")))
                    .put("zombieBloodNow", now).put("gameGiftList", gifts).put("zombieList", um.getJSONArray("zombieList"));
        });
        b.register("Game/getZombieGameList", req -> {
            JSONArray mine = new JSONArray(), all = b.table("zombieGameList");
            for (int i = 0; i < all.length(); i++)
                if (req.str("baseGameMapId").equals(all.getJSONObject(i).optString("baseGameMapId"))) mine.put(all.get(i));
            return page(mine, req);
        });
        b.register("Game/getZombieLevelRank", req -> {
            JSONObject u = req.user();
            JSONArray list = new JSONArray(), rows = b.table("zombieUserMaps");
            java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
            for (int i = 0; i < rows.length(); i++) if ("2".equals(rows.getJSONObject(i).optString("baseGameMapId"))) sorted.add(rows.getJSONObject(i));
            sorted.sort((x, y) -> y.optInt("level") - x.optInt("level"));
            String rank = "未上榜", level = "0";
            JSONObject self = null;
            for (int i = 0; i < sorted.size(); i++) {
                JSONObject o = sorted.get(i), user = b.find("users", "userId", o.optString("userId"));
                list.put(new JSONObject().put("userId", o.optString("userId")).put("userName", user.optString("userName"))
                        .put("userImg", user.optString("userImg")).put("userLevelId", String.valueOf(RoomActions.level(user))).put("level", String.valueOf(o.optInt("level"))));
                if (o.optString("userId").equals(u.getString("userId"))) {
                    rank = String.valueOf(i + 1);
                    level = String.valueOf(o.optInt("level"));
                    self = o;
                }
            }
            if (req.num("type", 1) != 1) list = new JSONArray();
            // last period (type 2): "1" a ranked user's award waits, "2" it is taken (rankAwardGot)
            String over = self != null && req.num("type", 1) == 2 ? (self.optBoolean("rankAwardGot") ? "2" : "1") : "0";
            return new JSONObject().put("selfInfo", new JSONObject().put("level", level).put("rank", rank).put("overStatus", over)).put("list", list);
        });
        // A ranked user takes the rank award (the awards of zombieRankAwards, paid in coins) once.
        b.register("Game/receiveZombieLevelRankAward", req -> {
            JSONObject u = req.user(), self = null;
            JSONArray rows = b.table("zombieUserMaps"), awards = b.table("zombieRankAwards");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject o = rows.getJSONObject(i);
                if ("2".equals(o.optString("baseGameMapId")) && u.getString("userId").equals(o.optString("userId"))) self = o;
            }
            if (self == null) throw new Backend.Fail(0, "上期未上榜，暂无奖励");
            if (self.optBoolean("rankAwardGot")) throw new Backend.Fail(0, "已领取");
            self.put("rankAwardGot", true);
            for (int i = 0; i < awards.length(); i++) credit(u, "userMoney", num(awards.getJSONObject(i), "awardCount"));
            return new JSONObject().put("awardlist", awards).put("userMoney", u.optString("userMoney"));
        });
        b.register("Game/getZombieLevelAwardList", req -> {
            JSONObject u = req.user();
            JSONObject um = userMap(b, u.getString("userId"), b.find("zombieMaps", "baseGameMapId", "2"));
            JSONArray out = new JSONArray(), all = b.table("zombieLevelAwards");
            JSONArray got = row(b, "zombieAwardsGot", u.getString("userId"), new JSONObject().put("ids", new JSONArray())).getJSONArray("ids");
            for (int i = 0; i < all.length(); i++) {
                JSONObject a = new JSONObject(all.getJSONObject(i).toString());
                boolean taken = got.toString().contains("\"" + a.optString("baseZombieLevelAwardId") + "\"");
                a.put("overStatus", taken ? "2" : um.getInt("level") > num(a, "level") ? "1" : "0");
                out.put(a);
            }
            return out;
        });
        b.register("Game/receiveZombieLevelAward", req -> {
            JSONObject u = req.user();
            String uid = u.getString("userId");
            JSONObject a = b.find("zombieLevelAwards", "baseZombieLevelAwardId", req.str("baseZombieLevelAwardId"));
            if (a == null) throw new Backend.Fail(0, "奖励不存在");
            JSONArray got = row(b, "zombieAwardsGot", uid, new JSONObject().put("ids", new JSONArray())).getJSONArray("ids");
            if (got.toString().contains("\"" + a.optString("baseZombieLevelAwardId") + "\"")) throw new Backend.Fail(0, "已领取");
            if (userMap(b, uid, b.find("zombieMaps", "baseGameMapId", "2")).getInt("level") <= num(a, "level")) throw new Backend.Fail(0, "未达到该层数");
            got.put(a.optString("baseZombieLevelAwardId"));
            credit(u, "userMoney", num(a, "awardCount"));
            return new JSONObject().put("userMoney", u.optString("userMoney"));
        });
        b.register("Game/getSlayerList", req -> {
            JSONObject t = row(b, "slayerTickets", req.user().getString("userId"), new JSONObject().put("count", "0"));
            return new JSONObject().put("userTicketCount", t.optString("count")).put("baseSlayerList", b.table("slayerGoods"));
        });
        b.register("Game/exchangeSlayer", req -> {
            JSONObject u = req.user();
            JSONObject goods = b.find("slayerGoods", "slayerBaseId", req.str("slayerBaseId"));
            if (goods == null) throw new Backend.Fail(0, "商品不存在");
            JSONObject t = row(b, "slayerTickets", u.getString("userId"), new JSONObject().put("count", "0"));
            pay(t, "count", num(goods, "needSlayerCount"), "屠魔令");
            credit(u, "userMoney", num(goods, "awardCount"));
            return new JSONObject().put("userTicketCount", t.optString("count"));
        });
    }

    // ------------------------------------------------------------------ zombies (16): world boss

    static JSONObject boss(Backend b) throws JSONException {
        JSONObject z = b.db.getJSONObject("worldZombie");
        if (z.getInt("isDie") == 1 && now() >= z.optLong("resetAt")) {
            z.put("isDie", 0).put("baseWorldZombieBloodNow", z.getInt("baseWorldZombieBlood")).put("markId", String.valueOf(z.getInt("markId") + 1));
            push(b, "all", 304, new JSONObject().put("baseWorldZombieName", z.optString("baseWorldZombieName")).put("baseWorldZombieSmallImg", ""));
        }
        return z;
    }

    static JSONObject harm(Backend b, String markId, String userId) throws JSONException {
        JSONArray all = b.table("worldZombieHarm");
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.getJSONObject(i);
            if (markId.equals(o.optString("markId")) && userId.equals(o.optString("userId"))) return o;
        }
        JSONObject o = new JSONObject().put("markId", markId).put("userId", userId).put("totalHarm", 0);
        all.put(o);
        return o;
    }

    static java.util.List<JSONObject> harmRank(Backend b, String markId) throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray all = b.table("worldZombieHarm");
        for (int i = 0; i < all.length(); i++) if (markId.equals(all.getJSONObject(i).optString("markId"))) out.add(all.getJSONObject(i));
        out.sort((x, y) -> y.optInt("totalHarm") - x.optInt("totalHarm"));
        return out;
    }

    static void worldBoss(Backend b) {
        b.register("Game/getWorldZombieInfo", req -> {
            JSONObject u = req.user();
            JSONObject z = boss(b);
            JSONArray boxes = new JSONArray(), kinds = b.table("zombieBoxKinds");
            for (int i = 0; i < kinds.length(); i++) {
                JSONObject k = kinds.getJSONObject(i);
                JSONObject mine = row(b, "zombieBoxes", u.getString("userId"), new JSONObject());
                boxes.put(new JSONObject(k.toString()).put("boxCountNow", mine.optInt(k.getString("zombieBoxId"))));
            }
            return new JSONObject().put("userMoney", u.optString("userMoney")).put("worldZombieInfo", z)
                    .put("zombieBoxList", boxes).put("worldZombieGameRecordList", page(b.table("worldZombieGameRecord"), req));
        });
        b.register("Game/startWorldZombie", req -> {
            JSONObject u = req.user();
            JSONObject z = boss(b);
            if (z.getInt("isDie") == 1 || !z.getString("markId").equals(req.str("markId"))) throw new Backend.Fail(0, "boss已被消灭");
            JSONObject skill = b.find("zombieSkills", "skillType", req.str("skillType"));
            if (skill == null) throw new Backend.Fail(0, "技能不存在");
            pay(u, "userMoney", num(skill, "money"), "猫粮");
            int drop = Math.min(z.getInt("baseWorldZombieBloodNow"), num(skill, "harm") / 2 + random.nextInt(num(skill, "harm")));
            z.put("baseWorldZombieBloodNow", z.getInt("baseWorldZombieBloodNow") - drop);
            JSONObject h = harm(b, z.getString("markId"), u.getString("userId"));
            h.put("totalHarm", h.getInt("totalHarm") + drop);
            int coins = num(skill, "money") * (random.nextInt(3)) / 2;
            credit(u, "userMoney", coins);
            String anchorId = req.str("anchorId");
            push(b, anchorId, 302, new JSONObject().put("baseWorldZombieBlood", z.getInt("baseWorldZombieBlood"))
                    .put("baseWorldZombieBloodNow", z.getInt("baseWorldZombieBloodNow")).put("dropBlood", drop));
            if (z.getInt("baseWorldZombieBloodNow") == 0) bossDies(b, z, anchorId);
            return new JSONObject().put("userMoney", u.optString("userMoney"))
                    .put("worldZombieInfo", new JSONObject().put("baseWorldZombieBlood", z.getInt("baseWorldZombieBlood"))
                            .put("baseWorldZombieBloodNow", z.getInt("baseWorldZombieBloodNow")).put("dropBlood", String.valueOf(drop)).put("isDie", z.getInt("isDie")))
                    .put("gameGiftList", new JSONObject().put("coinNum", String.valueOf(coins)).put("giftCount", "0").put("giftImgUrl", "").put("giftName", "猫粮"));
        });
        b.register("Game/openWorldZombieBox", req -> {
            JSONObject u = req.user();
            String uid = u.getString("userId"), box = req.str("zombieBoxId");
            JSONObject mine = row(b, "zombieBoxes", uid, new JSONObject());
            if (mine.optInt(box) <= 0) throw new Backend.Fail(0, "没有可开启的宝箱");
            mine.put(box, mine.optInt(box) - 1);
            JSONObject kind = b.find("zombieBoxKinds", "zombieBoxId", box);
            int coins = num(kind, "minCoin") + random.nextInt(num(kind, "minCoin") + 1);
            credit(u, "userMoney", coins);
            JSONObject gift = new JSONObject().put("giftName", "猫粮").put("giftImgUrl", "").put("giftCount", String.valueOf(coins));
            b.table("worldZombieGameRecord").put(new JSONObject().put("worldZombieGameRecordId", String.valueOf(b.table("worldZombieGameRecord").length() + 1))
                    .put("userName", u.optString("userName")).put("gameOutZuan", String.valueOf(coins)).put("createTime", time()));
            return new JSONObject().put("boxCountNow", mine.optInt(box)).put("gameGiftList", new JSONArray().put(gift));
        });
        b.register("Game/getWorldZombieGameList", req -> page(b.table("worldZombieGameRecord"), req));
        b.register("Game/getWorldZombieHarmRanking", req -> {
            req.user();
            JSONArray out = new JSONArray();
            for (JSONObject h : harmRank(b, boss(b).getString("markId"))) {
                JSONObject user = b.find("users", "userId", h.optString("userId"));
                out.put(new JSONObject().put("userId", h.optString("userId")).put("userName", user.optString("userName"))
                        .put("userImg", user.optString("userImg")).put("totalHarm", String.valueOf(h.optInt("totalHarm")))
                        .put("userLevel", new JSONObject().put("userLevelId", String.valueOf(RoomActions.level(user))).put("userLevelName", "").put("userLevelImgUrl", "")
                                .put("userLevelColor", "").put("lastGradeCount", "0")));
            }
            return out;
        });
    }

    /** The boss is down: boxes by harm rank (1st gold, 2nd–3rd silver, the rest bronze), pushes die and rank. */
    static void bossDies(Backend b, JSONObject z, String anchorId) throws JSONException {
        z.put("isDie", 1).put("resetAt", now() + z.optInt("resetSeconds", 600));
        z.put("resetTime", new SimpleDateFormat("HH:mm", Locale.US).format(new Date(z.getLong("resetAt") * 1000)));
        JSONArray users = new JSONArray();
        java.util.List<JSONObject> rank = harmRank(b, z.getString("markId"));
        for (int i = 0; i < rank.size(); i++) {
            String box = i == 0 ? "1" : i < 3 ? "2" : "3", uid = rank.get(i).optString("userId");
            JSONObject mine = row(b, "zombieBoxes", uid, new JSONObject());
            mine.put(box, mine.optInt(box) + 1);
            JSONObject user = b.find("users", "userId", uid);
            users.put(new JSONObject().put("userId", uid).put("userName", user.optString("userName")).put("userImg", user.optString("userImg"))
                    .put("totalHarm", String.valueOf(rank.get(i).optInt("totalHarm"))).put("zombieBoxId", box));
        }
        push(b, anchorId, 303, new JSONObject().put("baseWorldZombieName", z.optString("baseWorldZombieName"))
                .put("baseWorldZombieSmallImg", "").put("resetTime", z.optString("resetTime")));
        push(b, anchorId, 305, new JSONObject().put("baseWorldZombieName", z.optString("baseWorldZombieName"))
                .put("baseWorldZombieSmallImg", "").put("userList", users));
    }

    // ------------------------------------------------------------------ warring-states legend (17)

    /** The resource zip the game downloads (legendConfig.androidZip), built once into the backend's file folder. */
    static String resourceZip(Backend b) throws Exception {
        File zip = b.file("wl_res_1.zip");
        if (!zip.isFile()) {
            String lottie = "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":10,\"w\":10,\"h\":10,\"layers\":[]}";
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream zo = new ZipOutputStream(bo)) {
                for (int i = 1; i <= 3; i++) {
                    for (int j = 1; j <= 3; j++) {
                        zo.putNextEntry(new ZipEntry("pk" + i + "vs" + j + ".json"));
                        zo.write(lottie.getBytes("UTF-8"));
                    }
                }
            }
            try (FileOutputStream fo = new FileOutputStream(zip)) {
                fo.write(bo.toByteArray());
            }
        }
        return b.fileUrl(zip);
    }

    /** Round result of blue card against red card: 1 blue wins, 2 red wins, 3 draw (warrior > assassin > magus > warrior). */
    static int beats(int blue, int red) {
        if (blue == red) return 3;
        return (blue == 1 && red == 3) || (blue == 3 && red == 2) || (blue == 2 && red == 1) ? 1 : 2;
    }

    static void legend(Backend b) {
        b.register("Game/getLegendConfig", req -> new JSONObject(b.db.getJSONObject("legendConfig").toString()).put("androidZip", resourceZip(b)));
        b.register("Game/getUserCardInfo", req -> row(b, "legendCards", req.user().getString("userId"),
                new JSONObject().put("1", 0).put("2", 0).put("3", 0)));
        b.register("Game/getCard", req -> {
            String uid = req.user().getString("userId");
            JSONObject cards = row(b, "legendCards", uid, new JSONObject().put("1", 0).put("2", 0).put("3", 0));
            if (now() - cards.optLong("claimedAt") < b.db.getJSONObject("legendConfig").getInt("waitTime")) throw new Backend.Fail(0, "领取时间未到");
            String card = String.valueOf(1 + random.nextInt(3));
            cards.put(card, cards.optInt(card) + 1).put("claimedAt", now());
            return new JSONObject().put("cardId", Integer.parseInt(card));
        });
        b.register("Game/startLegend", req -> {
            JSONObject u = req.user();
            String uid = u.getString("userId");
            String[] cards = req.str("card").split(",");
            if (cards.length != 1 && cards.length != 3) throw new Backend.Fail(0, "请选择卡片！");
            JSONObject mine = row(b, "legendCards", uid, new JSONObject().put("1", 0).put("2", 0).put("3", 0));
            JSONObject need = new JSONObject();
            for (String c : cards) need.put(c, need.optInt(c) + 1);
            for (java.util.Iterator<String> it = need.keys(); it.hasNext(); ) {
                String c = it.next();
                if (!c.matches("[123]") || mine.optInt(c) < need.getInt(c)) throw new Backend.Fail(0, "卡片数量不足，请换一种卡片！");
            }
            JSONObject conf = b.db.getJSONObject("legendConfig");
            int cost = num(conf, cards.length == 1 ? "onceMoney" : "threeTimesMoney");
            if (num(u, "userMoney") < cost) throw new Backend.Fail(40000, "余额不足");
            pay(u, "userMoney", cost, "猫粮");
            for (String c : cards) mine.put(c, mine.getInt(c) - 1);
            JSONObject me = new JSONObject().put("userId", uid).put("anchorId", req.str("anchorId")).put("card", req.str("card")).put("cost", cost);
            JSONArray queue = b.table("legendQueue");
            for (int i = 0; i < queue.length(); i++) {
                JSONObject other = queue.getJSONObject(i);
                if (!uid.equals(other.optString("userId")) && other.optString("card").split(",").length == cards.length) {
                    queue.remove(i);
                    legendMatch(b, me, other);
                    return new JSONObject().put("matched", 1);
                }
            }
            queue.put(me);
            return new JSONObject().put("matched", 0);
        });
        b.register("Game/getLegendGameLog", req -> {
            String uid = req.user().getString("userId");
            JSONArray mine = new JSONArray(), all = b.table("legendLog");
            for (int i = 0; i < all.length(); i++) if (uid.equals(all.getJSONObject(i).optString("userId"))) mine.put(all.get(i));
            return page(mine, req);
        });
        b.register("Game/getLegendRewardConfig", req -> {
            String uid = req.user().getString("userId");
            JSONArray groups = new JSONArray(), tasks = b.table("legendTasks");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject t = task(b, uid, tasks.getJSONObject(i));
                JSONObject g = null;
                for (int j = 0; j < groups.length(); j++) if (groups.getJSONObject(j).getString("name").equals(t.optString("group"))) g = groups.getJSONObject(j);
                if (g == null) groups.put(g = new JSONObject().put("name", t.optString("group")).put("list", new JSONArray()));
                g.getJSONArray("list").put(t);
            }
            return new JSONObject().put("time", b.db.getJSONObject("legendConfig").optString("activityTime")).put("data", groups);
        });
        b.register("Game/getLegendReward", req -> {
            String uid = req.user().getString("userId");
            JSONObject t = b.find("legendTasks", "taskId", req.str("taskId"));
            if (t == null) throw new Backend.Fail(0, "任务不存在");
            if (task(b, uid, t).getInt("taskStatus") != 2) throw new Backend.Fail(0, "任务未完成");
            row(b, "legendTasksGot", uid, new JSONObject().put("ids", new JSONArray())).getJSONArray("ids").put(t.getString("taskId"));
            toBag(b, uid, t, num(t, "giftCount"));
            return new JSONObject().put("taskId", t.getString("taskId"));
        });
    }

    /** A task row for the user: winNumber = wins in its round kind, taskStatus 1 not done, 2 claimable, 3 claimed. */
    static JSONObject task(Backend b, String uid, JSONObject seed) throws JSONException {
        JSONObject t = new JSONObject(seed.toString());
        int wins = 0;
        JSONArray log = b.table("legendLog");
        for (int i = 0; i < log.length(); i++) {
            JSONObject l = log.getJSONObject(i);
            if (uid.equals(l.optString("userId")) && "1".equals(l.optString("gameResult")) && l.optInt("round") == t.optInt("round")) wins++;
        }
        boolean got = row(b, "legendTasksGot", uid, new JSONObject().put("ids", new JSONArray())).getJSONArray("ids").toString()
                .contains("\"" + t.optString("taskId") + "\"");
        return t.put("winNumber", Math.min(wins, t.optInt("totalNumber"))).put("taskStatus", got ? 3 : wins >= t.optInt("totalNumber") ? 2 : 1);
    }

    /** Plays blue (the newcomer) against red (the waiting one) card by card, stores both logs and pushes 412 to both rooms. */
    static void legendMatch(Backend b, JSONObject blue, JSONObject red) throws JSONException {
        String[] bc = blue.getString("card").split(","), rc = red.getString("card").split(",");
        JSONArray rounds = new JSONArray();
        int score = 0;
        for (int i = 0; i < bc.length; i++) {
            int r = beats(Integer.parseInt(bc[i]), Integer.parseInt(rc[i]));
            score += r == 1 ? 1 : r == 2 ? -1 : 0;
            rounds.put(new JSONObject().put("result", r).put("blue", new JSONObject().put("cardId", Integer.parseInt(bc[i])).put("useId", 0))
                    .put("red", new JSONObject().put("cardId", Integer.parseInt(rc[i])).put("useId", 0)));
        }
        int result = score > 0 ? 1 : score < 0 ? 2 : 3;
        JSONObject[] side = {blue, red};
        JSONObject msg = new JSONObject().put("result", new JSONObject().put("result", result).put("data", rounds));
        for (int s = 0; s < 2; s++) {
            JSONObject u = b.find("users", "userId", side[s].getString("userId"));
            msg.put(s == 0 ? "blueUserInfo" : "redUserInfo", new JSONObject().put("userId", u.getString("userId"))
                    .put("userName", u.optString("userName")).put("userImg", u.optString("userImg")));
            String mine = result == 3 ? "3" : (result == 1) == (s == 0) ? "1" : "2";
            if (result == 3) credit(u, "userMoney", side[s].getInt("cost"));
            if ("1".equals(mine)) {
                JSONObject anchor = b.find("users", "userId", side[s].optString("anchorId"));
                if (anchor != null) credit(anchor, "userDiamond", side[0].getInt("cost") + side[1].getInt("cost"));
            }
            b.table("legendLog").put(new JSONObject().put("gameLegendLogId", String.valueOf(b.table("legendLog").length() + 1))
                    .put("userId", u.getString("userId")).put("cost", side[s].getString("card")).put("gameResult", mine)
                    .put("round", bc.length).put("createTime", time()));
        }
        push(b, blue.optString("anchorId"), 412, msg);
        if (!red.optString("anchorId").equals(blue.optString("anchorId"))) push(b, red.optString("anchorId"), 412, msg);
    }
}
