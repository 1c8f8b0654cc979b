/*
 * Shows a status view over content. wrap puts a FrameLayout in the content view's place in its
 * parent, moves the view inside it and returns a Holder for that wrapper. Each Holder show call
 * asks the Adapter for the status view, passing the one it shows now so it can be reused. It then
 * adds that view to the wrapper, filling it, and brings it to the front. The Adapter comes from
 * initDefault, or from GlobalAdapter when getDefault runs before any initDefault.
 */
package org.calmedex.net;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Loading states: wraps a View in a FrameLayout and shows a loading / failed / empty status View (from the
 * Adapter) over it.
 */
public class Gloading {

    private static final int STATUS_LOADING = 1;
    private static final int STATUS_LOAD_SUCCESS = 2;
    private static final int STATUS_LOAD_FAILED = 3;
    private static final int STATUS_EMPTY_DATA = 4;

    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private static Gloading mDefault;
    private final Adapter mAdapter;

    private Gloading(Adapter adapter) {
        this.mAdapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        mDefault = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        if (mDefault == null) {
            initDefault(new GlobalAdapter());
        }
        return mDefault;
    }

    /**
     * Puts a FrameLayout in the view's place in its parent; the status View covers the view.
     */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        // The index and layout params are read before the view is removed, so the wrapper takes
        // the same slot and size; with no parent, the view still moves into a wrapper that isn't
        // attached anywhere.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index, lp);
        }
        // The content becomes the wrapper's first child, so status views added later stack above
        // it.
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(mAdapter, view.getContext(), wrapper);
    }

    public static class Holder {
        private final Adapter mAdapter;
        private final Context mContext;
        private final ViewGroup mWrapper;
        private View mCurStatusView;
        /**
         * Starts at 0, which matches no status, so the first show call always goes through.
         */
        private int curState;

        private Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.mAdapter = adapter;
            this.mContext = context;
            this.mWrapper = wrapper;
        }

        public void showLoading() {
            showLoadingStatus(STATUS_LOADING);
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        private void showLoadingStatus(int status) {
            // Asking for the current status again does nothing, and a null Adapter turns off all
            // switching. curState is set before the null-view check, so after a null view the same
            // status isn't requested again until another status is shown.
            if (curState == status || mAdapter == null) return;
            curState = status;
            View view = mAdapter.getView(this, mCurStatusView, status);
            if (view == null) return;
            // A new view, or the same view after being detached, replaces the old status view. A
            // view that has another parent is detached first, because addView throws for a child
            // that already has a parent.
            if (view != mCurStatusView || view.getParent() == null) {
                if (mCurStatusView != null) mWrapper.removeView(mCurStatusView);
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                mWrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // bringToFront keeps a reused view above the content even when it wasn't added again.
            view.bringToFront();
            mCurStatusView = view;
        }

        public Context getContext() {
            return mContext;
        }

        public Runnable getRetryTask() {
            return null;
        }

        public Object getData() {
            return null;
        }

        public View getmCurStatusView() {
            return mCurStatusView;
        }
    }
}
