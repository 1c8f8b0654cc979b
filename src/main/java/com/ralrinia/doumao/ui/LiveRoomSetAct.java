/*
 * Shows the live-room settings as a two-column grid of switches and keeps them in step with the
 * server. init builds the grid and then requests the current configuration. The reply lands in
 * this activity's onResponseSuccess, which stores it through Config, reads it back into the config
 * field and fills the list in setData. Flipping a switch posts that one setting; on a successful
 * reply the matching config field is updated and saved, otherwise the switch is flipped back. The
 * danmu switch skips the server and goes through Config.showDanmu and Config.isShowDanmu.
 */
package com.ralrinia.doumao.ui;

import android.content.DialogInterface;
import android.util.ArrayMap;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.Config;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.LiveRoomSetBean;
import com.ralrinia.doumao.ui.helper.RoomSetItemDecoration;
import com.ralrinia.doumao.widgets.SwitchImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import org.json.JSONObject;
import org.calmedex.common.AlertDialog;
import org.calmedex.common.EmptyAdapter;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

//设置--直播间设置
public class LiveRoomSetAct extends BaseActivity {
    @JFindView(R.id.recyclerView)
    private RecyclerView recyclerView;
    private EmptyAdapter mAdapter;
    private List<Object> datas=new ArrayList<>();
    /**
     * Null until the first fetch succeeds. Rows are only built in setData after it is assigned, so
     * the switch listener's writes to it happen after a successful load.
     */
    private Config.LiveConfig config;

    public static void start(){
        ActivityUtils.startActivity(LiveRoomSetAct.class);
    }

    @Override
    public int getContentId() {
        return R.layout.act_live_room_set;
    }

