/* Stand-in for the FlycoTabLayout library's CommonTabLayout (not served by any registry): tabs
   titled from a list of CustomTabEntity; setCurrentTab does not notify the listener. */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends TabStrip {
    private List<CustomTabEntity> tabData = new ArrayList<>();

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> data) {
        tabData = data;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        List<String> titles = new ArrayList<>();
        for (CustomTabEntity entity : tabData) {
            titles.add(entity.getTabTitle() == null ? "" : entity.getTabTitle());
        }
        buildTabs(titles);
    }

    public void setCurrentTab(int position) {
        setCurrentTabInternal(position);
    }

    @Override
    void onTabClick(int position) {
        notifyTap(position);
    }
}
