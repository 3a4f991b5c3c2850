/* Stand-in for the Lebo cast SDK's IBrowseListener (not served by any registry). */
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    int BROWSE_STOP = 3;

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
