// Stand-in for the NetEase IM UIKit: a scrolling grid of the emoticons, ending with a delete key ("/DEL").
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class EmoticonPickerView extends ScrollView {
    private static final int COLUMNS = 8;
    private IEmoticonSelectedListener listener;
    private boolean withSticker;
    private LinearLayout grid;

    public EmoticonPickerView(Context context) {
        super(context);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Kept for callers; the stand-in ships no sticker sets, so only emoticons are shown. */
    public void setWithSticker(boolean withSticker) {
        this.withSticker = withSticker;
    }

    /** Builds the grid once; picks go to the latest listener. */
    public void show(IEmoticonSelectedListener l) {
        listener = l;
        if (grid != null) return;
        grid = new LinearLayout(getContext());
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int count = EmojiManager.getDisplayCount();
        int cells = ((count + 1 + COLUMNS - 1) / COLUMNS) * COLUMNS;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(24);
            cell.setPadding(0, 12, 0, 12);
            if (i <= count) {
                final String key = i < count ? EmojiManager.getDisplayText(i) : "/DEL";
                // Cells show Unicode emoji as text. The UIKit's picker draws each emoticon from
                // image files in its assets.
                cell.setText(i < count ? EmojiManager.getEmoji(i) : "\u232B");
                cell.setContentDescription(key);
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onEmojiSelected(key);
                });
            }
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
