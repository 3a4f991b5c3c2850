/* Stand-in for the Pangle ad SDK's AdSlot (not served by any registry): the request settings. */
package com.bytedance.sdk.openadsdk;

/**
 * Holds the request settings, but the loads here read back only the ad count and the express size,
 * whereas the SDK sends the slot's settings with each ad request.
 */
public class AdSlot {
    private String codeId;
    private String userId;
    private TTAdLoadType loadType = TTAdLoadType.LOAD;
    private int orientation = TTAdConstant.VERTICAL;
    private float expressWidth;
    private float expressHeight;
    private int imageWidth;
    private int imageHeight;
    private int adCount = 1;
    private int adloadSeq;
    private boolean supportDeepLink;

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            slot.loadType = type;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.expressWidth = widthDp;
            slot.expressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            slot.imageWidth = widthPx;
            slot.imageHeight = heightPx;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setAdloadSeq(int seq) {
            slot.adloadSeq = seq;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
