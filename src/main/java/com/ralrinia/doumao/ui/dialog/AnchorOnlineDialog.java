/*
 * Shows a profile card for one user and, below it, plays random live streams muted, one after
 * another. The handler drives a ten-second countdown per stream: message 2 ticks once a second and
 * message 1 advances. setNext moves through the fetched list and fetches a new batch at its end;
 * player errors and the change button also advance. Tapping the playing stream posts a room change
 * and dismisses; any dismissal releases the player, stops the countdown and cancels requests
 * tagged with the dialog.
 */
package com.ralrinia.doumao.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.LiveUser;
import com.ralrinia.doumao.player.MuteVideoManager;
import com.ralrinia.doumao.player.PlayerCallBack;
import com.ralrinia.doumao.widgets.ColorProgressView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.calmedex.Logs;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

/**
 * 推荐主播列表
 * */

public class AnchorOnlineDialog extends BaseDialog implements PlayerCallBack {


    /**
     * Kept so getData can skip the request when the host Activity is already destroyed.
     */
    private Context ctx;
    private MuteVideoManager videoManager;
    private ColorProgressView progressView;
    private LiveUser indexUser;
    /**
     * Held separately because onCreate sets the dialog's own dismiss listener, which calls this
     * one after its cleanup.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private View tv_state;
    /**
     * Null until the first successful response, and setNext returns early while it is null; a
     * refetch keeps the old list in place until the new one parses.
     */
    private List<RecAnchor> datas;
    private int index;//datas 下标
    /**
     * Seconds left for the current stream; setNext resets it to 10 and message 2 lowers it.
     */
    private int time=10;
    private Handler handler;
    public AnchorOnlineDialog(@NonNull Context context, LiveUser indexUser) {
        super(context, R.style.alert_dialog);
        this.ctx=context;
        this.indexUser=indexUser;

        // Trace: setNext sets time to 10 and posts message 2 one second later; each tick lowers
        // time and reposts itself, and when time reaches 0 it posts message 1, so the next stream
        // comes about ten seconds after the last one started.
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what==1){
                    setNext();
                }
                if(msg.what==2){
                    time--;
                    if(time==0){
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessageDelayed(2,1000);
                    }
                    Logs.i(AnchorOnlineDialog.this,"time:"+time);
                    // The bar's maximum is 10, so it empties as time counts down.
                    progressView.setCurrentCount(time);
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dia_anchor_online);
        setMatch(Gravity.CENTER);
        findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(videoManager!=null)
                    videoManager.release();
                handler.removeMessages(1);
                handler.removeMessages(2);
            }
        });
        progressView=findViewById(R.id.progressBar);
        progressView.setMaxCount(10);
        progressView.setCurrentCount(10);
        tv_state=findViewById(R.id.tv_state);

        ImgUtils.Glide((ImageView) findViewById(R.id.avatar),indexUser.getUserImg());
        ((TextView)findViewById(R.id.tv_name)).setText(indexUser.getUserName());
        ((TextView)findViewById(R.id.tv_time)).setText("上次直播:"+indexUser.getLastLiveEndTime());
        TextView tv_sign=findViewById(R.id.tv_sign);
        if(StringUtils.isEmpty(indexUser.getAnchorSign())){
            tv_sign.setVisibility(View.GONE);
        }else {
            tv_sign.setText(indexUser.getAnchorSign());
        }

        // Cleanup runs before the outside listener so the player and countdown are stopped by the
        // time callers react; inside the lambda, this is the dialog, so cancelTag drops its
        // pending requests.
        setOnDismissListener(dialog -> {
            if(videoManager!=null)
                videoManager.release();
            handler.removeMessages(1);
            handler.removeMessages(2);
            if(onDismissListener!=null){
                onDismissListener.onDismiss(dialog);
            }
            OkGo.getInstance().cancelTag(this);
        });

        getData();
        findViewById(R.id.stv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNext();
            }
        });

        // The stream container's parent gets a fixed height: (screen width − 40dp) × 3/4 − 40dp;
        // at 1080px wide with 40dp = 120px this is (960 × 0.75) − 120 = 600px.
        View view= (View) findViewById(R.id.fl_live).getParent();
        ViewGroup.LayoutParams params=view.getLayoutParams();
        int height= (int) ((ScreenUtils.getAppScreenWidth()-SizeUtils.dp2px(40))*3f/4);
        height=height-SizeUtils.dp2px(40);
        params.height=height;
        view.setLayoutParams(params);
    }
    private void getData(){
        if(ctx instanceof Activity && ((Activity)ctx).isDestroyed()){
            return;
        }
        // setData later sets the index to −1 once the response arrives.
        this.index=0;
        Map<String,Object> map=new ArrayMap<>();
        // Asks the server for ten streams per batch.
        map.put("liveCount",10);
        Api.get("api1_0_0/Index/suijiShowLiveList",map,0,this);
    }
    public void addOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if(call.isSuccess()){
            // The list arrives as a JSON string nested under the same key twice. If it parses to
            // null or an empty list, nothing plays and no countdown starts.
            JSONObject data= (JSONObject) call.getData();
            JSONObject jJson= JSONUtils.getJJson(data,"suijiShowLiveList");
            String jStr=JSONUtils.getJStr(jJson,"suijiShowLiveList");

            datas=JSONUtils.getList(jStr,new TypeToken<List<RecAnchor>>(){}.getType());
            if(datas!=null && !datas.isEmpty())
                setData();
        }
    }

    private void setData() {
        // The player is created once, on the first non-empty batch, and reused for later batches.
        if(videoManager==null){
            videoManager=new MuteVideoManager(findViewById(R.id.fl_live),tv_state);
            videoManager.setPlayerCallBack(this);
        }
        // setNext adds one before reading, so −1 makes it start at the first entry.
        this.index=-1;
        setNext();
    }

    private String uId;
    private void setNext() {
        if(datas==null){
            return;
        }
        // Drops any pending tick or advance so only one countdown runs at a time.
        handler.removeMessages(1);
        handler.removeMessages(2);
        this.time=10;
        tv_state.setVisibility(View.VISIBLE);
        index+=1;
        // Cleared so taps on the stream do nothing while a new batch is being fetched.
        uId=null;
       // Past the last stream: with ten entries, index reaches 10 after the tenth, so a new batch
       // is requested and the bar shows full while waiting.
       if(index==datas.size()){
            getData();
           progressView.setMaxCount(10);
           progressView.setCurrentCount(10);
        }else if(index<datas.size()) {
           TextView tv_name=findViewById(R.id.tv_bottom_name);
           tv_name.setText(datas.get(index).getUserName());
           ImgUtils.Glide((ImageView) findViewById(R.id.bottom_avatar),datas.get(index).getUserImg(),ImgUtils.getOption(R.drawable.ic_avatar_set,0));
            videoManager.start(datas.get(index).getLiveRtmpUrl());
            // The countdown only starts when a stream is actually started.
            handler.sendEmptyMessageDelayed(2,1000);
            uId=datas.get(index).getUserId();
           ((View)tv_name.getParent()).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   toLive();
               }
           });
           findViewById(R.id.cl_content).setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   toLive();
               }
           });
        }else{
           // Reached when change is tapped again before a refetch answers: datas still holds the
           // old list, so index goes from 10 to 11 and another request is sent.
           getData();
           progressView.setMaxCount(10);
           progressView.setCurrentCount(10);
        }
    }

    private void toLive() {
        // uId is empty during a refetch, so nothing happens then.
        if (!StringUtils.isEmpty(uId)){
            if(videoManager!=null)
                videoManager.release();
            handler.removeMessages(1);
            handler.removeMessages(2);
            // The chosen user id goes to EventBus subscribers before the dialog closes.
            EventBus.getDefault().post(new Event.ChangeLive(uId,null));
            dismiss();
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        // A stream that fails is skipped right away instead of waiting for its countdown.
        setNext();
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onSize(int width, int height) {

    }

    /**
     * Gson fills this from the suijiShowLiveList entries; only the user id, name, image and stream
     * url are read in this dialog.
     */
    class RecAnchor{

        private String userId;
        private String userName;
        private String userImg;
        private String userCity;
        private String userBiaoQian;
        private String liveRoomId;
        private String liveRoomImgUrl;
        private String liveRtmpUrl;
        private String isZhibo;

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserCity(String userCity) {
            this.userCity = userCity;
        }

        public void setUserBiaoQian(String userBiaoQian) {
            this.userBiaoQian = userBiaoQian;
        }

        public void setLiveRoomId(String liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        public void setLiveRoomImgUrl(String liveRoomImgUrl) {
            this.liveRoomImgUrl = liveRoomImgUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setLiveRtmpUrl(String liveRtmpUrl) {
            this.liveRtmpUrl = liveRtmpUrl;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setIsZhibo(String isZhibo) {
            this.isZhibo = isZhibo;
        }

        public String getUserCity() {
            return userCity;
        }

        public String getUserBiaoQian() {
            return userBiaoQian;
        }

        public String getLiveRoomId() {
            return liveRoomId;
        }

        public String getLiveRoomImgUrl() {
            return liveRoomImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getLiveRtmpUrl() {
            return liveRtmpUrl;
        }

        public String getUserId() {
            return userId;
        }

        public String getIsZhibo() {
            return isZhibo;
        }
    }
}
