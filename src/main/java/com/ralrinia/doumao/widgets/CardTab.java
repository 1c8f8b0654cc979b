/*
 * Presents a tab inside a FrameLayout built from item_card_tab, reading label, colors, text size
 * and starting selection from the RTab styleable attributes. The Tab methods forward to the view's
 * own tag, click listener and selected state. setSelected is where selection becomes visible: it
 * swaps the label between the two colors and toggles the line image. The constructor ends by
 * calling it so the starting state matches the attribute.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

public class CardTab extends FrameLayout implements Tab {

    private ImageView lineView;
    private TextView textView;

    private int selColor;
    private int norColor;

    public CardTab(Context context) {
        this(context, null);
    }

    public CardTab(Context context, AttributeSet attrs) {

        this(context, attrs, 0);


    }

    public CardTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_card_tab, null);
        // The content keeps its wrapped size rather than filling the tab.
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = (TextView) view.findViewById(R.id.tv_text);
        lineView = (ImageView) view.findViewById(R.id.stv_line);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RTab, defStyleAttr, 0);

        String text = a.getString(6);

        // Missing colors fall back to -1, which is opaque white.
        selColor = a.getColor(5, -1);
        norColor = a.getColor(3, -1);

        boolean selected = a.getBoolean(4, false);
        // Read in pixels and applied with COMPLEX_UNIT_PX; 0 leaves the layout's size.
        float textSize = a.getDimension(7, 0);
        a.recycle();

        textView.setTextColor(norColor);
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        setText(text);

        setSelected(selected);

    }

    @Override
    public void setText(CharSequence text) {
        // Null or empty text leaves the current label untouched.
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

        if (textView == null) return;

        textView.setTextColor(selected ? selColor : norColor);
        // INVISIBLE keeps the line's space, so the label does not shift when selection changes.
        lineView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
