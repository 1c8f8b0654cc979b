/*
 * Shows a fan group screen: a header describing the current user's fan team, and a paged list of
 * its members with rank badges. init wires pull-to-refresh, the list adapter and the header, then
 * sends two requests through Api with this activity as the callback: request code 0 loads a page
 * of members and code 1 loads the team header. onResponseSuccess routes each response by its code
 * to setData or setInfo. onFinishRequest stops the spinners and steps the page counter back after
 * a failed list load. The page field is shared by the refresh listener, getData, setData and
 * onFinishRequest, so each list response is read against the page that was asked for.
 */
package com.ralrinia.doumao.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.meiyou.jet.annotation.JFindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.SignList;
import com.ralrinia.doumao.bean.UserPic;
import com.ralrinia.doumao.ui.dialog.FansOrgUserDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;

public class FansOrgAct extends BaseActivity implements View.OnClickListener {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    @JFindView(R.id.srl)
    private SmartRefreshLayout srl;
    /**
     * One-based index of the member page last requested; refresh resets it to 1 and load-more
     * increments it before the request is sent.
     */
    private int page = 1;
    /**
     * Member rows in display order. A row's rank is its index here, so this list must hold every
     * loaded page in sequence.
     */
    private List<Object> datas = new ArrayList<>();
    private EmptyAdapter mAdapter;
    /**
     * Team notice from the last header response, handed to the editor when the notice is tapped.
     */
    private String note;

    public static void start() {
        ActivityUtils.startActivity(FansOrgAct.class);
    }

