/*
 * Draws one dot per page of a ViewFlow: a filled white dot for the current page and a white
 * outline for the others. The flow registers itself through setViewFlow, which asks for a new
 * measurement because the width depends on the page count. onSwitched asks for a redraw, and
 * onDraw reads the current page from the flow.
 */
package com.hp.cmt7575521.koutu.koumentu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点：每页一个，当前页实心，其它空心，水平居中
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private ViewFlow viewFlow;
    /**
     * Dot radius in pixels, 4 dp; it also sets the spacing and the height.
     */
    private float radius;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // At density 2 the radius is 8 px and dot centers are 32 px apart.
        radius = 4 * density;
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(density);
        inactivePaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        // 只在切换页面时重画
    }

    @Override
    public void onSwitched(View view, int position) {
        invalidate();
    }

    // 页数
    private int getCount() {
        // Returns 0 until a flow with an adapter is attached, so nothing is drawn and the measured
        // width is only the padding.
        if (viewFlow == null || viewFlow.getAdapter() == null) {
            return 0;
        }
        return viewFlow.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // 圆心间距 4r，再留出描边
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 4 * radius);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        int current = viewFlow.getCurrentItem();
        float space = 4 * radius;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centers the row of dots. With a content width of 200 and 3 pages at 32 px spacing, the
        // first center is (200 - 64) / 2 = 68, giving 68, 100 and 132.
        float x = getPaddingLeft() + (contentWidth - (count - 1) * space) / 2;
        float y = getPaddingTop() + contentHeight / 2;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * space, y, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
