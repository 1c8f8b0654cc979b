/*
 * Counts down to each online reward box in turn, shows the remaining time, and claims the box when
 * the user taps after the countdown ends. load fetches the box list and starts a one-second tick
 * chain on a Handler using message 1. The chain decrements time and, at zero, shows the ready
 * label and reports the box to the server. A tap then calls open, which requests the reward and,
 * on success, either advances pos to the next box and restarts the tick or hides the view after
 * the last box. pos, time and datas are shared by all of these paths, and destroy resets them.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.common.DebouncingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class LiveBoxView extends LinearLayout {

    private TextView tv_time;
    private List<Box> datas;
    private Handler handler;
    /**
     * pos is the index in datas of the box currently counting down, and time is its remaining
     * seconds.
     */
    private int pos;
    private int time;
    public LiveBoxView(Context context) {
        this(context, null);
    }

    public LiveBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_live_box,null);
        addView(view);
        tv_time = view.findViewById(R.id.tv_time);
        // The no-argument Handler binds to the looper of the thread that builds the view. Each
        // message 1 schedules the next one a second later until time reaches 0. For example, with
        // time = 2 the display shows 00:02, then 00:01, and the ready label appears on the third
        // tick, two seconds after the start.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1){
                    // Makes the label visible again after open or destroy has hidden it.
                    if (tv_time.getVisibility() == INVISIBLE){
                        tv_time.setVisibility(VISIBLE);
                    }
                    if (time<=0){
                        tv_time.setText("可领取");
                        setTimeEnd();
                    }else {
                        handler.sendEmptyMessageDelayed(1,1000);
                        tv_time.setText(getTime());
                        time--;
                    }
                }
            }
        };
        setOnClickListener(onClickListener);
    }

    /**
     * Tells the server that the current box's countdown has ended. The response is not read, and
     * the overridden error handler skips the base handling.
     */
    private void setTimeEnd() {
        if (datas==null || datas.isEmpty())return;
        if (pos < datas.size()){
            Map<String,Object> map = new ArrayMap<>();
            map.put("baseBoxId",datas.get(pos).getBaseBoxId());
            Api.post("api1_0_0/Live/giveOnlineBox", map, 0, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall call) {
                    super.onResponseSuccess(call);
                }

                @Override
                public void onResponseError(Throwable e, RequestCall call) {
                }
            });
        }

    }

    /**
     * Zero-pads both parts, so 125 s gives "02:05". Minutes are not capped, so 6000 s gives
     * "100:00".
     */
    private String getTime() {
        int minute = time/60;
        int sc = time%60;
        return (minute<10?"0"+minute:String.valueOf(minute)) + ":" + (sc<10?"0"+sc:String.valueOf(sc));
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while the countdown is running or a tick is still queued, and
            // DebouncingUtils filters repeated taps on the same view.
            if (time>0 || handler.hasMessages(1))return;
            if (DebouncingUtils.isValid(v)) {
                open();
            }
        }
    };

    private void open() {
        if (datas==null || datas.isEmpty()){
            tv_time.setVisibility(INVISIBLE);
            return;
        }
        if (pos < datas.size()){
            Box box = datas.get(pos);
            Map<String,Object> map = new ArrayMap<>();
            map.put("baseBoxId",box.getBaseBoxId());
            Api.post("api1_0_0/Live/receiveOnlineBox", map, 0, new CallBack(this) {
                @Override
                public void onResponseSuccess(RequestCall call) {
                    super.onResponseSuccess(call);
                    if (call.isSuccess()){
                        // Moves to the next box and restarts its countdown; after the last box it
                        // clears the list and hides the whole view. Either way, BuyState(0) is
                        // posted once the claim succeeds.
                        if (pos < datas.size()-1) {
                            pos++;
                            time = datas.get(pos).getBaseBoxTime();
                            handler.sendEmptyMessage(1);
                        }else {
                            tv_time.setVisibility(INVISIBLE);
                            datas.clear();
                            setVisibility(INVISIBLE);
                        }
                        EventBus.getDefault().post(new Event.BuyState(0));
                    }else {
                        // A failed claim shows the server message and leaves pos and time
                        // unchanged, so the user can tap again.
                        ToastUtils.showShort(call.getMsg());
                    }
                }

                @Override
                public void onResponseError(Throwable e, RequestCall call) {
                    super.onResponseError(e, call);
                    ToastUtils.showShort("网络连接出错!");
                }
            });
        }else {
            tv_time.setVisibility(INVISIBLE);
        }
    }

    public void load() {
        Api.get("api1_0_0/Live/getOnlineBox",0,new CallBack(this){
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()){
                    datas = JSONUtils.getList(JSONUtils.getJStr((JSONObject) call.getData(),"getOnlineBox"),new TypeToken<List<Box>>(){}.getType());
                    if (datas!=null && datas.size()>0){
                        setVisibility(VISIBLE);
                        pos = 0;
                        Box box = datas.get(0);
                        time = box.getBaseBoxTime();
                        // A box with canGet "2" skips its countdown, so the first tick shows the
                        // ready label at once and calls setTimeEnd.
                        if (StringUtils.equals(box.getCanGet(),"2"))time = 0;
                        // Removing queued ticks before starting a new chain stops a second call to
                        // load from running two chains, which would take two seconds off per real
                        // second.
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }else {
                        setVisibility(INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * With datas null, open and setTimeEnd return early. time is left as it was.
     */
    public void destroy(){
        pos = 0;
        tv_time.setVisibility(INVISIBLE);
        handler.removeMessages(1);
        datas = null;
    }

    /**
     * Gson fills these fields from the "getOnlineBox" array; baseBoxTime is the countdown length
     * in seconds.
     */
    public class Box{
        private String baseBoxId,baseBoxType,relatedId,baseBoxCount,relatedName,relatedImg;

        private String canGet;

        public String getCanGet() {
            return canGet;
        }

        public void setCanGet(String canGet) {
            this.canGet = canGet;
        }

        public void setBaseBoxId(String baseBoxId) {
            this.baseBoxId = baseBoxId;
        }

        public String getBaseBoxId() {
            return baseBoxId;
        }

        public void setBaseBoxType(String baseBoxType) {
            this.baseBoxType = baseBoxType;
        }

        public String getBaseBoxType() {
            return baseBoxType;
        }

        public void setRelatedId(String relatedId) {
            this.relatedId = relatedId;
        }

        public String getRelatedId() {
            return relatedId;
        }

        private int baseBoxTime;

        public void setBaseBoxTime(int baseBoxTime) {
            this.baseBoxTime = baseBoxTime;
        }

        public int getBaseBoxTime() {
            return baseBoxTime;
        }

        public void setBaseBoxCount(String baseBoxCount) {
            this.baseBoxCount = baseBoxCount;
        }

        public String getBaseBoxCount() {
            return baseBoxCount;
        }

        public void setRelatedName(String relatedName) {
            this.relatedName = relatedName;
        }

        public String getRelatedName() {
            return relatedName;
        }

        public void setRelatedImg(String relatedImg) {
            this.relatedImg = relatedImg;
        }

        public String getRelatedImg() {
            return relatedImg;
        }
    }
}
