// Replacement for SlimAdapter (not served): a row holder that hands its data and a DefaultViewInjector over its views to onBind.
package net.idik.lib.slimadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public abstract class SlimViewHolder<D> extends RecyclerView.ViewHolder {
    private IViewInjector injector;

    public SlimViewHolder(View itemView) {
        super(itemView);
    }

    public SlimViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    final void bind(D data) {
        if (injector == null) injector = new DefaultViewInjector(this);
        onBind(data, injector);
    }

    protected abstract void onBind(D data, IViewInjector injector);
}
