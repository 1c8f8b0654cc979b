/*
 * Menu entry built from an inflated menu_item layout holding an icon, a text and a red badge, all
 * configured from styled attributes. Selection swaps the icon between the selected and normal
 * resources and switches the text color. It also mirrors the state onto an optional placeholder
 * view and, when isAnim is set, plays a short pop animation on the icon.
 */
package org.calmedex.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;

import org.calmedex.R;

public class MenuItem extends LinearLayout implements Menu {
    private int norColor;
    private int selColor;
    private String text;
    private int selRes;
    private int noSelRes;

    protected TextView title;

    public ImageView pic;

    private View placeView;
    private SuperTextView red;

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflated without a parent, so the root usually carries no layout params and gets
        // full-size ones below.
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item, null);
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
        }

        addView(view);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyleAttr, 0);
        text = ta.getString(R.styleable.MenuItem_menu_text);
        selRes = ta.getResourceId(R.styleable.MenuItem_menu_sel_pic, 0);
        noSelRes = ta.getResourceId(R.styleable.MenuItem_menu_nor_pic, 0);
        // Colors fall back to these defaults when the attribute is absent; the icon ids fall back
        // to 0, meaning unset.
        norColor = ta.getColor(R.styleable.MenuItem_menu_text_nor_color, Color.parseColor("#313131"));
        selColor = ta.getColor(R.styleable.MenuItem_menu_text_sel_color, Color.parseColor("#ff6b92"));
        ta.recycle();

        pic = view.findViewById(R.id.menu_icon);
        title = view.findViewById(R.id.menu_text);
        title.setText(text);
        red = view.findViewById(R.id.tv_red);
        // Starts in the unselected look, using the selected icon only when no normal one is given.
        if (noSelRes != 0) {
            pic.setImageResource(noSelRes);
        } else if (selRes != 0) {
            pic.setImageResource(selRes);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getBackground() == null) {
            // Gives the item a transparent background when the layout sets none.
            setBackgroundColor(0);
        }
    }

    /**
     * Returns the badge so callers can set its text or style after toggling it.
     */
    public SuperTextView showRed(boolean show) {
        red.setVisibility(show ? VISIBLE : GONE);
        return red;
    }

    /**
     * The given view has its selected state kept in step with this item on every setSelected call.
     */
    public void setPlaceView(View children) {
        this.placeView = children;
    }

    @Override
    public void selected(boolean isSelected) {
        setSelected(isSelected);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (placeView != null) {
            placeView.setSelected(selected);
        }
        // Fall back to the other icon when only one of them is set
        int res = selected ? (selRes == 0 ? noSelRes : selRes) : (noSelRes == 0 ? selRes : noSelRes);
        // With both ids 0, res is 0 and the current icon is left untouched.
        if (res != 0 && pic != null) {
            pic.setImageResource(res);
        }
        if (title != null) {
            title.setTextColor(selected ? selColor : norColor);
        }
        // Only becoming selected animates; deselecting just swaps the icon and color.
        if (selected && isAnim) {
            startAnim();
        }
    }

    protected void startAnim() {
        // Alpha rises from 0.5 over 200ms while both scales go 0.8, 1.3 and back to 1 over 500ms,
        // so the icon fades in and pops.
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(pic, "alpha", 0.5f, 1f, 1f);
        anim0.setDuration(200);

        ObjectAnimator anim = ObjectAnimator.ofFloat(pic, "scaleX", 0.8f, 1.3f, 1f);

        anim.setDuration(500);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(pic, "scaleY", 0.8f, 1.3f, 1f);
        anim2.setDuration(500);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim0, anim, anim2);
        set.start();
    }

    /**
     * Defaults to true; set it to false to skip the selection animation.
     */
    public boolean isAnim = true;
}
