/*
 * Shows a bottom-anchored dialog that posts the user id to the getPkBlock endpoint, then fills a
 * title, gift icon and countdown from the response and lets the user confirm with the first
 * offered gift's id. The Handler built in the constructor drives the countdown one second at a
 * time with message 1. It reads and decrements the shared time field, which the response callback
 * sets. Dismissing the dialog removes pending ticks.
 */
package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrinia.doumao.Api;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.common.OnItemClickListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.calmedex.common.BaseDialog;
import org.calmedex.common.ImgUtils;
import org.calmedex.net.CallBack;
import org.calmedex.net.JSONUtils;
import org.calmedex.net.RequestCall;

public class DarkRoomDialog extends BaseDialog {
    private DarkRoomInfo roomInfo;
    private int time;
    private String uId;
    private Handler handler;
    private TextView msgText;
    private OnItemClickListener<String> onItemClickListener;
    private String giftId;

    public DarkRoomDialog(Context context, String uId) {
        super(context, R.style.dialog_d_bottom_anim_style);
        this.uId = uId;
        // The no-argument Handler binds to the calling thread's Looper, so the dialog must be
        // constructed on a thread that has one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msgText != null) {
                    // The current value is shown before it is decremented. With time 3 the ticks
                    // show 03秒, 02秒 and 01秒, then stop without showing zero. A countDown of 0
                    // shows 0秒 once and leaves time at -1.
                    msgText.setText("剩余:" + getTimeString(time));
                    time--;
                    if (time > 0)
                        handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_dark_dialog);
        setMatch(Gravity.BOTTOM);
        msgText = findViewById(R.id.tv_time);
        findViewById(R.id.stv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // giftId is still null if the response has not arrived, failed or listed no gifts.
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(giftId);
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null)
                    handler.removeMessages(1);
            }
        });

        Map<String, Object> map = new ArrayMap<>();
        map.put("userId", uId);
        // The request is made in onCreate, after setContentView, because the callback looks up its
        // views with findViewById.
        Api.post("api1_0_0/Live/getPkBlock", map, 0, new CallBack(this) {
            @Override
            public void onResponseSuccess(RequestCall call) {
                super.onResponseSuccess(call);
                if (call.isSuccess()) {
                    String jStr = JSONUtils.getJStr((JSONObject) call.getData(), "getPkBlock");
                    roomInfo = JSONUtils.getClass(jStr, DarkRoomInfo.class);
                    time = JSONUtils.toNumber(roomInfo.countDown);
                    // The countdown starts only once time is known, and the first tick runs
                    // immediately.
                    handler.sendEmptyMessage(1);
                    TextView title = findViewById(R.id.tv_title);
                    // Any exception while filling the title, icon or giftId is swallowed, leaving
                    // whatever was already set.
                    try {
                        List<Gift> gifts = roomInfo.getPkJieGift();
                        // A missing or empty gift list shows -- as the cost and leaves the icon
                        // and giftId unset.
                        boolean hasGift = gifts != null && gifts.size() > 0;
                        title.setText(String.format("主播因为在PK赛中达到惩罚条件而被关进小黑屋，解救主播需要%s个PK解救，共消费%s猫粮！", roomInfo.getGiftCount(), hasGift ? gifts.get(0).getGiftZuan() : "--"));
                        ImageView icon = findViewById(R.id.iv_icon);
                        if (hasGift) {
                            ImgUtils.Glide(icon, roomInfo.getPkJieGift().get(0).getGiftImgUrl());
                            giftId = roomInfo.getPkJieGift().get(0).getGiftId();
                        }
                    } catch (Exception e) {

                    }
                } else {
                    // On a failed call only a toast appears: time stays 0 and no tick is ever
                    // sent.
                    ToastUtils.showShort(call.getMsg());
                }
            }
        });
    }

    /**
     * Formats seconds as zero-padded day, hour, minute and second parts, skipping zero parts, by
     * scaling to milliseconds and dividing by each unit's size. The trailing 1 divisor is never
     * used. For example, 3725 becomes 3725000 ms, then 01小时 (remainder 125000), 02分钟 (remainder
     * 5000) and 05秒. 3605 gives 01小时05秒.
     */
    private String getTimeString(int time) {
        String[] units = new String[]{"天", "小时", "分钟", "秒"};
        // Zero is handled separately because otherwise every part would be skipped and the result
        // would be empty.
        if (time == 0)
            return "0" + units[3];
        StringBuilder sb = new StringBuilder();
        if (time < 0) {
            sb.append("-");
            time = -time;
        }
        int[] unitcalputils = new int[]{24 * 60 * 60 * 1000, 60 * 60 * 1000, 60 * 1000, 1000, 1};
        long temp;
        time *= 1000;
        for (int i = 0; i < units.length; i++) {
            temp = time / unitcalputils[i];
            if (temp > 0) {
                time -= temp * unitcalputils[i];
                sb.append(temp < 10 ? "0" + temp : String.valueOf(temp)).append(units[i]);
            }
        }

        return sb.toString();
    }

    /**
     * Returns this so it can be chained; the listener receives giftId when OK is tapped.
     */
    public DarkRoomDialog setOnItemClickListener(OnItemClickListener<String> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Response model filled by JSONUtils.getClass. Of its fields, the dialog reads only countDown,
     * giftCount and pkJieGift.
     */
    class DarkRoomInfo {
        private String userId;
        private String countDown;
        private String giftCount;
        private String pkBlockStatus;
        private List<Gift> pkJieGift;

        public List<Gift> getPkJieGift() {
            return pkJieGift;
        }

        public void setPkJieGift(List<Gift> pkJieGift) {
            this.pkJieGift = pkJieGift;
        }


        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCountDown() {
            return countDown;
        }

        public void setCountDown(String countDown) {
            this.countDown = countDown;
        }

        public String getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(String giftCount) {
            this.giftCount = giftCount;
        }

        public String getPkBlockStatus() {
            return pkBlockStatus;
        }

        public void setPkBlockStatus(String pkBlockStatus) {
            this.pkBlockStatus = pkBlockStatus;
        }
    }

    /**
     * One offered gift. The dialog uses the first entry's id for the callback, its image URL for
     * the icon, and giftZuan as the cost in the title.
     */
    class Gift {
        private String giftId;
        private String giftName;
        private String giftImgUrl;
        private String giftZuan;

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftImgUrl(String giftImgUrl) {
            this.giftImgUrl = giftImgUrl;
        }

        public void setGiftZuan(String giftZuan) {
            this.giftZuan = giftZuan;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftImgUrl() {
            return giftImgUrl;
        }

        public String getGiftZuan() {
            return giftZuan;
        }
    }
}
