/*
 * A vertical stack of WishView rows, count of them (4 unless attribute index 0 says otherwise).
 * Each row is 40 dp tall, built in onFinishInflate, and given the type from attribute index 1.
 * addDatas deals wish items round robin over the rows, starting at nextColumn, which carries over
 * between calls. addTemp inserts a locally built wish into the row at nextColumn. Both need
 * onFinishInflate to have run, since they index into wishViews.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.ralrinia.doumao.R;
import com.ralrinia.doumao.bean.Event;
import com.ralrinia.doumao.bean.WishBean;

import java.util.ArrayList;
import java.util.List;

public class WishGroup extends LinearLayout {
    private int count = 4;
    private int type;
    /**
     * The row that receives the next item; it persists across addDatas calls so successive batches
     * keep rotating.
     */
    private int nextColumn = 0;

    public WishGroup(Context context) {
        this(context, null);
    }

    public WishGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WishGroup, defStyleAttr, 0);
        type = array.getInt(1, 0);
        count = array.getInt(0, 4);
        array.recycle();
    }

    private List<WishView> wishViews;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        wishViews = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            WishView wish = getWish();
            // Rows at index 1 and 3 get speed 0.22, while the others keep WishView's default.
            if (i == 1 || i == 3) wish.setSpeed(0.22f);
            wishViews.add(wish);
        }
    }

    public void addDatas(List<WishBean> wishBeans) {
        if (wishBeans == null || wishBeans.isEmpty()) return;

        // distribute the items round-robin over the rows
        List<WishBean>[] holder = new List[count];
        for (int i = 0; i < wishBeans.size(); i++) {
            if (holder[nextColumn] == null) {
                holder[nextColumn] = new ArrayList<>();
            }
            holder[nextColumn].add(wishBeans.get(i));
            nextColumn++;
            if (nextColumn == count) {
                nextColumn = 0;
            }
        }

        for (int i = 0; i < count; i++) {
            wishViews.get(i).setDatas(holder[i]);
        }
    }

    private WishView getWish() {
        WishView view = new WishView(getContext());
        view.setType(type);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
        return view;
    }

    public void addTemp(Event.BlessTemp event) {
        WishBean wishBean = new WishBean();
        wishBean.setIsSelf("-1");
        wishBean.setWishContent(event.content);
        // addTemp does not advance nextColumn, so successive temporary wishes go into the same row
        // until addDatas moves it.
        if (nextColumn == count) {
            nextColumn = 0;
        }
        wishViews.get(nextColumn).inserWish(wishBean);
    }
}
