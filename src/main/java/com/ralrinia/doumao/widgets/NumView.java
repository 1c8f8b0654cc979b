/*
 * Horizontal, bottom-aligned row of images that renders a number. setText rebuilds the row from a
 * marker image (numx) followed by one digit image per digit character. getImg maps 0–9 to their
 * drawables and any other value to the marker.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;

import org.calmedex.net.JSONUtils;

public class NumView extends LinearLayout {
    public NumView(Context context) {
        this(context, null);
    }

    public NumView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NumView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
    }

    /**
     * text must be non-null, since toCharArray is called on it. Non-digit characters are skipped,
     * so "a12" gives marker, 1, 2, and an empty string gives only the marker.
     */
    public void setText(String text){
        removeAllViews();
        // -1 falls to getImg's default case, which produces the marker that always leads the row.
        addView(getImg(-1));
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isDigit(c))addView(getImg(JSONUtils.toNumber(String.valueOf(c))));
        }
    }

    private ImageView getImg(int num){
        ImageView imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(-2,-2);
        imageView.setLayoutParams(params);
        switch (num){
            case 0:
                imageView.setImageResource(R.drawable.num0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.num1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.num2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.num3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.num4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.num5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.num6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.num7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.num8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.num9);
                break;
            default:
                imageView.setImageResource(R.drawable.numx);
                // These margins are set on the params object the image already holds, so they take
                // effect when the image is added. Only the marker gets them.
                params.bottomMargin = SizeUtils.dp2px(5);
                params.rightMargin = SizeUtils.dp2px(3);
                break;
        }
        return imageView;
    }
}
