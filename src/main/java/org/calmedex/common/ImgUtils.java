/*
 * Wraps Glide loading into an ImageView. The overloads build request options with a fixed error
 * drawable and an optional bitmap transformation. String sources are turned into full URLs, and
 * the last overload picks the context that drives the request.
 */
package org.calmedex.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import org.calmedex.BaseApp;
import org.calmedex.R;
import org.calmedex.net.HttpUtils;

public class ImgUtils {
    public static void Glide(ImageView iv, Object obj) {
        Glide(iv, obj, getOption(R.drawable.img_error, 0));
    }

    public static void Glide(ImageView iv, Object obj, Transformation<Bitmap> transformation) {
        RequestOptions option = getOption(R.drawable.img_error, 0);
        if (transformation != null) {
            // The transformation is applied to the options object created just above for this
            // call.
            option.transform(transformation);
        }
        Glide(iv, obj, option);
    }

    public static String getPicUrl(String url) {
        if (!url.contains(":") && !url.contains("storage")) {
            return HttpUtils.getBaseUrl() + url;
        }
        return url;
    }

    public static void Glide(ImageView iv, Object obj, RequestOptions option) {
        if (obj instanceof String) {
            obj = getPicUrl((String) obj);
        }
        try {
            // A destroyed Activity cannot host a Glide request, so the application context is used
            // instead; any exception while loading is swallowed and the view keeps what it showed.
            if (iv.getContext() instanceof Activity && ((Activity) iv.getContext()).isDestroyed()) {
                Context context = BaseApp.getContext();
                if (context != null) {
                    Glide.with(context).load(obj).apply(option).into(iv);
                }
            } else if (iv.getContext() != null && iv.getContext().getApplicationContext() != null) { 
                Glide.with(iv).load(obj).apply(option).into(iv);
            } 
        } catch (Exception e) { }
    }

    public static RequestOptions getOption(int error, int placeholder, Transformation<Bitmap> transformation) {
        RequestOptions options = RequestOptions
                .placeholderOf(placeholder)
                .error(error);
        if (transformation != null) {
            options.transform(transformation);
        }
        return options;
    }

    public static RequestOptions getOption(int error, int placeholder) {
        return RequestOptions
                .placeholderOf(placeholder)
                .error(error);
    }
}
