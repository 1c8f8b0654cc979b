/*
 * Describes one car item: its base id, name, type and image, whether it is in use, its last time,
 * whether it can be bought, and a list of price entries. All values are strings except that list,
 * and each accessor simply reads or writes its field.
 */
package com.ralrinia.doumao.bean;

import java.util.List;

public class EquipCar {

    private String carBaseId;
    private String carBaseName;
    private String carBaseType;
    /**
     * Reuses the money type nested inside CarsBean, so any change to that nested class changes
     * this bean's shape too. The getter hands back the held list itself.
     */
    private List<CarsBean.CarListBean.CarBaseMoneyBean> carBaseMoney;
    private String carBaseImgUrl;
    private String isUsed;
    private String carLastTime;
    private String canBuy;

    public String getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(String canBuy) {
        this.canBuy = canBuy;
    }

    public String getCarBaseType() {
        return carBaseType;
    }

    public void setCarBaseType(String carBaseType) {
        this.carBaseType = carBaseType;
    }

    public List<CarsBean.CarListBean.CarBaseMoneyBean> getCarBaseMoney() {
        return carBaseMoney;
    }

    public void setCarBaseMoney(List<CarsBean.CarListBean.CarBaseMoneyBean> carBaseMoney) {
        this.carBaseMoney = carBaseMoney;
    }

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

    public String getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(String isUsed) {
        this.isUsed = isUsed;
    }

    public String getCarLastTime() {
        return carLastTime;
    }

    public void setCarLastTime(String carLastTime) {
        this.carLastTime = carLastTime;
    }

}
