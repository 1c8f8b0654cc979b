/*
 * Anchor home screen: it fetches the anchor's summary, fills a header and a stack of seven stat
 * rows, and sends each row tap to a detail screen. getData posts the request with this activity as
 * the callback. onResponseSuccess unwraps the reply, may open a signing page or show a toast, and
 * then passes the data to setData, which rebuilds the rows through bindViewItem. An
 * AnchorMoneyChange event triggers the same reload. The go-live button asks for camera permission
 * and then microphone permission before starting AnchorLiveAct.
 */
package com.ralrinia.doumao.ui;

import com.blankj.utilcode.constant.PermissionConstants;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JOnClick;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.calmedex.common.BViewHolder;
import org.calmedex.common.ImgUtils;
import org.calmedex.common.PermissionTools;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;
import org.calmedex.widget.ActionBar;
import org.calmedex.widget.LSActionBar;
import org.calmedex.widget.StickyScrollView;

public class AnchorFamilyAct extends BaseActivity {
    @JFindView(R.id.action)
    private ActionBar action;
    @JFindView(R.id.action_bar)
    private LSActionBar actionBar;
    @JFindView(R.id.scroll_view)
    private StickyScrollView scrollView;

    public static void start(){
        ActivityUtils.startActivity(AnchorFamilyAct.class);
    }

