/*
 * Shows one user's photo album as a three-column grid of image URLs, with pull-to-refresh, paged
 * load-more and a full-screen preview when a picture is tapped. init builds the grid, the adapter
 * and the loading holder, then calls getData, which requests one page of 50 entries for the user
 * id taken from the arguments. onResponseSuccess pulls the URL list out of the response and hands
 * it to setData, which either replaces or extends datas depending on page. The page field is
 * shared by the refresh listener, the request and setData, so it must be set before getData runs,
 * and onFinishRequest rolls it back when a load-more fails.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.ui.PreviewGalleryAct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class UserInfoGallery extends BaseFragment {
    private EmptyAdapter mAdapter;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Accumulated URL strings across all loaded pages; the adapter shows this list and show()
     * casts every entry to String.
     */
    private List<Object> datas = new ArrayList<>();
    /**
     * 1-based number of the page last requested: reset to 1 on refresh, raised before load-more
     * and lowered again in onFinishRequest if that request fails.
     */
    private int page = 1;
    @JIntent("uId")
    private String fId;
    private Gloading.Holder holder;
    private int picH;

    public static UserInfoGallery getInstance(String uId) {
        UserInfoGallery userInfoGallery = new UserInfoGallery();
        Bundle bundle = new Bundle();
        bundle.putString("uId", uId);
        userInfoGallery.setArguments(bundle);
        return userInfoGallery;
    }

    @Override
    public void init() {
        super.init();
        // Cell height is one third of the screen width after 10dp of spacing, which keeps cells
        // roughly square; for example a 1080px-wide screen at density 3 gives (1080 - 30) / 3 =
        // 350px.
        picH = (UIUtil.getScreenWidth(getContext()) - SizeUtils.dp2px(10)) / 3;
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, SizeUtils.dp2px(5), false));
        mAdapter.attachTo(recyclerView).register(R.layout.item_user_gallery, new SlimInjector<String>() {
            @Override
            public void onInject(String data, IViewInjector injector) {
                // The card height is reset on every bind so recycled cells keep the picH size.
                CardView view = injector.findViewById(R.id.cv_content);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = picH;
                view.setLayoutParams(layoutParams);

                ImageView ivPic = injector.findViewById(R.id.iv_pic);
                ImgUtils.Glide(ivPic, data);

                ivPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from indexOf on the adapter's data, so a URL that
                        // appears twice always opens at its first occurrence.
                        show(mAdapter.getData().indexOf(data));
                    }
                });
            }
        });
        // The holder wraps the refresh layout so loading, empty and loaded states are shown in
        // place of the list.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; onFinishRequest lowers it again if the
                // request fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        getData();
    }


    /**
     * Copies datas into a String list in the same order, so position indexes the same picture in
     * the preview.
     */
    private void show(int position) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            list.add((String) datas.get(i));
        }
        PreviewGalleryAct.start(getContext(), position, list);
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // The page size of 50 must match the 50 used in setData to detect the last page.
        map.put("pageSize", 50);
        map.put("userId", fId);
        Api.get("api1_0_0/UserCenter/getUserAlbum", map, 0, this);
    }

    private void setData(List<String> userAlbumList) {
        // Page 1 means a first load or refresh, so earlier entries are dropped and load-more is
        // re-enabled.
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (userAlbumList != null) {
            // A short page marks the end: finishLoadMore(0, true, true) ends loading with no more
            // data; for example 37 URLs on page 2 stops further load-more.
            if (userAlbumList.size() < 50) {
                srl.finishLoadMore(0, true, true);
            }
            datas.addAll(userAlbumList);
            mAdapter.updateData(datas);
        } else {
            srl.finishLoadMore(0, true, true);
        }

        // With no entries the grid is swapped for a single-column layout and the holder shows its
        // empty state; once entries arrive, the grid layout is restored before the adapter is
        // notified.
        if (datas.size() == 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mAdapter.attachTo(recyclerView);
            mAdapter.notifyData(datas);
            holder.showEmpty();
        } else {
            if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                mAdapter.attachTo(recyclerView);
            }
            mAdapter.notifyData(datas);
            holder.showLoadSuccess();
        }
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // Response path is getUserAlbum, then userAlbumList, a JSON array of strings parsed
            // through a Gson TypeToken.
            JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "getUserAlbum");
            String j = JSONUtils.getJStr(json, "userAlbumList");
            Type type = new TypeToken<List<String>>() {
            }.getType();
            List<String> list = JSONUtils.getList(j, type);
            setData(list);
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Undoes the page increment from onLoadMore so the next load-more asks for the same page
        // again.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        // Both indicators are closed because either a refresh or a load-more may have started this
        // request.
        holder.showLoadSuccess();
        srl.finishLoadMore();
        srl.finishRefresh();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_recyclerview;
    }
}
