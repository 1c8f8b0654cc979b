package com.ralrinia.doumao.ui.helper;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The 3-2-1 countdown an anchor sees over the camera picture before the room goes live. The
 * numbers are shown full screen over the given container; when the countdown is over the
 * number view is removed and the end listener is called once.
 */
public class LiveNumHelper {
    private static final int START = 3;
    private final ViewGroup root;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView numView;
    private int num;
    private LiveNumEndListener liveNumEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            num--;
            if (num > 0) {
                showNum();
                handler.postDelayed(this, 1000);
            } else {
                removeNumView();
                if (liveNumEndListener != null) {
                    liveNumEndListener.onLiveNumEnd();
                }
            }
        }
    };

    public LiveNumHelper(View view) {
        root = view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * (Re)starts the countdown from 3. Without a container only the one-per-second timing is
     * kept, so the end listener is still called.
     */
    public LiveNumHelper init() {
        handler.removeCallbacks(tick);
        removeNumView();
        if (root != null) {
            numView = new TextView(root.getContext());
            numView.setGravity(Gravity.CENTER);
            numView.setTextColor(Color.WHITE);
            numView.setTextSize(100);
            numView.setShadowLayer(8, 0, 0, 0x80000000);
            // Eats touches so nothing under the countdown can be tapped before the room is up.
            numView.setClickable(true);
            root.addView(numView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        num = START;
        showNum();
        handler.postDelayed(tick, 1000);
        return this;
    }

    private void showNum() {
        if (numView == null) {
            return;
        }
        numView.setText(String.valueOf(num));
        numView.setScaleX(1.6f);
        numView.setScaleY(1.6f);
        numView.setAlpha(0.3f);
        numView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(400).start();
    }

    private void removeNumView() {
        if (numView != null) {
            numView.animate().cancel();
            if (numView.getParent() != null) {
                ((ViewGroup) numView.getParent()).removeView(numView);
            }
            numView = null;
        }
    }

    public void setLiveNumEndListener(LiveNumEndListener liveNumEndListener) {
        this.liveNumEndListener = liveNumEndListener;
    }

    /**
     * Stops the countdown; the end listener is not called any more.
     */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        removeNumView();
    }

    public interface LiveNumEndListener {
        void onLiveNumEnd();
    }
}
