/*
 * Shows one lover banner inside a given container and removes it on its own after a server-given
 * number of seconds. One view is inflated on the first push and reused: each push detaches it,
 * fills its text, attaches it to the new parent and restarts a main-thread timer whose message
 * calls stop().
 */
package com.ralrinia.doumao.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.doumao.R;
import com.ralrinia.doumao.im.RoomBean;

import org.calmedex.common.ImgUtils;

public class LoverDanmuUtil {
    private View danmu;

    public void pushDanmu(ViewGroup parent, RoomBean.Lover lover) {
        if (danmu==null)
            danmu= LayoutInflater.from(parent.getContext()).inflate(R.layout.lover_danmu,null);

        // A view may have only one parent, so addView would throw if the banner were still
        // attached from an earlier push.
        if (danmu.getParent()!=null)
            ((ViewGroup)danmu.getParent()).removeView(danmu);

        ImageView bg=danmu.findViewById(R.id.bg);
        ImgUtils.Glide(bg,R.drawable.lover_danmu_bg);
        parent.addView(danmu);

        TextView txt=danmu.findViewById(R.id.txt);
        txt.setText(lover.getDanContent());
        txt.requestFocus();

        // Drops the previous push's pending removal so the new banner gets its full time; e.g. a
        // stop time of 5 sends message 1 after 5000 ms.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(1,lover.getStopTime()*1000);
    }

    private Handler handler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1)
            stop();
        }
    };

    public void stop(){
        handler.removeCallbacksAndMessages(null);
        if (danmu!=null&&danmu.getParent()!=null)
        ((ViewGroup)danmu.getParent()).removeView(danmu);
    }
}
