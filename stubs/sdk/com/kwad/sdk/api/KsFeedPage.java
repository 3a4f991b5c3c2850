/* Stand-in for the Kuaishou content SDK's KsFeedPage (not served by any registry): its fragment
   shows a word. */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWordFragment;

public class KsFeedPage {
    private final Fragment fragment;

    KsFeedPage(String word) {
        fragment = DPWordFragment.newInstance(word);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
