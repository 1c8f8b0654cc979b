/*
 * Drives one page of the hourly ranking: it fetches a ranking for one anchor, shows it in a
 * RecyclerView and fills a bar with the viewer's own entry. getData posts anchorId and a type
 * code, then splits the reply's list into one podium item holding the first three entries,
 * followed by plain rows for the rest. It then binds selfInfo to the bottom bar and passes
 * countDown to the listener. One adapter binds both item kinds, picking the injector by the item's
 * class. changeId swaps the anchor and triggers a refetch.
 */
package com.ralrinia.doumao.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.coorchice.library.SuperTextView;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class HourRankHelper {

    private RecyclerView recyclerView;
    private View bottom;
    /**
     * Page position supplied by the dialog. A value of 0 hides the self bar and is sent to the
     * server as type 2; any other value is sent as type 1.
     */
    private int type;
    private View view;
    /**
     * Adapter backing list: a HourRankTop at index 0 when any entry came back, then HourRank rows.
     * It is cleared and refilled on each successful fetch.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter adapter;
    private HourRankTimeListener hourRankTimeListener;
    /**
     * Anchor the ranking is requested for; changeId replaces it.
     */
    private String aId;
    public HourRankHelper(View view, int type, String aId) {
        this.view = view;
        this.type = type;
        this.aId = aId;

        recyclerView = view.findViewById(R.id.recyclerView);
        bottom = view.findViewById(R.id.bottom);
        if(type == 0){
            ((View) bottom.getParent()).setVisibility(View.GONE);

            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
            lp.bottomMargin = 0;
            recyclerView.setLayoutParams(lp);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = EmptyAdapter.create();
        adapter.attachTo(recyclerView)
                .register(R.layout.item_hour_rank, new SlimInjector<HourRank>() {
                    @Override
                    public void onInject(final HourRank data, IViewInjector injector) {
                        // The stripe color comes from the item's index in datas, found by indexOf,
                        // which compares by identity because HourRank does not override equals.
                        // The podium sits at index 0, so with five entries the 4th is at index 1
                        // and gets 0xA6344047, and the 5th is at index 2 and gets 0xA63B4952.
                        int i = datas.indexOf(data);
                        View llRoot = injector.findViewById(R.id.ll_root);
                        if (i % 2 == 0) {
                            llRoot.setBackgroundColor(0xA63B4952);
                        } else {
                            llRoot.setBackgroundColor(0xA6344047);
                        }
                        SpanUtils utils = new SpanUtils();
                        // Gap text is a grey fixed prefix followed by the entry's apart value in
                        // orange; the same pattern is used for the podium and the self bar.
                        utils.append("落后").setForegroundColor(0xFFA6A6A6)
                                .append(data.getApart()).setForegroundColor(0xFFFFBD5E);
                        // The live icon shows only when isZhibo equals "2". The podium and self
                        // bar use the same test.
                        injector.text(R.id.tv_num, data.getRank()).text(R.id.tv_name, data.getUserName())
                                .text(R.id.tv_money, utils.create())
                                .visibility(R.id.iv_live, StringUtils.equals("2", data.getIsZhibo()) ? View.VISIBLE : View.GONE);
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), data.getUserImg());

                        // Tapping a row posts a ShowUserInfo event on the default EventBus,
                        // carrying the entry's anchorId and "2".
                        injector.clicked(R.id.ll_root, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new Event.ShowUserInfo(data.getAnchorId(), "2"));
                            }
                        });
                    }
                })
                .register(R.layout.item_hour_rank_top, new SlimInjector<HourRankTop>() {
                    @Override
                    public void onInject(HourRankTop data, IViewInjector injector) {
                        // The podium layout holds its three slots in child order second, first,
                        // third, so each rank is bound to the child at that index. A pos of 0
                        // marks first place.
                        ViewGroup ll_root = injector.findViewById(R.id.ll_root);
                        //第二名
                        bindTopViewItem(data.rank2, (ViewGroup) ll_root.getChildAt(0), 1);
                        //第一名
                        bindTopViewItem(data.rank1, (ViewGroup) ll_root.getChildAt(1), 0);
                        //第三名
                        bindTopViewItem(data.rank3, (ViewGroup) ll_root.getChildAt(2), 2);
                    }
                });
        getData();
    }


    /**
     * Fills one podium slot. A missing entry (fewer than three came back) makes the slot
     * INVISIBLE, which keeps its space so the other slots stay put. The slot needs three children:
     * an image group with the ImageView at child 0, a name group with the name at 0 and the live
     * icon at 1, and a TextView for the gap.
     */
    private void bindTopViewItem(final HourRank data, ViewGroup root, int pos) {
        if (data == null) {
            root.setVisibility(View.INVISIBLE);
        } else {
            root.setVisibility(View.VISIBLE);
            ViewGroup img = (ViewGroup) root.getChildAt(0);
            ImgUtils.Glide((ImageView) img.getChildAt(0), data.getUserImg());
            ViewGroup name = (ViewGroup) root.getChildAt(1);
            TextView tv_name = ((TextView) name.getChildAt(0));
            name.getChildAt(1).setVisibility(StringUtils.equals("2", data.getIsZhibo()) ? View.VISIBLE : View.GONE);
            tv_name.setText(data.getUserName());

            // First place has no one ahead of it, so its gap text is never written.
            if (pos != 0) {
                SpanUtils utils = SpanUtils.with((TextView) (root.getChildAt(2)));
                utils.append("落后").setForegroundColor(0xFFA6A6A6)
                        .append(data.getApart()).setForegroundColor(0xFFFFBD5E).create();
            }
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Event.ShowUserInfo(data.getAnchorId(), "2"));
                }
            });
        }
    }

    /**
     * Fills the bar with the viewer's own entry. The selfRank string decides how the gap is shown.
     */
    private void setBottomData(final HourRank rankData) {
        BViewHolder injector = new BViewHolder(bottom);
        injector.text(R.id.tv_num, rankData.getSelfRank()).text(R.id.tv_name, rankData.getUserName())
                .visibility(R.id.iv_live, StringUtils.equals("2", rankData.getIsZhibo()) ? View.VISIBLE : View.GONE);

        SuperTextView textView = ((SuperTextView) injector.findViewById(R.id.tv_money));
        // Rank "1" hides the gap. "--" shows apart alone in grey with setShowState(false). Any
        // other rank shows the two-color prefixed gap with setShowState(true).
        if (StringUtils.equals(rankData.getSelfRank(), "1")) {
            textView.setVisibility(View.GONE);
        } else if (StringUtils.equals(rankData.getSelfRank(), "--")) {//未上榜
            textView.setVisibility(View.VISIBLE);
            textView.setShowState(false);
            textView.setTextColor(0xFFA6A6A6);
            textView.setText(rankData.getApart());
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setShowState(true);
            SpanUtils.with(textView).append("落后").setForegroundColor(0xFFA6A6A6)
                    .append(rankData.getApart()).setForegroundColor(0xFFFFBD5E).create();
        }

        ImgUtils.Glide((ImageView) injector.findViewById(R.id.avatar), rankData.getUserImg());

        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Event.ShowUserInfo(rankData.getAnchorId(), "2"));
            }
        });
    }

    public void setHourRankTimeListener(HourRankTimeListener listener) {
        this.hourRankTimeListener = listener;
    }

    /**
     * An unchanged id sends no request; a new id is stored and fetched.
     */
    public void changeId(String m) {
        if (StringUtils.equals(this.aId, m)) {
            return;
        }
        this.aId = m;
        getData();
    }

    /**
     * Runs on construction, on changeId and when the dialog's countdown ends. Only successful
     * replies change anything; otherwise the old list stays and no countdown is reported.
     */
    public void getData() {
        Map<String, Object> mHashMap = new ArrayMap<>();
        mHashMap.put("anchorId", aId);
        mHashMap.put("type", type == 0 ? 2 : 1);
        Api.post("api1_0_0/Live/getHourRank", mHashMap, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    // The list is cleared before parsing, so an empty reply removes the previous
                    // rows.
                    datas.clear();
                    JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(), "getHourRank");
                    String jStr = JSONUtils.getJStr(json, "hourRank");
                    List<HourRank> list = JSONUtils.getList(jStr, new TypeToken<List<HourRank>>() {
                    }.getType());
                    if (list == null || list.size() == 0) {
                        adapter.notifyData(datas);
                    } else {
                        // The first three entries are moved out of the list into the podium one by
                        // one. With two entries, rank3 stays null and its slot is hidden; with
                        // five, the podium takes three and two rows follow.
                        HourRankTop data = new HourRankTop();
                        if (list.size() > 0) {
                            data.setRank1(list.get(0));
                            list.remove(0);
                        }
                        if (list.size() > 0) {
                            data.setRank2(list.get(0));
                            list.remove(0);
                        }
                        if (list.size() > 0) {
                            data.setRank3(list.get(0));
                            list.remove(0);
                        }
                        datas.add(data);
                        datas.addAll(list);
                        adapter.notifyData(datas);
                    }
                    String selfInfo = JSONUtils.getJStr(json, "selfInfo");
                    // selfInfo is bound to the bottom bar even on page 0, where the bar's
                    // container is hidden.
                    HourRank rank = JSONUtils.getClass(selfInfo, HourRank.class);
                    setBottomData(rank);

                    // Remaining seconds for the dialog's countdown. They are reported only after
                    // the list and bar are filled.
                    int countDown = JSONUtils.getJNum(json, "countDown");
                    if (hourRankTimeListener != null) {
                        hourRankTimeListener.hourRankTime(countDown);
                    }
                }
            }
        });
    }


    /**
     * Single adapter item carrying the first, second and third entries for the podium layout. Any
     * of them may be null when fewer entries came back.
     */
    class HourRankTop {
        private HourRank rank1;
        private HourRank rank2;
        private HourRank rank3;

        public HourRankTop() {
        }

        public HourRank getRank1() {
            return rank1;
        }

        public void setRank1(HourRank rank1) {
            this.rank1 = rank1;
        }

        public HourRank getRank2() {
            return rank2;
        }

        public void setRank2(HourRank rank2) {
            this.rank2 = rank2;
        }

        public HourRank getRank3() {
            return rank3;
        }

        public void setRank3(HourRank rank3) {
            this.rank3 = rank3;
        }
    }

    /**
     * One ranking entry filled from the reply JSON through JSONUtils, so its field names act as
     * the keys read. Every value is a string, including rank, selfRank and the gap in apart.
     */
    class HourRank {
        private String anchorId;
        private String totalMoney;
        private String rank;
        private String apart;
        private String userName;
        private String userImg;
        private String isZhibo;
        private String selfRank;

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getApart() {
            return apart;
        }

        public void setApart(String apart) {
            this.apart = apart;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getIsZhibo() {
            return isZhibo;
        }

        public void setIsZhibo(String isZhibo) {
            this.isZhibo = isZhibo;
        }

        public String getSelfRank() {
            return selfRank;
        }

        public void setSelfRank(String selfRank) {
            this.selfRank = selfRank;
        }
    }

    /**
     * Receives the server's countdown, in seconds, after each successful fetch.
     */
    public interface HourRankTimeListener {
        void hourRankTime(int time);
    }
}
