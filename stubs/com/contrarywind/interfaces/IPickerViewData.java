// Replacement for Android-PickerView (not served): an item that gives its own picker row text.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
