package com.ralrinia.doumao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

import org.calmedex.common.BaseDialog;

/**
 * Confirm dialog of the live screens: like org.calmedex.common.AlertDialog, with a cancel and a
 * confirm button, and a custom content view (e.g. an input field) in place of the message.
 */
public class LiveAlertDialog extends BaseDialog {

    public LiveAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    public static class Builder {
        private Context ctx;
        private LiveAlertDialog dialog;
        private String title;
        private String message;
        private View contentView;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String positiveStr;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Shown under the title; the message is hidden when a content view is set.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(String positiveStr, DialogInterface.OnClickListener positiveListener) {
            this.positiveStr = positiveStr;
            this.positiveListener = positiveListener;
            return this;
        }

        /**
         * Each call builds a new dialog. Both buttons dismiss it first; the confirm button then
         * calls its listener with which = 1, as AlertDialog does.
         */
        public LiveAlertDialog builder() {
            final LiveAlertDialog dialog = this.dialog = new LiveAlertDialog(ctx);
            View rootView = LayoutInflater.from(ctx).inflate(R.layout.dialog_live_alert, null);
            dialog.setContentView(rootView);

            TextView tvTitle = rootView.findViewById(R.id.tv_live_alert_title);
            tvTitle.setText(title);
            tvTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            TextView tvMsg = rootView.findViewById(R.id.tv_live_alert_msg);
            tvMsg.setText(message);
            tvMsg.setVisibility(StringUtils.isEmpty(message) || contentView != null ? View.GONE : View.VISIBLE);
            if (contentView != null) {
                FrameLayout content = rootView.findViewById(R.id.fl_live_alert_content);
                // A view reused from an earlier builder() call is moved over.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                content.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
                content.setVisibility(View.VISIBLE);
            }
            TextView tvOk = rootView.findViewById(R.id.tv_live_alert_ok);
            tvOk.setText(StringUtils.isEmpty(positiveStr) ? "确定" : positiveStr);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, 1);
                    }
                }
            });
            rootView.findViewById(R.id.tv_live_alert_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }

        public void show() {
            builder().show();
        }
    }
}
