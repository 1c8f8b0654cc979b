/*
 * Horizontal bar that treats its direct children implementing Menu as a single-choice group. After
 * inflation it collects them in order, listens for their clicks and selects the one at index. A
 * click on another item moves the selection and reports onMenuSel, while a click on the selected
 * item reports onRefresh. Without a listener, clicks change nothing.
 */
package org.calmedex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MenuLayout extends LinearLayout implements View.OnClickListener {
    private OnMenuSelListener onMenuSelListener;

    private ArrayList<Menu> menus = new ArrayList<>();

    /**
     * Position among the Menu children, not among all children; defaults to 0, so the first Menu
     * starts selected unless this is set before inflation ends.
     */
    public int index;

    public MenuLayout(Context context) {
        this(context, null);
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public OnMenuSelListener getOnMenuSelListener() {
        return onMenuSelListener;
    }

    public void setOnMenuSelListener(OnMenuSelListener onMenuSelListener) {
        this.onMenuSelListener = onMenuSelListener;
    }

    public void setIndex(int index) {
        this.index = index;
        // An out-of-range index, such as -1, is stored but selects and reports nothing.
        if (index >= 0 && index < menus.size()) {
            menus.get(index).selected(true);
            if (getOnMenuSelListener() != null) {
                getOnMenuSelListener().onMenuSel(this, menus.get(index), index);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof Menu) {
                Menu menu = (Menu) view;
                menus.add(menu);
                view.setOnClickListener(this);
                // Compared with the position among the Menu children only, as used on clicks.
                menu.selected(menus.size() - 1 == index);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (getOnMenuSelListener() != null && (v instanceof Menu)) {

            // Gives -1 when the view was not collected at inflation; such a view is never
            // selected.
            int idx = menus.indexOf(v);
            // Clicking the already selected menu asks for a refresh
            if (index == idx) {
                getOnMenuSelListener().onRefresh(this, (Menu) v, index);
            }
            // Example: with items [A, B, C] and index 0, clicking C deselects A, selects C, sets
            // index to 2 and reports onMenuSel with 2.
            if (idx > -1 && idx != index) {
                if (index >= 0 && index < menus.size()) {
                    menus.get(index).selected(false);
                }
                index = idx;
                menus.get(index).selected(true);
                getOnMenuSelListener().onMenuSel(this, (Menu) v, index);
            }
        }
    }

    public interface OnMenuSelListener {
        void onMenuSel(MenuLayout l, Menu menu, int index);

        void onRefresh(MenuLayout l, Menu menu, int index);
    }
}
