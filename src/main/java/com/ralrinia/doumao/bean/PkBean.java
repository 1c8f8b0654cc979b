/*
 * Parses a JSON string into a pair of LiveBean rooms and a progress number, filling left and right
 * fields inherited from ListLive.
 */
package com.ralrinia.doumao.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.net.JSONUtils;

public class PkBean extends ListLive{
    private int progress;
    public PkBean(String data){
        try {
            JSONObject jo = new JSONObject(data);
            JSONArray ja = JSONUtils.getJJsonArr(jo, "roomList");
            // Both sides are assigned only when roomList has at least two entries; with fewer,
            // neither is assigned here, and getLeft then supplies an empty LiveBean.
            if(ja.length()>1) {
                left = JSONUtils.getClass(ja.getString(0), LiveBean.class);
                right= JSONUtils.getClass(ja.getString(1), LiveBean.class);
            }
            progress = JSONUtils.getJNum(jo, "bili");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public LiveBean getLeft(){
        if(left==null){
            left=new LiveBean();
        }
        return left;
    }

    public void setLeft(LiveBean left) {
        this.left = left;
    }

    public LiveBean getRight() {
        return right;
    }

    public void setRight(LiveBean right) {
        this.right = right;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
