package com.ralrinia.doumao.widgets;

import android.view.View;

/**
 * A tab that RTabLayout can drive. The T-prefixed methods let a View implementation keep its own
 * setSelected/setTag/setOnClickListener while RTabLayout works through this interface.
 */
public interface Tab {

    void setText(CharSequence text);

    void setTSelected(boolean selected);

    boolean isTSelected();

    void setTTag(Object tag);

    Object getTTag();

    void setTOnClickListener(View.OnClickListener listener);
}
