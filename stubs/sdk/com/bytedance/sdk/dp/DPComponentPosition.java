/* Stand-in for the Pangle content SDK's DPComponentPosition (not served by any registry). */
package com.bytedance.sdk.dp;

public enum DPComponentPosition {
    TAB2
}
