package com.bytedance.sdk.dp;

/**
 * Stand-in for the short-drama (DP) SDK: its settings, taken and not used by the stand-in.
 */
public class DPSdkConfig {
    public static class Builder {
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder newUser(boolean newUser) {
            return this;
        }

        public Builder aliveSeconds(int seconds) {
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig();
        }
    }
}
