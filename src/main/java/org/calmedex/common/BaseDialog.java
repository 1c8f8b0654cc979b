/*
 * Dialog base class that is also a JsonCallBack and uses itself as the network tag. show() is
 * skipped when ActivityUtils reports the hosting activity is not alive, and errors thrown while
 * showing are logged instead of propagated. dismiss() cancels HttpUtils requests tagged with this
 * dialog. Subclasses may call setMatch to get a full-width, content-height window at a given
 * gravity.
 */
package org.calmedex.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ActivityUtils;

import org.calmedex.Logs;
import org.calmedex.net.HttpUtils;
import org.calmedex.net.JsonCallBack;
import org.calmedex.net.RequestCall;

/**
 * <p>
 * A BaseDialog
 */
public class BaseDialog extends Dialog implements JsonCallBack {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Relies on getWindow() being non-null, as it is for a constructed Dialog. The 0.3 dim amount
     * darkens the screen behind the dialog moderately, and zero decor padding lets the content
     * reach both screen edges.
     */
    protected void setMatch(int gravity) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;    //全屏宽
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应,跟内容变化而变化
        wl.dimAmount = 0.3f;    //对话框以外的屏幕部分变暗的程度 0.0表示背景完全没有变暗.
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        window.setGravity(gravity);
    }

    /**
     * Same layout as setMatch(gravity), plus a WindowManager soft-input mode flag such as
     * SOFT_INPUT_ADJUST_RESIZE.
     */
    protected void setMatch(int gravity, int FLAG) {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;    //全屏宽
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应,跟内容变化而变化
        wl.dimAmount = 0.3f;    //对话框以外的屏幕部分变暗的程度 0.0表示背景完全没有变暗.
        window.setAttributes(wl);
        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距
        window.setGravity(gravity);
        window.setSoftInputMode(FLAG);
    }

    @Override
    public void show() {

        // When ActivityUtils reports the context's activity is not alive, the call returns without
        // showing anything.
        if (!ActivityUtils.isActivityAlive(getContext())) {
            return;
        }
        // Any exception from super.show() is caught and only logged as a warning, so callers never
        // see a failed show.
        try {
            super.show();
        } catch (Exception e) {
            Logs.w(this, "show error:" + e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window is dismissed and cancels HttpUtils requests tagged with this
        // object, which matches what getNetTag() returns.
        HttpUtils.cancelTag(this);
    }

    /**
     * The four callbacks are empty defaults; subclasses override only the ones they need.
     */
    @Override
    public void onBeforeRequest(RequestCall request) {
    }

    @Override
    public void onFinishRequest(RequestCall request) {
    }

    @Override
    public void onResponseError(Throwable throwable, RequestCall request) {
    }

    @Override
    public void onResponseSuccess(RequestCall request) {
    }

    @Override
    public Object getNetTag() {
        return this;
    }
}
