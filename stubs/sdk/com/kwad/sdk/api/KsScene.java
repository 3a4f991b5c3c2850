/* Stand-in for the Kuaishou content SDK's KsScene (not served by any registry). */
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private int width;
    private boolean needShowMiniWindow = true;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder width(int widthPx) {
            scene.width = widthPx;
            return this;
        }

        public Builder needShowMiniWindow(boolean show) {
            scene.needShowMiniWindow = show;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
