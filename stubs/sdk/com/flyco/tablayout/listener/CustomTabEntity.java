/* Stand-in for the FlycoTabLayout library's CustomTabEntity (not served by any registry). */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
