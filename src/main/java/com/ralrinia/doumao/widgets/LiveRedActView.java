/*
 * Builds a vertical strip with a red-packet button, an auto-rotating pager of activity banners
 * with a dot indicator, and two image views that other code reaches through getters. setRoomId
 * posts the user id to the active-list endpoint. On success it stores the banner list and headline
 * info, then calls setActData, which installs the pager adapter and starts rotation. One Handler
 * drives three message kinds: what 1 advances the pager, what 2 counts a banner's remaining time
 * down once per second, and what 3 refreshes the rank and gift labels after setTopChange. reset
 * hides the images and drops every pending message.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;
import com.ralrinia.doumao.ui.AgentWebActivity;
import com.ralrinia.doumao.ui.TeamRankAct;
import com.ralrinia.doumao.ui.dialog.ActDialog;
import com.ralrinia.doumao.ui.dialog.DailyBenefitsDialog;
import com.ralrinia.doumao.ui.dialog.FirstRechargeDialog;
import com.ralrinia.doumao.ui.dialog.OpenRedDialog;

import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.json.JSONObject;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class LiveRedActView extends LinearLayout {
    private ImageView vp_red;
    private Handler handler;
    /**
     * Index that the next rotation tick shows; it wraps back to 0 once it reaches acts.size().
     */
    private int      page;
    /**
     * Banner list from the last successful response; it stays null until a non-empty list arrives.
     */
    private List<Act>  acts;
    private TopInfo    topInfo;
    /**
     * Rank and gift labels inside the banner whose base id is "100"; they stay null until that
     * page is instantiated, and setTopChange schedules nothing while they are null.
     */
    private TextView   tv_rank;
    private TextView   tv_num;
    private ViewPager  viewPager;
    private String     uId;
    private String     roomId;
    /**
     * True when the screen height is at most 1280 px; the pager is then shrunk to 50dp and a lone
     * banner's indicator becomes GONE instead of INVISIBLE.
     */
    private boolean    isGo;

    public LiveRedActView(Context context) {
        this(context, null);
    }

    public LiveRedActView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRedActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.view_red_and_act, this);
        vp_red = view.findViewById( R.id.vp_red);
        // Created without a Looper argument, so it uses the looper of the thread that builds the
        // view, and all three message kinds are handled there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // rotate the activity pager
                    if(viewPager!=null)
                        viewPager.setCurrentItem(page);
                    // The item is shown before the index advances, so with 3 banners the ticks
                    // show 0, 1, 2, 0 and so on; the first tick comes after 3000 ms, and each
                    // later one is queued 5000 ms after the previous.
                    page++;
                    if (page >= acts.size()) {
                        page = 0;
                    }
                    handler.sendEmptyMessageDelayed(1, 5000);
                } else if (msg.what == 2) {
                    // countdown tick, once per second
                    Time time = (Time) msg.obj;
                    // The current value is shown first and a new Time one second lower is queued,
                    // so the chain stops right after showing 0: a start of 2 shows 2秒, then 1秒,
                    // then 0秒.
                    time.text.setText(getTimeStr(time.time));
                    if(time.time>0){
                        Message msg2 = handler.obtainMessage(2, new Time(time.text, time.time - 1));
                        handler.sendMessageDelayed(msg2, 1000);
                    }
                }else if (msg.what == 3) {
                    setSubChange();
                }
            }

            // Formats seconds with minute (分) and second (秒) marks: 45 gives 45秒, 120 gives 2分,
            // and 125 gives 2分5秒.
            private String getTimeStr(int time) {
                StringBuilder builder = new StringBuilder();
                if (time < 60) {
                    return builder.append(time).append("秒").toString();
                }
                int m = time / 60;
                int s = time % 60;
                if (m == 0) {
                    return builder.append(s).append("秒").toString();
                }
                if (s == 0) {
                    return builder.append(m).append("分").toString();
                }
                return builder.append(m).append("分").append(s).append("秒").toString();
            }
        };
        vp_red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes uId, which stays null until setRoomId has run.
                new OpenRedDialog(getContext(),uId).show();
            }
        });
        reset();
    }

    public void reset() {
        // Recomputed on every reset from the current screen height.
        isGo = ScreenUtils.getScreenHeight() <= 1280;
        vp_red.setVisibility(View.INVISIBLE);
        getRecImgView().setVisibility(View.INVISIBLE);
        getTeamPkImgView().setVisibility(View.GONE);
        if (isGo) {
            MagicIndicator indicator = findViewById(R.id.indicator);
            LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
            lp.bottomMargin = 0;
            indicator.setLayoutParams(lp);
            viewPager = findViewById(R.id.vp_act);
            lp = (LayoutParams) viewPager.getLayoutParams();
            lp.height = SizeUtils.dp2px(50);
            viewPager.setLayoutParams(lp);
        }
        // A null token removes pending messages of all three kinds, which stops rotation, any
        // countdown chain and any pending label refresh.
        handler.removeCallbacksAndMessages(null);
    }

    public void setRoomId(String roomId, String userId) {
        uId = userId;
        this.roomId = roomId;
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", userId);
        // Error responses are ignored, so the banners from an earlier success stay on screen.
        Api.post("api1_0_0/Live/getActiveList", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    JSONObject obj = JSONUtils.getJJson((JSONObject) call.getData(), "getActiveList");

                    List<Act> list = JSONUtils.getList(
                            JSONUtils.getJStr(obj, "activeList")
                            , new TypeToken<List<Act>>() {
                            }.getType());
                    topInfo = JSONUtils.getClass(
                            JSONUtils.getJStr(obj, "headLine")
                            , TopInfo.class);
                    // A missing or empty list leaves the old acts and adapter in place, although
                    // topInfo has already been replaced with the new headline.
                    if (list != null && !list.isEmpty()) {
                        acts = list;
                        setActData();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable, RequestCall call) {
            }

            @Override
            public void onFinishRequest(RequestCall call) {
                super.onFinishRequest(call);
            }
        });

    }

    private void setActData() {
        viewPager = findViewById(R.id.vp_act);
        // Any running rotation is cancelled before a new one is queued, so repeated responses do
        // not stack tick chains; a single banner gets no rotation.
        handler.removeMessages(1);
        if (acts != null && acts.size() > 1) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
        // Old countdown chains are dropped here; instantiateItem starts a new one for the banner
        // that needs it.
        handler.removeMessages(2);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return acts == null ? 0 : acts.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Inflated without a parent and added to the container by hand, as PagerAdapter
                // requires.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_live_act, null);
                ImageView iv =  view.findViewById(R.id.iv_pic);
                ImgUtils.Glide(iv, acts.get(position).getActiveImgUrl());
                container.addView(view);
               // Only the banner with base id "100" gets a countdown and the rank and gift labels,
               // and only while the headline's remaining time is above 0.
               if(acts.get(position).getActiveBaseId().equals("100") && topInfo.getLaterTime()>0){
                    Time time =new Time( view.findViewById(R.id.tv_time), topInfo.getLaterTime());
                    Message msg = handler.obtainMessage(2, time);
                    handler.sendMessage(msg);

                    tv_rank = view.findViewById(R.id.tv_rank);
                    SpanUtils builder3 = new SpanUtils();
                    builder3.append("当前排名:").setForegroundColor(0xFFFCD15E)
                            .append(topInfo.getSelfPai());
                    tv_rank.setText(builder3.create());
                   tv_num = view.findViewById(R.id.tv_num);
                    SpanUtils builder4 = new SpanUtils();
                    builder4.append("礼物:").setForegroundColor(0xFFFCD15E)
                            .append(topInfo.getSelfCount());
                    tv_num.setText(builder4.create());
                }
                // Clicks route by base id first ("211", "1", "214"), then by type: type "1" opens
                // a web page at the URL built by getUrl, and any other case opens ActDialog with
                // the raw list URL.
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Act act =acts.get(position);
                        if(StringUtils.equals("211",act.getActiveBaseId())){
                            TeamRankAct.start(uId);
                        }else if(act.getActiveBaseId().equals("1")){
                            new FirstRechargeDialog(getContext()).show();
                        }
                        else if(act.getActiveBaseId().equals("214")){
                            DailyBenefitsDialog.start();
                        }
                        else if(act.getActiveType().equals("1"))
                            AgentWebActivity.start(getContext(),getUrl(
                                    act.getActiveListUrl(),
                                    act.getActiveBaseId(),
                                    uId
                            ));
                        else
                            new ActDialog(getContext(),act.getActiveListUrl(),uId,act.getActiveBaseId()).show();
                    }
                });
                return view;
            }
            // A relative URL is placed under Api.HOST/api1_0_0, then appKey, activeBaseId and
            // anchorId are appended after "?" or "&", depending on whether a query is already
            // present; "a.html" with id 7 and user u becomes
            // HOST/api1_0_0/a.html?appKey=…&activeBaseId=7&anchorId=u.
            public String getUrl(String url,String actId, String uId) {
                if (!url.startsWith("http") && !url.startsWith("HTTP"))
                    url = String.format("%s/%s/%s", Api.HOST, "api1_0_0", url);
                String start = url.contains("?") ? "&" : "?";
                return String.format("%s%sappKey=%s&activeBaseId=%s&anchorId=%s", url, start, Api.appKey,actId, uId);
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // With the limit equal to the page count, every banner page stays alive, so
        // instantiateItem does not rerun as the user swipes, and the countdown and labels are
        // bound once per adapter.
        viewPager.setOffscreenPageLimit(acts==null?0:acts.size());
        final MagicIndicator indicator = findViewById(R.id.indicator);
        // Dots appear only with two or more banners; otherwise the indicator is hidden in the way
        // isGo selects.
        if (acts.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
            initMagicIndicator(indicator, viewPager);
        } else {
            indicator.setVisibility(isGo? GONE : INVISIBLE);
        }
    }

    private void initMagicIndicator(MagicIndicator indicator, ViewPager viewPager) {
        DummyCircleNavigator circleNavigator = new DummyCircleNavigator(getContext());
        circleNavigator.setCircleCount(acts.size());
        circleNavigator.setCircleColor(0xFF0090FF);
        circleNavigator.setNoCircleColor(0xFFFFFFFF);
        indicator.setNavigator(circleNavigator);
        // Old listeners are cleared before binding so that rerunning setActData does not leave a
        // previous indicator attached to the pager.
        viewPager.clearOnPageChangeListeners();
        ViewPagerHelper.bind(indicator, viewPager);
    }


    /**
     * Looks the view up on each call; reset uses it to hide the image.
     */
    public ImageView getRecImgView(){
       return findViewById(R.id.iv_pk);
    }

    public ImageView getTeamPkImgView(){
        return findViewById(R.id.iv_team_pk);
    }

    private void setTop(String userId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", userId);
        Api.post("api1_0_0/Live/userRecommend", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                ToastUtils.showShort(call.getMsg());
            }
        });
    }

    /**
     * Headline data parsed from the response's headLine field; this view reads only laterTime
     * (seconds left), selfPai (rank) and selfCount (gift count).
     */
    class TopInfo {

        private String userName;
        private String nowUserName;
        private String nowUserId;
        private String userId;
        private String selfCount;
        private String selfPai;
        private String chaCount;
        private int laterTime;
        private String laterTimeDate;
        private String firstCount;

        public void setFirstCount(String firstCount) {
            this.firstCount = firstCount;
        }

        public void setNowUserId(String nowUserId) {
            this.nowUserId = nowUserId;
        }

        public void setChaCount(String chaCount) {
            this.chaCount = chaCount;
        }

        public void setSelfCount(String selfCount) {
            this.selfCount = selfCount;
        }

        public void setSelfPai(String selfPai) {
            this.selfPai = selfPai;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setLaterTimeDate(String laterTimeDate) {
            this.laterTimeDate = laterTimeDate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setNowUserName(String nowUserName) {
            this.nowUserName = nowUserName;
        }

        public int getLaterTime() {
            return laterTime;
        }

        public void setLaterTime(int laterTime) {
            this.laterTime = laterTime;
        }

        public String getFirstCount() {
            return firstCount;
        }

        public String getNowUserId() {
            return nowUserId;
        }

        public String getChaCount() {
            return chaCount;
        }

        public String getSelfCount() {
            return selfCount;
        }

        public String getSelfPai() {
            return selfPai;
        }

        public String getUserName() {
            return userName;
        }

        public String getLaterTimeDate() {
            return laterTimeDate;
        }

        public String getUserId() {
            return userId;
        }

        public String getNowUserName() {
            return nowUserName;
        }
    }

    public void showRed(boolean show) {
        vp_red.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts rotation when the view returns to a window, with the same 3000 ms first delay
        // that setActData uses.
        handler.removeMessages(1);
        if (acts != null && acts.size() > 1) {
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops rotation while the view is off screen; onAttachedToWindow restarts it.
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * One banner parsed from activeList; getActiveType turns a null or empty type into "", so the
     * equals call in the click handler never receives null.
     */
    class Act {

        private String activeListUrl;
        private String activeName;
        private String activeBaseId;
        private String activeImgUrl;
        private String activeType;

        public String getActiveType() {
            if(StringUtils.isEmpty(activeType))
                activeType="";
            return activeType;
        }

        public void setActiveType(String activeType) {
            this.activeType = activeType;
        }

        public String getActiveBaseId() {
            return activeBaseId;
        }

        public void setActiveBaseId(String activeBaseId) {
            this.activeBaseId = activeBaseId;
        }

        public String getActiveName() {
            return activeName;
        }

        public void setActiveName(String activeName) {
            this.activeName = activeName;
        }

        public String getActiveImgUrl() {
            return activeImgUrl;
        }

        public void setActiveImgUrl(String activeImgUrl) {
            this.activeImgUrl = activeImgUrl;
        }

        public String getActiveListUrl() {
            return activeListUrl;
        }

        public void setActiveListUrl(String activeListUrl) {
            this.activeListUrl = activeListUrl;
        }

    }

    public void setRec(String url){
    }

    /**
     * Pairs a countdown label with its seconds left; each tick queues a new instance instead of
     * changing this one.
     */
    class Time {
        TextView text;
        int time;

        public Time(TextView text, int time) {
            this.text = text;
            this.time = time;
        }
    }

    private RoomBean.HeadChange headChange;

    /**
     * Stores the latest headline change and schedules a refresh 2 s later; a newer call within
     * that window replaces the pending refresh, so a burst of changes causes one update.
     */
    public void setTopChange(RoomBean.HeadChange headChange) {
        this.headChange = headChange;
        if (tv_num == null || tv_rank == null)
            return;
        handler.removeMessages(3);
        handler.sendEmptyMessageDelayed(3, 2000);
    }

    /**
     * Finds the current user by uId; the rank shown is the list position plus one, so index 0
     * shows rank 1. If the user is not in the list, both labels keep their old text.
     */
    private void setSubChange() {
        if (tv_num == null || tv_rank == null || headChange == null)
            return;
        RoomBean.HeadChange.UserListEntity find = null;
        int index = 0;
        for (int i = 0; i < headChange.getUserList().size(); i++) {
            RoomBean.HeadChange.UserListEntity e = headChange.getUserList().get(i);
            if (e.getUserId().equals(uId)) {
                find = e;
                index = i;
                break;
            }
        }
        if (find != null) {

            SpanUtils builder = new SpanUtils();
            builder.append("当前排名:").setForegroundColor(0xFFF5C081)
                    .append("" + (index+1));
            tv_rank.setText(builder.create());

            SpanUtils builder2 = new SpanUtils();
            builder2.append("头条礼物数:").setForegroundColor(0xFFF5C081)
                    .append(find.getCount());
            tv_num.setText(builder2.create());
        }
    }
}
