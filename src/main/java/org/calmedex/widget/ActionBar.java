/*
 * Title bar that inflates R.layout.action_bar into itself and fills its left, center and right
 * containers in code. XML attributes give the title text, whether a back button is shown and a
 * style (1 for a white title, otherwise black; back icon ic_back_b only for style 0).
 * onFinishInflate applies the first two, and setStyle recolors existing parts later. The
 * containers are found by id on first use and cached, and the title view is created on the first
 * non-empty setTitle.
 */
package org.calmedex.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.calmedex.R;

public class ActionBar extends LinearLayout {
    private AppCompatTextView title;
    private LinearLayout left;
    private LinearLayout center;
    private LinearLayout right;
    private boolean isLeftBack;
    private String text;
    private int style;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view=LayoutInflater.from(context).inflate(R.layout.action_bar,null);
        // -1,-1 is match_parent in both directions, needed because the bar was inflated with no
        // parent to supply LayoutParams.
        view.setLayoutParams(new LayoutParams(-1,-1));
        setOrientation(VERTICAL);
        addView(view);

        // Attributes are only stored here; they take effect in onFinishInflate, which runs only
        // for XML inflation, so a bar built in code must call setLeftBack and setTitle itself.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActionBar, defStyleAttr, 0);
        text = a.getString(R.styleable.ActionBar_actionBar_text);
        isLeftBack = a.getBoolean(R.styleable.ActionBar_actionBar_left_back, false);
        style = a.getInteger(R.styleable.ActionBar_actionBar_style, 0);
        a.recycle();
    }

    public void setStyle(int style) {
        this.style = style;
        // The back icon is only swapped when setLeftBack(true) added it and it is still the first
        // child; the title is recolored only once it exists.
        if (isLeftBack && getLeftView().getChildCount() > 0 && getLeftView().getChildAt(0) instanceof ImageView) {
            ((ImageView) getLeftView().getChildAt(0)).setImageResource(style == 0 ? R.drawable.ic_back_b : R.drawable.ic_back_d);
        }
        if (title != null) {
            if (style == 1)
                title.setTextColor(Color.WHITE);
            else
                title.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setLeftBack(isLeftBack);
        setTitle(text);
    }

    public ImageView setLeftBack(boolean isLeftBack){
        this.isLeftBack = isLeftBack;
        if (isLeftBack){
            // A new icon is appended on each call with true, and the left container, not the icon,
            // receives the click that finishes the hosting Activity; with a non-Activity context
            // the click does nothing.
            ImageView img=getImgView(style == 0 ? R.drawable.ic_back_b : R.drawable.ic_back_d);
            left=getLeftView();
            left.addView(img);
            left.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });

            return img;
        }
        // false clears every child of the left container and returns null.
        left=getLeftView();
        left.removeAllViews();
        return null;
    }

    public AppCompatTextView setTitle(String title){
        // Null or empty text is ignored and the current title view, possibly null, is returned.
        if (!TextUtils.isEmpty(title)){
            if (this.title == null) {
                center = getCenterView();
                // A view with id tv_title already in the layout is reused; otherwise getCenterText
                // builds one, with the first text's length deciding its kind.
                this.title= center.findViewById(R.id.tv_title);
                if (this.title == null) {
                    this.title = getCenterText(title);
                    center.addView(this.title);
                }
                if (style == 1)
                    this.title.setTextColor(Color.WHITE);
                else
                    this.title.setTextColor(Color.BLACK);
            }
            this.title.setText(title);
        }
        return this.title;
    }

    public AppCompatTextView getCenterText(String text){
        AppCompatTextView title ;
        // Texts over 10 characters get the marquee view: an 11-character title scrolls, a
        // 10-character one is cut with an ellipsis. The choice is fixed once the view is created.
        if (text != null && text.length() > 10) {
            title = new ScrollForeverTextView(getContext());
        } else {
            title = new AppCompatTextView(getContext());
            title.setSingleLine();
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
        title.setLayoutParams(new LayoutParams(-2,-2));
        // Width is capped at 250dp, so long titles scroll or are ellipsized within that space.
        title.setMaxWidth(UIUtil.dip2px(getContext(), 250));
        if (!TextUtils.isEmpty(text))
            title.setText(text);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        return title;
    }

    /**
     * Marquee text only moves while the view is focused, so isFocused always returns true; a
     * repeat limit of -1 loops it without end.
     */
    public class ScrollForeverTextView extends AppCompatTextView {
        public ScrollForeverTextView(Context context) {
            super(context);
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        }

        public ScrollForeverTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        }

        public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setSingleLine();
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        }

        @Override
        public boolean isFocused() {
            return true;
        }
    }

    public AppCompatTextView getRightText(String text){
        AppCompatTextView tv=new AppCompatTextView(getContext());
        tv.setLayoutParams(new LayoutParams(-2,-2));
        if (!TextUtils.isEmpty(text))
            tv.setText(text);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        return tv;
    }

    public ImageView getImgView(int res){
        ImageView imgView=new ImageView(getContext());

        // A 30dp square with 5dp padding on each side leaves a 20dp area for the icon; res 0
        // leaves it empty.
        int iconWight=UIUtil.dip2px(getContext(),30);
        int padding=UIUtil.dip2px(getContext(),5);
        imgView.setLayoutParams(new LayoutParams(iconWight,iconWight));
        imgView.setPadding(padding,padding,padding,padding);
        if (res != 0)
            imgView.setImageResource(res);
        return imgView;
    }

    public LinearLayout getLeftView() {
        // Looked up once and cached; setLeftBack and setTitle go through these getters, so the
        // same containers are reused.
        if (left == null)
            left = findViewById(R.id.ll_left);
        return left;
    }

    public LinearLayout getRightView() {
        if (right == null)
            right = findViewById(R.id.ll_right);
        return right;
    }

    public LinearLayout getCenterView() {
        if (center == null)
            center = findViewById(R.id.ll_center);
        return center;
    }
}
