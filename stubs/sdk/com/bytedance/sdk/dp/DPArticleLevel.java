/* Stand-in for the Pangle content SDK's DPArticleLevel (not served by any registry). */
package com.bytedance.sdk.dp;

public enum DPArticleLevel {
    LEVEL_2
}