    @Override
    public void init() {
        setNDStatus();
        initAction();
        // This is the scroll distance over which the action bar background fades in. Alpha is y
        // divided by it, so a scroll of half this distance gives 0.5, and scrolling past 135dp
        // passes values above 1.
        int zonghe= SizeUtils.dp2px(135);
        scrollView.setOnScrollListener(new StickyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                float alpha=(float)y/zonghe;
                actionBar.setBgAlpha(alpha);
            }
        });
        getData();
    }

    private void initAction(){
        findViewById(R.id.iv_fans_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FansOrgAct.start();
            }
        });
    }

    /**
     * Reloads the whole screen whenever an AnchorMoneyChange event arrives, so the balance and
     * rows reflect the change.
     */
    @Subscribe
    public void onEvent(Event.AnchorMoneyChange event){
        getData();
    }

    private void getData(){
        // Sends the request with code 0 and this activity as the receiver; the reply arrives in
        // onResponseSuccess.
        Api.post("api1_0_0/UserCenter/anchorHomeMain",0,this);
    }

    /**
     * Permissions are requested in sequence: the microphone request starts only after camera
     * access is granted. A denial at either step leaves the user on this screen with no message.
     */
    @JOnClick(R.id.bt_to_live)
    private void toLive(View view){
        PermissionTools.request(true, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                requsetMic();
            }

            @Override
            public void onDenied() {

            }
        },PermissionConstants.CAMERA);
    }

    private void  requsetMic(){
        PermissionTools.request(true, new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                AnchorLiveAct.start();
                // Closes the home screen once the live screen has been started.
                finish();
            }

            @Override
            public void onDenied() {

            }
        },PermissionConstants.MICROPHONE);
    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        if(call.isSuccess()){
            // The reply is nested twice. data.anchorHomeMain holds the signing fields, and the
            // anchorHomeMain object inside it holds the figures that are passed to setData.
            JSONObject jObject2= JSONUtils.getJJson((JSONObject) call.getData(),"anchorHomeMain");
            JSONObject jObject=JSONUtils.getJJson(jObject2,"anchorHomeMain");
            // When isSign is 0, a non-empty signUrl opens in a web page; for any other value, a
            // non-empty signMessage is shown as a toast. setData runs in both cases.
            if(JSONUtils.getJNum(jObject2,"isSign").intValue()==0){
                String url=JSONUtils.getJStr(jObject2,"signUrl");
                if(!StringUtils.isEmpty(url))
                    AgentWebActivity.start(this,url);
            }else {
                String message=JSONUtils.getJStr(jObject2,"signMessage");
                if (!StringUtils.isEmpty(message))
                ToastUtils.showShort(message);
            }
            setData(jObject);
        }else
            ToastUtils.showShort(call.getMsg());
    }

    private void setData(JSONObject object){
        // A null object shows an error toast and leaves the previously shown content as it was.
        if(object==null){
           ToastUtils.showShort("数据出错，请退出重试！");
           return;
        }
        ImgUtils.Glide((ImageView) findViewById(R.id.avatar),JSONUtils.getJStr(object,"userImg"));
        ((TextView)findViewById(R.id.tv_name)).setText(JSONUtils.getJStr(object,"userName"));
        ((TextView)findViewById(R.id.tv_id)).setText("ID:"+JSONUtils.getJStr(object,"userId"));
        ((TextView)findViewById(R.id.tv_num)).setText(JSONUtils.getJStr(object,"userCanTiMoney"));
        // Rows appear in list order, not type order, so the type 6 gift row is second. Each row
        // carries the type code that bindViewItem and itemClick switch on.
        List<AnchorData> list=new ArrayList<>();
        list.add(new AnchorData(0, JSONUtils.getJStr(object,"thisWeekPiaoCount"), JSONUtils.getJStr(object,"lastWeekPiaoCount"),R.drawable.ic_anchor_tag1));
        list.add(new AnchorData(6, JSONUtils.getJStr(object,"thisWeekCrazePiaoCount"), JSONUtils.getJStr(object,"thisWeekCrazePiaoContent"),R.drawable.fanli));
        list.add(new AnchorData(1, JSONUtils.getJStr(object,"thisWeekLiveTime"), JSONUtils.getJStr(object,"lastWeekLiveTime"),R.drawable.ic_anchor_tag2));
        list.add(new AnchorData(2, JSONUtils.getJStr(object,"thisWeekLiveYouXiaoCount"), JSONUtils.getJStr(object,"thisWeekLiveTotalCount"),R.drawable.ic_anchor_tag3));
        list.add(new AnchorData(3, JSONUtils.getJStr(object,"lastUserWages"), JSONUtils.getJStr(object,"totalUserWages"),R.drawable.ic_anchor_tag4));
        list.add(new AnchorData(4, JSONUtils.getJStr(object,"userAlbumOkCount"), JSONUtils.getJStr(object,"userAlbumApplyCount"),R.drawable.ic_anchor_tag5));
        // Type 5 has no figures. Its strings are empty because bindViewItem shows fixed text for
        // it.
        list.add(new AnchorData(5, "", "",R.drawable.ic_anchor_tag6));
        LinearLayout l_item=(LinearLayout)findViewById(R.id.ll_item);
        // Clearing the container first stops a reload, for example after an AnchorMoneyChange
        // event, from appending a second set of rows.
        l_item.removeAllViews();
        LayoutInflater inflater=LayoutInflater.from(this);
        for(int i=0;i<list.size();i++){
            View view=inflater.inflate(R.layout.item_anchor_data,null);
            l_item.addView(view);
            BViewHolder holder=new BViewHolder(view);
            bindViewItem(list.get(i),holder);
            // Only the last row loses its divider line.
            if(i==list.size()-1){
                view.findViewById(R.id.view_line).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the row background and click target, then fills the titles and values by type. Units
     * are appended to the raw strings; for example, str1 "120" for type 0 shows "120", a tab, then
     * 猫粮. Type 1 values are seconds converted by getTimeString.
     */
    private void bindViewItem(AnchorData data,BViewHolder holder){
      holder.image(R.id.iv_bg,data.bgRes)
              .clicked(R.id.cl_content, new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    itemClick(data.type);
                  }
              });
      TextView tv_desc1=(TextView)holder.findViewById(R.id.tv_desc1);
      TextView tv_desc2=(TextView)holder.findViewById(R.id.tv_desc2);
        // Types outside 0 to 6 keep whatever titles and values the inflated layout already has.
        switch (data.type){
          case 0:
              holder.text(R.id.tv_titel1,"本周累计收益")
                      .text(R.id.tv_titel2,"上周累计收益");

              tv_desc1.setText(data.str1+"\t猫粮");
              tv_desc2.setText(data.str2+"\t猫粮");
              break;
          case 1:
              holder.text(R.id.tv_titel1,"本周总麦时")
                      .text(R.id.tv_titel2,"上周总麦时");
              tv_desc1.setText(getTimeString(JSONUtils.toNumber(data.str1)));
              tv_desc2.setText(getTimeString(JSONUtils.toNumber(data.str2)));
              break;
          case 2:
              holder.text(R.id.tv_titel1,"本周有效天数")
                      .text(R.id.tv_titel2,"本周直播总天数");
              tv_desc1.setText(data.str1+"天");
              tv_desc2.setText(data.str2+"天");
              break;
          // The wage row also hides its subtitle view.
          case 3:
              holder.text(R.id.tv_titel1,"上周工资")
                      .text(R.id.tv_titel2,"累计总工资")
                      .gone(R.id.tv_sub_title);
              tv_desc1.setText(data.str1+"元");
              tv_desc2.setText(data.str2+"元");
              break;
          case 4:
              holder.text(R.id.tv_titel1,"有效封面")
                      .text(R.id.tv_titel2,"审核中");
              tv_desc1.setText(data.str1+"张");
              tv_desc2.setText(data.str2+"张");
              break;
          // Type 5 hides the second title and the whole container of the second value, which turns
          // the row into a single "去设置" entry.
          case 5:
              holder.text(R.id.tv_titel1,"直播间主题背景")
                      .gone(R.id.tv_titel2);
              tv_desc1.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
              tv_desc1.setText("去设置");
              tv_desc1.setTextColor(0xFFA3A3A3);
              ((View)tv_desc2.getParent()).setVisibility(View.GONE);
              break;
          // Type 6 uses the server's content string as its second title and leaves tv_desc2 as
          // inflated.
          case 6:
              holder.text(R.id.tv_titel1,"本周其他礼物累计收益")
                      .text(R.id.tv_titel2,data.str2);
              tv_desc1.setText(data.str1+"猫粮");
              break;
      }
    }

    /**
     * Maps row types to screens. Types 0 and 6 open AnchorDataAct with index 0 or 1, which means
     * list types 0 to 2 or 5 to 7. Types 1 and 2 share the 麦时 list (type 3), and type 3 opens the
     * wage list (type 4).
     */
    private void  itemClick(int type){
        switch (type){
            case 0:
                AnchorDataAct.start(this,0);
                break;
            case 1:
            case 2:
                AnchorDataTypeAct.start(this,3);
                break;
            case 3:
                AnchorDataTypeAct.start(this,4);
                break;
            case 4:
                AnchorAlbumAct.start();
                break;
            case 5:
                AnchorBgAct.start();
                break;
            case 6:
                AnchorDataAct.start(this,1);
                break;
        }
    }

    // Formats a duration in seconds as hours, minutes and seconds
    private SpannableStringBuilder getTimeString(int l_time){
        // dates[i] is the unit printed after the count taken from ms[i].
        String[] dates={"时","分","秒"};
        SpanUtils spanUtils=new SpanUtils();
        // Zero produces "0秒" here and nothing more, because the loop below finds no unit that fits
        // into zero.
        if(l_time==0){
            spanUtils.append("0").setFontSize(16,true)
                    .append(dates[2]);
        }
        // A negative input gets a leading minus and is then formatted as its absolute value.
        if(l_time<0){
            spanUtils.append("-");
            l_time=-l_time;
        }
        // The value is converted to milliseconds so the divisors in ms apply.
        int time=l_time*1000;
        int[] ms={3600000,60000,1000,1};
        // The loop stops before the final 1 ms entry, so output goes down to seconds only, and
        // units with a zero count are skipped. For example, 3725 s gives 1时2分5秒, and 3605 s gives
        // 1时5秒.
        for(int i=0;i<ms.length-1;i++){
            if(time>=ms[i]){
                long cost=time/ms[i];
                time-=cost*ms[i];
                spanUtils.append(cost+"").setFontSize(16,true)
                        .append(dates[i]);
            }
        }
        return spanUtils.create();
    }

    @Override
    public int getContentId() {
        return R.layout.act_anchor_family;
    }

    /**
     * One stat row. type selects the labels, units and click target; str1 and str2 are the two raw
     * server values, though for type 6 str2 is a label; bgRes is the row's background drawable.
     */
    class AnchorData{
        int type;
        String str1;
        String str2;
        int bgRes;

        public AnchorData(int type,String str1,String str2,int bgRes){
            this.type=type;
            this.str1=str1;
            this.str2=str2;
            this.bgRes=bgRes;
        }
    }
}
