/*
 * Gives a view a shadowed background: a ShadowProperty configures a ShadowViewDrawable, which
 * becomes the view's background, and the view is switched to software layer rendering.
 */
package org.calmedex.shadow;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.blankj.utilcode.util.SizeUtils;

public class ShadowHelper {

    public static void setShadow(View view ,  int color , int bgColor , int side){
        ShadowProperty sp = new ShadowProperty().setShadowColor(color)
            .setShadowDy(SizeUtils.dp2px(0.5f)).setShadowRadius(SizeUtils.dp2px(3)).setShadowSide(side);
        ShadowViewDrawable drawable = new ShadowViewDrawable(sp, bgColor, 0, 0);
        ViewCompat.setBackground(view, drawable);
        ViewCompat.setLayerType(view, View.LAYER_TYPE_SOFTWARE, null);
    }
    // 4353 is the default side flag set for the shadow
    public static void setShadow(View view ,  int color , int bgColor){
        setShadow(view , color , bgColor , 4353);
    }
    public static void setBgWhiteShadow(View view ,  int color){
        // -1 is the ARGB int for opaque white.
        setShadow(view , color , -1 , 4353);
    }
}
