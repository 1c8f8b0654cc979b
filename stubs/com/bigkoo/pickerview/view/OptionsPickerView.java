// Replacement for Android-PickerView (not served): up to three linked NumberPicker columns in a dialog, reporting the picked indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Shows platform NumberPicker columns in an AlertDialog instead of the library's wheel views.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private int select1, select2, select3;
    private NumberPicker p1, p2, p3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
    }

    public void setSelectOptions(int option1) {
        select1 = option1;
        if (p1 != null) fill(p1, items1, option1);
        refreshLinked();
    }

    /**
     * Presets two columns only; the library also takes a third index, which this stub has no way
     * to preset.
     */
    public void setSelectOptions(int option1, int option2) {
        select2 = option2;
        setSelectOptions(option1);
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        p1 = column(row);
        fill(p1, items1, select1);
        if (items2 != null) p2 = column(row);
        if (items3 != null) p3 = column(row);
        NumberPicker.OnValueChangeListener linked = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select2 = picker == p1 ? 0 : newVal;
                select3 = 0;
                refreshLinked();
            }
        };
        p1.setOnValueChangedListener(linked);
        if (p2 != null) p2.setOnValueChangedListener(linked);
        refreshLinked();
        return row;
    }

    private NumberPicker column(LinearLayout row) {
        NumberPicker p = new NumberPicker(context);
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return p;
    }

    /** Shows the second (and third) column for the rows picked before it. */
    private void refreshLinked() {
        if (p1 == null) return;
        int i = p1.getValue();
        if (p2 != null) fill(p2, i < items2.size() ? items2.get(i) : null, select2);
        if (p3 != null) {
            List<List<T>> l3 = i < items3.size() ? items3.get(i) : null;
            int j = p2 != null ? p2.getValue() : 0;
            fill(p3, l3 != null && j < l3.size() ? l3.get(j) : null, select3);
        }
    }

    private static void fill(NumberPicker p, List<?> items, int selected) {
        int n = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(1, n)];
        texts[0] = "";
        for (int k = 0; k < n; k++) {
            Object o = items.get(k);
            texts[k] = o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
        }
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(texts.length - 1);
        p.setDisplayedValues(texts);
        p.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
        p.setEnabled(n > 0);
    }

    @Override
    protected void onSubmit(View content) {
        select1 = p1.getValue();
        select2 = p2 != null ? p2.getValue() : 0;
        select3 = p3 != null ? p3.getValue() : 0;
        if (listener != null) listener.onOptionsSelect(select1, select2, select3, content);
    }
}
