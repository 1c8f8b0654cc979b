// Replacement for SlimAdapter (not served): scroll listener that calls onLoadMore when the footer row comes into view and more data exists.
package net.idik.lib.slimadapter.ex.loadmore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.SlimAdapter;

public abstract class SlimMoreLoader extends RecyclerView.OnScrollListener {
    private final Context context;
    private final LoadMoreViewCreator viewCreator;
    private final Handler handler = new Handler();
    private boolean loading;
    private boolean failed;

    protected SlimMoreLoader(Context context, LoadMoreViewCreator viewCreator) {
        this.context = context;
        this.viewCreator = viewCreator;
    }

    public SlimMoreLoader(Context context) {
        this(context, new SimpleLoadMoreViewCreator(context));
    }

    /** Starts loading the next page; the subclass ends it with handler.loadCompleted()/error() or reset(). */
    protected abstract void onLoadMore(Handler handler);

    protected abstract boolean hasMore();

    /** Ends a running load and shows the footer for the current hasMore(). */
    public void reset() {
        loading = false;
        failed = false;
        showState();
    }

    /** Called by SlimAdapter.enableLoadMore. */
    public void attachTo(SlimAdapter adapter) {
        showState();
    }

    public View getLoadMoreView(ViewGroup parent) {
        showState();
        View v = viewCreator.createView(context, parent);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (failed) {
                    failed = false;
                    startLoading();
                }
            }
        });
        return v;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (loading || failed || !hasMore()) return;
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        View last = recyclerView.getLayoutManager() == null ? null
                : recyclerView.getLayoutManager().findViewByPosition(adapter.getItemCount() - 1);
        if (last != null) startLoading();
    }

    private void startLoading() {
        loading = true;
        showState();
        onLoadMore(handler);
    }

    private void showState() {
        if (loading) viewCreator.showLoading();
        else if (failed) viewCreator.showError();
        else if (hasMore()) viewCreator.showPullToLoadMore();
        else viewCreator.showNoMore();
    }

    /** Given to onLoadMore; reports how the load ended. */
    public class Handler {
        public void loadCompleted() {
            reset();
        }

        public void error() {
            loading = false;
            failed = true;
            showState();
        }
    }
}
