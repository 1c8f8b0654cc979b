/*
 * Shows a full-size overlay with a grid of recommended anchors and a drawer listing followed
 * anchors, and it turns taps on either list into live-room switch events. The drawer panel slides
 * in and out by animating its translationX, and a backdrop view is shown behind it while it is
 * open. The open or closed state lives in isClose, which is shared by onClick, setDrawer,
 * setVisibility and dispatchTouchEvent, and each change is announced with Event.CloseState on
 * EventBus. setFamilyId fetches both lists and fills the two adapters that onFinishInflate
 * creates, so the view must have been inflated before the response arrives.
 */
package com.ralrinia.doumao.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.ui.DiamondAct;
import com.ralrinia.doumao.ui.EquipAct;
import com.ralrinia.doumao.ui.MouthCardAct;
import com.ralrinia.doumao.ui.MyWalletAct;
import com.ralrinia.doumao.ui.NobleAct;
import com.ralrinia.doumao.ui.RankAct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.status.StatusBarUtil;

public class LiveAnchorFamilyView extends LinearLayout implements View.OnClickListener {
    /**
     * True while the drawer is hidden; the view starts in that state.
     */
    private boolean isClose = true;
    private TextView tv_more;
    private RecyclerView recyclerView;
    private SlimAdapter mAdapter,mAdapter1;
    private RecyclerView recyclerView1;
    /**
     * content is the sliding drawer panel; view_p is the backdrop that is visible only while the
     * drawer is open, and tapping it closes the drawer.
     */
    private View content,view_p;
    /**
     * The anchor id from the last setFamilyId call, also passed on to NobleAct.
     */
    private String uId;
    public LiveAnchorFamilyView(Context context) {
        this(context, null);
    }

