/*
 * Draws a bitmap resource as the page indicator for a magicindicator navigator, placing it
 * horizontally centred under the selected tab. The navigator passes tab positions to
 * onPositionDataProvide, which must run before onPageSelected. onPageSelected turns the chosen
 * tab's position into the bitmap's left and bottom, stores them in mLineRect, and calls
 * invalidate. onDraw then paints the bitmap with its lower edge on that bottom. Scrolling does not
 * move the bitmap; it jumps only when a page is selected.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ralrinia.doumao.R;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * 图片
 *
 */

public class ImgPageIndicator extends View implements IPagerIndicator {
    /**
     * Only left and bottom are ever set or read; together they are the bitmap's draw anchor.
     */
    private RectF mLineRect = new RectF();
    private List<PositionData> mPositionDataList;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float mLineHeight;
    private float mLineWidth;

    public ImgPageIndicator(Context context) {
        super(context);
         /*设置画笔充满整个几何图形*/
        mPaint.setStyle(Paint.Style.FILL);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xxt);
        // The indicator's size is the decoded bitmap's own pixel size, fixed once here.
        mLineHeight = bitmap.getHeight();
        mLineWidth = bitmap.getWidth();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top is bottom minus the bitmap height, so the bitmap's lower edge lies on the tab
        // content's bottom.
        canvas.drawBitmap(bitmap, mLineRect.left, mLineRect.bottom - mLineHeight, mPaint);
    }

    @Override
    public void onPageSelected(int position) {
        // Looks up position data in the list that onPositionDataProvide stored.
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);

        // Centres the bitmap on the tab. For example, with mLeft 100, tab width 80 and a bitmap 40
        // wide, left = 100 + 40 - 20 = 120.
        mLineRect.left = current.mLeft + current.width() / 2 - mLineWidth / 2;
        mLineRect.bottom = current.mContentBottom;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }
}
