// Replacement for SlimAdapter (not served): a centred text footer with a hint for each load-more state.
package net.idik.lib.slimadapter.ex.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleLoadMoreViewCreator extends LoadMoreViewCreator {
    private final Context context;
    private TextView view;
    private CharSequence loadingHint = "Loading...";
    private CharSequence noMoreHint = "No more";
    private CharSequence pullToLoadMoreHint = "Pull up to load more";
    private CharSequence errorHint = "Loading failed, tap to retry";
    private CharSequence shown = pullToLoadMoreHint;

    public SimpleLoadMoreViewCreator(Context context) {
        this.context = context;
    }

    public SimpleLoadMoreViewCreator setLoadingHint(CharSequence hint) {
        loadingHint = hint;
        return this;
    }

    public SimpleLoadMoreViewCreator setNoMoreHint(CharSequence hint) {
        noMoreHint = hint;
        return this;
    }

    public SimpleLoadMoreViewCreator setPullToLoadMoreHint(CharSequence hint) {
        pullToLoadMoreHint = hint;
        return this;
    }

    @Override
    protected View createView(Context ctx, ViewGroup parent) {
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(0xFF999999);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(shown);
        return view;
    }

    private void show(CharSequence hint) {
        shown = hint;
        if (view != null) view.setText(hint);
    }

    @Override
    protected void showLoading() {
        show(loadingHint);
    }

    @Override
    protected void showNoMore() {
        show(noMoreHint);
    }

    @Override
    protected void showPullToLoadMore() {
        show(pullToLoadMoreHint);
    }

    @Override
    protected void showError() {
        show(errorHint);
    }
}
