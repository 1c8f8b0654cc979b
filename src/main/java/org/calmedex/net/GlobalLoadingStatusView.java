/*
 * Shows a loading, failure, no-network or empty state as an image and a message over the area it
 * covers, and runs a retry task when tapped. GlobalAdapter creates it with the holder's retry task
 * and calls setStatus on each state change. Status codes 1 to 4 choose the image, text and
 * visibility; any other code keeps the defaults set before the switch.
 */
package org.calmedex.net;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;

import org.calmedex.R;
import org.calmedex.common.ImgUtils;

public class GlobalLoadingStatusView extends LinearLayout implements View.OnClickListener {

    private final Runnable mRetryTask;
    private final ImageView mImageView;
    private final TextView mTextView;

    public GlobalLoadingStatusView(Context context, Runnable retryTask) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true);

        mImageView = findViewById(R.id.image);

        mTextView = findViewById(R.id.text);

        mRetryTask = retryTask;

        setBackgroundColor(0x01ffffff);
    }

    /**
     * 设置状态
     */
    public void setStatus(int status) {

        String str = mRetryTask == null ? "暂无数据,点击重新加载！" : "暂无数据~";
        int imageId = R.drawable.ic_top_load;
        int visibility = VISIBLE;
        // Cleared only for status 2, which then hides the whole view whatever visibility holds.
        boolean isshow = true;
        switch (status) {
            case 1: // 加载中
                visibility = VISIBLE;
                str = "加载中...";
                break;
            case 2: // 加载成功
                visibility = GONE;
                isshow = false;
                break;
            case 3: // 加载出错
                visibility = VISIBLE;

                if (mRetryTask != null) {
                    str = "加载失败,点击重新加载！";
                } else {
                    str = "加载失败！";
                }
                imageId = R.drawable.icon_failed;
                // When the device reports no connection, the no-network image and message replace
                // the generic failure ones.
                Boolean connected = NetworkUtils.isConnected();
                if (connected != null && !connected) {
                    if (mRetryTask != null) {
                        str = "没有网络,点击重新加载！";
                    } else {
                        str = "没有网络！";
                    }
                    imageId = R.drawable.icon_no_wifi;
                }
                break;
            case 4: // 空数据
                visibility = VISIBLE;
                if (mRetryTask != null) {
                    str = "暂无数据,点击重新加载！";
                } else {
                    str = "暂无数据！";
                }

                imageId = R.drawable.icon_empty;
                break;
            default:
                break;
        }
        LayoutParams layoutParams = (LayoutParams) mImageView.getLayoutParams();
        // Only the loading image, used by status 1 and by unlisted codes, is drawn 100dp square
        // through ImgUtils.Glide with the text hidden; every other state shows its resource at
        // natural size with the text visible.
        if (imageId == R.drawable.ic_top_load) {
            layoutParams.width = SizeUtils.dp2px(100);
            layoutParams.height = SizeUtils.dp2px(100);
            mImageView.setLayoutParams(layoutParams);
            mTextView.setVisibility(GONE);
            ImgUtils.Glide(mImageView, imageId, ImgUtils.getOption(0, 0));
        } else {
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            mImageView.setLayoutParams(layoutParams);
            mImageView.setImageResource(imageId);
            mTextView.setVisibility(VISIBLE);
        }
        // The empty state hides the text that was made visible above, so status 4 shows the image
        // alone.
        if (status == 4) mTextView.setVisibility(GONE);
        // The listener is registered on every call, and onClick does nothing when no retry task
        // was given.
        this.setOnClickListener(this);
        mTextView.setText(str);
        setVisibility(isshow ? visibility : GONE);
    }

    @Override
    public void onClick(View view) {
        if (mRetryTask != null) {
            mRetryTask.run();
        }
    }

    public void setMsgViewVisibility(boolean isVisible) {
    }
}
