package com.ralrinia.doumao.bean;

/**
 * Holds two entries side by side. The constructor sets neither, so either may be null.
 */
public class ListLive {
    public LiveBean left;
    public LiveBean right;

    public ListLive(){

    }
}
