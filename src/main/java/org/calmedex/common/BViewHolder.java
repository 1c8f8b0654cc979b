/*
 * RecyclerView.ViewHolder with chainable helpers that look up a child of itemView by id and set
 * one property on it. Each helper does the lookup again on every call and skips the change when no
 * view has that id. Each returns this so calls can be chained. Helpers that cast to TextView or
 * ImageView throw ClassCastException if the id belongs to a view of another type. Image loading is
 * delegated to ImgUtils.Glide.
 */
package org.calmedex.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.load.Transformation;

import org.calmedex.R;

/**
 * <p>
 * BViewHolder 扩展ViewHolder属性
 */
public class BViewHolder extends RecyclerView.ViewHolder {

    public BViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 通过view的id获取对应的控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // Returns null rather than throwing when there is no item view, which lets every helper
        // below treat a missing view as a no-op.
        if (itemView == null) {
            return null;
        }
        // The cast is unchecked: the caller's target type is trusted, and a mismatch surfaces as a
        // ClassCastException at the call site.
        return (T) itemView.findViewById(id);
    }

    public BViewHolder tag(int viewId, Object tag) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setTag(tag);
        }
        return this;
    }

    public BViewHolder text(int viewId, int resId) {
        TextView tvText = (TextView) findViewById(viewId);
        if (tvText != null) {
            tvText.setText(resId);
        }
        return this;
    }

    public BViewHolder text(int viewId, CharSequence text) {
        TextView tvText = (TextView) findViewById(viewId);
        if (tvText != null) {
            tvText.setText(text);
        }
        return this;
    }

    public BViewHolder textColor(int viewId, int color) {
        TextView tvText = (TextView) findViewById(viewId);
        if (tvText != null) {
            tvText.setTextColor(color);
        }
        return this;
    }

    /**
     * TextView.setTextSize(float) interprets the value in sp units, so passing 14 gives 14sp.
     */
    public BViewHolder textSize(int viewId, int Sp) {
        TextView tvText = (TextView) findViewById(viewId);
        if (tvText != null) {
            tvText.setTextSize(Sp);
        }
        return this;
    }

    public BViewHolder alpha(int viewId, float alpha) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setAlpha(alpha);
        }
        return this;
    }

    public BViewHolder image(int viewId, int drawableId) {
        ImageView ivImg = (ImageView) findViewById(viewId);
        if (ivImg != null) {
            ivImg.setImageResource(drawableId);
        }
        return this;
    }

    public BViewHolder image(int viewId, Drawable drawable) {
        ImageView ivImg = (ImageView) findViewById(viewId);
        if (ivImg != null) {
            ivImg.setImageDrawable(drawable);
        }
        return this;
    }

    public BViewHolder image(int viewId, String url) {
        ImageView ivImg = (ImageView) findViewById(viewId);
        if (ivImg != null) {
            // A null url becomes an empty string before being handed to ImgUtils.Glide.
            ImgUtils.Glide(ivImg, url == null ? "" : url);
        }
        return this;
    }

    public BViewHolder image(int viewId, String url, Transformation<Bitmap> transformation) {
        ImageView ivImg = (ImageView) findViewById(viewId);
        if (ivImg != null) {
            ImgUtils.Glide(ivImg, url == null ? "" : url, transformation);
        }
        return this;
    }

    public BViewHolder avatar(int viewId, String url) {
        ImageView ivImg = (ImageView) findViewById(viewId);
        if (ivImg != null) {
            // Same as image(id, url) but also passes ImgUtils.getOption(R.drawable.ic_avatar_set,
            // 0) as the load options.
            ImgUtils.Glide(ivImg, url == null ? "" : url, ImgUtils.getOption(R.drawable.ic_avatar_set, 0));
        }
        return this;
    }

    /**
     * Java picks the String overloads for arguments typed as String, so this one serves other
     * model types such as files, URIs or resource objects.
     */
    public BViewHolder image(int viewId, Object model) {
        ImageView ivImg = (ImageView) findViewById(viewId);
        if (ivImg != null) {
            // An empty model, such as null, is skipped entirely, so the ImageView keeps whatever
            // it showed before.
            if (!ObjectUtils.isEmpty(model)) {
                ImgUtils.Glide(ivImg, model);
            }
        }
        return this;
    }

    public BViewHolder background(int viewId, int resId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    public BViewHolder background(int viewId, Drawable drawable) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackground(drawable);
        }
        return this;
    }

    public BViewHolder visible(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public BViewHolder invisible(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public BViewHolder gone(int viewId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public BViewHolder visibility(int viewId, int visibility) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public BViewHolder clicked(int viewId, View.OnClickListener clicker) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(clicker);
        }
        return this;
    }

    public BViewHolder longClicked(int viewId, View.OnLongClickListener clicker) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setOnLongClickListener(clicker);
        }
        return this;
    }

    public BViewHolder enable(int viewId, boolean enabled) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    /**
     * enable(id) and disable(id) are shorthands for enable(id, true) and enable(id, false).
     */
    public BViewHolder enable(int viewId) {
        enable(viewId, true);
        return this;
    }

    public BViewHolder disable(int viewId) {
        enable(viewId, false);
        return this;
    }

    public BViewHolder checked(int viewId, boolean checked) {
        View view = findViewById(viewId);
        // The instanceof test also rejects null, so missing or non-Checkable views are silently
        // ignored.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BViewHolder selected(int viewId, boolean selected) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setSelected(selected);
        }
        return this;
    }

    public BViewHolder pressed(int viewId, boolean pressed) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setPressed(pressed);
        }
        return this;
    }

    public BViewHolder addView(int viewId, View v, ViewGroup.LayoutParams params) {
        return this;
    }

    public BViewHolder addView(int viewId, View... view) {
        // instanceof is false for null, so a missing id or a view that is not a ViewGroup makes
        // this a no-op.
        if (this.findViewById(viewId) instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.findViewById(viewId);
            if (viewGroup != null) {
                // Views are appended in argument order; an empty varargs call adds nothing.
                if (view.length > 0) {
                    for (View v : view) {
                        viewGroup.addView(v);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Applies only when the id resolves to a ViewGroup.
     */
    public BViewHolder removeAllViews(int viewId) {
        if (this.findViewById(viewId) instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.findViewById(viewId);
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
        return this;
    }

    /**
     * Applies only when the id resolves to a ViewGroup; the removal itself is done by
     * ViewGroup.removeView.
     */
    public BViewHolder removeView(int viewId, View view) {
        if (this.findViewById(viewId) instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.findViewById(viewId);
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return this;
    }
}
