package com.ralrinia.doumao.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the room's custom message attachments. On the wire an attachment is one JSON object,
 * {"type": code, "data": {...}}: toJson builds it from type and packData, and CustomAttachParser
 * reads it back, handing "data" to parseData of the attachment made for that type.
 */
public abstract class CustomAttachment implements MsgAttachment {

    static final String KEY_TYPE = "type";
    static final String KEY_DATA = "data";

    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The same text is produced whether the message is being sent or stored. "data" is left out
     * when packData returns null.
     */
    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            JSONObject data = packData();
            if (data != null) json.put(KEY_DATA, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
