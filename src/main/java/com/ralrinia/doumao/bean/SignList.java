/*
 * Holds a bili string and an image URL; implementing Serializable lets instances go through Java
 * serialization, and both String fields are serializable too.
 */
package com.ralrinia.doumao.bean;

import java.io.Serializable;

public class SignList implements Serializable {

    private String bili;
    private String singImgUrl;

    public String getBili() {
        return bili;
    }

    public void setBili(String bili) {
        this.bili = bili;
    }

    public String getSingImgUrl() {
        return singImgUrl;
    }

    public void setSingImgUrl(String singImgUrl) {
        this.singImgUrl = singImgUrl;
    }
}