    public LiveAnchorFamilyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAnchorFamilyView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflating with a null root drops the layout root's own params, so the addView call below
        // gives it MATCH_PARENT in both directions (-1, -1).
        View view = LayoutInflater.from(context).inflate(R.layout.view_anchor_family,null);
        tv_more = view.findViewById(R.id.stv_more);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_more.getLayoutParams();
        // Pushes the "more" button below the status bar plus a 70 dp band, and the panel below
        // just the status bar, so neither sits under system UI.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(context) + SizeUtils.dp2px(70);
        tv_more.setLayoutParams(layoutParams);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView1 = view.findViewById(R.id.rv_zb);
        content = view.findViewById(R.id.ll_right);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) content.getLayoutParams();
        layoutParams1.topMargin = StatusBarUtil.getStatusBarHeight(context);
        content.setLayoutParams(layoutParams1);
        view_p = view.findViewById(R.id.view_p);

        addView(view,new ViewGroup.LayoutParams(-1,-1));

        view_p.setOnClickListener(this::onClick);
        findViewById(R.id.iv_more_foccus).setOnClickListener(this::onClick);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE){
            content.setVisibility(View.GONE);
            isClose = true;
            view_p.setVisibility(View.GONE);
            EventBus.getDefault().post(new Event.CloseState(true));
        }
    }

    /**
     * The lists, adapters and the remaining click targets are set up here, so this runs only when
     * the view is inflated from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Gives items in the second column a 5 dp left gap: position 1 gives (1+1)%2 == 0
                // and gets the gap, while position 0 gives 1 and does not. Every item gets a 5 dp
                // top gap.
                if ((parent.getChildAdapterPosition(view) + 1) % 2 == 0) {
                    outRect.left = SizeUtils.dp2px(5);
                }
                outRect.top = SizeUtils.dp2px(5);
            }
        });
        mAdapter = SlimAdapter.create().attachTo(recyclerView)
                .register(R.layout.item_family_anchor, new SlimInjector<Anchor>() {
                    @Override
                    public void onInject(Anchor data, IViewInjector injector) {
                        ImgUtils.Glide(injector.findViewById(R.id.iv_pic),data.getLiveRoomImgUrl());
                        injector.text(R.id.tv_name,data.getUserName()).clicked(R.id.cl_content, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both adapters react to a tap the same way, posting the anchor's
                                // user id and stream URL so that other code can switch the live
                                // room.
                                EventBus.getDefault().post(new Event.ChangeLive(data.userId,data.liveRtmpUrl));
                            }
                        });
                    }
                });

        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter1  = SlimAdapter.create().attachTo(recyclerView1)
                .register(R.layout.item_f_anchor, new SlimInjector<Anchor>() {
                    @Override
                    public void onInject(Anchor data, IViewInjector injector) {
                        injector.text(R.id.tv_name,data.getUserName());
                        // Uses the live-room image when the anchor has no user image.
                        ImgUtils.Glide(injector.findViewById(R.id.avatar),StringUtils.isEmpty(data.getUserImg())?data.getLiveRoomImgUrl():data.getUserImg());
                        injector.text(R.id.tv_name,data.getUserName()).clicked(R.id.cl_content, new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                EventBus.getDefault().post(new Event.ChangeLive(data.userId,data.liveRtmpUrl));
                            }
                        });
                    }
                });
        tv_more.setOnClickListener(this::onClick);
        // This runs only when the drawer is already marked open at inflation; after one second it
        // flips the flag and replays the slide, which closes the drawer.
        if (!isClose)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClose = !isClose;
                    setDrawer();
                }
            },1000);
        findViewById(R.id.ll_rank).setOnClickListener(this::onClick);
        findViewById(R.id.ll_cz).setOnClickListener(this::onClick);
        findViewById(R.id.ll_gz).setOnClickListener(this::onClick);
        findViewById(R.id.ll_yueka).setOnClickListener(this::onClick);
        findViewById(R.id.ll_zb).setOnClickListener(this::onClick);
        findViewById(R.id.ll_zssc).setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Before the open animation starts, the panel is made VISIBLE, because setVisibility(GONE)
        // may have hidden it. Closing leaves it visible but moved off screen.
        if (v == tv_more){
            isClose = !isClose;
            if (!isClose)content.setVisibility(View.VISIBLE);
            setDrawer();
        }else if (v == view_p){
            // A tap on the backdrop only closes the drawer and never opens it.
            if (!isClose) {
                isClose = true;
                setDrawer();
            }
        }else if (v.getId() == R.id.ll_rank)RankAct.start();
        else if (v.getId() == R.id.ll_cz)MyWalletAct.start();
        else if (v.getId() == R.id.ll_gz)NobleAct.start(getContext(),uId);
        else if (v.getId() == R.id.iv_more_foccus){
            // no action for this button
        }
        else if (v.getId() == R.id.ll_yueka)MouthCardAct.start();
        else if (v.getId()==R.id.ll_zb)EquipAct.start();
        else if (v.getId()==R.id.ll_zssc)DiamondAct.start();
    }

    /**
     * Moves the panel by this view's width, not the panel's width, so it ends fully off the right
     * edge. The last keyframe value is given twice, so the slide is done halfway through the 500
     * ms and then holds.
     */
    private void setDrawer() {
        ObjectAnimator animator;
        if (isClose) {
            animator = ObjectAnimator.ofFloat(content, "translationX", 0, getWidth(), getWidth());
            view_p.setVisibility(View.GONE);
            EventBus.getDefault().post(new Event.CloseState(true));
        } else {
            view_p.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new Event.CloseState(false));
            animator = ObjectAnimator.ofFloat(content, "translationX", getWidth(), 0, 0);
        }
        animator.setDuration(500);
        animator.start();
    }

    public void setFamilyId(String uId) {
        this.uId = uId;
        // The server reads the id under the "anchorId" key.
        Map<String, Object> map = new ArrayMap<>();
        map.put("anchorId",uId);
        Api.get("api1_0_0/Live/getMoreAnchorList", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()){
                    // Both arrays sit inside the "getMoreAnchorList" object. A null recommended
                    // list becomes empty, and a null followed list shows a count of 0 and an empty
                    // list, so neither adapter gets null. For example, 3 followed entries give (3)
                    // in the label.
                    JSONObject json = JSONUtils.getJJson((JSONObject) call.getData(),"getMoreAnchorList");
                    List<Anchor> datas = JSONUtils.getList(JSONUtils.getJStr(json, "tuiList"),new TypeToken<List<Anchor>>(){}.getType());
                    List<Anchor> datas1 = JSONUtils.getList(JSONUtils.getJStr(json, "userFollowList"),new TypeToken<List<Anchor>>(){}.getType());
                    if (datas == null )
                        datas = new ArrayList<>();
                    mAdapter.updateData(datas);
                    ((TextView)findViewById(R.id.tv_focus_num)).setText(String.format("我关注的主播(%d)",datas1 == null?0:datas1.size()));
                    mAdapter1.updateData(datas1 == null?new ArrayList<>():datas1);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the drawer is open, each touch checks whether it falls in the rightmost 140 dp.
        // For example, with a 1080 px screen at density 3 the cutoff is 660 px, and an x above it
        // stops the parent from intercepting, so the drawer lists can scroll. Other touches pass
        // false and give interception back. x is local to this view but is compared with the
        // screen width.
        if (!isClose){
            getParent().requestDisallowInterceptTouchEvent(ev.getX() > ScreenUtils.getScreenWidth() - SizeUtils.dp2px(140));
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Gson fills these fields by name from the entries of both lists, and the adapters read userId
     * and liveRtmpUrl directly for the switch event.
     */
    class Anchor{
        private String userName;
        private String liveRtmpUrl;
        private String userId;
        private String liveRoomId;
        private String liveRoomImgUrl;
        private String isSelf;

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        private String userImg;
        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getLiveRtmpUrl() {
            return liveRtmpUrl;
        }

        public void setLiveRtmpUrl(String liveRtmpUrl) {
            this.liveRtmpUrl = liveRtmpUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public String getLiveRoomImgUrl() {
            return liveRoomImgUrl;
        }

        public void setLiveRoomImgUrl(String liveRoomImgUrl) {
            this.liveRoomImgUrl = liveRoomImgUrl;
        }

        public String getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(String isSelf) {
            this.isSelf = isSelf;
        }
    }
}
