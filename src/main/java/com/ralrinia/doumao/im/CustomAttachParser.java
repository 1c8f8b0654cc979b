package com.ralrinia.doumao.im;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONObject;

import org.calmedex.Logs;

/**
 * Turns the attachment text of a room custom message, {"type": code, "data": {...}}, into a
 * RoomMsgAttachment of that type whose data parseData mapped from "data". Every type code gives an
 * attachment; one that parseData does not know keeps null data, as does a message without "data".
 * Text that is not a JSON object with an int "type" gives null.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        try {
            JSONObject json = new JSONObject(attach);
            RoomMsgAttachment attachment = new RoomMsgAttachment(json.getInt(CustomAttachment.KEY_TYPE));
            attachment.parseData(json.optJSONObject(CustomAttachment.KEY_DATA));
            return attachment;
        } catch (Exception e) {
            Logs.w("CustomAttachParser", "bad attachment: " + attach);
            return null;
        }
    }
}
