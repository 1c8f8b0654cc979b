package com.ralrinia.doumao;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keys of the third-party platforms (local settings, empty when unset) and the live room settings.
 */
public class Config {

    public static final String WXID = System.getProperty("doumao.wxid", "");
    public static final String WXKEY = System.getProperty("doumao.wxkey", "");
    public static final String QQID = System.getProperty("doumao.qqid", "");
    public static final String QQKEY = System.getProperty("doumao.qqkey", "");
    public static final String UMID = System.getProperty("doumao.umid", "");
    public static final long ZegoAppId = Long.getLong("doumao.zego.appid", 0L);
    public static final String ZegoSign = System.getProperty("doumao.zego.sign", "");

    private static final String LIVE_CONFIG = "liveConfig";
    private static final String SHOW_DANMU = "showDanmu";

    /**
     * Live room settings, the server's liveRoomConfig: 1 on, 2 off for each.
     */
    public static class LiveConfig {
        public boolean intoMsg, runway, intoAnimation, giftAnimation, stealthMode, guardAnim;

        public void save() {
            JSONObject json = new JSONObject();
            try {
                json.put("intoMessage", intoMsg ? 1 : 2);
                json.put("paoMessage", runway ? 1 : 2);
                json.put("intoCartoon", intoAnimation ? 1 : 2);
                json.put("giftCartoon", giftAnimation ? 1 : 2);
                json.put("isYin", stealthMode ? 1 : 2);
                json.put("guardCartoon", guardAnim ? 1 : 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            setLiveConfig(json.toString());
        }
    }

    public static LiveConfig getLiveConfig() {
        String str = SPUtils.getInstance().getString(LIVE_CONFIG, "");
        if (StringUtils.isEmpty(str)) return null;
        try {
            JSONObject json = new JSONObject(str);
            LiveConfig config = new LiveConfig();
            config.intoMsg = json.optInt("intoMessage") == 1;
            config.runway = json.optInt("paoMessage") == 1;
            config.intoAnimation = json.optInt("intoCartoon") == 1;
            config.giftAnimation = json.optInt("giftCartoon") == 1;
            config.stealthMode = json.optInt("isYin") == 1;
            config.guardAnim = json.optInt("guardCartoon") == 1;
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setLiveConfig(String json) {
        SPUtils.getInstance().put(LIVE_CONFIG, json == null ? "" : json);
    }

    public static boolean isShowDanmu() {
        return SPUtils.getInstance().getBoolean(SHOW_DANMU, true);
    }

    public static void showDanmu(boolean show) {
        SPUtils.getInstance().put(SHOW_DANMU, show);
    }
}
