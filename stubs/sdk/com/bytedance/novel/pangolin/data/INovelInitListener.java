/* Stand-in for the Pangle novel SDK's INovelInitListener (not served by any registry). */
package com.bytedance.novel.pangolin.data;

public interface INovelInitListener {
    void onInitComplete(boolean success);
}
