// Replacement for SlimAdapter (not served): chainable setters on a row's child views, addressed by id.
package net.idik.lib.slimadapter.viewinjector;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface IViewInjector<V extends IViewInjector> extends ViewFinder {
    V text(int id, CharSequence text);

    V textColor(int id, int color);

    V image(int id, int drawableRes);

    V image(int id, Drawable drawable);

    /** Loads the picture at this URL (http, file or asset URI) into the ImageView. */
    V image(int id, String url);

    V visible(int id);

    V invisible(int id);

    V gone(int id);

    V visibility(int id, int visibility);

    V tag(int id, Object tag);

    V clicked(int id, View.OnClickListener listener);

    V longClicked(int id, View.OnLongClickListener listener);
}
