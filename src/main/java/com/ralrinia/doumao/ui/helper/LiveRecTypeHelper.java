/*
 * Loads up to four live rooms of the category id given to the constructor and renders them as two
 * rows of two tiles inside a host ViewGroup. setViewGp supplies the host and either starts getData
 * or redraws the cached list; a successful non-empty response replaces datas and calls setData,
 * which rebuilds the host's children. The first row carries a category tag whose click opens the
 * full category screen.
 */
package com.ralrinia.doumao.ui.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.ListLive;
import com.ralrinia.doumao.bean.LiveBean;
import com.ralrinia.doumao.bean.LiveType;
import com.ralrinia.doumao.ui.TypeLiveAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 首页直播不分
 */
public class LiveRecTypeHelper {
    private ArrayList<LiveBean> datas = new ArrayList<>();

    private int type;
    private ViewGroup viewGp;
    /**
     * True from sending a request until it finishes, so getData calls made meanwhile are ignored.
     */
    private boolean isLoad;


    public LiveRecTypeHelper(int type) {
        this.type = type;
    }

    public void getData() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        Map<String, Object> map = new ArrayMap<>();
        map.put("liveTypeId", type);
        // Four rooms fill exactly the two rows of two that setData can show.
        map.put("liveCount", 4);
        Api.post("api1_0_0/Index/liveTypeLiveList", map, 0, new CallBack(this) {
            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {

            }

            @Override
            public void onResponseSuccess(RequestCall call) {
                JSONObject js = JSONUtils.getJJson((JSONObject) call.getData(), "liveTypeLiveList");
                String info = JSONUtils.getJStr(js, "liveTypeLiveList");
                List<LiveBean> ds = JSONUtils.getList(info, new TypeToken<List<LiveBean>>() {
                }.getType());
                // An empty or missing list clears the cache without redrawing, so the host keeps
                // its previous tiles.
                datas.clear();
                if (ds != null && !ds.isEmpty()) {
                    datas.addAll(ds);
                    setData();
                }
            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
                isLoad = false;
            }
        });
    }

    private void setData() {
        // Nothing is drawn before setViewGp or without data; the host's children stay as they are.
        if (datas.isEmpty() || viewGp == null) {
            return;
        }
        viewGp.removeAllViews();
        View view = LayoutInflater.from(viewGp.getContext()).inflate(R.layout.item_live_all, null);
        viewGp.addView(view);
        ListLive listLive = new ListLive();
        listLive.left = datas.get(0);
        if (datas.size() > 1) {
            listLive.right = datas.get(1);
        }
        // Position 0 is the first row, the only one that gets the category tag.
        setItemData(listLive, view, 0);
        if (datas.size() > 2) {
            view = LayoutInflater.from(viewGp.getContext()).inflate(R.layout.item_live_all, null);
            viewGp.addView(view);
            listLive = new ListLive();
            listLive.left = datas.get(2);
            if (datas.size() > 3) {
                listLive.right = datas.get(3);
            }
            setItemData(listLive, view, 1);
        }
    }

    private void setItemData(ListLive listLive, View view, int pos) {
        view.findViewById(R.id.iv_bg).setVisibility(View.GONE);
        ImageView iv = view.findViewById(R.id.iv_tag);
        iv.setVisibility(View.GONE);
        if (pos == 0) {
            iv.setVisibility(View.VISIBLE);
            // Type 13 selects the "new" icon and title, any other type the "rec" ones; the click
            // opens TypeLiveAct with a LiveType.Type built from this id and name.
            iv.setImageResource(type == 13 ? R.drawable.ic_live_type_new : R.drawable.ic_live_type_rec);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveType.Type t1 = new LiveType.Type();
                    t1.setLiveTypeId(String.valueOf(type));
                    t1.setLiveTypeName(type == 13 ? "新人" : "推荐");
                    TypeLiveAct.start(view.getContext(), t1);
                }
            });
        } else {
            iv.setVisibility(View.GONE);
        }
        LiveHelper.bindLive(listLive, view);
    }

    /**
     * The same host may be passed again; each call redraws or refetches.
     */
    public void setViewGp(ViewGroup vp) {
        viewGp = vp;
        if (datas.isEmpty()) {
            getData();
        } else {
            setData();
        }
    }
}
