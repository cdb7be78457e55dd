/*
 * A ViewPager that takes a plain list Adapter. setAdapter wraps it in a PagerAdapter, and each
 * page built from adapter.getView is tracked in mViews by position. Page selections and scroll
 * changes are passed to the attached FlowIndicator. Attaching an indicator hands this flow back to
 * it, so it can read the page count and the current position.
 */
package com.hp.cmt7575521.koutu.koumentu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * 轮播图控件：基于 ViewPager，页面由普通的 Adapter 提供，翻页时通知 FlowIndicator
 */
public class ViewFlow extends ViewPager {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private FlowIndicator mIndicator;
    /**
     * Holds only the pages that are currently instantiated; destroyItem removes entries, so get
     * returns null for a page outside the offscreen limit.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();// 已创建的页面

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    // The view passed here is null if that page has not been instantiated.
                    mIndicator.onSwitched(mViews.get(position), position);
                }
            }
        });
    }

    // 把 Adapter 的每个 item 包装成 ViewPager 的一页
    public void setAdapter(final Adapter adapter) {
        // Clears the pages of the previous adapter so old positions are not reported to the
        // indicator.
        mViews.clear();
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so an identity check matches them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The convert view is always null, so the adapter builds a new view for every page
                // that is instantiated.
                View view = adapter.getView(position, null, container);
                container.addView(view);
                mViews.put(position, view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                mViews.remove(position);
            }
        });
    }

    // 当前页左右各保留 n 页（至少 1 页）
    public void setmSideBuffer(int n) {
        // A value of 0 or below becomes 1.
        setOffscreenPageLimit(Math.max(1, n));
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        // The indicator must not be null; it receives this flow at once, which makes it remeasure
        // for the page count.
        mIndicator.setViewFlow(this);
    }

    public void setSelection(int position) {
        setCurrentItem(position);
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }
}
