/*
 * Turns a URL and a map of parameters into a RequestCall and hands it to HttpUtils for a JSON
 * endpoint. The short overloads fill in null params and channel 0, and all of them end in the
 * four-argument get or post. With AesUtil.isEncrypt set, appKey and every non-file value are
 * written as strings into one JSON object, which is encrypted into a single "param" field.
 * Otherwise the values go into HttpParams directly, behind the appKey from getKeyParams. appKey is
 * looked up from Info and cached in a static field.
 */
package org.calmedex.net;

import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.common.Info;

/**
 * json请求方式的基类
 */
public abstract class BaseApi {

    public static void get(String url, JsonCallBack jsonCallBack) {
        get(url, null, 0, jsonCallBack);
    }

    public static void get(String url, int channelId, JsonCallBack jsonCallBack) {
        get(url, null, channelId, jsonCallBack);
    }

    public static void post(String url, JsonCallBack jsonCallBack) {
        post(url, null, 0, jsonCallBack);
    }

    public static void post(String url, int channelId, JsonCallBack jsonCallBack) {
        post(url, null, channelId, jsonCallBack);
    }

    public static void post(String url, Map<String, Object> params, JsonCallBack jsonCallBack) {

        post(url, params, 0, jsonCallBack);
    }

    public static void post(String url, Map<String, Object> params, int channelId, JsonCallBack jsonCallBack) {
        HttpParams httpParams = null;
        if (AesUtil.isEncrypt) {
            httpParams = new HttpParams();
            JSONObject jsonObject = new JSONObject();
            try {
                // appKey goes in first, so a caller entry named appKey replaces it, because
                // JSONObject.put overwrites an existing key.
                jsonObject.put("appKey", getAppKey());
                if (params != null) {
                    for (String key : params.keySet()) {
                        Object val = params.get(key);
                        // Files cannot ride inside the JSON text, so they are added as separate
                        // upload parts that stay outside the encrypted field.
                        if (val instanceof File) {
                            httpParams.put(key, (File) val);
                        } else {
                            // A null value becomes an empty string so the key is still present in
                            // the JSON; other values use toString, e.g. Integer 5 is sent as "5".
                            if (val == null) {
                                jsonObject.put(key, "");
                            } else {
                                jsonObject.put(key, val.toString());
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                // The catch sits outside the loop, so an exception stops at the failing entry and
                // the request still goes out with whatever was collected before it.
                e.printStackTrace();
            }
            httpParams.put("param", AesUtil.encryptAES(jsonObject.toString()));
        } else {
            httpParams = getKeyParams();
            if (params != null) {
                for (String key : params.keySet()) {
                    Object val = params.get(key);
                    // Integer, String, File, Double and Float keep their typed puts, other objects
                    // are sent as their String.valueOf text, and null values are left out of the
                    // request.
                    if (val instanceof Integer) {
                        httpParams.put(key, (int) val);
                    } else if (val instanceof String) {
                        httpParams.put(key, (String) val);
                    } else if (val instanceof File) {
                        httpParams.put(key, (File) val);
                    } else if (val instanceof Double) {
                        httpParams.put(key, (double) val);
                    } else if (val instanceof Float) {
                        httpParams.put(key, (float) val);
                    } else if (val != null) {
                        httpParams.put(key, String.valueOf(val));
                    }
                }
            }
        }


        HttpUtils.post(new RequestCall(url, channelId, httpParams), jsonCallBack);
    }


    public static void get(String url, Map<String, Object> params, int channelId, JsonCallBack jsonCallBack) {
        HttpParams httpParams = null;
        if (AesUtil.isEncrypt) {
            httpParams = new HttpParams();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("appKey", getAppKey());
                if (params != null) {
                    for (String key : params.keySet()) {
                        Object val = params.get(key);
                        if (val instanceof File) {
                            httpParams.put(key, (File) val);
                        } else {
                            if (val == null) {
                                jsonObject.put(key, "");
                            } else {
                                jsonObject.put(key, val.toString());
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpParams.put("param", AesUtil.encryptAES(jsonObject.toString()));
        } else {
            // Same unencrypted mapping as post, except that Double and Float fall to the
            // String.valueOf branch.
            httpParams = getKeyParams();
            if (params != null) {
                for (String key : params.keySet()) {
                    Object val = params.get(key);
                    if (val instanceof Integer) {
                        httpParams.put(key, (int) val);
                    } else if (val instanceof String) {
                        httpParams.put(key, (String) val);
                    } else if (val instanceof File) {
                        httpParams.put(key, (File) val);
                    } else if (val != null) {
                        httpParams.put(key, String.valueOf(val));
                    }
                }
            }
        }


        HttpUtils.get(new RequestCall(url, channelId, httpParams), jsonCallBack);
    }

    public static String appKey = "";

    /**
     * Asks Info again on every call while the cached key is empty, so a key that becomes available
     * later is picked up.
     */
    public static String getAppKey() {
        if (StringUtils.isEmpty(appKey)) {
            appKey = Info.getAppKey();
        }
        return appKey;
    }

    /**
     * 获取统一配置的appKey 参数
     */

    public static HttpParams getKeyParams() {
        HttpParams httpParams = new HttpParams();
        // When no key can be found, the returned params carry no appKey entry at all.
        if (!StringUtils.isEmpty(appKey)) {

            httpParams.put("appKey", appKey);
        } else {
            appKey = Info.getAppKey();
            if (!StringUtils.isEmpty(appKey)) {
                httpParams.put("appKey", appKey);
            }
        }
        return httpParams;
    }

}
