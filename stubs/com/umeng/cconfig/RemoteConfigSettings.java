// Small working replacement for the Umeng SDK (not served): only what the app calls, each call logged.
package com.umeng.cconfig;

public class RemoteConfigSettings {
    final boolean autoUpdate;

    RemoteConfigSettings(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public static class Builder {
        private boolean autoUpdate;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            autoUpdate = enabled;
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(autoUpdate);
        }
    }
}
