/* Stand-in for the Kuaishou content SDK's KsHotspotPage (not served by any registry): the entry
   view shows "热榜". */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class KsHotspotPage {
    KsHotspotPage() {
    }

    public View getHotspotEntryView(Context context) {
        TextView view = new TextView(context);
        view.setText("热榜");
        view.setGravity(Gravity.CENTER);
        view.setTextSize(20);
        return view;
    }
}
