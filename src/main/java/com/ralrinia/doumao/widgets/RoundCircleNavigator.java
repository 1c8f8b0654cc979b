/*
 * Changes DummyCircleNavigator's item width and drawing: unselected items become circles of
 * diameter 2·radius, and the selected item a 5·radius bar with round ends.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Page dots like DummyCircleNavigator, with the current page drawn as a wider rounded bar.
 */
public class RoundCircleNavigator extends DummyCircleNavigator {
    private final RectF rect = new RectF();

    public RoundCircleNavigator(Context context) {
        super(context);
    }

    @Override
    protected int itemWidth(boolean selected) {
        // With radius 4 this gives 8 for a dot and 20 for the selected bar.
        return selected ? radius * 5 : radius * 2;
    }

    @Override
    protected void drawItem(Canvas canvas, float left, float cy, boolean selected) {
        rect.set(left, cy - radius, left + itemWidth(selected), cy + radius);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
