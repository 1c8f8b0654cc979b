/*
 * Shows a recommended-live feed in one RecyclerView whose rows are a top helper, a live-type menu,
 * a banner and then two-column rows of live rooms. init registers a layout for each row class,
 * wires pull-to-refresh and load-more, and posts the banner (code 1) and type-list (code 2)
 * requests. onResponseSuccess routes each reply by its request code, and the live list (code 0)
 * goes through setLiveData. setData rebuilds the header rows of datas and setLiveData appends
 * paired rows, while allLive keeps every loaded page so the headers can be rebuilt without losing
 * rows.
 */
package com.ralrinia.doumao.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BannerBean;
import com.ralrinia.doumao.bean.BannerData;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.bean.LiveType;
import com.ralrinia.doumao.ui.helper.LiveHelper;
import com.ralrinia.doumao.ui.helper.LiveRecTopHelper;
import com.ralrinia.doumao.ui.helper.LiveRecTypeHelper;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class LiveRecFrag extends BaseFragment {
    private EmptyAdapter mAdapter;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    private LiveHelper liveHelper;
    private Gloading.Holder holder;
    /**
     * The adapter's mixed row list, each element drawn with the layout registered for its class,
     * in the order top helper, type menu, banner, then ListLive rows.
     */
    private List<Object> datas = new ArrayList<>();

    public static LiveRecFrag getInstance() {
        return new LiveRecFrag();
    }

    @Override
    public void init() {
        super.init();
        liveHelper=new LiveHelper();
        mAdapter = EmptyAdapter.create();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter picks a layout by the row object's class; both helper classes share
        // item_live_type and get its ll_content container to fill themselves.
        mAdapter.register(R.layout.item_live_type, new SlimInjector<LiveRecTypeHelper>() {
            @Override
            public void onInject(LiveRecTypeHelper data, IViewInjector injector) {
                data.setViewGp((ViewGroup) injector.findViewById(R.id.ll_content));
            }
        }).register(R.layout.item_live_type, new SlimInjector<LiveRecTopHelper>() {
            @Override
            public void onInject(LiveRecTopHelper data, IViewInjector injector) {
                data.setViewGp((ViewGroup) injector.findViewById(R.id.ll_content));
            }
        }).register(R.layout.item_live_all, new SlimInjector<ListLive>(){
            @Override
            public void onInject(ListLive data, IViewInjector injector) {
                injector.visibility(R.id.iv_tag,View.GONE).visibility(R.id.iv_bg, View.GONE);
                // Hides the tag and background images, then binds both halves of the row; the last
                // argument is true only when the stored isHui preference equals 1.
                LiveHelper.bindLive(data,injector.findViewById(R.id.ll_live), SPUtils.getInstance().getInt("isHui")==1);
            }
        }).register(R.layout.item_live_rec_menu, new SlimInjector<LiveType>() {
            @Override
            public void onInject(LiveType data, IViewInjector injector) {
                liveHelper.bindLiveMenuView((ViewGroup) injector.findViewById(R.id.ll_menu),data);
            }
        }).register(R.layout.item_live_rec_banner, new SlimInjector<BannerData>() {
            @Override
            public void onInject(BannerData data, IViewInjector injector) {
                // The root view's tag remembers which BannerData was last bound, so the banner is
                // rebound only when a different BannerData object arrives (each banner reply with
                // items creates a new one), not every time the row is bound again.
                View rootView=injector.findViewById(R.id.ll_root);
                if (rootView.getTag()==null||rootView.getTag() != data){
                    LiveHelper.bindBanner((Banner) injector.findViewById(R.id.banner),data.getDatas());
                }
                if (rootView.getTag()==null){
                    // banner images are 768x288
                    RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    // Keeps the 768:288 ratio over the screen width minus 10dp, then adds 6dp;
                    // e.g. a 1080px screen at density 3 gives (1080-30)*288/768 = 393.75, cut to
                    // 393, plus 18 = 411px; it runs only while the view has no tag.
                    layoutParams.height= (int) ((ScreenUtils.getScreenWidth()-SizeUtils.dp2px(10))*288.0F/768.0F)+SizeUtils.dp2px(6);
                    rootView.setLayoutParams(layoutParams);
                    rootView.setTag(data);
                }
            }
        }).attachTo(recyclerView);

        // The loading state covers the refresh layout until the first live-list request finishes
        // in onFinishRequest.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();

        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this page fails, onFinishRequest steps page back so the next load-more asks
                // for the same page again.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Refresh asks again only for what is still missing: the banner while none has
                // arrived, and the type list while it holds no types.
                if (bannerData==null){
                    Map<String, Object> map = new HashMap<>();
                    map.put("bannerType", 1);
                    Api.post("api1_0_0/Index/getBannerList", map, 1, LiveRecFrag.this);
                }
                if (liveType==null||liveType.getTypes()==null||liveType.getTypes().size()==0){
                    Api.post("api1_0_0/Index/getLiveTypeList", 2, LiveRecFrag.this);
                }
                if (topHelper!=null){
                    topHelper.onRefresh();
                }
                getData();
            }
        });
        // Shows the header rows at once; setData runs again when the banner and type replies
        // arrive and adds their rows.
        setData();
        Map<String, Object> map = new HashMap<>();
        map.put("bannerType", 1);
        Api.post("api1_0_0/Index/getBannerList", map, 1, LiveRecFrag.this);
        Api.post("api1_0_0/Index/getLiveTypeList", 2, LiveRecFrag.this);
        // A first type is picked here only if a freshly created LiveType already holds types;
        // otherwise it is chosen when the code-2 reply arrives.
        liveType = new LiveType();
        if (liveType.getTypes() != null && !liveType.getTypes().isEmpty()){
            type=liveType.getTypes().get(0);
            updata();
        }
    }

    private BannerData bannerData;
    private LiveType liveType;
    private LiveType.Type type;
    private int page = 1;

    @Subscribe
    public void onEvent(Event.LiveTypeChange changeType) {
        // A type change restarts at page 1; isChangeType and indexType make setLiveData report
        // only a changed range and scroll to the type menu instead of renotifying the whole list.
        indexType=changeType.index;
        type=changeType.type;
        isChangeType=true;
        page=1;
        getData();

    }
    private int indexType;
    private boolean isChangeType;

    /**
     * Created once by setData and kept across rebuilds; the fragment forwards pause, resume,
     * visibility changes and view destruction to it.
     */
    private LiveRecTopHelper topHelper;
    @Override
    public void onPause() {
        super.onPause();
        if (topHelper!=null) topHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topHelper!=null) topHelper.onResume();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (topHelper!=null)
            if (isVisibleToUser)
            topHelper.onResume();
            else topHelper.onPause();
    }
    @Override
    public void updata(){
        super.updata();
        page=1;
        getData();
        recyclerView.scrollToPosition(0);
    }
    /**
     * Requests one page of 50 under request code 0; while no type is chosen the type id is sent as
     * an empty string.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("pageSize", 50);
        map.put("liveTypeId",type==null?"":type.getLiveTypeId());
        Api.post("api1_0_0/Index/allMainList", map, 0, LiveRecFrag.this);
    }
    /**
     * One entry per loaded page, each a list of two-column rows; setLiveData(null) replays it into
     * datas after setData has cleared the list.
     */
    private List<List<ListLive>> allLive = new ArrayList<>();


    /**
     * With null, only re-appends the stored rows; with a list, handles one page reply, and page 1
     * first resets allLive, the no-more-data flag and the header rows.
     */
    private void setLiveData(List<LiveBean> beans) {
        if (beans == null) {
            if (allLive != null && allLive.size() > 0) {
                for (int i = 0; i < allLive.size(); i++) {
                    datas.addAll(allLive.get(i));
                }
                mAdapter.notifyData(datas);
            }

        } else {
            if (page == 1) {
                allLive.clear();
                srl.setNoMoreData(false);
                datas.clear();
                // allLive was cleared just above, so the setLiveData(null) inside setData appends
                // no old rows here.
                setData();
            }
            if (beans == null || beans.size() == 0) {
                mAdapter.notifyData(datas);
                return;
            }
            // A page shorter than the 50 requested is taken as the last: load-more finishes with
            // the no-more-data flag set.
            if (beans.size() < 50) {
                srl.finishLoadMore(0, true, true);
            }
            // fill the empty right slot of the previous page's last row
            if (allLive.size() > 0) {
                // The row being completed is already in datas, so the notify below redraws it;
                // e.g. 49 items left a half row, a new page of 50 fills it and its other 49 form
                // 25 rows, the last again half full.
                List<ListLive> listLives = allLive.get(allLive.size() - 1);
                if (listLives.get(listLives.size() - 1).right == null) {
                    listLives.get(listLives.size() - 1).right = beans.get(0);
                    beans.remove(0);
                }
            }
            List<ListLive> listLive = new ArrayList<>();
            // Rounds up: 5 beans give 2 + 1 = 3 rows, the last holding only a left item.
            int size = beans.size() / 2 + beans.size() % 2;
            for (int i = 0; i < size; i++) {
                ListLive listLive1 = new ListLive();
                listLive1.left = beans.get(i * 2);
                if (i * 2 + 1 < beans.size()) {
                    listLive1.right = beans.get(i * 2 + 1);
                }

                listLive.add(listLive1);
            }
            allLive.add(listLive);
            datas.addAll(listLive);
            if (isChangeType){
                // After a type change only the rows from indexType on are reported as changed, and
                // the list scrolls to the type menu's position.
                int index= datas.indexOf(liveType);
                mAdapter.notifyItemRangeChanged(indexType,datas.size()-index);
                recyclerView.scrollToPosition(index);
            }else {
                mAdapter.notifyData(datas);
            }

            // Reset after each page so later loads go back to full notifications.
            isChangeType=false;
        }

    }

    /**
     * Rebuilds the header: the top helper is created and asked for its data only once, placed
     * first, followed by the type menu when it has types and the banner when one has arrived;
     * stored live rows are then re-appended and the list scrolls to the top.
     */
    private void setData() {
        datas.clear();
        if (topHelper==null){
            topHelper=new LiveRecTopHelper();
            topHelper.getData();
        }
        datas.add(topHelper);
        if (liveType!=null&&liveType.getTypes()!=null&&!liveType.getTypes().isEmpty()&&!datas.contains(liveType))
            datas.add(liveType);
        if (bannerData!=null&&!datas.contains(bannerData)) datas.add(bannerData);
        mAdapter.notifyData(datas);
        setLiveData(null);
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        super.onResponseSuccess(requestCall);
        // Replies are told apart by the request code passed to Api.post: 2 for the type list, 1
        // for the banner, 0 for the live list; a failed reply only shows its message.
        if (requestCall.isSuccess()){
            if (requestCall.getRequestCode()==2){
                JSONObject jsonObject = (JSONObject) requestCall.getData();
                // This local name shadows the type field, hence this.type below.
                String type = JSONUtils.getJStr(JSONUtils.getJJson(jsonObject, "liveTypeList"), "liveTypeList");
                if (liveType==null)liveType=new LiveType();
                liveType.setLiveType(type);
                setData();
                // The first type-list reply selects the first type and loads its live list; later
                // replies keep the current selection.
                if (this.type==null&&!liveType.getTypes().isEmpty()){
                    this.type=liveType.getTypes().get(0);
                    getData();
                }
            }else if (requestCall.getRequestCode()==1){
                JSONObject jsonObject = (JSONObject) requestCall.getData();
                List<BannerBean> bannerList=JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson(jsonObject,"getBannerList"),"baseBannerList"),new TypeToken<List<BannerBean>> (){}.getType());
                // An empty banner list leaves bannerData null, so the next refresh asks for it
                // again.
                if (bannerList!=null&&bannerList.size()>0){
                    bannerData=new BannerData();
                    bannerData.setDatas(bannerList);
                    setData();
                }
            }else if (requestCall.getRequestCode()==0){
                JSONObject jsonObject = (JSONObject) requestCall.getData();
                List<LiveBean> liveBeans = JSONUtils.getList(JSONUtils.getJStr(JSONUtils.getJJson(jsonObject, "allMainList"), "allMainList"), new TypeToken<List<LiveBean>>() {
                }.getType());
                setLiveData(liveBeans);
            }

        }else {
            ToastUtils.showShort(requestCall.getMsg());
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (topHelper!=null)
            topHelper.release();
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // For the live list, a failed load-more undoes its page++ and the loading state is
        // dismissed; the refresh and load-more animations are finished for every request.
        if (requestCall.getRequestCode() == 0) {
            if (!requestCall.isSuccess() && page > 1) {
                page--;
            }
            holder.showLoadSuccess();
        }
        srl.finishRefresh();
        srl.finishLoadMore();
        mAdapter.notifyData(datas);
    }

    @Override
    public int getContentId() {
        return R.layout.frag_live_rec;
    }

}
