/*
 * Browses families page by page, optionally filtered by a keyword typed into the search box. The
 * search action, pull-to-refresh, load-more and the back-to-all button each set page and text,
 * then call getData. onResponseSuccess unpacks the response and setData merges the rows into
 * datas. text is the shared query, and every request sends it while it is non-empty, load-more
 * included. onFinishRequest ends the spinners and moves page back after a failed request.
 */
package com.ralrinia.doumao.ui;

import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.FamilyBean;
import com.ralrinia.doumao.common.PicUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class FamilyListAct extends BaseActivity {
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.et_txt)
    private EditText et_txt;
    private EmptyAdapter mAdapter;
    /**
     * Current keyword; null or empty means the unfiltered list.
     */
    private String text;
    /**
     * 1-based page in flight, raised before load-more and reset to 1 by refresh, search and clear.
     */
    private int page = 1;

    private List<Object> datas = new ArrayList<>();
    private List<Object> allDatas = new ArrayList<>();

    public static void start() {
        ActivityUtils.startActivity(FamilyListAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_family_list;
    }

    @Override
    public void init() {
        super.init();
        et_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and done actions do anything. An empty box shows a toast and
                // sends no request; otherwise the query restarts at page 1 and the keyboard
                // closes. Returning false leaves the editor's default handling of the action in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    text = et_txt.getText().toString();
                    if (StringUtils.isEmpty(text)) {
                        ToastUtils.showShort("输入不能为空！");
                    } else {
                        page = 1;
                        getData();
                        KeyboardUtils.hideSoftInput(et_txt);
                    }
                }
                return false;
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
                page = 1;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = EmptyAdapter.create();
        // Each card shows the logo with rounded corners, a brand badge set through PicUtils, the
        // name, description, "ID:" plus the id, the member count and the user name.
        mAdapter.attachTo(recyclerView).register(R.layout.item_family_list, new SlimInjector<FamilyBean>() {
            @Override
            public void onInject(final FamilyBean data, IViewInjector injector) {
                ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_avatar),
                        data.getFamilyImgUrl(),
                        new RoundedCornersTransformation((int) 10, 0));
                ImageView view = (ImageView) injector.findViewById(R.id.iv_brand);
                PicUtils.getInstance().setFamilyImg(view, data.getFamilyId(), data.getFamilyPaiName());
                injector.text(R.id.tv_f_name, data.getFamilyName())
                        .text(R.id.tv_desc, data.getFamilyDesc())
                        .text(R.id.tv_id, "ID:" + data.getFamilyId())
                        .text(R.id.tv_num, data.getUserCount())
                        .text(R.id.tv_u_name, data.getUserName())
                        .clicked(R.id.cv, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            }
        });
        getData();
        // The back-to-all button drops the keyword and reloads page 1 unfiltered.
        findViewById(R.id.iv_back_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });
    }

    private void clear() {
        text = null;
        et_txt.setText("");
        page = 1;
        getData();
    }

    /**
     * Page 1 clears the rows and re-enables load-more before anything else, so a null list on page
     * 1 leaves an empty list rather than stale rows. On later pages a null list only re-notifies
     * the adapter.
     */
    private void setData(List<FamilyBean> list) {
        if (page == 1) {
            allDatas.clear();
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (list == null) {
            mAdapter.notifyData(datas);
            return;
        }
        if (StringUtils.isEmpty(text)) {
            allDatas.addAll(list);
        }
        // Fewer than 50 rows, the requested page size, marks the end. For example, pages of 50 and
        // then 7 rows stop load-more after the second page.
        if (list.size() < 50) {
            srl.finishLoadMore(0, true, true);
        }
        datas.addAll(list);
        mAdapter.notifyData(datas);
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        map.put("pageSize", 50);
        // keyWords is added only for a non-empty query, so once text is cleared, later pages come
        // from the full list.
        if (!StringUtils.isEmpty(text)) {
            map.put("keyWords", text);
        }
        Api.post("api1_0_0/UserCenter/familyList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            JSONObject dataObj = (JSONObject) call.getData();
            JSONObject familyObj = JSONUtils.getJJson(dataObj, "familyList");
            // Rows are read from data.familyList.familyList.
            setData(JSONUtils.getList(JSONUtils.getJStr(familyObj, "familyList"),
                    new TypeToken<List<FamilyBean>>() {
                    }.getType()));
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // A failed load-more moves page back so the next pull retries the same page; a refresh or
        // first load stays at 1.
        if (!call.isSuccess() && page > 1) {
            page--;
        }
        srl.finishLoadMore();
        srl.finishRefresh();
    }
}
