// Replacement for Android-PickerView (not served): shared dialog (title, OK/cancel with colours) around a picker view.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    public String titleText;
    public int titleSize = 18;
    /** Kept for the builder chain; NumberPicker/DatePicker rows keep the platform text size and spacing. */
    public int contentTextSize;
    public float lineSpacingMultiplier;
    public int submitColor;
    public int cancelColor;
    private AlertDialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** The picker content, made when the dialog is first shown. */
    protected abstract View createContent();

    /** Called when OK is pressed; content is the view from createContent. */
    protected abstract void onSubmit(View content);

    public void show() {
        if (dialog == null) {
            final View content = createContent();
            TextView title = new TextView(context);
            title.setText(titleText);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad);
            dialog = new AlertDialog.Builder(context)
                    .setCustomTitle(title)
                    .setView(content)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            onSubmit(content);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
        dialog.show();
        if (submitColor != 0) dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(submitColor);
        if (cancelColor != 0) dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
