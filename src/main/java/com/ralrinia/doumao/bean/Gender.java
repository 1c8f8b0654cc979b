package com.ralrinia.doumao.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A gender choice of the profile editor: type is sent to the server (1 male, 2 female, 3 unknown),
 * gender is the label shown in the picker.
 */
public class Gender implements IPickerViewData {

    private int type;
    private String gender;

    public Gender(int type, String gender) {
        this.type = type;
        this.gender = gender;
    }

    public int getType() {
        return type;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public String getPickerViewText() {
        return gender;
    }
}
