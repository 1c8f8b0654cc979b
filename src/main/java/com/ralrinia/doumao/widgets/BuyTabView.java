/*
 * Horizontal row of single-selection tabs built from an Adapter. setAdapter clears the row, adds
 * one tab per item with a gap before every tab but the first, and marks tab 0 selected through
 * selTabChange. Tapping a different tab calls selTabChange with true for the new tab, then with
 * false for the old one.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * Description : 购买的TAB
 */
public class BuyTabView extends LinearLayout {

    /**
     * Position of the selected tab; setAdapter resets it to 0.
     */
    private int selIndex;
    private Adapter mAdapter;
    /**
     * Spacing before every tab but the first, 5dp by default; setGap only affects rows built by
     * later setAdapter calls.
     */
    private int gap;


    public BuyTabView(Context context) {
        this(context, null);
    }

    public BuyTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyTabView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        gap = SizeUtils.dp2px(5);
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        selIndex = 0;
        // A null adapter leaves the row empty.
        if (adapter == null) {
            return;
        }
        mAdapter = adapter;
        // getCount must not exceed the size of getDatas, because each position reads its item from
        // that list.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getView(this, i, adapter.getDatas().get(i));
            // The cast expects the tab's params to be LinearLayout params or absent; absent params
            // default to wrap width and full height.
            LayoutParams layoutParams = (LayoutParams) tab.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            if (i != 0) {
                layoutParams.leftMargin = gap;
            }
            addView(tab, layoutParams);
            if (selIndex == i) {
                adapter.selTabChange(this, tab, i, adapter.getDatas().get(i), true);
            }
            // The tag carries the position so the shared click listener knows which tab was
            // tapped.
            tab.setTag(i);
            tab.setOnClickListener(onClickListener);
        }
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            // Tapping the selected tab again sends no events.
            if (selIndex == index) {
                return;
            }
            mAdapter.selTabChange(BuyTabView.this, BuyTabView.this.getChildAt(index), index, mAdapter.getDatas().get(index), true);
            mAdapter.selTabChange(BuyTabView.this, BuyTabView.this.getChildAt(selIndex), selIndex, mAdapter.getDatas().get(selIndex), false);
            selIndex = index;
        }
    };

    /**
     * A subclass supplies the item count, builds a view for each item, and draws the selected or
     * unselected look in selTabChange.
     */
    public abstract static class Adapter<T> {

        List<T> datas;

        public Adapter() {
        }

        public Adapter(List<T> datas) {
            this.datas = datas;
        }

        public List<T> getDatas() {
            return datas;
        }

        public void setDatas(List<T> datas) {
            this.datas = datas;
        }

        protected abstract int getCount();

        protected abstract View getView(ViewGroup parent, int position,T data);

        protected abstract void selTabChange(ViewGroup parent, View view, int position,T data, boolean select);
    }

}
