/*
 * Offers a two-column grid of nearby recommended anchors to follow in one batch. The device
 * location from AmapUtils is sent to the recommendation endpoint. When a request finishes, every
 * loaded entry is marked selected and the adapter is refreshed. Tapping a cell toggles its
 * selection. Submit joins the selected user ids, posts a batch follow and leaves for the main
 * screen on success. The close button leaves without following anyone. The datas list is shared by
 * the adapter, the response handlers and submit.
 */
package com.ralrinia.doumao.ui;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.App;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.AmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

public class RecUserAct extends BaseActivity implements View.OnClickListener{

    public static void start() {
        ActivityUtils.startActivity(RecUserAct.class);
    }

    private SlimAdapter mAdapter;
    private List<RecAnchor> datas = new ArrayList<>();

    @Override public int getContentId() {
        return R.layout.act_rec_user;
    }

    @Override public void init() {
        super.init();
        // Both buttons route to onClick, which dispatches on the view id.
        findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        findViewById(R.id.tv_submit).setOnClickListener(this::onClick);

        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new GridLayoutManager(this,2));
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets a 10dp top gap. Even positions (left column) get a 5dp right gap
                // and odd positions a 5dp left gap, giving 10dp between the columns.
                int position = parent.getChildAdapterPosition(view);
                outRect.top = SizeUtils.dp2px(10);
                if (position % 2 == 0) {
                    outRect.right = SizeUtils.dp2px(5);
                } else {
                    outRect.left = SizeUtils.dp2px(5);
                }
            }
        });

        // Half the screen width minus 20dp, used as each cell's height so cells are roughly
        // square. For example, a 1080px screen at 3x density gives (1080 - 60) / 2 = 510px.
        int itemWidth = (ScreenUtils.getScreenWidth()-SizeUtils.dp2px(20))/2;
        mAdapter = SlimAdapter.create().attachTo(list)
                .register(R.layout.item_rec_anchor, new SlimInjector<RecAnchor>() {
                    @Override public void onInject(RecAnchor data, IViewInjector injector) {
                        // The selection icon drawable is chosen from the entry's isSel flag, and
                        // the same choice is repeated in the click handler.
                        injector.image(R.id.iv_sel,data.isSel?R.drawable.tyxz:R.drawable.tywxz)
                                .text(R.id.tv_name,data.getUserName())
                                .text(R.id.stv_city,data.getDistance());
                        ImgUtils.Glide((ImageView) injector.findViewById(R.id.iv_pic),data.getLiveRoomImgUrl());

                        View item_ll = injector.findViewById(R.id.ll_item);
                        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams) item_ll.getLayoutParams();
                        param.height = itemWidth;
                        item_ll.setLayoutParams(param);

                        item_ll.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                // Flips only the model flag and redraws only the icon, without
                                // refreshing the adapter; submit later reads this flag.
                                data.setSel(!data.isSel);
                                injector.image(R.id.iv_sel,data.isSel?R.drawable.tyxz:R.drawable.tywxz);
                            }
                        });
                    }
                });

        getData();
    }

    private void getData() {
        Map<String,Object> map = new ArrayMap<>();
        // Longitude and latitude come straight from the current location object in AmapUtils.
        map.put("userlng", AmapUtils.getInstance().getLocation().getLongitude());
        map.put("userlat",AmapUtils.getInstance().getLocation().getLatitude());
        Api.post("api1_0_0/user/nearRecommend",map,0,RecUserAct.this);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if(call.isSuccess()){
            String json = JSONUtils.getJStr((JSONObject) call.getData(), "nearRecommend");
            // Parsed entries are appended to datas, which is never cleared here; a null list, for
            // example when the key is missing, adds nothing.
            List<RecAnchor> list = (List<RecAnchor>) JSONUtils.getList(json,new TypeToken<List<RecAnchor>>(){}.getType());
            if(list!=null)
                datas.addAll(list);
        }else ToastUtils.showShort(call.getMsg());
    }

    @Override
    public void onFinishRequest(RequestCall call) {
        super.onFinishRequest(call);
        // Runs after the request finishes, whether it succeeded or failed, and marks every loaded
        // entry selected, so the grid opens with everyone chosen.
        for(int i=0;i<datas.size();i++) {
            datas.get(i).setSel(true);
        }
        mAdapter.updateData(datas);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close) toMain();
        else if(id == R.id.tv_submit) {
            // Selected ids are joined with a trailing comma: users a and b give "a,b,", and no
            // selection gives an empty string.
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<datas.size();i++) {
                RecAnchor anchor = datas.get(i);
                if(anchor.isSel){
                    builder.append(anchor.getUserId()).append(",");
                }
            }
            Map<String,Object> map = new ArrayMap<String,Object>();
            map.put("anchorId",builder.toString());
            Api.post("api1_0_0/user/batchFollowAnchor",map,0,new CallBack(RecUserAct.this){
                @Override
                public void onResponseSuccess(RequestCall call) {
                    super.onResponseSuccess(call);
                    // Leaves only on success, but shows the server message in both cases.
                    if(call.isSuccess()) toMain();
                    ToastUtils.showShort(call.getMsg());
                }
            });
        }
    }

    private void toMain() {
        // Scans the app's activity list for an open MainAct. A new one is started only if none
        // exists, so the user returns to the existing main screen instead of a duplicate. This
        // screen always finishes.
        boolean isRegestMain = false;
        if(App.getInstance()!=null){
            List<BaseActivity> lists = App.getInstance().getActivitys();
            for(int i=0;i<App.getInstance().getActivitys().size();i++){
                if(lists.get(i) instanceof MainAct){
                    isRegestMain = true;
                }
            }
        }
        if(!isRegestMain){
            MainAct.start(this);
        }
        finish();
    }

    /**
     * Filled by Gson from the nearRecommend JSON through a TypeToken; isSel is the selection flag
     * shared by the grid and submit.
     */
    class RecAnchor{
        private String userId;
        private String userName;
        private String juli;
        private boolean isSel;

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean sel) {
            isSel = sel;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getJuli() {
            return juli;
        }

        public void setJuli(String juli) {
            this.juli = juli;
        }

        public String getLiveRoomImgUrl() {
            return liveRoomImgUrl;
        }

        public void setLiveRoomImgUrl(String liveRoomImgUrl) {
            this.liveRoomImgUrl = liveRoomImgUrl;
        }

        private String liveRoomImgUrl;
        private String distance;

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
