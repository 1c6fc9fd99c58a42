package com.dorvarel.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Outer pager that leaves horizontal swipes to an inner pager: a touch that starts on the inner
 * pager, while it has more than one page, is never taken by this pager.
 */
public class MyViewPager extends ViewPager {

    private ViewPager child_viewpager;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChild_viewpager(ViewPager child_viewpager) {
        this.child_viewpager = child_viewpager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (child_viewpager != null && child_viewpager.getAdapter() != null
                && child_viewpager.getAdapter().getCount() > 1) {
            Rect rect = new Rect();
            child_viewpager.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
