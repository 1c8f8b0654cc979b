/*
 * Shows a three-column grid of numbers offered for purchase, grouped into tabs, with a search box,
 * and loads everything from the server through Api.post with this fragment as the callback.
 * getData picks between a full-list request (code 0) and a search request (code 1), and
 * onResponseSuccess sends code 0 to setData, which rebuilds the groups and tabs, and code 1 to
 * setCheckNum, which shows only the hits. The fields key (selected group), index (highlighted tab
 * position), datas (the adapter's list), text and isSearchData carry state between these steps.
 * Login and purchase events rerun the current query.
 */
package com.ralrinia.doumao.ui.fragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.BeautifulNum;
import com.ralrinia.doumao.ui.dialog.BuyNumDialog;
import com.ralrinia.doumao.ui.helper.BuyType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.Event;
import org.calmedex.Logs;
import org.calmedex.net.Gloading;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseFragment;

public class MallNumFrag extends BaseFragment {
    /**
     * Maps each group key (the response's liangNumWei) to its numbers; rebuilt on each non-empty
     * full-list response, and the tab order follows this map's iteration order.
     */
    private Map<String, List<BeautifulNum>> allDatas = new ArrayMap<>();
    private Map<String, List<BeautifulNum>> searchDatas = new ArrayMap<>();
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * Key of the selected group; also sent as liangNumWei with every search, so results are
     * limited to the selected tab.
     */
    private String key;
    private SlimAdapter mAdapter;
    /**
     * The one list handed to the adapter; it is cleared and refilled in place, never replaced.
     */
    private List<Object> datas = new ArrayList<>();
    private Gloading.Holder holder;
    @JFindView(R.id.ll_tab)
    private LinearLayout ll_tab;
    @JFindView(R.id.et_txt)
    private EditText et_txt;
    /**
     * Set once a search has been submitted; while true, switching tabs repeats the search instead
     * of reading allDatas.
     */
    private boolean isSearchData;
    private Handler handler;
    /**
     * Taken from whichever response came last and passed to BuyNumDialog along with ticketCount.
     */
    private String money;
    private String ticketCount;
    /**
     * Last submitted search text; null or empty makes getData fetch the full list, otherwise it
     * searches.
     */
    private String text;

    public static MallNumFrag getInstance() {
        return new MallNumFrag();
    }