    @Override
    public void init() {
        setNDStatus();
        ActionBar actionBar = findViewById(R.id.action);
        TextView tv = actionBar.getRightText("说明");
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, 0, SizeUtils.dp2px(10), 0);
        actionBar.getRightView().addView(tv);
        // The listener is set on the whole right-side container, so tapping the added text or
        // anything else in it opens the explanation page.
        actionBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentWebActivity.start(FansOrgAct.this, "api1_0_0/UserCenter/fans");
            }
        });
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request; if this page fails, onFinishRequest
                // steps it back.
                page++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Draws a 1dp divider along the bottom edge of each visible row, inset 10dp from both
        // sides. getItemOffsets leaves all offsets at zero, so no space is reserved and the line
        // is painted over whatever lies just below the row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint mPaint = new Paint();

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            }

            @Override
            public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                mPaint.setColor(0xFFF6F6F9);
                int childCount = parent.getChildCount();
                int dp1 = SizeUtils.dp2px(1);
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    c.drawRect(view.getLeft() + dp1 * 10, view.getBottom(), view.getRight() - dp1 * 10, view.getBottom() + dp1, mPaint);
                }
            }
        });
        mAdapter = EmptyAdapter.create();
        mAdapter.register(R.layout.item_fans_org, new SlimInjector<Fans>() {
            @Override
            public void onInject(Fans data, IViewInjector injector) {
                // Rank comes from the row's position in datas rather than from the adapter
                // position. The first three rows (indexes 0 to 2) hide the number and show a medal
                // from getRes. From the fourth row on, the number shows instead; for example,
                // index 3 displays "4".
                int i = datas.indexOf(data);
                if (i < 3) {
                    injector
                            .gone(R.id.tv_num)
                            .visible(R.id.iv_rank)
                            .image(R.id.iv_rank, getRes(i));
                } else {
                    injector
                            .visible(R.id.tv_num)
                            .gone(R.id.iv_rank);
                }
                // The number text is set even for the top three rows, where it stays hidden behind
                // the medal.
                injector
                        .text(R.id.tv_num, i + 1 + "")
                        .text(R.id.tv_name, data.getUserName())
                        .text(R.id.stv_sweet, data.getFansSweet())
                        .clicked(R.id.ll_item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a row opens a dialog built from that row's member
                                // object.
                                FansOrgUserDialog dialog = new FansOrgUserDialog(FansOrgAct.this, data);
                                dialog.show();
                            }
                        });
                ImgUtils.Glide(injector.findViewById(R.id.avatar), data.getUserImg());
                ImgUtils.Glide(injector.findViewById(R.id.iv_user_pai), data.getFansPic());
            }
        });
        mAdapter.attachTo(recyclerView);
        // The list and header requests go out together; each response is identified by its request
        // code, so their arrival order does not matter.
        getData();
        Api.get("api1_0_0/UserCenter/fansTeamSelf", 1, this);
    }

    private void getData() {
        Map<String, Object> map = new ArrayMap<>();
        map.put("page", page);
        // Page size 30 must match the threshold in setData that detects the last page.
        map.put("pageSize", 30);
        Api.post("api1_0_0/UserCenter/fansList", map, 0, this);
    }

    @Override
    public void onResponseSuccess(RequestCall requestCall) {
        if (requestCall.isSuccess()) {
            // Request code 0 is the member list sent by getData, and any other successful code is
            // treated as the header. The list sits under fansList inside a fansList object; it is
            // read as a string and parsed into Fans rows.
            if (requestCall.getRequestCode() == 0) {
                JSONObject jj = JSONUtils.getJJson(((JSONObject) requestCall.getData()), "fansList");
                String s = JSONUtils.getJStr(jj, "fansList");
                List<Fans> data = JSONUtils.getList(s, new TypeToken<List<Fans>>() {
                }.getType());
                setData(data);
            } else {
                setInfo(JSONUtils.getJJson(((JSONObject) requestCall.getData()), "fansTeamSelf"));
            }
        } else {
            // A failed request of either kind only shows the server message; paging cleanup
            // happens in onFinishRequest.
            ToastUtils.showShort(requestCall.getMsg());
        }
    }

    // Decodes a drawable resource and scales it to the given size.
    public Drawable zoomDrawable(@DrawableRes int res, int w, int h) {
        Drawable drawable;
        Resources res2 = getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res2, res);
        // Scaling to w by h ignores the source aspect ratio; filtering is on so the scaled edges
        // are smoothed.
        Bitmap bitmapOrg = Bitmap.createScaledBitmap(bitmap, w, h, true);
        drawable = new BitmapDrawable(res2, bitmapOrg);
        return drawable;
    }

    private void setInfo(JSONObject jj) {
        ImageView ivAvatar = findViewById(R.id.anchor_avatar);
        ImgUtils.Glide(ivAvatar, JSONUtils.getJStr(jj, "userImg"));
        ImageView ivAnchorBg = findViewById(R.id.iv_anchor_bg);
        // The badge image comes from the nested fansTeamLevelData object, and the other fields
        // come from the top level.
        JSONObject jj1 = JSONUtils.getJJson(jj, "fansTeamLevelData");
        ImageView iv_pai = findViewById(R.id.iv_pai);
        ImgUtils.Glide(iv_pai, JSONUtils.getJStr(jj1, "fansTeamPic"));
        TextView tv_name = findViewById(R.id.tv_name);
        tv_name.setText(JSONUtils.getJStr(jj, "userName"));
        // The name, notice and both rank labels send their taps to onClick, which tells them apart
        // by view id.
        tv_name.setOnClickListener(this::onClick);
        TextView tv_time = findViewById(R.id.tv_time);
        SpanUtils.with(tv_time)
                .append("成立时间:")
                .append(JSONUtils.getJStr(jj, "createTime"))
                .setForegroundColor(0xFF756FFF)
                .create();
        TextView tv_note = findViewById(R.id.tv_note);
        tv_note.setOnClickListener(this::onClick);
        // The edit icon is scaled to 11dp square and tinted grey, then appended after the notice
        // text so the notice line ends with it.
        Drawable editDrawable = zoomDrawable(R.drawable.ic_edit_info, SizeUtils.dp2px(11), SizeUtils.dp2px(11));
        DrawableCompat.setTint(editDrawable, 0xFFA3A3A3);
        // Kept in note so the editor opens with the current text.
        note = JSONUtils.getJStr(jj, "fansTeamGao");
        SpanUtils.with(tv_note)
                .append("公告:")
                .append(note)
                .appendImage(editDrawable, SpanUtils.ALIGN_CENTER)
                .create();
        TextView tv_sweet = findViewById(R.id.tv_sweet);
        tv_sweet.setText("亲密值:"+JSONUtils.getJStr(jj, "totalSweet"));
        TextView tv_n_rank = findViewById(R.id.tv_n_rank);
        tv_n_rank.setText("本周排名:" + JSONUtils.getJStr(jj, "nowFansTeamPai") + " >");
        tv_n_rank.setOnClickListener(this::onClick);
        TextView tv_l_rank = findViewById(R.id.tv_l_rank);
        tv_l_rank.setText("上周排名:" + JSONUtils.getJStr(jj, "lastFansTeamPai") + " >");
        tv_l_rank.setOnClickListener(this::onClick);
        TextView tv_fans_num = findViewById(R.id.tv_fans_num);
        SpanUtils.with(tv_fans_num)
                .append("团成员 ")
                .append(JSONUtils.getJStr(jj, "fansCount") + "人")
                .setForegroundColor(0xFF756FFF)
                .create();
    }

    @Override
    public void onClick(View v) {
        // A ranking label opens FansOrgRankAct: type 1 for the last-week label and 0 for the
        // this-week label, matching that screen's tab order. The name editor starts with mode 0
        // and no text; the notice editor starts with mode 1 and the current notice.
        switch (v.getId()) {
            case R.id.tv_l_rank:
                FansOrgRankAct.start(FansOrgAct.this, 1);
                break;
            case R.id.tv_n_rank:
                FansOrgRankAct.start(FansOrgAct.this, 0);
                break;
            case R.id.tv_name:
                ChangeFansInfoAct.start(FansOrgAct.this, 0, null);
                break;
            case R.id.tv_note:
                ChangeFansInfoAct.start(FansOrgAct.this, 1, note);
                break;
        }
    }

    @Subscribe
    public void onEvent(Event.FansOrgChange fansOrgChange) {
        Api.get("api1_0_0/UserCenter/fansTeamSelf", 1, this);
        page = 1;
        getData();
    }

    @Override
    public void onFinishRequest(RequestCall requestCall) {
        super.onFinishRequest(requestCall);
        // Only a failed list request past page 1 steps the counter back. For example, if loading
        // page 3 fails, page returns to 2 and the next load-more asks for page 3 again. A failed
        // first page stays at 1.
        if (requestCall.getRequestCode() == 0 && !requestCall.isSuccess() && page > 1) {
            page--;
        }
        // Both spinners are stopped whatever the outcome, since this one handler ends both refresh
        // and load-more.
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    private void setData(List<Fans> data) {
        // A null list leaves the current rows and the paging state untouched.
        if (data == null) {
            return;
        }
        // A first-page result replaces all rows and turns load-more back on after an earlier last
        // page switched it off.
        if (page == 1) {
            datas.clear();
            srl.setNoMoreData(false);
        }
        if (data != null) {
            datas.addAll(data);
            // A page of fewer than 30 rows closes paging. For example, a final page of 12 rows
            // shows the no-more-data footer.
            if (data.size() < 30) {
                srl.finishLoadMore(0, true, true);
            }
        }
        // The adapter is given the whole accumulated list each time, not only the new page.
        mAdapter.notifyData(datas);
    }

    /**
     * Maps the top three list indexes to medal drawables. Any other index gets the third medal,
     * although onInject only calls this for indexes below 3.
     */
    private int getRes(int i) {
        switch (i) {
            case 0:
                return R.drawable.zbj_ph1;
            case 1:
                return R.drawable.zbj_ph2;
            case 2:
            default:
                return R.drawable.zbj_ph3;
        }
    }

    @Override
    public int getContentId() {
        return R.layout.act_fans_org;
    }

    /**
     * Member row filled from the list response through a Gson TypeToken. The adapter reads its
     * name, sweet value, avatar and badge picture, and the row dialog receives the whole object.
     */
    public class Fans {
        private String userImg;
        private String createTime;
        private String fansSweet;
        private String userName;
        private String userId;
        private String fansPic;
        private List<SignList> signList;
        private UserPic _signList;

        public List<SignList> getSignList() {
            return signList;
        }

        public void setSignList(List<SignList> signList) {
            this.signList = signList;
        }

        public UserPic get_signList() {
            return _signList;
        }

        public void set_signList(UserPic _signList) {
            this._signList = _signList;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFansSweet(String fansSweet) {
            this.fansSweet = fansSweet;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setFansPic(String fansPic) {
            this.fansPic = fansPic;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFansSweet() {
            return fansSweet;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getFansPic() {
            return fansPic;
        }
    }

    class FansTop {
        private List<Fans> top = new ArrayList<>(3);

        public List<Fans> getTop() {
            return top;
        }

        public void setTop(List<Fans> top) {
            this.top = top;
        }
    }
}
