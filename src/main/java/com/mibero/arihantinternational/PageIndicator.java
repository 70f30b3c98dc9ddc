/*
 * Contract for a view that shows a ViewPager's position: it is bound to a pager, optionally at a
 * start page, forwards page changes and redraws when pages change.
 */
package com.mibero.arihantinternational;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();

}
