/*
 * A progress dialog for the update download, configured through a nested Builder that holds title,
 * message, icon and quit button. Setters store their values and, once builder() has inflated the
 * layout, also write them to the live views through BViewHolder, so they work before or after
 * show(). builder() creates a new UpdataDialog each time, replays the stored values onto it and
 * resets the progress bar to 0. Until then, isShowing returns false and setProgress and dismiss do
 * nothing.
 */
package org.calmedex.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import org.calmedex.R;

public class UpdataDialog extends BaseDialog {

    public UpdataDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static class Builder {
        private Context ctx;
        private String title;
        private String message;
        private ProgressBar progressBar;
        private int icon;

        /**
         * Both stay false because no setter changes them, so back presses and outside touches do
         * not close the dialog.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = false;
        private BViewHolder holder;
        private UpdataDialog dialog;
        private String quitText;
        private DialogInterface.OnClickListener quitListener;


        public Builder(Context ctx) {
            this.ctx = ctx;
        }

        public boolean isShowing() {
            if (dialog != null) return dialog.isShowing();
            else return false;
        }

        public void setProgress(int progress) {
            if (progressBar != null) progressBar.setProgress(progress);
        }

        public Builder setIcon(int icon) {
            this.icon = icon;
            // An icon of 0 or less leaves the icon view as the layout defines it.
            if (holder != null && icon > 0) {
                holder.image(R.id.iv_icon, icon).visible(R.id.iv_icon);
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            if (holder != null) holder.text(R.id.tv_title, title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            if (holder != null) holder.text(R.id.tv_msg, message);
            return this;
        }


        /**
         * A click dismisses the dialog first, then calls the listener with the dialog and which
         * set to 0.
         */
        public Builder setQuitBottom(String text, final DialogInterface.OnClickListener onClickListener) {
            this.quitText = text;
            this.quitListener = onClickListener;
            if (holder != null) {
                holder.text(R.id.tv_single_quit, text)
                        .visible(R.id.tv_single_quit)
                        .clicked(R.id.tv_single_quit, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                                if (onClickListener != null) onClickListener.onClick(dialog, 0);
                            }
                        });
            }
            return this;
        }


        public void dismiss() {
            if (dialog != null) dialog.dismiss();
        }


        /**
         * Each call replaces the dialog and view references. The quit button is replayed when
         * either its text or its listener was set earlier.
         */
        public UpdataDialog builder() {
            dialog = new UpdataDialog(ctx);

            View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_updata, null);

            dialog.setContentView(view);

            holder = new BViewHolder(view);
            holder.text(R.id.tv_title, title)
                    .text(R.id.tv_msg, message);

            if (icon > 0) {
                holder.image(R.id.iv_icon, icon).visible(R.id.iv_icon);
            }
            if (quitText != null || quitListener != null) {
                setQuitBottom(quitText, quitListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // The progress bar is looked up after inflation and reset, so a reused builder starts
            // again at 0.
            progressBar = (ProgressBar) holder.findViewById(R.id.progressBar);
            progressBar.setProgress(0);

            return dialog;
        }

        public void show() {
            // Each show builds a new dialog before showing it.
            builder().show();
        }


    }
}