    @Override
    public void init() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns whatever query is current, search or full list.
                getData(text);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = SizeUtils.dp2px(15);
                int pos = parent.getChildAdapterPosition(view);
                // Column is pos % 3: positions 0, 3, 6 get 20dp on the right, 1, 4, 7 get 10dp on
                // each side, and 2, 5, 8 get 20dp on the left, with 15dp above every cell.
                if (pos % 3 == 0) {
                    outRect.right = SizeUtils.dp2px(20);
                }
                if ((pos - 1) % 3 == 0) {
                    outRect.right = SizeUtils.dp2px(10);
                    outRect.left = SizeUtils.dp2px(10);
                }
                if ((pos + 1) % 3 == 0) {
                    outRect.left = SizeUtils.dp2px(20);
                }
            }
        });
        // Binds each BeautifulNum to one grid cell; the buy button opens the purchase dialog for
        // that cell's item.
        mAdapter = SlimAdapter.create()
                .register(R.layout.item_mall_num, new SlimInjector<BeautifulNum>() {
                    @Override
                    public void onInject(BeautifulNum data, IViewInjector injector) {
                        injector.text(R.id.tv_num, data.getLiangNumber())
                                .text(R.id.tv_price, data.getLiangUseMoney())
                                .text(R.id.tv_ticket, data.getLiangTicketCount())
                                .clicked(R.id.stv_buy, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        buy(data);
                                    }
                                });
                    }
                });
        mAdapter.attachTo(recyclerView);
        // Gloading wraps the refresh layout so loading, empty and failed views can replace it; the
        // status view's background is cleared to transparent.
        holder = Gloading.getDefault().wrap(srl);
        holder.showLoading();
        if (holder.getmCurStatusView() != null) {
            holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);
        }
        // Null text selects the full-list request, answered with request code 0.
        getData(null);
        et_txt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                Logs.i(MallNumFrag.this, "i:" + i);
                // Search or done on the keyboard submits at once; empty input shows a toast and
                // starts no request, and returning false keeps the editor's default action
                // handling.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
                    // handler is assigned further down in init, but this listener can only fire
                    // after init returns, so it is set by then; removing message 1 stops the
                    // delayed search from sending the same query again.
                    handler.removeMessages(1);
                    text = et_txt.getText().toString();
                    if (StringUtils.isEmpty(text)) {
                        ToastUtils.showShort("输入不能为空！");
                        return false;
                    }
                    isSearchData = true;
                    getData(text);
                    KeyboardUtils.hideSoftInput(et_txt);
                }
                return false;
            }
        });
        // message 1: search after the input has been idle for a while
        handler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case 1:
                        // Text is read when the message fires, not when it was queued, so only the
                        // final input is searched; empty text is ignored here.
                        text = et_txt.getText().toString();
                        if (StringUtils.isEmpty(text)) {
                            return;
                        }
                        isSearchData = true;
                        getData(text);
                        KeyboardUtils.hideSoftInput(et_txt);
                        break;
                }
            }
        };
        et_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                handler.removeMessages(1);
                // Every edit restarts a 2000 ms timer, so typing three digits quickly posts a
                // single search 2 s after the last one.
                handler.sendEmptyMessageDelayed(1, 2000);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves search mode and reloads the full list; setText("") also queues message 1,
                // which then returns early because the text is empty.
                isSearchData = false;
                findViewById(R.id.ll_result).setVisibility(View.GONE);
                et_txt.setText("");
                text = "";
                getData(text);
            }
        });
    }

    @Subscribe
    public void onEvent(Event.Login login) {
        // After login the current query is repeated.
        getData(text);
    }

    /**
     * money and ticketCount are whatever the latest response held, possibly null before any
     * response arrives.
     */
    private void buy(BeautifulNum data) {
        new BuyNumDialog(getContext(), money, ticketCount, data).show();
    }

    /**
     * Child position in ll_tab of the highlighted tab, so changeTab can reset it before
     * highlighting another.
     */
    private int index;

    /**
     * Non-empty txt sends a search with the number and the selected group (code 1); otherwise both
     * parameters are blank and the full list is requested (code 0). The request code decides which
     * branch of onResponseSuccess handles the answer.
     */
    private void getData(String txt) {
        Map<String, Object> map = new ArrayMap<>();
        int requestCode;
        String url;
        if (!StringUtils.isEmpty(txt)) {
            map.put("liangNumber", txt);
            map.put("liangNumWei", key);
            url = "api1_0_0/Shop/liangCheckList";
            requestCode = 1;
        } else {
            map.put("liangNumber", "");
            map.put("liangNumWei", "");
            url = "api1_0_0/Shop/shopLiangList";
            requestCode = 0;
        }
        Api.post(url, map, requestCode, this);
    }

    /**
     * Initialised with the field, when the fragment object is created, before init runs.
     */
    private int dp10 = SizeUtils.dp2px(10);

    /**
     * The grid is emptied first; a non-empty array replaces every group, and a later element with
     * the same liangNumWei overwrites an earlier one. An empty or null array leaves allDatas and
     * the tabs as they were and shows the empty view.
     */
    private void setData(JSONArray array) throws JSONException {
        datas.clear();
        if (array != null && array.length() != 0) {
            allDatas.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String liang = JSONUtils.getJStr(object, "liangNumList");
                String pos = JSONUtils.getJStr(object, "liangNumWei");
                List<BeautifulNum> list = JSONUtils.getList(liang, new TypeToken<List<BeautifulNum>>() {
                }.getType());
                allDatas.put(pos, list);
                // Only the first element is picked, and only when no group is selected yet, so a
                // chosen tab survives reloads.
                if (StringUtils.isEmpty(key) && i == 0) {
                    key = pos;
                }
            }
            // If the selected group is missing from the new data, the first key in map order
            // becomes selected; with an empty map key stays null and the grid shows empty.
            if (!allDatas.containsKey(key) || StringUtils.isEmpty(key)) {
                // fall back to the first tab
                key = null;
                index = 0;
                Iterator<String> iterator = allDatas.keySet().iterator();
                if (iterator.hasNext()) {
                    key = iterator.next();
                }
            }
            List<BeautifulNum> nums = allDatas.get(key);
            if (nums != null && nums.size() != 0) {
                holder.showLoadSuccess();
                datas.addAll(nums);
                mAdapter.updateData(datas);
            } else {
                mAdapter.updateData(datas);
                holder.showEmpty();
            }
            // Tabs are rebuilt after the grid is filled, and setTabsText recomputes index for the
            // selected key.
            setTabsText();
            if (holder.getmCurStatusView() != null) {
                holder.getmCurStatusView().setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            holder.showEmpty();
            mAdapter.updateData(datas);
        }
    }

    /**
     * Shows the result bar and puts only the search hits in the grid; allDatas and the tabs stay
     * unchanged.
     */
    private void setCheckNum(String liang) {
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        List<BeautifulNum> num = JSONUtils.getList(liang, new TypeToken<List<BeautifulNum>>() {
        }.getType());
        datas.clear();
        if (num != null && num.size() != 0) {
            holder.showLoadSuccess();
            datas.addAll(num);
            mAdapter.updateData(datas);
        } else {
            mAdapter.updateData(datas);
            holder.showEmpty();
        }
    }

    /**
     * One tab per group key, with the selected key drawn in the accent stroke and text color;
     * index ends at the selected tab's child position, or keeps its old value if no key matches.
     */
    private void setTabsText() {
        ll_tab.removeAllViews();
        for (String key1 : allDatas.keySet()) {
            SuperTextView tab = getTab(key1);
            tab.setStrokeColor(key1.equals(key) ? 0xff8c5eb1 : 0);
            tab.setTextColor(key1.equals(key) ? 0xff8c5eb1 : 0xff6d747c);
            ll_tab.addView(tab);
            if (key1.equals(key)) {
                index = ll_tab.getChildCount() - 1;
            }
        }
    }

    /**
     * The raw group key goes in the tag, where changeTab reads it back; the visible label comes
     * from BuyType.getNumTab.
     */
    private SuperTextView getTab(String txt) {
        SuperTextView stv = new SuperTextView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = dp10;
        stv.setLayoutParams(lp);
        stv.setText(BuyType.getNumTab(txt));
        stv.setTextColor(0xff6d747c);
        stv.setSolid(0xff292f35);
        stv.setStrokeWidth(SizeUtils.dp2px(.5f));
        stv.setStrokeColor(0);
        stv.setTag(txt);
        stv.setPadding(dp10, dp10 / 4, dp10, dp10 / 4);
        stv.setCorner(dp10 * 2);
        stv.setOnClickListener(tabSel);
        return stv;
    }

    private View.OnClickListener tabSel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Position among ll_tab's children, the same numbering index uses.
            int i = ll_tab.indexOfChild(v);
            changeTab(i);
        }
    };

    /**
     * Clears the old highlight, highlights tab i and makes its tag the selected key. In search
     * mode the search is resent with the new group; otherwise the grid is refilled from allDatas
     * with no request.
     */
    private void changeTab(int i) {
        // index can be stale after the tabs were rebuilt, so it is range-checked before use.
        if (index > -1 && index < ll_tab.getChildCount()) {
            SuperTextView stv1 = (SuperTextView) ll_tab.getChildAt(index);
            stv1.setStrokeColor(0);
            stv1.setTextColor(0xff6d747c);
        }
        index = i;
        SuperTextView stv = (SuperTextView) ll_tab.getChildAt(i);
        stv.setStrokeColor(0xff8c5eb1);
        stv.setTextColor(0xff8c5eb1);
        key = (String) stv.getTag();
        if (isSearchData) {
            getData(text);
        } else {
            datas.clear();
            List<BeautifulNum> nums = allDatas.get(key);
            if (nums != null && nums.size() != 0) {
                holder.showLoadSuccess();
                datas.addAll(nums);
                mAdapter.updateData(datas);
            } else {
                mAdapter.updateData(datas);
                holder.showEmpty();
            }
        }
    }

    @Subscribe
    public void onEvent(com.ralrinia.doumao.bean.Event.BuyState buy) {
        // A purchase state change repeats the current query so the list and balances update.
        getData(text);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if (call.isSuccess()) {
            if (call.getRequestCode() == 0) {
                JSONObject json = (JSONObject) call.getData();
                JSONObject jJson = JSONUtils.getJJson(json, "shopLiangList");
                JSONArray array = JSONUtils.getJJsonArr(jJson, "baseLiangList");
                money = JSONUtils.getJStr(jJson, "userMoney");
                ticketCount = JSONUtils.getJStr(jJson, "userTicketCount");
                try {
                    setData(array);
                } catch (JSONException e) {
                    mAdapter.updateData(datas);
                }
            } else if (call.getRequestCode() == 1) {
                JSONObject json = (JSONObject) call.getData();
                JSONObject jJson = JSONUtils.getJJson(json, "liangCheckList");
                String liang = JSONUtils.getJStr(jJson, "liangCheckList");
                money = JSONUtils.getJStr(jJson, "userMoney");
                ticketCount = JSONUtils.getJStr(jJson, "userTicketCount");
                setCheckNum(liang);
            }
        } else {
            // On a reported failure the server message is toasted and the current list is handed
            // to the adapter again.
            ToastUtils.showShort(call.getMsg());
            mAdapter.updateData(datas);
        }
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Ends the pull-to-refresh animation after every request, whatever its result.
        srl.finishRefresh();
        // A failed answer or network error with no list shown replaces the loading view.
        if (!call.isSuccess() && datas.isEmpty()) holder.showLoadFailed();
    }

    @Override
    public int getContentId() {
        return R.layout.frag_mall_num;
    }
}
