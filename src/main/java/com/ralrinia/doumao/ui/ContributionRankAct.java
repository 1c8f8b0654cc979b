/*
 * Shows a paged list of gift contributions, as user honors when type is 0 and as celebrations
 * otherwise. The id is sent under a key chosen by type. getData() posts the current page to the
 * endpoint for the type and uses type itself as the request code. onResponseSuccess() reads that
 * code back to parse the reply into Honor or Celebrate items. setData() replaces the list on page
 * 1 and appends on later pages. onFinishRequest() rolls the page back after a failed load-more and
 * stops both refresh spinners. page and datas are shared across the refresh, load-more and
 * response callbacks.
 */
package com.ralrinia.doumao.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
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
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class ContributionRankAct extends BaseActivity {
    /**
     * uid travels under the extra "uId", which is the name the uid field is bound to.
     */
    public static void start(Context context, int type, String uid) {
        Intent intent = new Intent(context, ContributionRankAct.class);
        intent.putExtra("uId", uid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @JIntent("uId")
    private String uid;
    @JIntent("type")
    private int type;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    /**
     * Holds every page loaded so far; the adapter is handed this whole list after each response.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * Page numbers start at 1: refresh resets to 1 and load-more increments before fetching.
     */
    private int page = 1;

    @Override
    public int getContentId() {
        return R.layout.action_recyclerview;
    }

    @Override
    public void init() {
        super.init();
        ((ActionBar) findViewById(R.id.action_bar)).setTitle("贡献详情");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        mAdapter = EmptyAdapter.create();
        // Both item types use the same row layout and the same orange tint. They differ only in
        // the number placed before "贡献": userHonorNum for Honor and celebrateNum for Celebrate.
        // The injector is picked by the class of each item in datas.
        mAdapter.register(R.layout.item_gift_list, new SlimInjector<Honor>() {
                    @Override
                    public void onInject(Honor data, IViewInjector injector) {
                        ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_pic)), data.getGiftImgUrl());
                        ((SuperTextView) injector.findViewById(R.id.tv_num)).setDrawableTint(0xFFFEAB05);
                        injector.textColor(R.id.tv_num, 0xFFFEAB05)
                                .textColor(R.id.tv_money, 0xFFFEAB05)
                                .text(R.id.tv_num, data.getGiftCount())
                                .text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_money, data.getUserHonorNum() + "贡献")
                                .text(R.id.tv_time, data.getCreateTime());
                    }
                })
                .register(R.layout.item_gift_list, new SlimInjector<Celebrate>() {
                    @Override
                    public void onInject(Celebrate data, IViewInjector injector) {
                        ImgUtils.Glide(((ImageView) injector.findViewById(R.id.iv_pic)), data.getGiftImgUrl());
                        ((SuperTextView) injector.findViewById(R.id.tv_num)).setDrawableTint(0xFFFEAB05);
                        injector.textColor(R.id.tv_num, 0xFFFEAB05)
                                .textColor(R.id.tv_money, 0xFFFEAB05)
                                .text(R.id.tv_num, data.getGiftCount())
                                .text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_money, data.getCelebrateNum() + "贡献")
                                .text(R.id.tv_time, data.getCreateTime());
                    }
                })
                .attachTo(recyclerView);
        // The first load runs with page 1 without going through the refresh listener.
        getData();
    }

    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        // The id key, the endpoint and the request code all follow type. Type 0 uses userHonorId
        // with getUserHonorInfo; any other value uses celebrateId with getCelebrateInfo.
        params.put(type == 0 ? "userHonorId" : "celebrateId", uid);
        params.put("page", page);
        // The page size of 30 must match the 30 in setData(), which treats a shorter page as the
        // last one.
        params.put("pageSize", 30);
        Api.post(type == 0 ? "api1_0_0/Live/getUserHonorInfo" : "api1_0_0/Live/getCelebrateInfo", params, type, this);
    }

    @Override
    public void onResponseSuccess(RequestCall response) {
        if (response.isSuccess()) {
            List data = null;
            // Request code 0 reads data.getUserHonorInfo.userHonorInfo as a list of Honor. Any
            // other code reads data.getCelebrateInfo.celebrateInfo as a list of Celebrate.
            if (response.getRequestCode() == 0) {
                data = JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) response.getData(),
                        "getUserHonorInfo"), "userHonorInfo"), new TypeToken<List<Honor>>() {
                }.getType());
            } else {
                data = JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) response.getData(),
                        "getCelebrateInfo"), "celebrateInfo"), new TypeToken<List<Celebrate>>() {
                }.getType());
            }
            setData(data);
        } else {
            ToastUtils.showShort(response.getMsg());
        }
    }

    private void setData(List<Object> list) {
        // A null list leaves the shown data and the no-more-data state as they were.
        if (list == null) {
            return;
        }
        // A fresh first page clears the end-of-list flag and old rows, so the list never mixes
        // results from before and after a refresh.
        if (page == 1) {
            srl.setNoMoreData(false);
            datas.clear();
        }
        // For example, a page of 30 items keeps load-more enabled. A page of 12 calls
        // finishLoadMore with no delay, success, and noMoreData set to true, which stops further
        // load-more requests until the next refresh.
        if (list.size() < 30) {
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(list);
        mAdapter.notifyData(datas);
    }

    @Override
    public void onFinishRequest(RequestCall response) {
        super.onFinishRequest(response);
        // After a failed page 3 request, page drops back to 2, so the next load-more asks for page
        // 3 again. A failure on page 1 keeps page at 1. Both finish calls run so that whichever
        // spinner started the request stops.
        if (!response.isSuccess() && page > 1) {
            page--;
        }
        srl.finishLoadMore();
        srl.finishRefresh();
    }

    /**
     * Holds one honor record parsed from JSON by field name. Only the image, gift count, user
     * name, honor number and time are shown in the list.
     */
    class Honor {
        private String createTime;
        private String giftCount;
        private String giftImgUrl;
        private String giftName;
        private String honorType;
        private String userHonorListId;
        private String userHonorNum;
        private String userName;

        public void setHonorType(String honorType) {
            this.honorType = honorType;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftImgUrl(String giftImgUrl) {
            this.giftImgUrl = giftImgUrl;
        }

        public void setUserHonorListId(String userHonorListId) {
            this.userHonorListId = userHonorListId;
        }

        public void setUserHonorNum(String userHonorNum) {
            this.userHonorNum = userHonorNum;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHonorType() {
            return honorType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftImgUrl() {
            return giftImgUrl;
        }

        public String getUserHonorListId() {
            return userHonorListId;
        }

        public String getUserHonorNum() {
            return userHonorNum;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public String getUserName() {
            return userName;
        }
    }

    /**
     * Holds one celebration record parsed from JSON by field name. The list shows its image, gift
     * count, user name, celebrateNum and time.
     */
    class Celebrate {
        private String celebrateType;
        private String celebrateNum;
        private String celebrateId;
        private String userName;
        private String userId;
        private String userImg;
        private String createTime;
        private String giftName;
        private String giftImgUrl;
        private String giftCount;

        public String getCelebrateType() {
            return celebrateType;
        }

        public void setCelebrateType(String celebrateType) {
            this.celebrateType = celebrateType;
        }

        public String getCelebrateNum() {
            return celebrateNum;
        }

        public void setCelebrateNum(String celebrateNum) {
            this.celebrateNum = celebrateNum;
        }

        public String getCelebrateId() {
            return celebrateId;
        }

        public void setCelebrateId(String celebrateId) {
            this.celebrateId = celebrateId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftImgUrl() {
            return giftImgUrl;
        }

        public void setGiftImgUrl(String giftImgUrl) {
            this.giftImgUrl = giftImgUrl;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }
    }
}
