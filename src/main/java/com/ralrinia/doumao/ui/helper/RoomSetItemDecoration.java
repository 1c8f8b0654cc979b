/*
 * Spaces a list of settings items and draws a fixed hint line above the first item. Every item
 * gets a 10dp left inset, and odd adapter positions also get a 10dp right inset. Positions 0 and 1
 * get a 40dp top gap, and onDraw writes the hint into that gap.
 */
package com.ralrinia.doumao.ui.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class RoomSetItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int px10;
    public RoomSetItemDecoration( ){
        px10= SizeUtils.dp2px(10);
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int cPostions = parent.getChildAdapterPosition(view);
        outRect.left = px10;
        // Only odd positions get a right inset, so in two columns the right-hand items close the
        // row edge.
        if (cPostions % 2 != 0)
            outRect.right = px10;
        if (cPostions < 2) {
            // The 40dp gap is reserved for the first two positions, which make up the top row when
            // there are two columns.
            outRect.top =   SizeUtils.dp2px(40);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // The Paint is created lazily on the first draw and reused; its text size is 40 raw
        // pixels, not dp.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(0xffa3a3a3);
            paint.setTextSize(40);
            paint.setAntiAlias(true);
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // The header is drawn only relative to the first adapter item, halfway into the space
            // above it, so it scrolls with the list.
            if(parent.getChildAdapterPosition(view)==0){
                // The baseline sits 20px below the midpoint of the space above the item.
                c.drawText("关闭不喜欢看到的信息可以优化直播间观看体验",SizeUtils.dp2px(10),view.getTop()/2+20,paint);
            }

        }
    }

}
