/*
 * Hosts six equipment pages in a ViewPager that is bound to a custom tab strip inside a horizontal
 * scroll view. The adapter maps positions 0–5 to fragment instances. The tab layout is bound to
 * the pager and starts on the first tab. A page listener scrolls the tab strip to its matching
 * edge when the first or last page is selected.
 */
package com.ralrinia.doumao.ui;

import android.widget.HorizontalScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.EquipBubbleFrag;
import com.ralrinia.doumao.ui.fragment.EquipHeadFrag;
import com.ralrinia.doumao.ui.fragment.EquipMedalFrag;
import com.ralrinia.doumao.ui.fragment.EquipMountFrag;
import com.ralrinia.doumao.ui.fragment.EquipNumFrag;
import com.ralrinia.doumao.ui.fragment.EquipPropsFrag;
import com.ralrinia.doumao.widgets.RTabLayout;

import org.calmedex.ui.BaseActivity;

public class EquipAct extends BaseActivity {
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.tablayout)
    private RTabLayout tabLayout;
    @JFindView(R.id.scroll_view)
    private HorizontalScrollView scrollView;

    public static void start() {
        ActivityUtils.startActivity(EquipAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_equip;
    }

    @Override
    public void init() {
        super.init();
        // With six pages, a limit of 6 keeps every page alive once it has been created, so
        // switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls this only for positions below getCount, so positions 0–5 are the
                // only ones requested and the null fallback is not reached.
                switch (position) {
                    case 0:
                        return EquipNumFrag.getInstance();
                    case 1:
                        return EquipMountFrag.getInstance();
                    case 2:
                        return EquipMedalFrag.getInstance();
                    case 3:
                        return EquipHeadFrag.getInstance();
                    case 4:
                        return EquipBubbleFrag.getInstance();
                    case 5:
                        return EquipPropsFrag.getInstance();
                }

                return null;
            }

            @Override
            public int getCount() {
                // Must equal the number of cases in getItem.
                return 6;
            }
        });
        tabLayout.bindViewPage(viewPager);
        // Marks the first tab, which is the pager's starting page.
        tabLayout.setIndex(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the two end pages move the strip, so edge tabs that may be off screen come
                // into view. Middle pages leave the scroll position as it is.
                if (position==0){
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
                }
                if (position==5){
                    scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
