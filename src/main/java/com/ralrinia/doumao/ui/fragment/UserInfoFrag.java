/*
 * Displays a read-only list of profile fields (sex, birthday, city and, when present, a special
 * number) filled in from the outside through setUserInfo. init builds the adapter, shows the
 * loading cover and turns off both refresh and load-more, so the layout serves only as the cover's
 * container. setUserInfo then swaps the cover for the list and rebuilds the rows.
 */
package com.ralrinia.doumao.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.UserInfoAct;
import com.ralrinia.doumao.ui.helper.MallItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.calmedex.net.Gloading;
import org.calmedex.ui.BaseFragment;

public class UserInfoFrag extends BaseFragment {

    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private SlimAdapter mAdapter;
    private Gloading.Holder holder;
    /**
     * Rows built by setUserInfo; 3 or 4 UserInfoItem entries.
     */
    private List<Object> datas = new ArrayList<>();

    public static UserInfoFrag getInstance() {
        return new UserInfoFrag();
    }

    /**
     * Must run after init, which creates holder and mAdapter. Each call clears and rebuilds all
     * rows.
     */
    public void setUserInfo(UserInfoAct.UserInfo info) {
        holder.showLoadSuccess();
        datas.clear();
        datas.add(getItem(0,info.getUserSex()));
        datas.add(getItem(1,info.getUserBirth()));
        datas.add(getItem(2,info.getUserCity()));
        // The special-number row is added only when the value is non-empty and not "0". For
        // example, "0" gives three rows and "8888" gives four.
        if (!StringUtils.isEmpty(info.getLiangNumber()) && !info.getLiangNumber().equals("0")) {
            datas.add(getItem(3,info.getLiangNumber()));
        }
        mAdapter.updateData(datas);
    }

    /**
     * Maps a row index to its label, with 0 sex, 1 birthday, 2 city and 3 special number. Only
     * index 0 rewrites desc: "1" becomes male, "2" female and anything else unknown.
     */
    private UserInfoItem getItem(int i,String desc){
        UserInfoItem userInfoItem = new UserInfoItem();
        userInfoItem.desc = desc;
        switch (i){
            case 0:
                userInfoItem.title = " 性别:";
                userInfoItem.desc = desc.equals("1") ? "男" : desc.equals("2") ? "女" : "未知";
                break;
            case 1:
                userInfoItem.title = "生日:";
                break;
            case 2:
                userInfoItem.title = " 地址:";
                break;
            case 3:
                userInfoItem.title = "靓号:";
                break;
        }
        return userInfoItem;
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }

    @Override
    public void init() {
        super.init();
        mAdapter = SlimAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MallItemDecoration());
        mAdapter
                .attachTo(recyclerView)
                .register(R.layout.item_user_info, new SlimInjector<UserInfoItem>() {
                    @Override
                    public void onInject(UserInfoItem data, IViewInjector injector) {
                        injector
                                .text(R.id.tv_title,data.title)
                                .text(R.id.tv_desc,data.desc)
                        ;
                    }
                })
        .updateData(datas);

        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        srl.setEnableLoadMore(false);
        srl.setEnableRefresh(false);
    }

    /**
     * Plain label and value pair for one row, read directly by the injector.
     */
    class UserInfoItem{
        String title;
        String desc;
    }
}
