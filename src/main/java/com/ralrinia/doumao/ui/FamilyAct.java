/*
 * Shows one family's profile header above a collapsing app bar, with a single member-list page
 * below it. init sizes the toolbar for the status bar and fades the action bar as the app bar
 * collapses. It then sets up the one-page pager and requests the family info for fId.
 * onResponseSuccess unwraps the nested familyInfo object and binds it into the header views.
 * submit posts one of three membership actions for the same family and reloads the info on
 * success, and onRefresh also reloads it.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.fragment.FamilyUsersFrag;

import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;

public class FamilyAct extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @JFindView(R.id.viewpager)
    private ViewPager viewPager;
    @JFindView(R.id.appBar)
    private AppBarLayout appBar;
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.lsAction)
    private LSActionBar lsActionBar;
    /**
     * Read from the "fId" intent extra that start() puts.
     */
    @JIntent("fId")
    private String fId;
    /**
     * Declared but never read here.
     */
    private String title = "";

    public static void start(String fId) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), FamilyAct.class);
        intent.putExtra("fId", fId);
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getContentId() {
        return R.layout.act_family;
    }

    @Override
    public void init() {
        super.init();
        Toolbar toolbar = findViewById(R.id.toolbar);

        ViewGroup.LayoutParams para = toolbar.getLayoutParams();

        // The toolbar's height is 45dp plus the status bar height. For example, at density 3 with
        // a 72px status bar, that gives 135 + 72 = 207px.
        para.height = SizeUtils.dp2px(45) + StatusBarUtil.getStatusBarHeight(this);
        // The collapse distance, in pixels, over which the action bar fades from transparent to
        // opaque.
        int max = SizeUtils.dp2px(230);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i is 0 when the app bar is fully expanded and grows negative as it
                // collapses. At density 3, max is 690, so an offset of -414 gives v = 0.6.
                float v = Math.abs(i) / (float) max;
                lsActionBar.setBgAlpha(v);
                actionBar.getCenterView().setAlpha(v);
                // Past halfway, the bar switches to style 0 and shows the title. Below halfway, it
                // uses style 1 with an empty title.
                if (v > 0.5) {
                    actionBar.setStyle(0);
                    actionBar.setTitle("我的家族");
                } else {
                    actionBar.setStyle(1);
                    actionBar.setTitle("");
                }
            }
        });

        // A single page holding the family's user list.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                return FamilyUsersFrag.getInstance();
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        viewPager.setOffscreenPageLimit(1);
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("familyId", fId);
        // The reply is handled by this activity's onResponseSuccess, which rebinds the header.
        Api.post("api1_0_0/UserCenter/familyInfo", map, 0, this);
    }

    private void bindViewHead(View view, FamilyInfo info) {
        // If the info could not be parsed, the header keeps whatever it showed before.
        if (info == null) {
            return;
        }
        BViewHolder viewHolder = new BViewHolder(view);
        viewHolder.text(R.id.tv_f_name, info.getFamilyName())
                .text(R.id.tv_f_rank, info.getFamilyRank())
                .text(R.id.tv_a_count, info.getAnchorCount())
                .text(R.id.tv_id, "ID:" + info.getFamilyId())
                .image(R.id.avatar, info.getFamilyImgUrl())
                .text(R.id.tv_note, info.getFamilyDesc())
                .clicked(R.id.stv_profit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FamilyProfitAct.start();
                    }
                });
    }


    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject jsonObject = (JSONObject) call.getData();
            // The server nests the data: the outer familyInfo object holds a second familyInfo
            // key, whose string value is parsed into FamilyInfo.
            JSONObject jInfo = JSONUtils.getJJson(jsonObject, "familyInfo");
            String jInfo2 = JSONUtils.getJStr(jInfo, "familyInfo");
            FamilyInfo info = (FamilyInfo) JSONUtils.getClass(jInfo2, FamilyInfo.class);
            bindViewHead(findViewById(R.id.ll_head), info);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    private void submit(String type) {
        String url = "";
        switch (type) {
            case "1"://申请加入家族
                url = "api1_0_0/UserCenter/applyFamily";
                break;
            case "2"://撤销申请家族
                url = "api1_0_0/UserCenter/repealApplyFamily";
                break;
            case "3"://解除家族合约
                url = "api1_0_0/UserCenter/removeContractFamily";
                break;
            default:
                break;
        }
        Map<String, Object> map = new ArrayMap<>();
        map.put("familyId", fId);
        // An anonymous CallBack is used so that these replies bypass this activity's
        // onResponseSuccess, which expects family info. The server message is toasted either way,
        // and only a success triggers a header reload.
        Api.post(url, map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                ToastUtils.showShort(call.getMsg());
                if (call.isSuccess()) {
                    FamilyAct.this.getData();
                }
            }
        });
    }


    /**
     * Family header data. It is filled by field name from JSON, and every value, including the
     * rank and the anchor count, is kept as text.
     */
    class FamilyInfo {

        private String familyId;
        private String userId;
        private String familyName;
        private String familyImgUrl;
        private String familyPaiName;
        private String familyGongXian;
        private String familyDesc;
        private String userName;
        private String familyRank;
        private String familyPaiImgUrl;
        private String anchorCount;

        public String getFamilyPaiImgUrl() {
            return familyPaiImgUrl;
        }

        public void setFamilyPaiImgUrl(String familyPaiImgUrl) {
            this.familyPaiImgUrl = familyPaiImgUrl;
        }

        public String getFamilyImgUrl() {
            return familyImgUrl;
        }

        public void setFamilyImgUrl(String familyImgUrl) {
            this.familyImgUrl = familyImgUrl;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getFamilyPaiName() {
            return familyPaiName;
        }

        public void setFamilyPaiName(String familyPaiName) {
            this.familyPaiName = familyPaiName;
        }

        public String getFamilyGongXian() {
            return familyGongXian;
        }

        public void setFamilyGongXian(String familyGongXian) {
            this.familyGongXian = familyGongXian;
        }

        public String getFamilyDesc() {
            return familyDesc;
        }

        public void setFamilyDesc(String familyDesc) {
            this.familyDesc = familyDesc;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getFamilyRank() {
            return familyRank;
        }

        public void setFamilyRank(String familyRank) {
            this.familyRank = familyRank;
        }

        public String getAnchorCount() {
            return anchorCount;
        }

        public void setAnchorCount(String anchorCount) {
            this.anchorCount = anchorCount;
        }
    }
}