    @Override
    public void init() {
        super.init();
        // Two columns, so the seven settings fill four rows with the last one half empty.
        GridLayoutManager manager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RoomSetItemDecoration());
        mAdapter=EmptyAdapter.create();
        mAdapter.attachTo(recyclerView)
                .register(R.layout.item_room_set, new SlimInjector<LiveRoomSetBean>() {
                            @Override
                            public void onInject(LiveRoomSetBean data, IViewInjector injector) {
                                injector.text(R.id.tv_title,data.getName());
                                SwitchImage sb=(SwitchImage) injector.findViewById(R.id.sb);
                                // The tag carries the row's bean so the single shared listener can
                                // tell which setting was flipped.
                                sb.setTag(data);
                                // The listener is removed while the stored state is applied, so
                                // binding or rebinding a row does not count as a user flip and
                                // post a request. It is attached again right after.
                                sb.setOnCheckedChangeListener(null);
                                sb.setChecked(data.isOpen());
                                sb.setOnCheckedChangeListener(onCheckedChangeListener);
                                ImageView pic=(ImageView) injector.findViewById(R.id.iv_pic);
                                setImg(data,pic);
                            }
                });
        getLiveConfig();
    }

    /**
     * Loads a fixed drawable for each setting type, with corners rounded to 5dp. A type with no
     * case here loads nothing into the view.
     */
    private void setImg(LiveRoomSetBean data, ImageView pic) {
        switch (data.getType()){
            case danmu:
                ImgUtils.Glide(pic,R.drawable.live_set7,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));
                break;
            case  intoCartoon:
                ImgUtils.Glide(pic,R.drawable.live_set1,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));

                break;
            case  paoMessage:
                ImgUtils.Glide(pic,R.drawable.live_set4,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));

                break;
            case  intoMessage:
                ImgUtils.Glide(pic,R.drawable.live_set2,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));

                break;
            case  giftCartoon:
                ImgUtils.Glide(pic,R.drawable.live_set3,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));

                break;
            case  isYin:
                ImgUtils.Glide(pic,R.drawable.live_set5,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));

                break;
            case  guardCartoon:
                ImgUtils.Glide(pic,R.drawable.live_set6,new RoundedCornersTransformation(SizeUtils.dp2px(5),0));

                break;
        }
    }

    private void getLiveConfig() {
        // Request code 0 with this activity as the callback, so the reply arrives in the
        // activity's own onResponseSuccess below.
        Api.post("api1_0_0/UserCenter/getLiveRoomConfig",0,this);
    }

    private SwitchImage.OnCheckedChangeListener onCheckedChangeListener =new SwitchImage.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final SwitchImage buttonView, final boolean isChecked) {
            final LiveRoomSetBean data=(LiveRoomSetBean) buttonView.getTag();
            // Danmu is a local-only preference: it is stored at once, with no request and so no
            // revert path.
            if (data.getType() == LiveRoomSetBean.Type.danmu){
                Config.showDanmu(isChecked);
                return;
            }
            Map<String, Object> map = new ArrayMap<>();
            // The key is the enum constant's name and the value is 1 for on or 2 for off. For
            // example, turning stealth mode on sends isYin=1.
            map.put(data.getType().name(),isChecked?1:2);
            Api.post("api1_0_0/UserCenter/setLiveRoomConfig", map,0,new CallBack(LiveRoomSetAct.this) {
                @Override
                public void onResponseSuccess(RequestCall mRequestCall) {
                    super.onResponseSuccess(mRequestCall);
                    // The local config changes only after the server accepts the change, so a
                    // rejected flip never reaches saved state.
                    if (mRequestCall.isSuccess()){
                        switch (data.getType()){
                            case guardCartoon:
                                config.guardAnim=isChecked;
                                break;
                            case  isYin:
                                config.stealthMode=isChecked;
                                break;
                            case  giftCartoon:
                                config.giftAnimation=isChecked;
                                break;
                            case  intoCartoon:
                                config.intoAnimation=isChecked;
                                break;
                            case  paoMessage:
                                config.runway=isChecked;
                                break;
                            case  intoMessage:
                                config.intoMsg=isChecked;
                                break;
                        }
                        // The field is set in memory first, then the whole config is persisted.
                        config.save();
                    }else{
                        error();
                        // Status 98 on the stealth-mode setting gets a dialog instead of a toast.
                        // Its message says stealth cards are insufficient and offers to open the
                        // mall. Any other failure shows the server's message.
                        if (data.getType()== LiveRoomSetBean.Type.isYin&&mRequestCall.getStatus()==98){
                            new AlertDialog.Builder(LiveRoomSetAct.this)
                                    .setTitle("提示")
                                    .setMessage("隐身卡不足，是否购买")
                                    .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            MallAct.start(LiveRoomSetAct.this,3);
                                        }
                                    })
                                    .show();
                        }else{
                            ToastUtils.showShort(mRequestCall.getMsg());
                        }
                    }
                }

                @Override
                public void onResponseError(Throwable e, RequestCall builder) {
                    super.onResponseError(e, builder);
                    // A network failure also reverts the switch, but no message is shown here
                    // beyond whatever the base callback does.
                    error();
                }

                // Reverts the switch without re-triggering the listener
                public void error() {
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    // The listener comes back only after 1000 ms. Until then, further taps on that
                    // switch change it without sending anything.
                    buttonView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonView.setOnCheckedChangeListener(onCheckedChangeListener);
                        }
                    }, 1000);
                }
            });
        }
    };

    @Override
    public void onResponseSuccess(RequestCall mRequestCall) {
        super.onResponseSuccess(mRequestCall);
        if (mRequestCall.isSuccess()){
            // The reply's data object holds a getLiveRoomConfig object, whose liveRoomConfig
            // string is handed to Config. The config field is then read back from Config, not
            // built from the JSON here.
            Config.setLiveConfig(JSONUtils.getJStr(JSONUtils.getJJson((JSONObject) mRequestCall.getData(),"getLiveRoomConfig"),"liveRoomConfig"));
            config=Config.getLiveConfig();
            setData();
        }else{
            // A failed fetch leaves config null, so setData is never reached and the grid stays
            // empty.
            ToastUtils.showShort(mRequestCall.getMsg());
        }
    }

    /**
     * Rebuilds the whole list from config in a fixed display order, then hands it to the adapter.
     */
    private void setData() {
        if (config==null)return;
        datas.clear();
        datas.add(new LiveRoomSetBean("进场消息",config.intoMsg, LiveRoomSetBean.Type.intoMessage));
        datas.add(new LiveRoomSetBean("跑道消息",config.runway, LiveRoomSetBean.Type.paoMessage));
        datas.add(new LiveRoomSetBean("进场动画",config.intoAnimation, LiveRoomSetBean.Type.intoCartoon));
        datas.add(new LiveRoomSetBean("礼物动画",config.giftAnimation, LiveRoomSetBean.Type.giftCartoon));
        datas.add(new LiveRoomSetBean("隐身模式",config.stealthMode, LiveRoomSetBean.Type.isYin));
        datas.add(new LiveRoomSetBean("守护入场",config.guardAnim, LiveRoomSetBean.Type.guardCartoon));
        // Danmu's state comes from Config.isShowDanmu rather than from the server config, matching
        // how the listener stores it.
        datas.add(new LiveRoomSetBean("弹幕消息",Config.isShowDanmu(), LiveRoomSetBean.Type.danmu));
        mAdapter.notifyData(datas);
    }
}
