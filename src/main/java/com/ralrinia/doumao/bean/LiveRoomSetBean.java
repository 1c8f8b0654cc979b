package com.ralrinia.doumao.bean;

/**
 * One switch row of the live room settings. The name of type is the request key sent to the
 * server, so the constant names must not change.
 */
public class LiveRoomSetBean {

    public enum Type {
        intoMessage, paoMessage, intoCartoon, giftCartoon, isYin, guardCartoon, danmu
    }

    private String name;
    private boolean open;
    private Type type;

    public LiveRoomSetBean(String name, boolean open, Type type) {
        this.name = name;
        this.open = open;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return open;
    }

    public Type getType() {
        return type;
    }
}
