// Replacement for Android-PickerView (not served): builder for OptionsPickerView with the setters the app chains.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final OptionsPickerView view;
    private int select1;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        view = new OptionsPickerView(context, listener);
    }

    public OptionsPickerBuilder setTitleText(String text) {
        view.titleText = text;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int size) {
        view.titleSize = size;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int size) {
        view.contentTextSize = size;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float multiplier) {
        view.lineSpacingMultiplier = multiplier;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int color) {
        view.submitColor = color;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int color) {
        view.cancelColor = color;
        return this;
    }

    /**
     * Only the first column's row can be preset here; the library builder also has two- and
     * three-index overloads.
     */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        select1 = option1;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        view.setSelectOptions(select1);
        return view;
    }
}
