/*
 * Keeps Tab views inside a horizontal scroll strip in step with a ViewPager. bindViewPage adds
 * page-change and adapter-change listeners and observes the current adapter, and each of these
 * ends in select. select finds the Tab views again, marks and scales the one at the given
 * position, and posts a scroll that centres it. Because tabs are found again on every select,
 * added or removed tabs only count from the next change. The observer reads viewPager, so it works
 * only after bindViewPage.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable tab strip for a ViewPager. Its tabs are the Tab views (e.g. RTab) inside it, in
 * layout order: tab i is page i. The selected tab is marked selected, drawn a little larger and
 * scrolled into view; tapping a tab shows its page. Tabs the caller removes are dropped on the
 * next page change or adapter change.
 */
public class ScallTabLayout extends HorizontalScrollView {
    /**
     * Applied on both axes; scaling changes drawing only, not the tab's layout size.
     */
    private static final float SCALE = 1.15f;
    private ViewPager viewPager;
    /**
     * Filled depth-first in layout order; index i is page i.
     */
    private final List<View> tabs = new ArrayList<>();
    private PagerAdapter adapter;

    /**
     * Re-selects the current page on notifyDataSetChanged, so tab states follow data changes.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            select(viewPager.getCurrentItem());
        }
    };

    public ScallTabLayout(Context context) {
        this(context, null);
    }

    public ScallTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScallTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * The pager may get its adapter later; the tabs follow adapter changes.
     */
    public void bindViewPage(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager pager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
                watch(newAdapter);
                select(pager.getCurrentItem());
            }
        });
        // Covers an adapter already set at bind time; later adapters arrive through the
        // adapter-change listener.
        watch(viewPager.getAdapter());
        select(viewPager.getCurrentItem());
    }

    private void watch(PagerAdapter newAdapter) {
        // Unregistering first keeps at most one adapter observed; a null adapter leaves none.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    private void collectTabs() {
        tabs.clear();
        // Searches nested groups at any depth, but never inside a Tab itself.
        collect(this);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            ((Tab) tabs.get(i)).setTOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps before a pager or adapter exists and taps on tabs with no
                    // matching page.
                    if (viewPager != null && viewPager.getAdapter() != null
                            && index < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    private void collect(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Tab) {
                tabs.add(child);
            } else if (child instanceof ViewGroup) {
                collect((ViewGroup) child);
            }
        }
    }

    private void select(int position) {
        collectTabs();
        for (int i = 0; i < tabs.size(); i++) {
            View tab = tabs.get(i);
            // A position with no tab, such as one past the tab count, leaves every tab unselected.
            boolean selected = i == position;
            ((Tab) tab).setTSelected(selected);
            tab.setScaleX(selected ? SCALE : 1f);
            tab.setScaleY(selected ? SCALE : 1f);
            if (selected) {
                final View target = tab;
                // Posted so the tab's position is read later, after layout that may still be
                // pending.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Centres the tab as far as the strip can scroll.
                        int left = 0;
                        // Sums getLeft up the parent chain to get the tab's x in the strip's
                        // content. A tab at 40 with width 60 in a 200-wide strip gives 40 + 30 −
                        // 100 = −30.
                        for (View v = target; v != null && v != ScallTabLayout.this; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                            left += v.getLeft();
                        }
                        smoothScrollTo(left + target.getWidth() / 2 - getWidth() / 2, 0);
                    }
                });
            }
        }
    }
}
