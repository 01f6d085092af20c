package com.vungle.warren;

/** Stand-in for the Vungle SDK: play settings, and the banner sizes. */
public class AdConfig {
    /**
     * Only banner sizes are here; the SDK's AdSize also has VUNGLE_MREC and VUNGLE_DEFAULT.
     */
    public enum AdSize {
        BANNER(320, 50),
        BANNER_SHORT(300, 50),
        BANNER_LEADERBOARD(728, 90);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
