// Stand-in for the NetEase IM SDK (NIM): message attachment; toJson gives the text that travels with the message.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    /** send is true when the JSON goes out with a sent message, false for local storage. */
    String toJson(boolean send);
}
