/*
 * Measures every item of a RecyclerView so the list can report its full content size, for example
 * when placed inside a ScrollView. The constructor turns auto-measure off so that the onMeasure
 * here runs. onMeasure builds each row through the recycler and sums the rows along the
 * orientation. It records how many rows it measured in mMeasuredCount. onLayoutCompleted compares
 * that count with the state's count and schedules a new layout pass when they differ, so a list
 * measured with an old count is measured again.
 */
package com.hp.cmt7575521.koutu.RecyclerView.View;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 测量出全部 item 的 LinearLayoutManager，让 RecyclerView 可以放在 ScrollView 等滚动布局里：
 * 竖直列表的高度是所有行高度之和
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private final Rect mDecorInsets = new Rect();
    /**
     * Starts at -1, which matches no item count, so a layout that completes before any measurement
     * schedules a remeasure.
     */
    private int mMeasuredCount = -1;// 上次测量了多少行

    public FullyLinearLayoutManager(Context context) {
        super(context);
        // 关闭自动测量，RecyclerView 才会使用下面的 onMeasure
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        // setHasFixedSize(true) 时 RecyclerView 测量前不更新 state 的行数，可能还是旧值；
        // 只测两者都有的行，布局完成后行数变了再重新测量（见 onLayoutCompleted）
        mMeasuredCount = Math.min(getItemCount(), state.getItemCount());
        for (int i = 0; i < mMeasuredCount; i++) {
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Fills the shared mDecorInsets with this child's decoration space; the same Rect is
            // reused for every row, so it is read before the next call.
            calculateItemDecorationsForChild(view, mDecorInsets);
            // 外边距 + 分隔线占的空间
            int extraH = p.leftMargin + p.rightMargin + mDecorInsets.left + mDecorInsets.right;
            int extraV = p.topMargin + p.bottomMargin + mDecorInsets.top + mDecorInsets.bottom;
            if (getOrientation() == VERTICAL) {
                // 行宽跟随列表宽度，行高不受限制
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, padH + extraH, p.width),
                        ViewGroup.getChildMeasureSpec(unspecified, 0, p.height));
                // Example: rows of 40, 50 and 60 px, each with 2 px top and bottom margins, give
                // 150 + 12 = 162 here, and padding of 4 + 4 later makes 170.
                height += view.getMeasuredHeight() + extraV;
                width = Math.max(width, view.getMeasuredWidth() + extraH);
            } else {
                view.measure(ViewGroup.getChildMeasureSpec(unspecified, 0, p.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, padV + extraV, p.height));
                width += view.getMeasuredWidth() + extraH;
                height = Math.max(height, view.getMeasuredHeight() + extraV);
            }
            // Hands the view back to the recycler so the real layout can reuse it instead of
            // building it again.
            recycler.recycleView(view);
        }
        // Padding is added once after the loop, not once per row.
        width += padH;
        height += padV;

        // An exact spec from the parent replaces the summed size; AT_MOST and UNSPECIFIED keep the
        // summed size unchanged.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (state.getItemCount() != mMeasuredCount) {
            // 行数和测量时不同：重新测量。布局中 requestLayout 会被忽略，所以放到下一帧
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
