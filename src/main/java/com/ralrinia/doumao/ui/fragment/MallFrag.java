/*
 * Hosts the shop as six fixed tabs in a ViewPager tied to an RTabLayout, starting on the tab whose
 * index arrives in the type argument (0 by default). A close button finishes the host activity,
 * and a BuyVip event with type 0 switches back to the first tab, which holds the VIP page.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.widgets.RTabLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.calmedex.ui.BaseFragment;

public class MallFrag extends BaseFragment {
    @JFindView(R.id.tablayout)
    private RTabLayout tabLayout;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    /**
     * Filled from the argument bundle under the key type, the same key getInstance writes.
     */
    @JIntent("type")
    private int type;

    public static MallFrag getInstance(int type) {
        MallFrag frag = new MallFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        frag.setArguments(bundle);
        return frag;
    }

    public static MallFrag getInstance() {
        return MallFrag.getInstance(0);
    }

    @Override
    public void init() {
        super.init();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // A limit of 6 with six pages keeps every page alive once created, so switching tabs does
        // not rebuild them or repeat their requests.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The position order sets the tab order; with a count of 6 the adapter asks only
                // for positions 0 to 5.
                switch (position) {
                    case 0:
                        return MallVipFrag.getInstance();
                    case 1:
                        return MallCarsFrag.getInstance();
                    case 2:
                        return MallNumFrag.getInstance();
                    case 3:
                        return StealthFrag.getInstance();
                    case 4:
                        return HeadPortraitFrag.getInstance();
                    case 5:
                        return BubbleFrag.getInstance();
                    default:
                        break;
                }
                return null;
            }

            @Override
            public int getCount() {
                return 6;
            }
        });

        tabLayout.bindViewPage(viewPager);
        // Selects the starting tab from the type argument once the tabs are bound to the pager.
        tabLayout.setIndex(type);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.BuyVip vip) {
        if (vip.type==0) viewPager.setCurrentItem(0);
    }
    @Override
    public int getContentId() {
        return R.layout.frag_mall;
    }
}
