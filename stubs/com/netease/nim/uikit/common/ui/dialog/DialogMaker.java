// Stand-in for the NetEase IM UIKit: the single progress dialog shown during IM operations.
package com.netease.nim.uikit.common.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogMaker {
    private static ProgressDialog dialog;

    /**
     * Shows a plain Android ProgressDialog, whereas the NIM UIKit shows its own
     * EasyProgressDialog.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        return showProgressDialog(context, null, message, true, null);
    }

    /** Replaces any progress dialog already shown. */
    public static ProgressDialog showProgressDialog(Context context, String title, String message, boolean cancelable,
                                                    DialogInterface.OnCancelListener listener) {
        dismissProgressDialog();
        dialog = new ProgressDialog(context);
        if (title != null) dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    public static void updateLoadingMessage(String message) {
        if (dialog != null && dialog.isShowing()) dialog.setMessage(message);
    }

    public static void dismissProgressDialog() {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // its window is already gone with the activity
        }
        dialog = null;
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
