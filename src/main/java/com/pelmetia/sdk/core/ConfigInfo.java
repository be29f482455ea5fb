/*
 * Loads the channel settings from the app's assets into one Properties object for the whole
 * process. Every caller of getInstance shares that object, and SYSDK.onCreate triggers the load.
 */
package com.pelmetia.sdk.core;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道配置，读自 assets/sy_config.properties（channel_param、promote_game_id）
 */
public class ConfigInfo {
    private static final String CONFIG_FILE = "sy_config.properties";
    private static final ConfigInfo instance = new ConfigInfo();
    private final Properties configInfo = new Properties();

    public static ConfigInfo getInstance() {
        return instance;
    }

    /**
     * 读取一次配置文件
     */
    public void load(Context context) {
        // Emptiness is the only guard. A file with no entries is therefore read again on every
        // call.
        if (!configInfo.isEmpty()) return;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            configInfo.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
    }

    public Properties getConfigInfo() {
        // Returns the live object, so a caller's setProperty changes what every later reader sees.
        // MainActivityTest relies on this.
        return configInfo;
    }
}
