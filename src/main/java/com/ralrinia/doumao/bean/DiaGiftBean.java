package com.ralrinia.doumao.bean;

import java.util.List;

/**
 * One gift category (tab) of the gift panel with its gifts.
 */
public class DiaGiftBean {

    private String leiTypeName;
    private List<GiftBean> giftList;

    public String getLeiTypeName() {
        return leiTypeName;
    }

    public List<GiftBean> getGiftList() {
        return giftList;
    }
}
