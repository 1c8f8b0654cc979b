/*
 * Confirm/cancel message dialog built through a fluent Builder. builder() inflates the
 * dialog_alert layout and fills the title, message and button labels through a BViewHolder. It
 * wires all three buttons to one listener that dismisses the dialog and then forwards the click.
 * Supplying a single-button listener hides the two-button bar and makes the dialog impossible to
 * cancel.
 */
package org.calmedex.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import org.calmedex.R;

/**
 * 消息确定取消的弹窗
 */
public class AlertDialog extends BaseDialog {

    /**
     * Always uses the alert_dialog theme style.
     */
    public AlertDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null until builder() has set the content view.
     */
    public TextView getMsgView() {
        return (TextView) findViewById(R.id.tv_msg);
    }

    public static class Builder {

        private Context ctx;
        /**
         * Assigned on each builder() call; btnClick reads it, so clicks act on the most recently
         * built dialog.
         */
        private AlertDialog dialog;
        private String title;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnClickListener negativeListener, positiveListener, singleListener;
        private String negativeStr, positiveStr, singleStr;
        private int icon;

        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeButton(String negativeStr, DialogInterface.OnClickListener negativeListener) {
            this.negativeStr = negativeStr;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveButton(String positiveStr, DialogInterface.OnClickListener positiveListener) {
            this.positiveStr = positiveStr;
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setSingleButton(String singleStr, DialogInterface.OnClickListener singleListener) {
            this.singleStr = singleStr;
            this.singleListener = singleListener;
            return this;
        }

        /**
         * The dialog is dismissed before any listener runs. The which argument is 0 for the
         * negative button, 1 for the positive and 2 for the single button, not the
         * DialogInterface.BUTTON_* constants.
         */
        private View.OnClickListener btnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                int id = v.getId();
                if (id == R.id.tv_quit) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, 0);
                    }
                } else if (id == R.id.tv_ok) {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, 1);
                    }
                } else if (id == R.id.tv_single_ok) {
                    if (singleListener != null) {
                        singleListener.onClick(dialog, 2);
                    }
                }
            }
        };

        /**
         * Each call creates a new dialog and inflates a fresh view, so calling it twice gives two
         * separate dialogs that share the same click handler.
         */
        public AlertDialog builder() {
            dialog = new AlertDialog(ctx);
            View rootView = LayoutInflater.from(ctx).inflate(R.layout.dialog_alert, null);
            dialog.setContentView(rootView);

            BViewHolder holder = new BViewHolder(rootView);
            holder.clicked(R.id.tv_quit, btnClick)
                    .clicked(R.id.tv_ok, btnClick)
                    .clicked(R.id.tv_single_ok, btnClick);

            // Empty or null button labels fall back to "取消" for cancel and "确定" for the confirm
            // buttons.
            holder.text(R.id.tv_title, title)
                    .text(R.id.tv_msg, message)
                    .text(R.id.tv_quit, StringUtils.isEmpty(negativeStr) ? "取消" : negativeStr)
                    .text(R.id.tv_ok, StringUtils.isEmpty(positiveStr) ? "确定" : positiveStr)
                    .text(R.id.tv_single_ok, StringUtils.isEmpty(singleStr) ? "确定" : singleStr);

            // Spannable messages get LinkMovementMethod so ClickableSpans respond to taps; a
            // highlight color of 0 is fully transparent, so no tap highlight is shown.
            if (message instanceof SpannableString || message instanceof SpannableStringBuilder) {
                TextView textView = holder.findViewById(R.id.tv_msg);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(0);
            }

            // These user settings are applied first and then overridden when single-button mode is
            // active.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            // 单按钮模式:隐藏双按钮栏,且弹窗不可取消
            if (singleListener != null) {
                // The mode is chosen by a non-null singleListener alone; setting only singleStr
                // leaves the two-button layout in place.
                holder.gone(R.id.ll_bottom_btn).visible(R.id.tv_single_ok);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }

            // An icon value of 0 means none was set, so iv_icon's visibility is left as the layout
            // defines it.
            if (icon > 0) {
                holder.image(R.id.iv_icon, icon)
                        .visible(R.id.iv_icon);
            }

            return dialog;
        }

        public void show() {
            builder().show();
        }
    }
}
