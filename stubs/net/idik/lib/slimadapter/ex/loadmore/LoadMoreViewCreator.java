// Replacement for SlimAdapter (not served): makes the load-more footer view and shows the loader's state on it.
package net.idik.lib.slimadapter.ex.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class LoadMoreViewCreator {
    protected abstract View createView(Context context, ViewGroup parent);

    protected abstract void showLoading();

    protected abstract void showNoMore();

    protected abstract void showPullToLoadMore();

    protected abstract void showError();
}
