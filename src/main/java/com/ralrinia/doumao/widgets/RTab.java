/*
 * Tab view built from an inflated layout that holds a text label and an underline SuperTextView,
 * set up from the RTab styleable attributes. Selection, whether through setSelected or the Tab
 * methods, colors the label with selColor or norColor, scales it to 1.2 and shows or hides the
 * underline. The Tab methods map straight onto the View's own tag, click listener and selected
 * state, which lets a tab container drive it.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.coorchice.library.SuperTextView;
import com.ralrinia.doumao.R;

public class RTab extends LinearLayout implements Tab {
    private TextView textView;
    private SuperTextView superTextView;
    private int selColor, norColor;

    public RTab(Context context) {
        this(context, null);
    }

    public RTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_tab, null);
        // Width and height of -1 are MATCH_PARENT, so the inflated layout fills the tab.
        addView(view, new LinearLayout.LayoutParams(-1, -1));
        setOrientation(VERTICAL);
        textView = view.findViewById(R.id.tv_text);
        superTextView = view.findViewById(R.id.stv_line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RTab, defStyleAttr, 0);
        String text = typedArray.getString(6);
        // Both colors default to opaque white when the attribute is absent, and the underline
        // color falls back to selColor.
        selColor = typedArray.getColor(5, 0xFFFFFFFF);
        norColor = typedArray.getColor(3, 0xFFFFFFFF);
        superTextView.setSolid(typedArray.getColor(1, selColor));
        boolean checked = typedArray.getBoolean(4, false);
        // A size of 0 means unset, and in that case the layout's own text size is kept.
        float textSize = typedArray.getDimension(7, 0);
        // Taken as dp and converted to pixels below. A value of 0 or less keeps the underline
        // width from the layout.
        int lineWidth = typedArray.getInteger(2, 0);
        typedArray.recycle();
        textView.setTextColor(norColor);
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (lineWidth > 0){
            ViewGroup.LayoutParams layoutParams = superTextView.getLayoutParams();
            layoutParams.width= SizeUtils.dp2px(lineWidth);
            superTextView.setLayoutParams(layoutParams);
        }
        // Applied after all attributes are read, so the initial selected look uses the colors just
        // loaded.
        setText(text);
        setSelected(checked);
    }

    @Override
    public void setText(CharSequence text) {
        // Empty or null text is ignored, and the label keeps its current text.
        if (textView == null || StringUtils.isEmpty(text)) return;
        textView.setText(text);
    }

    @Override
    public void setTSelected(boolean select) {
        setSelected(select);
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
    public void setTOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public boolean isTSelected() {
        return isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // textView is assigned only after the superclass constructor finishes, so calls made
        // earlier update just the View's selected state.
        if (textView == null) return;
        textView.setTextColor(selected ? selColor : norColor);
        if (selected) {
            textView.setScaleX(1.2f);
            textView.setScaleY(1.2f);
            superTextView.setVisibility(VISIBLE);
        } else {
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            // INVISIBLE keeps the underline's space, unlike GONE, so the label does not shift when
            // the selection changes.
            superTextView.setVisibility(INVISIBLE);
        }
    }
}
