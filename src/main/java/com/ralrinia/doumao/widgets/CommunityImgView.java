/*
 * Lays out items from a RecyclerView.Adapter as a grid: every position gets its own ViewHolder,
 * created and bound at once without recycling, and an adapter onChanged rebuilds all children.
 * Items are placed in `column` columns (3 by default) separated by spacWidth and spacHeight, while
 * a single child is shown at its own measured size. The data observer is registered while
 * attached, dropped on detach and registered again on reattach. A click on an item reports the
 * container, the item view and its position to the OnItemClickListener.
 */
package com.ralrinia.doumao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.recyclerview.widget.RecyclerView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class CommunityImgView extends ViewGroup {
    private static final String TAG = "ChequerView" ;

    private int column; // 列数 默认为3

    // item 间距
    private int spacWidth;
    private int spacHeight;
    /**
     * When true, every row is as tall as a cell is wide (square cells); when false, the row height
     * comes from a child's measured height whenever that is positive.
     */
    private boolean isChequer;
    private RecyclerView.Adapter adapter ;
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Records the children whose height this view set, so on the next measure their heights are
     * recomputed instead of kept as fixed; weak keys let removed views be collected.
     */
    private final Set<View> sizedChildren = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private OnItemClickListener onItemClickListener ;
    private int mViewWidth;
    private int mViewHeight;
    private int dp1;
    public CommunityImgView(Context context) {
        this(context,null);
    }

    public CommunityImgView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommunityImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacWidth = spacHeight = UIUtil.dip2px(context,5);
        column = 3 ;
        isChequer = true ;
        dp1= UIUtil.dip2px(context,1.5);
    }

    public void setChequer(boolean chequer) {
        isChequer = chequer;
    }


    public int getSpacWidth() {
        return spacWidth;
    }

    public void setSpacWidth(int spacWidth) {
        this.spacWidth = spacWidth;
    }

    public int getSpacHeight() {
        return spacHeight;
    }

    public void setSpacHeight(int spacHeight) {
        this.spacHeight = spacHeight;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
        requestLayout();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Detaches the observer from the previous adapter before rebuilding the children and
     * registering a new observer on the new adapter.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null && dataObserver != null)
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        this.adapter = adapter; // 将adapter绑定到控件中
        removeAllViews();
        setView(adapter);

    }

    private void setView(RecyclerView.Adapter adapter) {
        addViewChild();
        // Only the generic onChanged is handled; it removes and recreates every child from the
        // adapter.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // 每次数据更新前先将所有的View移除
                removeAllViews();
                addViewChild();
                requestLayout();
            }
        } ;
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // dataObserver is null here only after a detach, so reattaching rebuilds the children and
        // registers the observer again.
        if (adapter != null && dataObserver == null) {
            removeAllViews();
            setView(adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null && dataObserver != null) {
            adapter.unregisterAdapterDataObserver(dataObserver);
            dataObserver = null;
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        requestLayout();
    }

    private void addViewChild() {
        if(adapter==null)
            return;
        // 计算Item的个数 : 根据适配器获取个数
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.Adapter adapter = this.adapter ;
            RecyclerView.ViewHolder holder = adapter.createViewHolder(this,adapter.getItemViewType(i));
            final int index = i ;
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != onItemClickListener)
                        onItemClickListener.onItemClick(CommunityImgView.this, holder.itemView,index);
                }
            });
            addView(holder.itemView); // 将view添加到容器中
            this.adapter.bindViewHolder(holder,i);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // exactly 时直接使用容器的宽高, 否则宽度取屏幕宽度
        if(widthMode == MeasureSpec.EXACTLY){
            mViewWidth = widthSize;

        }else{
            // A width that is not EXACTLY falls back to the full screen width, and a height that
            // is not EXACTLY is computed from the rows below.
            mViewWidth = UIUtil.getScreenWidth(getContext());
        }

        if(heightMode == MeasureSpec.EXACTLY){
            mViewHeight = heightSize;
        }else{
            mViewHeight = 0;
        }

        int childCount = getChildCount();
        // A single child is measured with the parent's specs, and the container takes exactly that
        // child's size.
        if(childCount==1){
            View childView=getChildAt(0);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            mViewWidth = childView.getMeasuredWidth();
            mViewHeight = childView.getMeasuredHeight();
            setMeasuredDimension(mViewWidth, mViewHeight);
            return ;
        }

        // 得到行数
        int rowSize = getRow(childCount) ;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(getChildAt(i),widthMeasureSpec,heightMeasureSpec);
            // Example: width 1080, gap 15, 3 columns gives cells of (1080-30)/3 = 350; 3 rows give
            // 350*3 + 2*15 = 1080. When isChequer is false, each child's positive height
            // overwrites mViewHeight, so the last such child decides the height.
            if(heightMode != MeasureSpec.EXACTLY){
                if(!isChequer&&childView.getMeasuredHeight()>0)
                    mViewHeight = childView.getMeasuredHeight()*rowSize + (rowSize-1)*spacHeight;
                else
                    mViewHeight = (mViewWidth-(column-1)*spacWidth)/column * rowSize + (rowSize-1)*spacHeight;
            }
            // 设置宽高
            setChildWH(childView);
            // Measured a second time because setChildWH has just replaced the width and possibly
            // the height in the layout params.
            measureChild(childView,widthMeasureSpec,heightMeasureSpec);
        }
        setMeasuredDimension(mViewWidth,mViewHeight);
    }
    /**
     * 设置每个子view的宽高, 已指定高度的子view保留其高度
     * @param view
     */
    private void setChildWH(View view){
        // Negative heights (MATCH_PARENT or WRAP_CONTENT), and heights set here before, are
        // replaced; a fixed child height is kept.
        int childWidth = (mViewWidth - (column-1)*spacWidth)/column ;
        int childHeight = (mViewHeight - (getRow(getChildCount())-1)*spacHeight)/getRow(getChildCount());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = childWidth ;
        if (layoutParams.height<0 || sizedChildren.contains(view)) {
            layoutParams.height = childHeight;
            sizedChildren.add(view);
        }
    }
    /**
     * Ceiling division: with 3 columns, 6 children give 2 rows and 7 give 3.
     */
    private int getRow(int childCount) {

        return childCount%column>0?(childCount/column+1):(childCount/column);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // Mirrors onMeasure: a single child is placed at the top left at its measured size.
        if(childCount==1){
            View childView=getChildAt(0);
            childView.layout(0, 0,
                    0+ childView.getMeasuredWidth(),  childView.getMeasuredHeight());
            return ;
        }
        for (int i = 0; i < getChildCount();i++) {
            View childView = getChildAt(i);
            // Positions come from the layout params set in setChildWH, not the measured size.
            // Example: index 4 with 3 columns, 350 px cells and 15 px gaps sits in column 1, row
            // 2, at left 365, top 365.
            int childW = childView.getLayoutParams().width;
            int childH = childView.getLayoutParams().height;
            // 确定位置,根据行和列
            int childLeft = i%column*childW;
            childLeft += (i%column*spacWidth);
            int childTop = (getRow(i+1)-1)*childH;
            childTop += (getRow(i+1)-1)*spacHeight;
            int childRight = childLeft + childW;
            int childBottom = childTop + childH;
            childView.layout(childLeft,childTop
                    ,childRight,childBottom
            );
        }
    }

    /**
     * 处理与当前View相关的事件
     */
    public interface OnItemClickListener {
        /**
         * index is the adapter position at the moment the children were last built.
         */
        void onItemClick(CommunityImgView parent, View view, int index);
    }


}
