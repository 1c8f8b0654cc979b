/*
 * Wraps Gson and org.json so response text can be parsed into objects and JSONObject fields can be
 * read without checked exceptions. Most readers swallow failures and return a fallback (null, "",
 * 0 or -1), so callers test the result instead of catching. Each Gson call builds a fresh
 * instance, so no parser state is shared.
 */
package org.calmedex.net;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Logs;

public class JSONUtils {

    public static Gson GSON() {
        return new Gson();
    }

    public static <T> T getClass(String js, Class<T> clazz) {
        // Parse errors from Gson propagate to the caller here, unlike getList.
        return GSON().fromJson(js, clazz);
    }

    public static <T> T getList(String js, Type type) {
        T data = null;
        try {
            // A full Type lets generic targets such as List<Foo> be parsed; any failure is logged
            // and null is returned.
            data = GSON().fromJson(js, type);
        } catch (Exception e) {
            Logs.w("JSONUtils", js + " prea error:" + e.getMessage());
        }
        return data;
    }

    public static Integer getJNum(JSONObject jsonObject, String key) {
        try {
            Integer num = jsonObject.getInt(key);
            if (num == null) {
                return toNumber(getJStr(jsonObject, key));
            }
            return num;
        } catch (JSONException e) {
        }
        // Reached on JSONException, so a missing key or a value not readable as an int yields -1.
        return -1;
    }

    /**
     * Null, empty and unparseable text all give 0: "12" yields 12 but "1.5" yields 0, so a result
     * of 0 cannot tell a real zero from a failure.
     */
    public static int toNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
        }
        return 0;
    }


    public static float toFloat(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Float.parseFloat(num);
        } catch (Exception e) {
        }
        return 0;
    }



    /**
     * Same fallback as toNumber; "9999999999" parses here, though toNumber would return 0 for it.
     */
    public static long toLongNumber(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            return Long.parseLong(num);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 获取键值字符串
     *
     * @param jsonObject json对象
     * @param key        键名
     * @return String
     */
    public static String getJStr(JSONObject jsonObject, String key) {
        String value = "";
        if (ObjectUtils.isEmpty(jsonObject)) {
          // A null object gives "" rather than throwing.
          return  value;
        }

        try {
            value = jsonObject.getString(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
        } catch (JSONException e) {
        }
        // A missing key also ends with "".
        return value;
    }

    public static JSONObject getJJson(JSONObject jsonObject, String key) {
        if (jsonObject == null || key == null) {
            return null;
        }
        try {
            JSONObject value = jsonObject.getJSONObject(key);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value;
            }
        } catch (JSONException e) {
        }
        // Null for a null object or key, or for a missing or non-object value.
        return null;
    }

    public static JSONArray getJJsonArr(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        try {
            JSONArray value = jsonObject.getJSONArray(key);
            if (value != null && !TextUtils.isEmpty(value.toString())) {
                return value;
            }
        } catch (JSONException e) {
        }
        // Same contract as getJJson, but for array values.
        return null;
    }
}
