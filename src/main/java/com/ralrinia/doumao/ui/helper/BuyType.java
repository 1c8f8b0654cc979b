/*
 * Turns server code strings into Chinese display labels: a purchase period unit, and a tab title
 * for a digit count.
 */
package com.ralrinia.doumao.ui.helper;

public class BuyType {
    /**
     * Codes "1", "2" and "3" give day, month and year; any other code gives an empty string, and a
     * null code throws, as a switch on a String does.
     */
    public static String getBuyType(String buyType) {
        String result = "";
        switch (buyType) {
            case "1"://天
                result = "天";
                break;
            case "2"://月
                result = "月";
                break;
            case "3"://年
                result = "年";
                break;
        }
        return result;
    }

    /**
     * Codes "1" to "11" give the label for a number of that many digits; any other code, such as
     * "0" or "12", keeps the 所有 (all) label.
     */
    public static String getNumTab(String buyType) {
        String result = "所有";
        switch (buyType) {
            case "1":
                result = "一位号";
                break;
            case "2":
                result = "二位号";
                break;
            case "3":
                result = "三位号";
                break;
            case "4":
                result = "四位号";
                break;
            case "5":
                result = "五位号";
                break;
            case "6":
                result = "六位号";
                break;
            case "7":
                result = "七位号";
                break;
            case "8":
                result = "八位号";
                break;
            case "9":
                result = "九位号";
                break;
            case "10":
                result = "十位号";
                break;
            case "11":
                result = "十一位号";
                break;
        }
        return result;
    }
}
