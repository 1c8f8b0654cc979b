// Replacement for SlimAdapter (not served): RecyclerView adapter that shows each item with the layout and injector registered for the item's class.
package net.idik.lib.slimadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.ex.loadmore.SlimMoreLoader;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlimAdapter extends RecyclerView.Adapter<SlimViewHolder> {
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    /** One registration: a layout, its injector and the item class it takes (null: items no typed registration takes). */
    private static final class Entry {
        final int layoutRes;
        final SlimInjector injector;
        final Class<?> type;

        Entry(int layoutRes, SlimInjector injector, Class<?> type) {
            this.layoutRes = layoutRes;
            this.injector = injector;
            this.type = type;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private final Map<Class<?>, Integer> typeCache = new HashMap<>();
    private List<?> data;
    private SlimMoreLoader moreLoader;

    protected SlimAdapter() {
    }

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    /**
     * The item class is read from the injector's type argument (new SlimInjector&lt;Foo&gt;() {...}). An injector
     * whose type cannot be read (a lambda) takes the items that no typed injector takes.
     */
    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        entries.add(new Entry(layoutRes, injector, itemType(injector.getClass())));
        typeCache.clear();
        return this;
    }

    public SlimAdapter attachTo(RecyclerView... recyclerViews) {
        for (RecyclerView rv : recyclerViews) rv.setAdapter(this);
        return this;
    }

    /** Keeps the list itself (not a copy), so later changes to it show after notifyDataSetChanged. */
    public SlimAdapter updateData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
        return this;
    }

    public List<?> getData() {
        return data;
    }

    public Object getItem(int position) {
        return data == null || position < 0 || position >= data.size() ? null : data.get(position);
    }

    /** Adds a footer row from the loader's view creator; the loader asks for more when the list is scrolled to it. */
    public SlimAdapter enableLoadMore(SlimMoreLoader loader) {
        if (moreLoader != loader) {
            moreLoader = loader;
            if (loader != null) loader.attachTo(this);
            notifyDataSetChanged();
        }
        return this;
    }

    @Override
    public int getItemCount() {
        return (data == null ? 0 : data.size()) + (moreLoader != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (moreLoader != null && position == getItemCount() - 1) return FOOTER_TYPE;
        Object item = getItem(position);
        Class<?> c = item == null ? Object.class : item.getClass();
        Integer type = typeCache.get(c);
        if (type == null) {
            type = findEntry(c);
            typeCache.put(c, type);
        }
        return type;
    }

    private int findEntry(Class<?> c) {
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).type == c) return i;
        for (int i = 0; i < entries.size(); i++) {
            Class<?> t = entries.get(i).type;
            if (t != null && t.isAssignableFrom(c)) return i;
        }
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).type == null) return i;
        throw new IllegalStateException("No layout registered in SlimAdapter for " + c.getName());
    }

    @NonNull
    @Override
    public SlimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == FOOTER_TYPE) {
            View footer = moreLoader.getLoadMoreView(parent);
            if (footer.getParent() instanceof ViewGroup) ((ViewGroup) footer.getParent()).removeView(footer);
            return new SlimViewHolder<Object>(footer) {
                @Override
                protected void onBind(Object data, IViewInjector injector) {
                }
            };
        }
        final Entry e = entries.get(viewType);
        return new SlimViewHolder<Object>(parent, e.layoutRes) {
            @SuppressWarnings("unchecked")
            @Override
            protected void onBind(Object data, IViewInjector injector) {
                e.injector.onInject(data, injector);
            }
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SlimViewHolder holder, int position) {
        if (getItemViewType(position) == FOOTER_TYPE) return;
        holder.bind(getItem(position));
    }

    private static Class<?> itemType(Class<?> c) {
        for (; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == SlimInjector.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                    return arg instanceof Class && arg != Object.class ? (Class<?>) arg : null;
                }
            }
        }
        return null;
    }
}
