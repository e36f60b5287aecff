// Small working replacement for the Umeng SDK (not served): only what the app calls, each call logged.
// The server's config is a local properties file, named by the system property umeng.remote.config.
package com.umeng.cconfig;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private Properties values;

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** The key's value, or null when the config lacks it; auto-update reads the file anew each time. */
    public synchronized String getConfigValue(String key) {
        if (values == null || settings.autoUpdate) {
            values = new Properties();
            String path = System.getProperty("umeng.remote.config", "");
            if (!path.isEmpty()) {
                try (Reader reader = new FileReader(path)) {
                    values.load(reader);
                } catch (IOException e) {
                    com.umeng.commonsdk.UMConfigure.log("remote config unavailable: " + e);
                }
            }
        }
        return key == null ? null : values.getProperty(key);
    }
}
