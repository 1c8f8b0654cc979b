/*
 * Keeps the search history as a JSON array of strings in its own MMKV store, under a single key
 * that has the same name as the store. putHis reads the list, moves the new entry to the front and
 * writes the whole list back.
 */
package com.ralrinia.doumao.common;

import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.calmedex.Logs;
import org.calmedex.net.JSONUtils;

public class SearchHisManager {
    private static final String HIS = "searchhis";

    private static MMKV mmkv() {
        return MMKV.mmkvWithID(HIS);
    }

    public static List<String> getHis() {
        // Returns null, not an empty list, when nothing has been saved yet.
        String json = mmkv().decodeString(HIS);
        Logs.i("SearchHisManager", "json:" + json);

        if (json != null) {
            return JSONUtils.getList(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return null;
    }

    public static void putHis(String his) {
        List<String> list = getHis();
        if (list == null) {
            list = new ArrayList<>();
        }
        // Removing first keeps entries unique: with [b, a] saved, putHis(a) stores [a, b]. The
        // list has no size limit.
        list.remove(his);
        list.add(0, his);
        String js = JSONUtils.GSON().toJson(list);
        Logs.i("SearchHisManager", "js:" + js);
        mmkv().encode(HIS, js);
    }

    public static void clear() {
        mmkv().remove(HIS);

    }
}
