/*
 * Carries one car entry as six strings (carBaseId, carBaseName, carBaseImgUrl, carBaseMusic,
 * carBaseCartoon and carBaseCartoonTime), each with a plain getter and setter and each null when
 * never set.
 */
package com.ralrinia.doumao.bean;

public class LiveCar {
    private String carBaseId;
    private String carBaseName;
    private String carBaseImgUrl;
    private String carBaseMusic;
    private String carBaseCartoon;
    /**
     * carBaseCartoonTime is text, not a number, so a caller using it as a duration must parse it
     * and handle null or non-numeric values itself.
     */
    private String carBaseCartoonTime;

    public String getCarBaseId() {
        return carBaseId;
    }

    public void setCarBaseId(String carBaseId) {
        this.carBaseId = carBaseId;
    }

    public String getCarBaseName() {
        return carBaseName;
    }

    public void setCarBaseName(String carBaseName) {
        this.carBaseName = carBaseName;
    }

    public String getCarBaseImgUrl() {
        return carBaseImgUrl;
    }

    public void setCarBaseImgUrl(String carBaseImgUrl) {
        this.carBaseImgUrl = carBaseImgUrl;
    }

    public String getCarBaseMusic() {
        return carBaseMusic;
    }

    public void setCarBaseMusic(String carBaseMusic) {
        this.carBaseMusic = carBaseMusic;
    }

    public String getCarBaseCartoon() {
        return carBaseCartoon;
    }

    public void setCarBaseCartoon(String carBaseCartoon) {
        this.carBaseCartoon = carBaseCartoon;
    }

    public String getCarBaseCartoonTime() {
        return carBaseCartoonTime;
    }

    public void setCarBaseCartoonTime(String carBaseCartoonTime) {
        this.carBaseCartoonTime = carBaseCartoonTime;
    }
}
