package com.ralrinia.doumao.bean;

import java.util.List;

/**
 * One car category of the mall: carBaseType "2" privilege, "3" level free, other values bought.
 */
public class CarsBean {

    private String carBaseType;
    private String carBaseTypeName;
    private List<CarListBean> carList;

    public String getCarBaseType() {
        return carBaseType;
    }

    public String getCarBaseTypeName() {
        return carBaseTypeName;
    }

    public List<CarListBean> getCarList() {
        return carList;
    }

    public static class CarListBean {
        private String canBuy;
        private String canBuyLevelName;
        private String carBaseCartoon;
        private String carBaseId;
        private String carBaseImgUrl;
        private String carBaseName;
        private String carBaseMusic;
        private String monthMoney;
        private List<CarBaseMoneyBean> carBaseMoney;

        public String getCanBuy() {
            return canBuy;
        }

        public String getCanBuyLevelName() {
            return canBuyLevelName;
        }

        public String getCarBaseCartoon() {
            return carBaseCartoon;
        }

        public String getCarBaseId() {
            return carBaseId;
        }

        public void setCarBaseId(String carBaseId) {
            this.carBaseId = carBaseId;
        }

        public String getCarBaseImgUrl() {
            return carBaseImgUrl;
        }

        public void setCarBaseImgUrl(String carBaseImgUrl) {
            this.carBaseImgUrl = carBaseImgUrl;
        }

        public String getCarBaseName() {
            return carBaseName;
        }

        public void setCarBaseName(String carBaseName) {
            this.carBaseName = carBaseName;
        }

        public String getCarBaseMusic() {
            return carBaseMusic;
        }

        public String getMonthMoney() {
            return monthMoney;
        }

        public List<CarBaseMoneyBean> getCarBaseMoney() {
            return carBaseMoney;
        }

        public void setCarBaseMoney(List<CarBaseMoneyBean> carBaseMoney) {
            this.carBaseMoney = carBaseMoney;
        }

        /**
         * One price option: carBaseMoneyNum units of carBaseMoneyType for carBaseMoneyMoney.
         */
        public static class CarBaseMoneyBean {
            private String carBaseMoneyKey;
            private String carBaseMoneyMoney;
            private String carBaseMoneyNum;
            private String carBaseMoneyType;

            public String getCarBaseMoneyKey() {
                return carBaseMoneyKey;
            }

            public String getCarBaseMoneyMoney() {
                return carBaseMoneyMoney;
            }

            public String getCarBaseMoneyNum() {
                return carBaseMoneyNum;
            }

            public String getCarBaseMoneyType() {
                return carBaseMoneyType;
            }
        }
    }
}
