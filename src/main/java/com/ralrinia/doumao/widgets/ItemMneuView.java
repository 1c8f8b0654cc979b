/*
 * A compound menu item that inflates a layout holding an icon and a title, then fills them from
 * the menuTitle and menuIcon XML attributes. The two shorter constructors pass null attributes and
 * a zero style to the full one. Any attribute left unset keeps the layout's own default icon or
 * text.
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

import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

/**
 * 自定义菜单标题
 *
 */

public class ItemMneuView extends LinearLayout {
    private ImageView icon;
    private TextView title;

    public ItemMneuView(Context context) {
        this(context, null);
    }

    public ItemMneuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemMneuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent, so its root layout params are dropped; addView
        // below supplies match-parent params instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_mine_menu, null);
        setOrientation(VERTICAL);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The TypedArray is recycled as soon as both values are read, before any child view is
        // touched.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ItemMneuView, defStyleAttr, 0);
        String titleStr = a.getString(R.styleable.ItemMneuView_menuTitle);
        // A result of 0 means no icon attribute was given, and the layout's image is left alone.
        int iconRes = a.getResourceId(R.styleable.ItemMneuView_menuIcon, 0);
        a.recycle();

        icon = (ImageView) contentView.findViewById(R.id.iv_icon);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        title = (TextView) contentView.findViewById(R.id.tv_title);
        // A null or empty title leaves the layout's own text in place.
        if (!StringUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
    }
}
