/*
 * Holds one chat entry in public mutable fields: a numeric type, an untyped payload and an
 * optional user id.
 */
package com.ralrinia.doumao.bean;

public class RoomChatBean {
    public int type;
    public String uId;
    public Object obj;

    /**
     * Leaves uId null.
     */
    public RoomChatBean(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public RoomChatBean(int type, Object obj,String uId) {
        this.type = type;
        this.obj = obj;
        this.uId = uId;
    }
}
