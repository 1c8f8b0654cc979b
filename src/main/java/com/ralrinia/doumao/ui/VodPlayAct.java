/*
 * Plays short videos in a vertical ViewPager2. It starts with the single article it was given,
 * then pages further videos in from the videoList endpoint, ten per request, and appends them to
 * one list that the adapter shares. Selecting a page records its index in showIndex and plays that
 * page's VodPlayView, which is kept in showIndexPlayView so that onPause and onResume can control
 * it. All page views share one VodManager, which is released when the activity is destroyed.
 * EventBus events change follow state and comment counts, either in the list or directly on the
 * visible view. onCreate has to fill datas and vodManager before init builds the adapter.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ArticleBean;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.player.VodManager;
import com.ralrinia.doumao.widgets.VodPlayView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.BViewHolder;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class VodPlayAct extends BaseActivity {
    private ArticleBean data;
    private int showIndex;
    /**
     * obj holds the topic id for type -2 and the starting author's id for type -1; for other types
     * it stays null.
     */
    private String obj;
    //-1为用户  -2为话题  其余全部为首页数据
    private int type;
    private ViewPager2 viewPager;
    private VodAdapter mAdapter;
    private VodManager vodManager;
    private VodPlayView showIndexPlayView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * Pages count from 1, and load-more moves this forward.
     */
    private int page = 1;
    /**
     * The adapter keeps this same list instance, so items added here appear once the adapter is
     * notified.
     */
    private List<ArticleBean> datas = new ArrayList<ArticleBean>();

    /**
     * The topic entry point uses type -2, which makes getData send obj as topicId.
     */
    public static void start(ArticleBean data, String obj) {
        start(data, obj, -2);
    }

    public static void start(ArticleBean data, int type) {
        start(data, null, type);
    }

    public static void start(ArticleBean data, String obj, int type) {
        // The Intent is built from the top activity, so callers do not need to pass a Context.
        Intent intent = new Intent(ActivityUtils.getTopActivity(), VodPlayAct.class);
        intent.putExtra("article", data);
        intent.putExtra("type", type);
        // obj is only stored when it is not empty; otherwise getStringExtra returns null later.
        if (!StringUtils.isEmpty(obj)) {
            intent.putExtra("obj", obj);
        }
        ActivityUtils.startActivity(intent);
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        Intent intent = getIntent();
        data = (ArticleBean) intent.getSerializableExtra("article");
        // When no type is given it defaults to -3, which getData treats like feed type 1.
        type = intent.getIntExtra("type", -3);
        if (type == -2) {
            obj = intent.getStringExtra("obj");
        } else if (type == -1) {
            // In user mode, the list is limited to the author of the starting article.
            obj = data.getUserId();
        }
        Logs.i(this, "type:" + type + " boj:" + obj);
        // The starting article is item 0, so the pager has a page to show before any reply comes
        // back.
        datas.add(data);
        vodManager = new VodManager();
    }

    @Override
    public void init() {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, false);
        viewPager = findViewById(R.id.viewPage);
        mAdapter = new VodAdapter(datas);
        // The page callback keeps showIndex up to date and starts playback on each page it
        // selects.
        viewPager.registerOnPageChangeCallback(mAdapter.onPageChangeCallback);
        viewPager.setAdapter(mAdapter);

        // Pull-to-refresh is off, so only the load-more branch of the listener below is reached by
        // gestures.
        srl.setEnableRefresh(false);
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number goes up before the request and is not rolled back if the request
                // fails.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });

        getData();
    }

    @Subscribe
    public void onEvent(Event.ArticleChange articleChange) {
        // Type 0 (a follow) sets the follow state of every post by that author. The page on
        // screen is not rebound, so its video keeps playing; its view has set its own icon.
        if (articleChange.type == 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getUserId().equals(articleChange.uId)) {
                    datas.get(i).setIsAttention(articleChange.isAttention);
                    if (i != showIndex) mAdapter.notifyItemChanged(i);
                }
            }
            return;
        }
        // Only types 3 and 4 go on: type 3 adds one to a post's comment count and type 4 takes one
        // away.
        if (articleChange.type != 3 && articleChange.type != 4) {
            return;
        }

        for (int i = 0; i < datas.size(); i++) {
            ArticleBean item = datas.get(i);
            if (item.getUserId().equals(articleChange.uId) && item.getMomentsId().equals(articleChange.aId)) {
                // As in the follow case, the visible page is changed through its view rather than
                // by rebinding it.
                if (datas.indexOf(item) == showIndex && showIndexPlayView != null) {
                    if (articleChange.type == 3) {
                        showIndexPlayView.addComNum(articleChange.aId);
                    } else {
                        showIndexPlayView.sumComNum(articleChange.aId);
                    }
                } else {
                    // For a page that is not on screen, the count string is changed and rebound;
                    // for example "7" with type 3 becomes "8". The loop stops at the first post
                    // that matches both ids.
                    int num = JSONUtils.toNumber(item.getCommentNum());
                    if (articleChange.type == 3) {
                        num++;
                        item.setCommentNum(String.valueOf(num));
                    } else {
                        num--;
                        item.setCommentNum(String.valueOf(num));
                    }
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    private void getData() {
        Map<String, Object> params = new ArrayMap<>();
        // The starting article's id is sent with every page request, whatever the mode.
        params.put("momentsId", data.getMomentsId());
        if (type == -2) {
            params.put("topicId", obj);
        } else if (type == -1) {
            params.put("userId", obj);
        } else if (type == 3) {
            params.put("type", 2);
        } else {
            params.put("type", 1);
        }
        params.put("page", page);
        params.put("pageSize", 10);
        Api.post("api1_0_0/Moments/videoList", params, this);
    }

    @Override
    public void onResponseSuccess(RequestCall response) {
        super.onResponseSuccess(response);
        if (response.isSuccess()) {
            List<ArticleBean> objs = (List<ArticleBean>) JSONUtils.getList(JSONUtils.getJStr((JSONObject) response.getData(), "getMomentsList"), new TypeToken<List<ArticleBean>>() {
            }.getType());
            // A full page of 10 keeps load-more open. Fewer items, for example 7, end loading with
            // the no-more-data flag set.
            if (objs.size() >= 10) {
                srl.setNoMoreData(false);
            } else {
                srl.finishLoadMore(0, true, true);
            }
            Logs.i(this, "item Size:" + objs.size());
            // While the list holds only the starting article, the first returned item is dropped
            // and the rest go in from position 1. For example, 10 returned items become 9 items
            // inserted at positions 1 to 9.
            if (datas.size() == 1) {
                if (!objs.isEmpty()) {
                    objs.remove(0);
                }
                datas.addAll(objs);
                mAdapter.notifyItemRangeInserted(1, objs.size());
            } else {
                // Later pages are appended at the end and the whole adapter is refreshed.
                datas.addAll(objs);
                mAdapter.notifyDataSetChanged();
            }

        } else {
            srl.finishLoadMore(0, true, true);
        }
    }


    @Override
    public void onResponseError(Throwable throwable, RequestCall response) {
        super.onResponseError(throwable, response);
        srl.finishLoadMore(0, true, true);
    }

    @Override
    public void onFinishRequest(RequestCall response) {
        super.onFinishRequest(response);
        // Runs after every request, so both the load-more and refresh indicators always stop.
        srl.finishLoadMore();
        srl.finishRefresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stays null until a page has been played.
        if (showIndexPlayView != null) {
            showIndexPlayView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showIndexPlayView != null) {
            showIndexPlayView.onResme();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees every player that was made through the shared manager.
        vodManager.releaseAllVideos();
    }

    class VodAdapter extends RecyclerView.Adapter<BViewHolder> {
        private List<ArticleBean> datas;

        public VodAdapter(List<ArticleBean> data) {
            datas = data;
        }

        /**
         * 播放某个位置的视频
         *
         * @param position
         */
        public void playPosition(int position) {
            // The holder is null when that position has not been laid out yet; nothing plays then,
            // and showIndexPlayView keeps its earlier view.
            BViewHolder holder = getIndexHolder(position);
            if (holder != null) {
                VodPlayView vpv = (VodPlayView) holder.itemView;
                showIndexPlayView = vpv;
                vpv.play();
            }
        }

        public BViewHolder getIndexHolder(int position) {
            // A ViewPager2's first child is its internal RecyclerView, which is the one that holds
            // the page view holders.
            RecyclerView vp = (RecyclerView) viewPager.getChildAt(0);
            RecyclerView.ViewHolder holder = vp.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return null;
            } else {
                return (BViewHolder) holder;
            }
        }

        public ViewPager2.OnPageChangeCallback onPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                showIndex = position;
                playPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };

        @Override
        public BViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every page is a full-size VodPlayView, and all of them use the activity's shared
            // VodManager.
            VodPlayView view = new VodPlayView(VodPlayAct.this);
            view.setVodManager(vodManager);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            return new BViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BViewHolder holder, int position) {
            VodPlayView view = (VodPlayView) holder.itemView;
            // Binding passes the page's article and its position to the view.
            view.setData(datas.get(position), position);
        }

        @Override
        public int getItemCount() {
            return datas == null ? 0 : datas.size();
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_vod_play;
    }
}
