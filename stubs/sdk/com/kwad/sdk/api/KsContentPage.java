/* Stand-in for the Kuaishou content SDK's KsContentPage (not served by any registry): its fragment
   shows a word. */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWordFragment;

public class KsContentPage {
    private final Fragment fragment;

    KsContentPage(String word) {
        fragment = DPWordFragment.newInstance(word);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
