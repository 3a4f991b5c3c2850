/* Stand-in for the Kuaishou content SDK's KsTubePage (not served by any registry): its fragment
   shows a word. */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWordFragment;

public class KsTubePage {
    private final Fragment fragment;

    KsTubePage(String word) {
        fragment = DPWordFragment.newInstance(word);
    }

    public Fragment getFragment() {
        return fragment;
    }
}
