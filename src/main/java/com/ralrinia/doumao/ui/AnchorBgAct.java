/*
 * Lists room theme backgrounds in a two-column grid and lets the user switch to an unlocked theme
 * that is not already in use. getData fetches the whole list with the activity as callback;
 * onResponseSuccess replaces datas, and onFinishRequest rebinds the adapter and picks the layout.
 * A tap on an eligible item posts editRoomTheme and, on success, reloads the list, so the in-use
 * marks always come from a fresh reply.
 */
package com.ralrinia.doumao.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

/**
 * 主播主题背景
 */
public class AnchorBgAct extends BaseActivity {
    @JFindView(R.id.action_bar)
    private ActionBar actionBar;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * Backing list of Bg items for the adapter; it is replaced on each successful load and rebound
     * only in onFinishRequest.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;

    public static void start() {
        ActivityUtils.startActivity(AnchorBgAct.class);
    }

    @Override
    public void init() {
        super.init();
        actionBar.setTitle("主题背景");
        // Only pull-to-refresh is enabled; getData sends no page parameters, so each reply is the
        // whole list.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        mAdapter = EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_anchor_bg, new SlimInjector<Bg>() {
                    @Override
                    public void onInject(Bg data, IViewInjector injector) {
                        ImageView iv_pic = (ImageView) injector.findViewById(R.id.iv_pic);
                        ImgUtils.Glide(iv_pic, data.getBaseRoomThemeImg());
                        // isUse and isUnlock are compared to the string "1"; an in-use theme shows
                        // both badges, and the others hide them.
                        if (data.getIsUse().equals("1")) {
                            injector.visible(R.id.stv_quan)
                                    .visible(R.id.stv_user);
                        } else {
                            injector.gone(R.id.stv_quan)
                                    .gone(R.id.stv_user);
                        }
                        // Locked themes show the mask with the required level text built from
                        // baseRoomThemelimit.
                        if(data.getIsUnlock().equals("1")){
                            injector.gone(R.id.ll_mask);
                        }else{
                            injector.visible(R.id.ll_mask)
                                    .text(R.id.tv_level,String.format("主播等级达到%s级解锁",data.getBaseRoomThemelimit()));
                        }
                        injector.text(R.id.tv_title, data.getBaseRoomThemeName())
                                .clicked(R.id.ll_item, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only an unlocked theme that is not already in use
                                        // triggers a change; tapping the current theme or a locked
                                        // one does nothing.
                                        if (data.getIsUnlock().equals("1") && !data.getIsUse().equals("1")) {
                                            changeBg(data.getBaseRoomThemeId());
                                        }
                                    }
                                });
                    }
                });
        getData();
    }

    /**
     * Posts the chosen theme id. On success it toasts the server message and reloads through
     * getData so the isUse flags update; on failure it only toasts.
     */
    private void changeBg(String baseRoomThemeId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("baseRoomThemeId", baseRoomThemeId);
        Api.post("api1_0_0/UserCenter/editRoomTheme", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall requestCall) {
                super.onResponseSuccess(requestCall);
                if (requestCall.isSuccess()) {
                    ToastUtils.showShort(requestCall.getMsg());
                    getData();
                } else {
                    ToastUtils.showShort(requestCall.getMsg());
                }
            }
        });
    }

    /**
     * Fetches the theme list with request code 1; the reply comes back to this activity's
     * onResponseSuccess and onFinishRequest.
     */
    private void getData() {
        Api.get("api1_0_0/UserCenter/getRoomThemeList", 1, this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        // A failed reply leaves datas as it was, so onFinishRequest rebinds the previous list.
        if(requestCall.isSuccess()){
            String json = JSONUtils.getJStr(((JSONObject) requestCall.getData()), "getRoomThemeList");
            List<Bg> list = (List<Bg>) JSONUtils.getList(json, new TypeToken<List<Bg>>() {
            }.getType());
            datas.clear();
            if (list != null) {
                datas.addAll(list);
            }
        }
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        srl.finishRefresh();
        // Runs after every request routed to the activity, success or not. The decoration is
        // removed before being added again so repeated reloads never stack it; an empty list drops
        // the decoration and uses a linear layout.
        if (datas.isEmpty()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.removeItemDecoration(itemDecoration);
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }
        mAdapter.notifyData(datas);
    }

    /**
     * Gives each cell 20dp of top spacing and side margins that depend on whether its adapter
     * position is even or odd. Even positions (left column) get 30dp left and 15dp right, and odd
     * ones the reverse, so the outer edges get 30dp and the gap between columns totals 30dp. E.g.
     * position 3 is in the right column and gets 15dp left and 30dp right. Being a field
     * initializer, it exists before init runs.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = SizeUtils.dp2px(20);
            int item = parent.getChildAdapterPosition(view);
            if (item % 2 == 0) {
                outRect.left = SizeUtils.dp2px(30);
                outRect.right = SizeUtils.dp2px(15);
            } else {
                outRect.left = SizeUtils.dp2px(15);
                outRect.right = SizeUtils.dp2px(30);
            }
        }
    };

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    /**
     * Gson target for one theme entry; every field is a string, including the unlock level and the
     * isUse and isUnlock flags.
     */
    class Bg {
        private String baseRoomThemeId;
        private String baseRoomThemeName;
        private String baseRoomThemeImg;
        private String baseRoomThemelimit;
        private String isUse;
        private String isUnlock;

        public void setBaseRoomThemeId(String baseRoomThemeId) {
            this.baseRoomThemeId = baseRoomThemeId;
        }

        public String getBaseRoomThemeId() {
            return baseRoomThemeId;
        }

        public void setBaseRoomThemeName(String baseRoomThemeName) {
            this.baseRoomThemeName = baseRoomThemeName;
        }

        public String getBaseRoomThemeName() {
            return baseRoomThemeName;
        }

        public void setBaseRoomThemeImg(String baseRoomThemeImg) {
            this.baseRoomThemeImg = baseRoomThemeImg;
        }

        public String getBaseRoomThemeImg() {
            return baseRoomThemeImg;
        }

        public void setBaseRoomThemelimit(String baseRoomThemelimit) {
            this.baseRoomThemelimit = baseRoomThemelimit;
        }

        public String getBaseRoomThemelimit() {
            return baseRoomThemelimit;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUnlock(String isUnlock) {
            this.isUnlock = isUnlock;
        }

        public String getIsUnlock() {
            return isUnlock;
        }
    }
}
