/*
 * Supplies Gloading with its status view: a GlobalLoadingStatusView passed back for reuse is kept,
 * otherwise a new one is built, and the requested status is then applied to it.
 */
package org.calmedex.net;

import android.view.View;

public class GlobalAdapter implements Gloading.Adapter {

    public static final String HIDE_LOADING_STATUS_MSG = "hide_loading_status_msg";

    @Override
    public View getView(Gloading.Holder holder, View convertedView, int status) {
        GlobalLoadingStatusView loadingStatusView = null;
        if (convertedView != null && convertedView instanceof GlobalLoadingStatusView) {
            loadingStatusView = (GlobalLoadingStatusView) convertedView;
        }

        if (loadingStatusView == null) {
            // The retry task is fixed at construction, so a reused view keeps the task it was
            // first built with.
            loadingStatusView = new GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask());
        }

        loadingStatusView.setStatus(status);

        loadingStatusView.setMsgViewVisibility(!HIDE_LOADING_STATUS_MSG.equals(holder.getData()));

        return loadingStatusView;
    }
}
