/* Stand-in for the FlycoTabLayout library's SlidingTabLayout (not served by any registry): tabs
   titled from a ViewPager's adapter that follow and drive its current page. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class SlidingTabLayout extends TabStrip {
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new PageFollower();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pager with no adapter gives an empty strip here, while the library throws
     * IllegalStateException for a null pager or adapter.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        List<CharSequence> titles = new ArrayList<>();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                CharSequence title = adapter.getPageTitle(i);
                titles.add(title == null ? "" : title);
            }
        }
        buildTabs(titles);
        if (viewPager != null && adapter != null && adapter.getCount() > 0) {
            setCurrentTabInternal(viewPager.getCurrentItem());
        }
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        setCurrentTabInternal(position);
    }

    private class PageFollower extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            setCurrentTabInternal(position);
        }
    }

    @Override
    void onTabClick(int position) {
        notifyTap(position);
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }
}
