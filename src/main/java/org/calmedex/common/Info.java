/*
 * Keeps the app key in a static field backed by the "LBUserInfo" preferences file, whose SPUtils
 * instance is created lazily on first use.
 */
package org.calmedex.common;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

public class Info {

    public static SPUtils spUtils;
    public static String appKey;

    public static SPUtils getSp() {
        if (spUtils == null)
            return spUtils=SPUtils.getInstance("LBUserInfo");
        else
            return spUtils;
    }

    public static void putAppKey(String appKey){
        Info.appKey=appKey;
        getSp().put("appkey", Info.appKey);
    }
    public static String getAppKey(){
        // An empty in-memory key falls back to the stored "appkey" value.
        if(StringUtils.isEmpty(appKey)){
            appKey = getSp().getString("appkey");
        }

        return appKey;
    }

    public static void clear(){
        // Empties the in-memory key before wiping the whole preferences file.
        putAppKey("");
        getSp().clear();

    }
}
