// Stand-in backend (see Backend.java): actions of wallet and mall — recharge orders (left unpaid), first-recharge and
// daily packages, wallet and diamond records, diamond mall, promotion, VIP, cars, pretty numbers, stealth card, head
// frames, bubbles, noble titles, month cards and the equipment centre.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static backend.MineActions.now;
import static backend.MineActions.owned;
import static backend.MineActions.rows;

public class WalletActions {

    static final long DAY = 24L * 3600 * 1000;

    static String after(String from, int days) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long base = System.currentTimeMillis();
        try {
            if (from != null && !from.isEmpty()) base = Math.max(base, f.parse(from).getTime());
        } catch (Exception ignored) {
        }
        return f.format(new Date(base + days * DAY));
    }

    static boolean valid(JSONObject own) {
        return own != null && after(null, 0).compareTo(own.optString("endTime")) < 0;
    }

    static boolean hasHideCard(Backend b, JSONObject u) {
        return valid(owned(b, u.optString("userId"), "hide", "1"));
    }

    /** Takes price 猫粮 from the user (status 97 when too little) and writes the spending record. */
    static void charge(Backend b, JSONObject u, int price, String what) throws Exception {
        int money = u.optInt("userMoney");
        if (price > money) throw new Backend.Fail(97, "余额不足，请充值");
        u.put("userMoney", String.valueOf(money - price));
        b.table("walletRecords").put(new JSONObject().put("userId", u.getString("userId")).put("type", 4).put("userZuanType", "1")
                .put("userZuanLei", "2").put("userZuanCount", String.valueOf(price)).put("userZuanContent", what).put("createTime", now()));
    }

    /** Adds days to an owned item (a new one is owned from now). */
    static JSONObject grant(Backend b, String userId, String kind, String itemId, int days) throws JSONException {
        JSONObject own = owned(b, userId, kind, itemId);
        if (own == null) {
            own = new JSONObject().put("userId", userId).put("kind", kind).put("itemId", itemId).put("isUsed", 1).put("createTime", now());
            b.table("owned").put(own);
        }
        own.put("endTime", after(own.optString("endTime"), days));
        return own;
    }

    static JSONObject item(Backend b, String table, String key, String id) throws Backend.Fail {
        JSONObject o = b.find(table, key, id);
        if (o == null) throw new Backend.Fail(0, "商品不存在");
        return o;
    }

    static JSONObject price(JSONObject item, String key) throws Backend.Fail {
        JSONArray p = item.optJSONArray("prices");
        for (int i = 0; p != null && i < p.length(); i++) if (key.equals(p.optJSONObject(i).optString("key"))) return p.optJSONObject(i);
        throw new Backend.Fail(0, "价格不存在");
    }

    /** The price list of a catalogue row under the names a bean reads (prefix + MoneyKey/Money/Num/Type…). */
    static JSONArray prices(JSONObject item, String key, String money, String num, String type) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray p = item.optJSONArray("prices");
        for (int i = 0; p != null && i < p.length(); i++) {
            JSONObject o = p.getJSONObject(i);
            out.put(new JSONObject().put(key, o.optString("key")).put(money, o.optString("money")).put(num, o.optString("num"))
                    .put(type, o.optString("unit")));
        }
        return out;
    }

    static int days(JSONObject price) {
        int n = price.optInt("num", 1);
        String unit = price.optString("unit", "1");
        return unit.equals("3") ? n * 365 : unit.equals("2") ? n * 30 : n;
    }

    /** An order left unpaid; the answer has the shape each pay type's SDK takes. */
    static Object order(Backend b, JSONObject u, String what, String forUser, int money, int payType) throws Exception {
        if (money <= 0) throw new Backend.Fail(0, "金额有误");
        if (payType != 1 && payType != 2 && payType != 4 && payType != 5) throw new Backend.Fail(0, "不支持的支付方式");
        String id = "o" + System.nanoTime();
        b.table("orders").put(new JSONObject().put("orderId", id).put("userId", u.getString("userId")).put("forUserId", forUser)
                .put("what", what).put("money", money).put("payType", payType).put("status", "unpaid").put("createTime", now()));
        if (payType == 1 || payType == 4) return "order_id=" + id + "&total_amount=" + money + "&subject=" + what;
        // In this stub, appid, partnerid and sign are empty, and the local order id stands in for
        // both prepayid and noncestr. WeChat Pay's app SDK expects the merchant's appid and
        // partnerid, a prepayid issued by WeChat's unified order, and a signature made with the
        // merchant key, so it cannot complete a real payment with this answer.
        if (payType == 2) return new JSONObject().put("appid", "").put("partnerid", "").put("prepayid", id).put("noncestr", id)
                .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("package", "Sign=WXPay").put("sign", "");
        return new JSONObject().put("wxAppId", "").put("wxPath", "pages/pay/pay").put("orderId", id);
    }

    static JSONObject me(Backend.Req req) throws Backend.Fail {
        return req.user();
    }

    public static void register(Backend b) {
        // ------------------------------------------------ recharge
        b.register("UserCenter/myWallet", req -> {
            JSONObject u = me(req);
            return new JSONObject().put("userMoney", u.optString("userMoney")).put("kefuPhone", "")
                    .put("payConfig", b.db.getJSONArray("payConfig").toString()).put("myWalletList", b.table("chargePackages").toString());
        });
        b.register("UserCenter/getUserInfoByUserId", req -> {
            me(req);
            JSONObject u = MineActions.user(b, req.str("userId"));
            return new JSONObject().put("userId", u.getString("userId")).put("userName", u.optString("userName"));
        });
        b.register("Charge/rechargeOrder", req -> {
            JSONObject u = me(req);
            String to = req.str("userId").isEmpty() ? u.getString("userId") : MineActions.user(b, req.str("userId")).getString("userId");
            return order(b, u, "recharge", to, req.num("chargeMoney", 0), req.num("payType", 0));
        });
        b.register("Live/getFirstChargeList", req -> {
            me(req);
            return new JSONObject().put("baseActiveList", b.table("firstCharge").toString()).put("payConfigNew", b.db.getJSONArray("payConfigNew"));
        });
        b.register("Live/getDayChargeList", req -> {
            JSONObject u = me(req);
            JSONArray list = new JSONArray();
            JSONArray all = b.table("dayCharge");
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = new JSONObject(all.getJSONObject(i).toString());
                d.put("isCharge", MineActions.pair(b, "dayCharged", u.getString("userId"), d.optString("baseDayChargeId") + "@" + StartActions.today()) != null ? 1 : 0);
                list.put(d);
            }
            return new JSONObject().put("baseActiveList", list.toString()).put("payConfigNew", b.db.getJSONArray("payConfigNew")).put("dayChargeImg", "");
        });
        b.register("Live/dayCharge", req -> {
            JSONObject u = me(req);
            JSONObject d = item(b, "dayCharge", "baseDayChargeId", req.str("baseDayChargeId"));
            return order(b, u, "dayCharge:" + d.optString("baseDayChargeId"), u.getString("userId"), d.optInt("chargeMoney"), req.num("payType", 0));
        });

        // ------------------------------------------------ records (1 recharge, 2 gifts sent, 3 gifts received, 4 other)
        b.register("UserCenter/myWalletList", req -> {
            String id = me(req).getString("userId");
            int type = req.num("type", 1);
            JSONArray out = new JSONArray();
            if (type == 2 || type == 3) {
                JSONArray src = rows(b, "giftRecords", type == 2 ? "userId" : "anchorId", id);
                for (int i = src.length() - 1; i >= 0; i--) out.put(src.get(i));
            } else {
                JSONArray src = rows(b, "walletRecords", "userId", id);
                for (int i = src.length() - 1; i >= 0; i--) if (src.getJSONObject(i).optInt("type") == type) out.put(src.get(i));
            }
            return new JSONObject().put("myWalletList", MineActions.page(out, req).toString());
        });
        b.register("UserCenter/getUserDiamondList", req -> {
            JSONArray src = rows(b, "diamondRecords", "userId", me(req).getString("userId"));
            JSONArray out = new JSONArray();
            for (int i = src.length() - 1; i >= 0; i--) out.put(src.get(i));
            return MineActions.page(out, req).toString();
        });

        // ------------------------------------------------ diamond mall (type 1 pretty-number tickets, 2 car days)
        b.register("Shop/diamondShopList", req -> new JSONObject().put("userDiamond", me(req).optString("userDiamond", "0"))
                .put("diamondShopList", b.table("diamondShop").toString()));
        b.register("Shop/buyDiamondShop", req -> {
            JSONObject u = me(req);
            JSONObject g = item(b, "diamondShop", "baseIntegralShopId", req.str("baseIntegralShopId"));
            int price = g.optInt("goodDiamond"), have = u.optInt("userDiamond");
            if (price > have) throw new Backend.Fail(97, "钻石不足");
            u.put("userDiamond", String.valueOf(have - price));
            if (g.optInt("baseIntegralShopType") == 1) u.put("userTicketCount", u.optInt("userTicketCount") + g.optInt("goodsCount"));
            else grant(b, u.getString("userId"), "car", g.optString("relatedId"), g.optInt("goodsCount"));
            b.table("diamondRecords").put(new JSONObject().put("userId", u.getString("userId")).put("userDiamondType", "2").put("userDiamondLei", "2")
                    .put("userDiamondCount", String.valueOf(price)).put("userDiamondContent", "兑换" + g.optString("goodName"))
                    .put("relatedId", g.optString("relatedId")).put("relatedImg", g.optString("goodImg")).put("createTime", now()));
            throw new MineActions.Ok("兑换成功");
        });

        // ------------------------------------------------ promotion
        b.register("UserCenter/userTuiMain", req -> {
            JSONObject u = me(req);
            int total = 0;
            JSONArray inc = rows(b, "tuiIncome", "userId", u.getString("userId"));
            for (int i = 0; i < inc.length(); i++) total += inc.getJSONObject(i).optInt("fenMoney");
            return new JSONObject().put("userTui", new JSONObject().put("totalMoney", String.valueOf(total))
                    .put("userTuiCount", String.valueOf(rows(b, "users", "tuiUserId", u.getString("userId")).length())).put("userTuiImg", ""));
        });
        b.register("UserCenter/tuiFenContent", req -> new JSONObject().put("url", b.host() + "/invite?uid=" + me(req).getString("userId"))
                .put("title", "邀请你来逗猫直播").put("desc", "注册即送好礼").put("img", ""));
        b.register("UserCenter/getTuiAllPic", req -> new JSONObject().put("userTuiMainImg", "")
                .put("erWeiMaSelfUrl", b.host() + "/invite?uid=" + me(req).getString("userId")));
        b.register("UserCenter/tuiUserList", req -> {
            JSONArray src = rows(b, "users", "tuiUserId", me(req).getString("userId"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject u = src.getJSONObject(i);
                out.put(MineActions.card(b, u, "userId").put("tuiMoney", u.optString("tuiMoney", "0")).put("createTime", u.optString("createTime")));
            }
            return new JSONObject().put("tuiUserList", MineActions.page(out, req).toString());
        });
        b.register("UserCenter/tuiUserMoneyList", req -> new JSONObject().put("tuiUserList",
                MineActions.page(rows(b, "tuiIncome", "userId", me(req).getString("userId")), req).toString()));

        // ------------------------------------------------ VIP
        b.register("Shop/shopVip", req -> {
            JSONObject u = me(req);
            JSONObject v = b.db.getJSONObject("vip");
            JSONObject own = owned(b, u.getString("userId"), "vip", v.getString("vipBaseId"));
            JSONObject o = new JSONObject(v.toString());
            o.remove("prices");
            JSONArray money = new JSONArray();
            JSONArray p = v.getJSONArray("prices");
            for (int i = 0; i < p.length(); i++) {
                JSONObject x = p.getJSONObject(i);
                money.put(new JSONObject().put("vipBaseMoneyKey", x.optString("key")).put("vipBaseMoneyMoney", x.optString("money"))
                        .put("vipBaseMoneyLastMoney", x.optString("last")).put("vipBaseDanWei", x.optString("label"))
                        .put("vipBaseMoneyNum", x.optString("num")).put("vipBaseMoneyType", x.optString("unit"))
                        .put("vipBaseTui", i == 0 ? "1" : "0").put("vipBaseYouXiao", after(own == null ? null : own.optString("endTime"), days(x)).substring(0, 10)));
            }
            o.put("vipBaseMoney", money).put("userName", u.optString("userName")).put("userImg", u.optString("userImg"))
                    .put("userVipId", own == null ? "" : own.optString("itemId")).put("isExpire", valid(own) ? "0" : "1")
                    .put("vipLastTime", own == null ? "未开通" : own.optString("endTime")).put("userVipExp", u.optString("vipExp", "0"));
            return o.toString();
        });
        b.register("Shop/buyShopVip", req -> {
            JSONObject u = me(req);
            JSONObject v = b.db.getJSONObject("vip");
            if (!v.getString("vipBaseId").equals(req.str("vipBaseId"))) throw new Backend.Fail(0, "会员不存在");
            JSONObject p = price(v, req.str("vipBaseMoneyKey"));
            charge(b, u, p.optInt("money"), "开通" + v.optString("vipBaseName"));
            grant(b, u.getString("userId"), "vip", v.getString("vipBaseId"), days(p));
            u.put("vipBaseId", v.getString("vipBaseId"));
            throw new MineActions.Ok("开通成功");
        });

        // ------------------------------------------------ cars, head frames, bubbles (catalogue rows with prices[key,money,num,unit])
        b.register("Shop/shopCar", req -> {
            JSONObject u = me(req);
            JSONArray types = new JSONArray();
            JSONArray all = b.table("carTypes");
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                JSONArray list = new JSONArray();
                JSONArray cars = rows(b, "cars", "carBaseType", t.getString("carBaseType"));
                for (int j = 0; j < cars.length(); j++) {
                    JSONObject c = new JSONObject(cars.getJSONObject(j).toString());
                    c.put("carBaseMoney", prices(c, "carBaseMoneyKey", "carBaseMoneyMoney", "carBaseMoneyNum", "carBaseMoneyType")).remove("prices");
                    c.put("canBuy", "1");
                    list.put(c);
                }
                types.put(new JSONObject(t.toString()).put("carList", list));
            }
            return new JSONObject().put("shopVipList", types.toString()).put("userMoney", u.optString("userMoney"));
        });
        b.register("Shop/buyShopCar", req -> buy(b, req, "cars", "carBaseId", "car", "carBaseName"));
        b.register("Shop/shopIncoFrameList", req -> new JSONObject().put("userMoney", me(req).optString("userMoney"))
                .put("incoFrameList", catalogue(b, "iconFrames", "iconFrameBaseMoneyArr", "iconFrameBaseKey", "iconFrameBaseMoney", "iconFrameBaseNum", "iconFrameBaseType").toString()));
        b.register("Shop/buyShopIncoFrame", req -> buy(b, req, "iconFrames", "iconFrameBaseId", "frame", "iconFrameBaseName"));
        b.register("Shop/shopBubbleList", req -> new JSONObject().put("userMoney", me(req).optString("userMoney"))
                .put("bubbleList", catalogue(b, "bubbles", "bubbleBaseMoneyArr", "bubbleBaseKey", "bubbleBaseMoney", "bubbleBaseNum", "bubbleBaseType").toString()));
        b.register("Shop/buyShopBubble", req -> buy(b, req, "bubbles", "bubbleBaseId", "bubble", "bubbleBaseName"));

        // ------------------------------------------------ pretty numbers (buyType 1 猫粮, 2 number tickets)
        b.register("Shop/shopLiangList", req -> {
            JSONObject u = me(req);
            JSONArray groups = new JSONArray();
            for (String wei : new String[]{"5", "6", "7"}) {
                JSONArray list = free(b, wei, "");
                if (list.length() > 0) groups.put(new JSONObject().put("liangNumWei", wei).put("liangNumList", list));
            }
            return new JSONObject().put("baseLiangList", groups).put("userMoney", u.optString("userMoney")).put("userTicketCount", u.optInt("userTicketCount"));
        });
        b.register("Shop/liangCheckList", req -> {
            JSONObject u = me(req);
            if (req.str("liangNumber").isEmpty()) throw new Backend.Fail(0, "请输入要搜索的数字");
            return new JSONObject().put("liangCheckList", free(b, req.str("liangNumWei"), req.str("liangNumber")).toString())
                    .put("userMoney", u.optString("userMoney")).put("userTicketCount", u.optInt("userTicketCount"));
        });
        b.register("Shop/buyShopLiang", req -> {
            JSONObject u = me(req);
            JSONObject l = item(b, "liangs", "liangBaseId", req.str("liangBaseId"));
            if (!l.optString("ownerId").isEmpty()) throw new Backend.Fail(0, "该靓号已被购买");
            if (req.num("buyType", 1) == 2) {
                int t = u.optInt("userTicketCount"), need = l.optInt("liangTicketCount");
                if (need > t) throw new Backend.Fail(97, "靓号券不足");
                u.put("userTicketCount", t - need);
            } else {
                charge(b, u, l.optInt("liangUseMoney"), "购买靓号" + l.optString("liangNumber"));
            }
            l.put("ownerId", u.getString("userId"));
            grant(b, u.getString("userId"), "num", l.getString("liangBaseId"), 3650);
            throw new MineActions.Ok("购买成功");
        });

        // ------------------------------------------------ stealth card
        b.register("Shop/hideSelfList", req -> {
            JSONObject u = me(req);
            JSONObject own = owned(b, u.getString("userId"), "hide", "1");
            return new JSONObject().put("hasHideCard", valid(own) ? "1" : "0").put("hideCardLastTime", own == null ? "无" : own.optString("endTime"))
                    .put("hideCardMoney", b.db.getJSONObject("hideCard").optString("money"));
        });
        b.register("Shop/buyHideSelf", req -> {
            JSONObject u = me(req);
            JSONObject h = b.db.getJSONObject("hideCard");
            charge(b, u, h.optInt("money"), "购买隐身卡");
            grant(b, u.getString("userId"), "hide", "1", h.optInt("days"));
            throw new MineActions.Ok("购买成功");
        });

        // ------------------------------------------------ noble titles and month cards (paid with real money: orders left unpaid)
        b.register("Shop/getNobilityList", req -> {
            JSONObject u = me(req);
            JSONArray out = new JSONArray();
            JSONArray all = b.table("nobilities");
            for (int i = 0; i < all.length(); i++) {
                JSONObject n = new JSONObject(all.getJSONObject(i).toString());
                JSONObject own = owned(b, u.getString("userId"), "noble", n.getString("nobilityBaseId"));
                n.put("isOpen", valid(own) ? "1" : "0").put("isRenew", valid(own) ? "1" : "0").put("nobilityBaseEndTime", own == null ? "" : own.optString("endTime"));
                out.put(n);
            }
            return new JSONObject().put("payConfig", b.db.getJSONArray("payConfig").toString()).put("nobilityList", out.toString());
        });
        b.register("Shop/buyNobility", req -> {
            JSONObject u = me(req);
            JSONObject n = item(b, "nobilities", "nobilityBaseId", req.str("nobilityBaseId"));
            boolean renew = valid(owned(b, u.getString("userId"), "noble", n.getString("nobilityBaseId")));
            return order(b, u, "noble:" + n.getString("nobilityBaseId") + ":" + req.str("anchorId"), u.getString("userId"),
                    n.optInt(renew ? "nobilityBaseRenewMoney" : "nobilityBaseMoney"), req.num("payType", 0));
        });
        b.register("Shop/getMonthCardList", req -> {
            JSONObject u = me(req);
            JSONArray out = new JSONArray();
            JSONArray all = b.table("monthCards");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = new JSONObject(all.getJSONObject(i).toString());
                JSONObject own = owned(b, u.getString("userId"), "monthCard", c.getString("baseMonthCardId"));
                c.put("isOpen", valid(own) ? "1" : "0").put("monthCardEndTime", own == null ? "" : own.optString("endTime"))
                        .put("isReceive", own != null && StartActions.today().equals(own.optString("receivedOn")) ? "1" : "0");
                out.put(c);
            }
            return new JSONObject().put("payConfigNew", b.db.getJSONArray("payConfigNew")).put("monthCardList", out.toString());
        });
        b.register("Shop/buyMonthCard", req -> {
            JSONObject u = me(req);
            JSONObject c = item(b, "monthCards", "baseMonthCardId", req.str("baseMonthCardId"));
            return order(b, u, "monthCard:" + c.getString("baseMonthCardId"), u.getString("userId"), c.optInt("baseMonthCardMoney"), req.num("payType", 0));
        });
        b.register("Shop/getMonthCardPackage", req -> {
            JSONObject u = me(req);
            JSONObject c = item(b, "monthCards", "baseMonthCardId", req.str("baseMonthCardId"));
            JSONObject own = owned(b, u.getString("userId"), "monthCard", c.getString("baseMonthCardId"));
            if (!valid(own)) throw new Backend.Fail(0, "请先开通月卡");
            if (StartActions.today().equals(own.optString("receivedOn"))) throw new Backend.Fail(0, "今日已领取");
            own.put("receivedOn", StartActions.today());
            u.put("userDiamond", String.valueOf(u.optInt("userDiamond") + c.optInt("dayDiamond")));
            b.table("diamondRecords").put(new JSONObject().put("userId", u.getString("userId")).put("userDiamondType", "1").put("userDiamondLei", "1")
                    .put("userDiamondCount", c.optString("dayDiamond")).put("userDiamondContent", c.optString("baseMonthCardName") + "每日礼包")
                    .put("relatedImg", "").put("createTime", now()));
            throw new MineActions.Ok("领取成功");
        });

        // ------------------------------------------------ equipment centre (1 numbers, 2 cars, 3 medals, 4 bubbles, 5 frames, 6 props)
        b.register("UserCenter/equipmentCenter", req -> {
            JSONObject me = me(req);
            String id = req.str("userId").isEmpty() ? me.getString("userId") : req.str("userId");
            int type = req.num("type", 1);
            if (type == 6) {
                JSONObject t = b.db.getJSONObject("ticket");
                JSONArray list = new JSONArray();
                JSONObject u = MineActions.user(b, id);
                if (u.optInt("userTicketCount") > 0)
                    list.put(new JSONObject().put("baseTicketName", t.optString("name")).put("baseTicketImg", t.optString("img")).put("userTicketCount", u.optString("userTicketCount")));
                return new JSONObject().put("userTicketList", list.toString());
            }
            if (type == 3) {
                JSONArray has = new JSONArray(), no = new JSONArray();
                JSONArray all = MineActions.medals(b, id, 0);
                for (int i = 0; i < all.length(); i++) (all.getJSONObject(i).optInt("hasThis") == 1 ? has : no).put(all.get(i));
                return new JSONObject().put("equipmentList", new JSONObject().put("hasMedalList", has.toString()).put("noMedalList", no.toString()));
            }
            if (type == 4 || type == 5) {
                String table = type == 4 ? "bubbles" : "iconFrames", p = type == 4 ? "bubble" : "iconFrame";
                JSONArray has = new JSONArray(), no = new JSONArray();
                JSONArray all = b.table(table);
                for (int i = 0; i < all.length(); i++) {
                    JSONObject x = new JSONObject(all.getJSONObject(i).toString());
                    x.remove("prices");
                    JSONObject own = owned(b, id, type == 4 ? "bubble" : "frame", x.getString(p + "BaseId"));
                    x.put("isUsed", own != null && own.optInt("isUsed") == 2 ? "2" : "1").put(p + "EndTime", own == null ? "" : own.optString("endTime"));
                    (valid(own) ? has : no).put(x);
                }
                return new JSONObject().put("equipmentList", new JSONObject().put(type == 4 ? "hasBubbleList" : "hasIconFrameList", has.toString())
                        .put(type == 4 ? "noBubbleList" : "noIconFrameList", no.toString()));
            }
            JSONArray out = new JSONArray();
            JSONArray own = rows(b, "owned", "userId", id);
            for (int i = 0; i < own.length(); i++) {
                JSONObject o = own.getJSONObject(i);
                if (type == 1 && o.optString("kind").equals("num")) {
                    JSONObject l = b.find("liangs", "liangBaseId", o.optString("itemId"));
                    out.put(new JSONObject(l.toString()).put("isUsed", o.optString("isUsed")).put("createTime", o.optString("createTime")));
                } else if (type == 2 && o.optString("kind").equals("car")) {
                    JSONObject c = new JSONObject(b.find("cars", "carBaseId", o.optString("itemId")).toString());
                    c.put("carBaseMoney", prices(c, "carBaseMoneyKey", "carBaseMoneyMoney", "carBaseMoneyNum", "carBaseMoneyType")).remove("prices");
                    out.put(c.put("isUsed", o.optString("isUsed")).put("carLastTime", o.optString("endTime")).put("canBuy", "1"));
                }
            }
            return new JSONObject().put("equipmentList", out.toString());
        });
        // Puts an owned item on (or takes it off when it is on); one item of a kind is on at a time. isUsed: 2 on, 1 off.
        b.register("UserCenter/equipmentOn", req -> {
            JSONObject u = me(req);
            String kind = new String[]{"", "num", "car", "medal", "bubble", "frame"}[Math.max(0, Math.min(5, req.num("type", 0)))];
            JSONObject own = owned(b, u.getString("userId"), kind, req.str("equipmentId"));
            if (kind.isEmpty() || own == null || (!kind.equals("num") && !valid(own))) throw new Backend.Fail(0, "未拥有该装备");
            boolean on = own.optInt("isUsed") != 2;
            JSONArray all = rows(b, "owned", "userId", u.getString("userId"));
            for (int i = 0; i < all.length(); i++) if (all.getJSONObject(i).optString("kind").equals(kind)) all.getJSONObject(i).put("isUsed", 1);
            own.put("isUsed", on ? 2 : 1);
            if (kind.equals("num")) u.put("liangNumber", on ? b.find("liangs", "liangBaseId", own.optString("itemId")).optString("liangNumber") : "");
            throw new MineActions.Ok(on ? "佩戴成功" : "已取消佩戴");
        });
        b.register("UserCenter/liangRecycle", req -> {
            JSONObject u = me(req);
            JSONObject own = owned(b, u.getString("userId"), "num", req.str("liangBaseId"));
            if (own == null) throw new Backend.Fail(0, "未拥有该靓号");
            JSONObject l = b.find("liangs", "liangBaseId", own.optString("itemId"));
            MineActions.remove(b.table("owned"), own);
            l.put("ownerId", "");
            if (own.optInt("isUsed") == 2) u.put("liangNumber", "");
            u.put("userTicketCount", u.optInt("userTicketCount") + l.optInt("liangRecycleTicket"));
            throw new MineActions.Ok("回收成功");
        });
    }

    /** Pretty numbers not yet sold, of the given length (wei) and containing digits. */
    static JSONArray free(Backend b, String wei, String digits) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = b.table("liangs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject l = all.getJSONObject(i);
            String n = l.optString("liangNumber");
            if (l.optString("ownerId").isEmpty() && (wei.isEmpty() || n.length() == Integer.parseInt(wei)) && n.contains(digits)) out.put(l);
        }
        return out;
    }

    static JSONArray catalogue(Backend b, String table, String arr, String key, String money, String num, String type) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = b.table(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject x = new JSONObject(all.getJSONObject(i).toString());
            x.put(arr, prices(x, key, money, num, type)).remove("prices");
            out.put(x);
        }
        return out;
    }

    /** Buys days of a car, head frame or bubble: price by keyId, from the 猫粮 balance. */
    static Object buy(Backend b, Backend.Req req, String table, String idKey, String kind, String nameKey) throws Exception {
        JSONObject u = me(req);
        JSONObject x = item(b, table, idKey, req.str(idKey));
        JSONObject p = price(x, req.str("keyId"));
        charge(b, u, p.optInt("money"), "购买" + x.optString(nameKey));
        grant(b, u.getString("userId"), kind, x.getString(idKey), days(p));
        throw new MineActions.Ok("购买成功");
    }
}
