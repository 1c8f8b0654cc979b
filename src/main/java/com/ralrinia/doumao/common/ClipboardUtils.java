package com.ralrinia.doumao.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.calmedex.BaseApp;

/**
 * Copies plain text to the system clipboard.
 */
public class ClipboardUtils {

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) BaseApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
