/*
 * Spaces RecyclerView items in two columns by adapter position parity. Even positions get a 1dp
 * left and 5dp right inset, odd positions 5dp on both sides, and every item 5dp above and below.
 */
package com.ralrinia.doumao.ui.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class MallItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * These sizes are converted from dp to pixels once, when the decoration is created.
     */
    private int mHorizonSpan = SizeUtils.dp2px(5);
    private int mVerticalSpan = SizeUtils.dp2px(5);
    private int px1 = SizeUtils.dp2px(1);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // Returns -1 for a view without an adapter position; -1 % 2 is -1 in Java, so such views
        // fall to default and keep zero offsets.
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        switch (childAdapterPosition % 2) {
            case 0://左侧
                outRect.set(px1, mVerticalSpan, mHorizonSpan, mVerticalSpan);
                break;
            case 1://右侧
                outRect.set(mHorizonSpan, mVerticalSpan, mHorizonSpan, mVerticalSpan);
                break;
            case 2:
                outRect.set(mHorizonSpan, mVerticalSpan, px1, mVerticalSpan);
                break;
            default:
                break;
        }

    }
}
