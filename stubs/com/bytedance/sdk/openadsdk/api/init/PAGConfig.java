// Stand-in for the Pangle SDK config (com.bytedance.sdk.openadsdk.api.init.PAGConfig): keeps the
// app id and the debug-log switch.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    final String appId;
    final boolean debugLog;

    private PAGConfig(Builder b) {
        appId = b.appId;
        debugLog = b.debugLog;
    }

    public static class Builder {
        private String appId;
        private boolean debugLog;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The icon is dropped here, unlike Pangle's builder, which keeps it.
         */
        public Builder appIcon(int appIcon) {
            return this;
        }

        public Builder debugLog(boolean debugLog) {
            this.debugLog = debugLog;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(this);
        }
    }
}
