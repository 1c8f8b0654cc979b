/*
 * Image menu item that swaps between a selected and an unselected drawable, loading both through
 * ImgUtils.Glide. When the stored preference int "isHui" equals 1, every load adds a
 * GrayscaleTransformation.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.SPUtils;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.calmedex.R;
import org.calmedex.common.ImgUtils;
import org.calmedex.widget.Menu;

public class PicMenuItem extends AppCompatImageView implements Menu {
    private int selRes, noSelRes;
    /**
     * Read once per instance when it is created, so a later change to the preference affects only
     * items created after it.
     */
    boolean isHui = SPUtils.getInstance().getInt("isHui") == 1;

    public PicMenuItem(Context context) {
        this(context, null);
    }

    public PicMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PicMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuItem, defStyleAttr, 0);
        // The two resource ids come from positions 21 and 20 of the MenuItem styleable, where 0
        // means the attribute was not set.
        selRes = typedArray.getResourceId(21, 0);
        noSelRes = typedArray.getResourceId(20, 0);
        typedArray.recycle();
        // The unselected image is shown first, and the selected one is used only when no
        // unselected one was given.
        if (noSelRes != 0) {
            ImgUtils.Glide(this, noSelRes,isHui?new GrayscaleTransformation():null);

        } else if (selRes != 0) {
            ImgUtils.Glide(this, selRes,isHui?new GrayscaleTransformation():null);

        }

    }

    @Override
    public void selected(boolean sel) {
        // An id of 0 for the requested side is still passed on to ImgUtils.Glide.
        ImgUtils.Glide(this, sel ? selRes : noSelRes,isHui?new GrayscaleTransformation():null);

    }
}
