/* Stand-in for the Pangle novel SDK's NovelSDK Kotlin object (not served by any registry): attach
   reports success; the novel page is a fragment showing "小说". */
package com.bytedance.novel.pangolin;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWordFragment;

public final class NovelSDK {
    public static final NovelSDK INSTANCE = new NovelSDK();

    private NovelSDK() {
    }

    public void attach(PangolinDocker docker, Context context) {
        NovelConfig config = docker.getConfig();
        if (config != null && config.getInitListener() != null) {
            config.getInitListener().onInitComplete(true);
        }
    }

    public Fragment getNovelFragment() {
        return DPWordFragment.newInstance("小说");
    }
}
