/*
 * Horizontal tab strip that tracks one selected Tab among its direct children and can keep a
 * ViewPager in step. Taps and page changes both go through setIndex. setIndex deselects the
 * previous tab, selects the new one and moves the bound pager.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class RTabLayout extends LinearLayout {
    private ViewPager viewPager;
    private ArrayList<Tab> tabs = new ArrayList<>();
    /**
     * -1 means no tab is selected yet.
     */
    private int index = -1;
    public RTabLayout(Context context) {
        this(context,null);
    }
    public RTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Tab){
                Tab textView = (Tab) getChildAt(i);
                tabs.add(textView);
                // The index is the position among Tab children only, not among all children, and
                // it becomes the tag that itemClick reads back. If several tabs start checked,
                // each later one deselects the one before it, so the last one wins.
                int index = tabs.indexOf(textView);
                if (textView.isTSelected()){
                    setIndex(index);
                }
                textView.setTTag(index);
                textView.setTOnClickListener(itemClick);
            }
        }
    }
    public void setIndex(int index) {
        if (index<0||index>=tabs.size())return;
        // Returning on an unchanged index ends the loop in which setCurrentItem fires
        // onPageSelected, which calls setIndex again.
        if (this.index ==index)return;
        if (this.index >-1 && this.index < tabs.size())tabs.get(this.index).setTSelected(false);
        this.index = index;
        tabs.get(index).setTSelected(true);
        if (viewPager!=null)viewPager.setCurrentItem(this.index);
    }
    public void bindViewPage(ViewPager viewPage){
        // The page listener is added only when a different pager is passed, so binding the same
        // pager twice does not register a second listener.
        boolean bound = viewPager == viewPage;
        this.viewPager = viewPage;
        // The stored selection is pushed to the pager only for indices above 0, and only once the
        // pager has an adapter.
        if (index>0 && viewPage.getAdapter()!=null)
            viewPage.setCurrentItem(index);
        if (!bound) viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the Integer tag set in onFinishInflate.
            int index = (int) v.getTag();
            setIndex(index);
        }
    };



}
