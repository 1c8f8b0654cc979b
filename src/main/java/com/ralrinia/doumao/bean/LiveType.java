/*
 * Keeps a list of live types parsed from JSON text, backed by the MMKV store opened with ID
 * "liveType" under the key "livetype". setLiveType either saves new JSON and parses it, or reloads
 * from the store when given null or empty input. getTypes parses the stored text lazily on first
 * use. The store is shared by every LiveType instance, while each instance keeps its own parsed
 * list.
 */
package com.ralrinia.doumao.bean;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.calmedex.net.JSONUtils;

public class LiveType {
    public void setLiveType(String value){
        // Example: null or "" with nothing stored leaves types unchanged, possibly null. A
        // non-empty value is written to the store before it is parsed, so later instances read the
        // same text.
        if(StringUtils.isEmpty(value)){
            String str = MMKV.mmkvWithID("liveType").getString("livetype", "");
            if(!StringUtils.isEmpty(str)){
                types= JSONUtils.getList(str,new TypeToken<List<Type>>(){}.getType());
            }
        }else {
            MMKV.mmkvWithID("liveType").putString("livetype", value);
            types= JSONUtils.getList(value,new TypeToken<List<Type>>(){}.getType());
        }

    }
    private List<Type> types;
    public List<Type> getTypes(){
        // Returns null when nothing was ever stored. Once parsed, the list is not reread, even if
        // another instance saves new JSON.
        if(types==null){
            String str = MMKV.mmkvWithID("liveType").getString("livetype", "");

            if(!StringUtils.isEmpty(str)){
                types= JSONUtils.getList(str,new TypeToken<List<Type>>(){}.getType());
            }
        }

        return types;
    }

    public static class Type {
        private String liveTypeId;
        private String liveTypeName;
        private String liveTypeImg;

        public String getLiveTypeId() {
            return liveTypeId;
        }

        public void setLiveTypeId(String liveTypeId) {
            this.liveTypeId = liveTypeId;
        }

        public String getLiveTypeName() {
            return liveTypeName;
        }

        public void setLiveTypeName(String liveTypeName) {
            this.liveTypeName = liveTypeName;
        }

        public String getLiveTypeImg() {
            return liveTypeImg;
        }

        public void setLiveTypeImg(String liveTypeImg) {
            this.liveTypeImg = liveTypeImg;
        }
    }
}
