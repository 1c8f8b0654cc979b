/*
 * Builds the live home screen, a ViewPager of three lazily created child pages with a tab strip
 * bound to it, plus history and search shortcuts and a province button that appears only on the
 * third page. The selected position is kept in index, so updata() and onHiddenChanged() can act on
 * the visible child only. Tapping the province button posts a request; the reply comes back
 * through onResponseSuccess, which opens a picker. The chosen province is then pushed into every
 * LiveNearFrag held in frags, which makes that page reload.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.NearProvinces;
import com.ralrinia.doumao.ui.SearchAct;
import com.ralrinia.doumao.ui.SeeHistoryAct;
import com.ralrinia.doumao.widgets.RTabLayout;

import java.util.List;

import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

/**
 * des:直播首页
 */
public class LiveFragment extends BaseFragment implements View.OnClickListener {
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.tablayout)
    private RTabLayout tabLayout;
    /**
     * Shown only while page 2 is selected (see onPageSelected); onClick matches it by reference,
     * not by id.
     */
    @JFindViewOnClick(R.id.iv_near)
    private View iv_near;

    public static LiveFragment getInstance() {
        return new LiveFragment();
    }

    /**
     * Cache of the child pages, indexed by pager position and filled on demand by getItem; its
     * length of 3 is also the adapter's page count, and a slot stays null until that page is first
     * requested.
     */
    private BaseFragment[] frags = new BaseFragment[3];

    @Override
    public int getContentId() {
        return R.layout.frag_live_home;
    }

    /**
     * Refreshes only the currently selected child; if that page has not been created yet, nothing
     * happens.
     */
    @Override
    public void updata() {
        BaseFragment baseFragment = frags[index];
        if (baseFragment != null) {
            baseFragment.updata();
        }
    }

    @Override
    public void init() {
        super.init();
        // With three pages and a limit of 3, every page stays alive once created, so the cached
        // instances in frags remain attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each position is built once and stored, so later calls return the same instance:
                // 0 gives FocusFrag, 1 gives LiveRecFrag, and 2 or any other value falls to the
                // default LiveNearFrag.
                BaseFragment fragment = frags[position];
                if (fragment == null) {
                    switch (position) {
                        case -1:
                            fragment = LivePkFrag.getInstance();
                            break;
                        case 0:
                            fragment = FocusFrag.getInstance();
                            break;
                        case 1:
                            fragment = LiveRecFrag.getInstance();
                            break;
                        default:
                            fragment = LiveNearFrag.getInstance();
                            break;
                    }
                    frags[position] = fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return frags.length;
            }
        });
        tabLayout.bindViewPage(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Besides toggling the button, records the position so that updata() and
                // onHiddenChanged() address the page now on screen.
                iv_near.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        findViewById(R.id.ic_history).setOnClickListener(this::onClick);
        findViewById(R.id.ic_search).setOnClickListener(this::onClick);
    }

    /**
     * Starts at 1 and changes only when the pager reports a page selection.
     */
    private int index = 1;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a LiveRecFrag in the current slot is paused or resumed when this fragment is hidden
        // or shown; other children are not told.
        BaseFragment fragment = frags[index];
        if (fragment instanceof LiveRecFrag) {
            if (hidden) {
                ((LiveRecFrag) fragment).onPause();
            } else {
                ((LiveRecFrag) fragment).onResume();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_near) {
            getProvinces();
        } else if (v.getId() == R.id.ic_history) {
            SeeHistoryAct.start();
        } else if (v.getId() == R.id.ic_search) {
            SearchAct.start();
        }
    }

    private void getProvinces() {
        // Passing this as the callback routes the reply to onResponseSuccess below.
        Api.post("api1_0_0/Index/nearProvList", 0, this);
    }

    /**
     * Opens a single-level picker with the first province preselected; options1 indexes into
     * provinces, and the chosen entry's userProv goes to each LiveNearFrag found in frags, whose
     * setProvinces triggers a reload from page 1.
     */
    private void showProvinces(List<NearProvinces> provinces) {
        // 弹出省份选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        for (int i = 0; i < frags.length; i++) {
                            if (frags[i] != null && frags[i] instanceof LiveNearFrag) {
                                ((LiveNearFrag) frags[i]).setProvinces(provinces.get(options1).getUserProv());
                            }
                        }
                    }
                })
                .setTitleText("选择省份")//标题
                .setTitleSize(20)//标题文字大小
                .setCancelColor(0xffa3a3a3)
                .setSubmitColor(0xff05dae2)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(1.8f)
                .setSelectOptions(0)//默认选中项
                .build();
        pvOptions.setPicker(provinces);
        pvOptions.show();

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            // Reads the object under "nearProvList", takes the string stored under the same key
            // inside it and parses that string as a Gson list of NearProvinces; a null or empty
            // result shows a failure toast instead of an empty picker.
            List<NearProvinces> list = (List<NearProvinces>) JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) call.getData(), "nearProvList"), "nearProvList"), new TypeToken<List<NearProvinces>>() {
            }.getType());
            if (list == null || list.size() == 0) {
                ToastUtils.showShort("数据获取失败！");
            } else {
                showProvinces(list);
            }
        } else {
            // A failed call shows the server message and no picker.
            ToastUtils.showShort(call.getMsg());
        }

    }
}
