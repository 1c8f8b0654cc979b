/*
 * A row view that inflates a layout with an icon, a title, a divider line and a secondary text,
 * and configures them from the text, icon, show_line, bg and icon_padding XML attributes. The
 * shorter constructors chain to the full one. After construction, setTitle and setSubText change
 * the two texts and ignore null or empty input. setSubText also returns the secondary TextView so
 * the caller can style it further.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

/**
 * 自定义菜单标题
 */

public class ItemView extends LinearLayout {
    private ImageView icon;
    private TextView title;
    private TextView tv_text;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_item, null);
        setOrientation(VERTICAL);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ItemView, defStyleAttr, 0);
        String titleStr = a.getString(R.styleable.ItemView_text);
        int iconRes = a.getResourceId(R.styleable.ItemView_icon, 0);
        // The divider is shown unless show_line is explicitly false.
        boolean ifShowLine = a.getBoolean(R.styleable.ItemView_show_line, true);
        // When bg is unset this yields 0, a fully transparent colour, which is still applied
        // unconditionally below.
        int bg = a.getColor(R.styleable.ItemView_bg, 0);
        // The padding is read as a plain integer in dp and converted to pixels below. For example,
        // 8 becomes dp2px(8), which is 16 px at density 2.0, applied on all four sides.
        int padding = a.getInt(R.styleable.ItemView_icon_padding, 0);
        a.recycle();

        setBackgroundColor(bg);

        icon = (ImageView) contentView.findViewById(R.id.iv_icon);
        if (padding > 0) {
            icon.setPadding(SizeUtils.dp2px(padding), SizeUtils.dp2px(padding), SizeUtils.dp2px(padding), SizeUtils.dp2px(padding));
        }
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        title = (TextView) contentView.findViewById(R.id.tv_title);
        // Goes through setTitle, so a missing text attribute keeps the layout's default title.
        setTitle(titleStr);
        contentView.findViewById(R.id.view_line).setVisibility(ifShowLine ? VISIBLE : GONE);
        // tv_text must be found here because setSubText relies on it being set.
        tv_text = (TextView) contentView.findViewById(R.id.tv_text);
    }


    public void setTitle(CharSequence charSequence) {
        // Null or empty input is ignored, so this cannot clear the title.
        if (!StringUtils.isEmpty(charSequence)) {
            title.setText(charSequence);
        }
    }

    public TextView setSubText(CharSequence charSequence) {
        if (!StringUtils.isEmpty(charSequence)) {
            tv_text.setText(charSequence);
        }
        // The view is returned even when the text was not changed.
        return tv_text;
    }
}
