// Stand-in for the NetEase IM SDK (NIM): turns a custom message's attachment JSON back into the app's attachment object.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
