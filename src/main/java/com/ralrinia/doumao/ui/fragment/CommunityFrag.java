/*
 * Builds the community tab: a pager of four CommunityTypeFrag pages bound to an RTabLayout, a news
 * icon that opens CommunityNewsAct, and a publish button that opens PushArticlesDialog. Whenever
 * the fragment resumes or becomes visible again, the user type decides whether both buttons show.
 * For type "2" it also requests the unread message count. The fragment is its own request
 * callback, and the reply sets the news icon to its highlighted or normal image.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JFindViewOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.UserInfo;
import com.ralrinia.doumao.ui.CommunityNewsAct;
import com.ralrinia.doumao.ui.dialog.PushArticlesDialog;
import com.ralrinia.doumao.widgets.RTabLayout;

import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class CommunityFrag extends BaseFragment implements View.OnClickListener{

    @JFindView(R.id.tablayout)
    private RTabLayout tabLayout;
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.ic_new)
    private ImageView ic_new;

    @JFindViewOnClick(R.id.btn_push)
    private View btn_push;

    public static CommunityFrag getInstance(){
        return new CommunityFrag();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_community;
    }

    @Override
    public void init() {
        super.init();

        // With four pages and a limit of 4, every page stays alive once created, so switching tabs
        // never rebuilds one.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager position, 0 to 3, is passed as the page's type.
                return CommunityTypeFrag.getInstance(position);
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        tabLayout.bindViewPage(viewPager);

        ic_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunityNewsAct.start();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Users of type "2" get both buttons and a fresh count. For other users the publish button
        // is removed from the layout, while the icon is only made invisible and keeps its space.
        if( UserInfo.getBaseInfo().getUserType().equals("2")){
            btn_push.setVisibility(View.VISIBLE);
            ic_new.setVisibility(View.VISIBLE);
            Api.get("api1_0_0/Moments/getMomentsMessageCount",0,this);
        }else {
            btn_push.setVisibility(View.GONE);

            ic_new.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding a fragment does not call onResume, so the same visibility check and
        // count request are repeated here when it becomes visible.
        if(!hidden){
            if( UserInfo.getBaseInfo().getUserType().equals("2")){
                btn_push.setVisibility(View.VISIBLE);

                ic_new.setVisibility(View.VISIBLE);
                Api.get("api1_0_0/Moments/getMomentsMessageCount",0,this);
            }else {
                btn_push.setVisibility(View.GONE);

                ic_new.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The publish button is the only view this handler reacts to.
        if(v == btn_push){
            new PushArticlesDialog(getContext()).show();
        }
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        // A failed response leaves num at 0, so the icon falls back to its normal image.
        int num = 0;
        if(requestCall.isSuccess()){
            num = JSONUtils.getJNum((JSONObject) requestCall.getData(),"getMomentsMessageCount").intValue();
        }
        // Any count above zero selects the highlighted icon.
        ic_new.setImageResource(num>0?R.drawable.ic_com_new:R.drawable.ic_com_new_nor);
    }
}
