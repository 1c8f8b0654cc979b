/*
 * Pairs a province with a count and shows both as one picker row through IPickerViewData.
 */
package com.ralrinia.doumao.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class NearProvinces implements IPickerViewData {

    /**
     * userProv : 四川
     * hasCount : 2
     */
    private String userProv;
    private String hasCount;

    public String getUserProv() {
        return userProv;
    }

    public void setUserProv(String userProv) {
        this.userProv = userProv;
    }

    public String getHasCount() {
        return hasCount;
    }

    public void setHasCount(String hasCount) {
        this.hasCount = hasCount;
    }

    /**
     * Formats the name followed by the count in parentheses: 四川 and 2 give "四川(2)"; a null field
     * prints as "null".
     */
    @Override
    public String getPickerViewText() {
        return String.format("%s(%s)",userProv,hasCount);
    }
}
