package com.zenlalio.android.feature;

import android.os.SystemProperties;

/**
 * The device's feature switches, read from its system properties. A device without the feature
 * answers 0 or false.
 */
public final class FeatureConfig {

    private FeatureConfig() {
    }

    public static int getIntValue(String key) {
        return SystemProperties.getInt(key, 0);
    }

    public static boolean getBooleanValue(String key) {
        return SystemProperties.getBoolean(key, false);
    }
}
