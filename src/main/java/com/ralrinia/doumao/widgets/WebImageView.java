/*
 * An ImageView that loads its content through ImgUtils.Glide. The constructor reads a resource id
 * from attribute index 0 and a URL from index 1, and onFinishInflate loads them, the resource
 * first and then the URL if both are set. setImageResource is routed through Glide as well, with
 * the disk cache turned off for resources.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralrinia.doumao.R;

import org.calmedex.common.ImgUtils;

public class WebImageView extends AppCompatImageView {

    private String url;
    private int res;

    public WebImageView(Context context) {
        this(context, null);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WebImageView, defStyleAttr, 0);
        res = array.getResourceId(0, 0);
        url = array.getString(1);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A resource id of 0 means the attribute was absent, so nothing is loaded from it.
        if (res > 0) {
            ImgUtils.Glide(this, res, ImgUtils.getOption(0, 0).diskCacheStrategy(DiskCacheStrategy.NONE));
        }
        if (!StringUtils.isEmpty(url)) {
            ImgUtils.Glide(this, url, ImgUtils.getOption(0, 0));
        }
    }

    @Override
    public void setImageResource(int resId) {
        ImgUtils.Glide(this, resId, ImgUtils.getOption(0, 0).diskCacheStrategy(DiskCacheStrategy.NONE));
    }
}
