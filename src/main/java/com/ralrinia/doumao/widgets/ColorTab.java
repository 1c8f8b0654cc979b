/*
 * Builds a vertical tab from view_color_tab whose label color and line drawable follow the view's
 * selected state. The constructor reads text, colors, text size and starting selection from the
 * RTab styleable attributes and then applies them. The Tab methods forward to the view's own tag,
 * click listener and selected state. Instead of hiding the line, selection switches it between the
 * lh_1 and lg_2 drawables, so a line is shown in both states.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

public class ColorTab extends LinearLayout implements Tab {

    private ImageView lineView;
    private TextView textView;

    private int selColor;
    private int norColor;

    public ColorTab(Context context) {
        this(context, null);
    }

    public ColorTab(Context context, AttributeSet attrs) {

        this(context, attrs, 0);


    }

    public ColorTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_color_tab, null);
        // Inflated without a parent, so the MATCH_PARENT params are supplied here.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        textView = (TextView) view.findViewById(R.id.tv_text);
        lineView = (ImageView) view.findViewById(R.id.stv_line);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RTab, defStyleAttr, 0);

        String text = a.getString(6);

        // The -1 defaults give opaque white text in both states when the attributes are missing.
        selColor = a.getColor(5, -1);
        norColor = a.getColor(3, -1);

        boolean selected = a.getBoolean(4, false);
        // Read in pixels and applied with COMPLEX_UNIT_PX; 0 means unset.
        float textSize = a.getDimension(7, 0);
        a.recycle();

        textView.setTextColor(norColor);
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        setText(text);

        // Called last so the initial drawable and color match the attribute rather than the
        // layout.
        setSelected(selected);

    }

    @Override
    public void setText(CharSequence text) {
        // Null or empty text is skipped, keeping whatever label is already shown.
        if (textView != null && !StringUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void setTSelected(boolean selected) {
        setSelected(selected);
    }

    @Override
    public void setTTag(Object tag) {
        setTag(tag);
    }

    @Override
    public Object getTTag() {
        return getTag();
    }

    @Override
    public void setTOnClickListener(OnClickListener l) {
        setOnClickListener(l);
    }

    @Override
    public boolean isTSelected() {
        return isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Skips all work until the constructor has assigned the child views.
        if (textView == null) return;

        textView.setTextColor(selected ? selColor : norColor);
        lineView.setImageResource(selected ? R.drawable.lh_1: R.drawable.lg_2);
    }
}
