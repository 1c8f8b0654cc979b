// Replacement for SlimAdapter (not served): IViewInjector over the item view of a SlimViewHolder; views are looked up once and cached.
package net.idik.lib.slimadapter.viewinjector;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.idik.lib.slimadapter.SlimViewHolder;

public class DefaultViewInjector implements IViewInjector<DefaultViewInjector> {
    private final SlimViewHolder holder;
    private final SparseArray<View> views = new SparseArray<>();

    public DefaultViewInjector(SlimViewHolder holder) {
        this.holder = holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        View v = views.get(id);
        if (v == null) {
            v = holder.itemView.findViewById(id);
            if (v != null) views.put(id, v);
        }
        return (T) v;
    }

    @Override
    public DefaultViewInjector text(int id, CharSequence text) {
        TextView v = findViewById(id);
        v.setText(text);
        return this;
    }

    @Override
    public DefaultViewInjector textColor(int id, int color) {
        TextView v = findViewById(id);
        v.setTextColor(color);
        return this;
    }

    @Override
    public DefaultViewInjector image(int id, int drawableRes) {
        ImageView v = findViewById(id);
        v.setImageResource(drawableRes);
        return this;
    }

    @Override
    public DefaultViewInjector image(int id, Drawable drawable) {
        ImageView v = findViewById(id);
        v.setImageDrawable(drawable);
        return this;
    }

    @Override
    public DefaultViewInjector image(int id, String url) {
        ImageView v = findViewById(id);
        Glide.with(v).load(url).into(v);
        return this;
    }

    @Override
    public DefaultViewInjector visible(int id) {
        return visibility(id, View.VISIBLE);
    }

    @Override
    public DefaultViewInjector invisible(int id) {
        return visibility(id, View.INVISIBLE);
    }

    @Override
    public DefaultViewInjector gone(int id) {
        return visibility(id, View.GONE);
    }

    @Override
    public DefaultViewInjector visibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    @Override
    public DefaultViewInjector tag(int id, Object tag) {
        findViewById(id).setTag(tag);
        return this;
    }

    @Override
    public DefaultViewInjector clicked(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
        return this;
    }

    @Override
    public DefaultViewInjector longClicked(int id, View.OnLongClickListener listener) {
        findViewById(id).setOnLongClickListener(listener);
        return this;
    }
}
