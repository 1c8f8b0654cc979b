package com.ralrinia.doumao.bean;

/**
 * A banner: image and the link it opens.
 */
public class BannerBean {

    private String bannerImgUrl;
    private String bannerLianUrl;

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public String getBannerLianUrl() {
        return bannerLianUrl;
    }
}
