// Stand-in for the QuickSDK channel SDK: the extras config from quicksdk.properties.
package com.quicksdk;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /** The extras.&lt;key&gt; setting, or null for a key that the settings lack. */
    public String getExtrasConfig(String key) {
        return Sdk.settings.getProperty("extras." + key);
    }
}
