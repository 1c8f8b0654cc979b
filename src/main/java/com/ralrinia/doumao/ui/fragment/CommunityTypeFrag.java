/*
 * Shows one tab of community posts, picked by the int "type" argument, as a paged pull-to-refresh
 * list. getData posts the page request with request code 0; the response handlers merge results
 * into datas or step the page counter back on failure, and onFinishRequest hands datas to
 * CommunityHelper for display. Refresh, login events and follow changes on tab 3 restart from page
 * 1, while load-more advances the page. Event-bus ArticleChange messages patch praise, comment
 * counts or removals in datas in place and redraw without a network call.
 */
package com.ralrinia.doumao.ui.fragment;

import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.ui.helper.CommunityHelper;
import com.ralrinia.doumao.ui.helper.CommunityTopicHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.Event;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class CommunityTypeFrag extends BaseFragment {


    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JIntent("type")
    private int type;

    private ArrayList<Object> datas = new ArrayList<>();
    private Gloading.Holder holder;
    private CommunityHelper helper;
    private String topicId;
    private int page = 1;
    private CommunityTopicHelper topicHelper;


    public static CommunityTypeFrag getInstance(int type) {
        CommunityTypeFrag f = new CommunityTypeFrag();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getContentId() {
        return R.layout.frag_com_type;
    }

    @Override
    public void init() {
        super.init();
        // The holder wraps the refresh layout so loading and status views replace it; it stays in
        // the loading state until onFinishRequest handles request code 0.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        helper = new CommunityHelper(getContext(), recyclerView, type);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request; the response handlers step it back if the
                // call fails, so the same page is asked for again on the next load-more.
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

    @Subscribe
    public void onEvent(Event.Login login) {
        // Only a login event with code 1 reloads; other codes leave the list as it is.
        if (login.code == 1) {
            page = 1;
            getData();
        }
    }

    @Subscribe
    public void onEvent(com.ralrinia.doumao.bean.Event.ArticleChange change) {//改变关注点赞状态
        if (change.type == 0) {
            helper.setFocusState(change.uId, change.isAttention);
            // Only tab 3 refetches on a follow change; the other tabs just repaint the follow
            // state through the helper.
            if (type == 3) {
                page = 1;
                getData();
            }
        } else if (change.type == 1) {
            boolean isNeedUpdate=false;
            // No break here: every entry with the matching id gets the new praise values, so a
            // post listed more than once stays consistent.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) instanceof ArticleBean) {
                    ArticleBean aBean = (ArticleBean) datas.get(i);
                    if (aBean.getMomentsId().equals(change.aId)) {
                        aBean.setPraiseNum(change.praiseNum);
                        aBean.setIsPraise(change.isPraise);
                        isNeedUpdate=true;
                    }
                }
            }
            if(isNeedUpdate){
                helper.notifyData(datas);
            }
            return;
        }else if(change.type == 2){//如果帖子被删除了
            boolean isNeedUpdate=false;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) instanceof ArticleBean) {
                    ArticleBean aBean = (ArticleBean) datas.get(i);
                    if (aBean.getMomentsId().equals(change.aId)) {
                        // Removing while iterating is only sound because the loop breaks right
                        // after, so the shifted indexes are never visited.
                        datas.remove(aBean);
                        isNeedUpdate=true;
                        break;
                    }
                }
            }
            if(isNeedUpdate){
                helper.notifyData(datas);
            }
            return;
        }else if(change.type == 3){//增加评论数
            boolean isNeedUpdate=false;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) instanceof ArticleBean) {
                    ArticleBean aBean = (ArticleBean) datas.get(i);
                    if (aBean.getMomentsId().equals(change.aId)) {
                        // The count is kept as a string, so it is parsed, bumped by one and
                        // written back; for example "7" becomes "8".
                        aBean.setCommentNum(String.valueOf(JSONUtils.toNumber(aBean.getCommentNum())+1));
                        isNeedUpdate=true;
                        break;
                    }
                }
            }
            if(isNeedUpdate){
                helper.notifyData(datas);
            }
            return;
        }else if(change.type == 4){//减少评论数
            boolean isNeedUpdate=false;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) instanceof ArticleBean) {
                    ArticleBean aBean = (ArticleBean) datas.get(i);
                    if (aBean.getMomentsId().equals(change.aId)) {
                        aBean.setCommentNum(String.valueOf(JSONUtils.toNumber(aBean.getCommentNum())-1));
                        isNeedUpdate=true;
                        break;
                    }
                }
            }
            if(isNeedUpdate){
                helper.notifyData(datas);
            }
            return;
        }
    }

    private void getData() {
         // Maps the tab index to the list type sent to the server: 0→1, 1→2, 2→4, and 3 or
         // anything higher →3. Values below 0 are only incremented, so -1 would send 0.
         int typeId = type;
        if (typeId < 2) {
            typeId = typeId + 1;
        } else if (typeId == 2) {
            typeId = 4;
        } else {
            typeId = 3;
        }
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("topicId", topicId);
        arrayMap.put("type", typeId);
        arrayMap.put("page", page);
        Api.post("api1_0_0/Moments/getMomentsList", arrayMap, 0, this);
    }




    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        if (requestCall.isSuccess()) {
            switch (requestCall.getRequestCode()) {
                case 0: {
                    JSONObject jsonObject = (JSONObject) requestCall.getData();
                    String listStr = JSONUtils.getJStr(jsonObject, "getMomentsList");
                    List<ArticleBean> aBeanList = (List<ArticleBean>) JSONUtils.getList(listStr, new TypeToken<List<ArticleBean>>() {
                    }.getType());
                    // Page 1 means a refresh, so old items are dropped and the no-more-data flag
                    // left by an earlier exhausted list is cleared.
                    if (page == 1) {//刷新
                        datas.clear();
                        srl.setNoMoreData(false);
                    }
                    if (aBeanList != null) {
                        datas.addAll(aBeanList);
                        // A page shorter than 20 items is treated as the last one: load-more
                        // finishes at once, successfully, with no-more-data set, which blocks
                        // further load-more until the next refresh. A null list adds nothing and
                        // leaves load-more enabled.
                        if (aBeanList.size() < 20) {
                            srl.finishLoadMore(0,true,true);

                        }
                    }
                    break;
                }
            }
        } else {
            // On page 1 there is nothing to roll back, so page stays 1.
            if (requestCall.getRequestCode() == 0 && page > 1) {
                page--;
            }
            ToastUtils.showShort(requestCall.getMsg());
        }

    }

    @Override
    public void onResponseError(Throwable t, RequestCall requestCall) {
        super.onResponseError(t, requestCall);
        if (requestCall.getRequestCode() == 0 && page > 1) {
            page--;
        }
        ToastUtils.showShort("网络连接出错!");
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // Nothing here checks the outcome, so after a failed request the list is still shown and
        // redrawn with whatever datas already held; both the refresh and load-more indicators are
        // stopped because either could have started the request.
        if (requestCall.getRequestCode() == 0) {
            holder.showLoadSuccess();
            helper.notifyData(datas);
        }
        srl.finishLoadMore();
        srl.finishRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending OkGo requests tagged "CommunityTopicHelper" when the view goes away.
        OkGo.getInstance().cancelTag("CommunityTopicHelper");
    }
}
