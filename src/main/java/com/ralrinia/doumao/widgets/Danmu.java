/*
 * Shows scrolling bullet comments in two stacked lanes. After inflation it adds two 40dp-tall
 * DanmuItem lanes, and putData hands each incoming item to one of them. While Config.isShowDanmu()
 * returns false, items are dropped instead of queued.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.Config;

public class Danmu extends LinearLayout {

    private DanmuItem top, bottom;
    /**
     * Starts false, so the first item goes to the top lane, the second to the bottom lane, and so
     * on in turn. Both lanes exist only once onFinishInflate has run.
     */
    private boolean isTop;

    public Danmu(Context context) {
        this(context, null);
    }

    public Danmu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Danmu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        top = new DanmuItem(getContext());
        addView(top, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(40)));
        bottom = new DanmuItem(getContext());
        addView(bottom, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(40)));
    }

    public void putData(Object data) {
        if (!Config.isShowDanmu()) return;
        if (isTop){
            bottom.setData(data);
            isTop = false;
        }else{
            top.setData(data);
            isTop = true;
        }
    }

}
