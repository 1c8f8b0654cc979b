/*
 * Shows the summary an anchor sees when a live broadcast ends: broadcast duration, earnings and
 * viewer count. The figures come either from a JSON string handed to start, or, when none is
 * given, from a closeLive POST whose reply reaches onResponseSuccess. Both paths read the same
 * three keys into the same three text views. getTimeString turns the duration into
 * hour/minute/second text.
 */
package com.ralrinia.doumao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.meiyou.jet.annotation.JFindView;
import com.meiyou.jet.annotation.JIntent;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;
import org.calmedex.ui.BaseActivity;

/**
 * 主播直播结束界面
 */
public class AnchorLiveEndAct extends BaseActivity {

    /**
     * Optional summary JSON. When it is null or empty, init asks the server instead of parsing it.
     */
    @JIntent("jsData")
    private String     jsData;
    @JFindView(R.id.tv_time)
    private TextView   tv_time;
    @JFindView(R.id.tv_money)
    private TextView   tv_money;
    @JFindView(R.id.tv_persion)
    private TextView   tv_persion;

    /**
     * Opens from whatever activity is on top. An empty or null jsData is not put in the intent, so
     * init takes the server path.
     */
    public static void start(String jsData) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), AnchorLiveEndAct.class);
        if (!StringUtils.isEmpty(jsData)) {
            intent.putExtra("jsData", jsData);
        }
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void init() {
        setNDStatus();
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With no supplied summary, the live is closed on the server. The reply carries the
        // figures to show.
        if (StringUtils.isEmpty(jsData)) {
            Api.post("/api1_0_0/AnchorLive/closeLive", 0, this);
        } else {
            JSONObject js = null;
            try {
                js = new JSONObject(jsData);
                tv_time.setText(getTimeString(JSONUtils.getJNum(js, "liveTime").intValue()));
                tv_money.setText(JSONUtils.getJStr(js, "liveEarnings"));
                tv_persion.setText(JSONUtils.getJStr(js, "liveSee"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onResponseSuccess(RequestCall call) {
        super.onResponseSuccess(call);
        if (call.isSuccess()) {
            // The reply nests the summary under "closeLive", using the same keys as jsData.
            JSONObject js = JSONUtils.getJJson((JSONObject) call.getData(), "closeLive");
            tv_time.setText(getTimeString(JSONUtils.getJNum(js, "liveTime").intValue()));
            tv_money.setText(JSONUtils.getJStr(js, "liveEarnings"));
            tv_persion.setText(JSONUtils.getJStr(js, "liveSee"));
        } else {
            ToastUtils.showShort(call.getMsg());
        }
    }

    /**
     * Treats time as seconds and appends only the units it reaches. For example, 3725 gives
     * "直播时长:1时2分5秒", 3605 gives "直播时长:1时5秒" because zero minutes is skipped, and 0 gives
     * "直播时长:0秒".
     */
    private String getTimeString(int time) {
        String[] unit = {"时", "分", "秒"};
        StringBuilder timeStr = new StringBuilder();
        timeStr.append("直播时长:");
        if (time == 0) {
            timeStr.append("0");
            timeStr.append(unit[2]);
        }
        if (time < 0) {
            timeStr.append("-");
            time = -time;
        }
        // Converts to milliseconds to match timeArray. The loop stops before its last entry (1),
        // so only hours, minutes and seconds are emitted.
        time *= 1000;
        int[] timeArray = {1000 * 60 * 60, 1000 * 60, 1000, 1};
        for (int i = 0, length = timeArray.length - 1; i < length; i++) {
            int num = timeArray[i];
            if (time >= num) {
                long timeValue = time / num;
                time -= timeValue * num;
                timeStr.append(timeValue + "");
                timeStr.append(unit[i]);
            }
        }
        return timeStr.toString();
    }

    @Override
    public int getContentId() {
        return R.layout.act_anchor_live_end;
    }

}
