/*
 * Grid container that turns each item of a RecyclerView.Adapter into a child view without
 * recycling: setAdapter or a data change removes every child and creates and binds a fresh holder
 * for each position. onMeasure splits the width into equal cells for the column count, minus
 * spacing. It sizes the height from square cells in chequer mode or from a child's measured height
 * otherwise, and writes each child's width and height into its LayoutParams. onLayout then places
 * children row by row from those LayoutParams. The adapter observer is registered while attached
 * and dropped on detach, and clicks report the child's position.
 */
package org.calmedex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import org.calmedex.Logs;
import org.calmedex.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 步骤1：设置自定义的ChequerView(get/set)
 * 步骤2：关联ChequerView
 * 步骤3：设置数据(setAdapter)
 * 步骤4：更新数据(notifyDataSetChanged)
 */
public class ChequerView extends ViewGroup {
    private final static String TAG = "ChequerView";
    private int spacWidth;//x轴间距
    private int spacHeight;//y轴间距
    private int column;//列数
    private int mViewWidth;//内部测量的宽
    private int mViewHeight;//内部测量的高
    private OnItemClickListener onItemClickListener;
    private RecyclerView.Adapter adapter;//绑定适配器
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Children whose height this view wrote. They are held weakly so removed children can be
     * collected. Later passes recompute these heights but keep heights given explicitly.
     */
    private final Set<View> sizedChildren = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private boolean isChequer;//是否是 棋盘式（布满ChequerView高）
    private int dp1;

    public ChequerView(Context context) {
        this(context, null);
    }

    public ChequerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChequerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int dp5 = UIUtil.dip2px(context, 5);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChequerView);
        this.spacWidth = (int) a.getDimension(R.styleable.ChequerView_spacWidth, dp5);
        this.spacHeight = (int) a.getDimension(R.styleable.ChequerView_spacHeight, dp5);
        this.column = a.getInt(R.styleable.ChequerView_column, 4);
        this.isChequer = a.getBoolean(R.styleable.ChequerView_is_chequer, true);
        a.recycle();

        dp1= UIUtil.dip2px(context, 1.5);
    }

    /**
     * 设置 子View 是否布满 ChequerView
     */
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
     * The old adapter's observer is removed first so it no longer rebuilds this view.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null && dataObserver != null)
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        this.adapter = adapter;
        removeAllViews();
        setView(adapter);
    }

    private void setView(final RecyclerView.Adapter adapter) {
        addViewChild();
        // Only onChanged is overridden and AdapterDataObserver's other callbacks are empty, so
        // only notifyDataSetChanged rebuilds the grid; item-range notifications have no effect.
        adapter.registerAdapterDataObserver(dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                removeAllViews();
                addViewChild();
                requestLayout();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null observer here means an earlier detach dropped it; children are rebuilt because
        // the data may have changed while nothing was listening.
        if (adapter != null && dataObserver == null) {
            removeAllViews();
            setView(adapter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null && dataObserver != null) {
            // Unregistering on detach stops the adapter from calling into a view that's off
            // screen; setting the field to null tells onAttachedToWindow to register again.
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
        if (adapter == null)
            return;
        Logs.i(this, "in:" + adapter.getItemCount());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder from createViewHolder, so adapter view types still
            // select the layout.
            final RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(i));
            final int index = i;
            // index is fixed when the holder is made and stays correct because any data change
            // rebuilds every child.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(ChequerView.this, holder.itemView, index);
                }
            });
            addView(holder.itemView);
            adapter.bindViewHolder(holder, i);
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

        //根据exactly or matchParent 和 atMost or wrapContent，进行设置宽高值
        if (widthMode == MeasureSpec.EXACTLY) {//如果设置了ChequerView width 和 mach_parent
            this.mViewWidth = widthSize;
        } else {
            // Without an exact width the grid uses the full screen width, not the parent's limit.
            this.mViewWidth = UIUtil.getScreenWidth(getContext());
        }
        if (heightMode == MeasureSpec.EXACTLY) {//如果设置了ChequerView height 和 mach_parent
            this.mViewHeight = heightSize;
        } else {
            // Height starts at 0 and is computed per child below; with no children it stays 0.
            this.mViewHeight = 0;
        }

        //遍历子View
        int count = getChildCount();
        int row = getRow(count);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);

            //如果内部高没有测量出来（wrapContent）,则测量高
            if (heightMode != MeasureSpec.EXACTLY) {
                // Chequer mode makes cells square: with width 1080, 4 columns and 15px spacing a
                // cell is (1080-45)/4 = 258, and 6 children in 2 rows give 258*2+15 = 531.
                // Otherwise each child's measured height overwrites the total, so the last child
                // decides it.
                if (isChequer || child.getMeasuredHeight() <= 0)
                    mViewHeight = (mViewWidth - (column - 1) * spacWidth) / column * row + (row - 1) * spacHeight;
                else
                    mViewHeight = child.getMeasuredHeight() * row + (row - 1) * spacHeight;
            }
            //设置item(普通) View宽高
            setChildWH(child);
            // Measured a second time so the child takes the width and height just written to its
            // LayoutParams.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    private void setChildWH(View child) {
        int width = (mViewWidth - (column - 1) * spacWidth) / column;
        int row = getRow(getChildCount());
        // Height is shared out by rows: 531 over 2 rows with 15px spacing gives (531-15)/2 = 258
        // per child.
        int height = (mViewHeight - (row - 1) * spacHeight) / row;

        LayoutParams layoutParams = child.getLayoutParams();
        layoutParams.width = width;
        // match_parent or wrap_content heights (negative values), and heights set here before, are
        // replaced. An explicit height is kept.
        if (layoutParams.height < 0 || sizedChildren.contains(child)) {
            layoutParams.height = height;
            sizedChildren.add(child);
        }
    }

    /**
     * 得到行
     */
    private int getRow(int count) {
        // Rounds up: 6 children in 4 columns give 1 + 1 = 2 rows, 8 give exactly 2.
        int i = count % column > 0 ? 1 : 0;
        return count / column + i;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int col;//列
        int row;//行

        //遍历子View 进行布局
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            int mChildWidth = childView.getLayoutParams().width;
            int mChildHeight = childView.getLayoutParams().height;

            //每一项 的 x y
            int x, y;

            //获取当前行列数
            col = i % column;
            // getRow(i+1) is the 1-based row of child i: i = 5 with 4 columns is column 1, row 2,
            // so with 258px cells and 15px spacing it sits at (273, 273).
            row = getRow(i + 1);

            //获取当前行列 left top
            l = col * (mChildWidth) + col * spacWidth;
            // Each child's top uses its own height, so rows line up only when all children share
            // one height.
            t = (row - 1) * (mChildHeight) + (row - 1) * spacHeight;

            //获取当前行列 right bottom
            x = l + mChildWidth;
            y = t + mChildHeight;

            //设置每一项view的位置
            childView.layout(l, t, x, y);
        }
    }

    /**
     * 定义item点击监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(ChequerView chequerView, View child, int position);
    }
}
