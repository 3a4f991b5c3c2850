/* Stand-in for the Pangle content SDK's IDPWidgetFactory (not served by any registry). */
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    void loadCustomVideoCard(DPWidgetVideoCardParams params, Callback callback);

    void loadTextChain(DPWidgetTextChainParams params, Callback callback);

    interface Callback {
        void onError(int code, String msg);

        void onSuccess(IDPElement element);
    }
}
