/*
 * Builds a tab from the view_c_tab layout and keeps its label and line image in step with the
 * view's selected state. The constructor reads text, both colors, text size, a line image and the
 * starting selection from the RTab styleable attributes, then recycles the TypedArray. It finishes
 * by routing through setSelected, the same method setTSelected calls. When selected, the tab
 * recolors the label, scales it by 1.2 and shows the line; deselecting undoes all three.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrinia.doumao.R;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

import org.calmedex.common.ImgUtils;

public class CTab extends LinearLayout implements Tab {

    private ImageView lineView;
    private TextView textView;

    private int selColor;
    private int norColor;

    public CTab(Context context) {
        this(context, null);
    }

    public CTab(Context context, AttributeSet attrs) {

        this(context, attrs, 0);


    }

    public CTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout's root params are dropped; the MATCH_PARENT
        // params given to addView replace them.
        View view = inflater.inflate(R.layout.view_c_tab, null);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        textView = (TextView) view.findViewById(R.id.tv_text);
        lineView = (ImageView) view.findViewById(R.id.stv_line);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RTab, defStyleAttr, 0);

        String text = a.getString(6);

        // A color of -1 is opaque white and is the fallback when an attribute is absent; index 5
        // feeds the selected color and index 3 the normal one.
        selColor = a.getColor(5, -1);
        norColor = a.getColor(3, -1);
        // Zero means no resource was given, so the line image is left as the layout defines it.
        int lineImg =  a.getResourceId(0, 0);
        if(lineImg!=0){
          // grayscale line image when the gray mode flag is set
          ImgUtils.Glide(lineView,lineImg, SPUtils.getInstance().getInt("isHui")==1?new GrayscaleTransformation():null);
        }

        boolean selected = a.getBoolean(4, false);
        // getDimension returns pixels, hence COMPLEX_UNIT_PX below; 0 keeps the layout's own text
        // size.
        float textSize = a.getDimension(7, 0);
        a.recycle();

        textView.setTextColor(norColor);
        if (textSize != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        setText(text);

        // Runs last so the initial color, scale and line visibility all reflect the attribute.
        setSelected(selected);

    }

    @Override
    public void setText(CharSequence text) {
        // Null or empty text is ignored, so a label cannot be cleared to blank through this
        // method.
        if (textView != null && !StringUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    @Override
    public void setTSelected(boolean selected) {
        setSelected(selected);
    }

    @Override
    public void setTTag(Object tag) {
        setTag(tag);
    }

    @Override
    public Object getTTag() {
        return getTag();
    }

    @Override
    public void setTOnClickListener(OnClickListener l) {
        setOnClickListener(l);
    }

    @Override
    public boolean isTSelected() {
        return isSelected();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Returns early until the constructor has looked up the child views.
        if (textView == null) return;

        textView.setTextColor(selected ? selColor : norColor);

        if(selected){
            // Scaling leaves the measured size unchanged, so a 40px-wide label draws about 48px
            // wide around its center without pushing neighbors.
            textView.setScaleX(1.2f);
            textView.setScaleY(1.2f);
            lineView.setVisibility(VISIBLE);
        }else{
            textView.setScaleX(1f);
            textView.setScaleY(1f);
            lineView.setVisibility(INVISIBLE);
        }

    }
}
