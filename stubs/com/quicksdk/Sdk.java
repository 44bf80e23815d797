// Stand-in for the QuickSDK channel SDK: init against the settings in quicksdk.properties, exit,
// and the activity lifecycle, each member logging that it was reached. The session (init and
// the signed-in user) ends with the activity's onDestroy.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class Sdk {
    static final String TAG = "QuickSDK";
    static final Properties settings = new Properties();
    private static final Sdk instance = new Sdk();
    boolean initialized;

    static {
        try (InputStream in = Sdk.class.getResourceAsStream("/quicksdk.properties")) {
            settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("quicksdk.properties unreadable", e);
        }
    }

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        reached("init " + productCode + " " + productKey);
        boolean codeMatches = settings.getProperty("productCode").equals(productCode);
        initialized = codeMatches && settings.getProperty("productKey").equals(productKey);
        if (initialized) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("1",
                    codeMatches ? "wrong productKey" : "unknown productCode " + productCode);
        }
    }

    public void exit(Activity activity) {
        reached("exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        reached("onCreate");
    }

    public void onStart(Activity activity) {
        reached("onStart");
    }

    public void onResume(Activity activity) {
        reached("onResume");
    }

    public void onPause(Activity activity) {
        reached("onPause");
    }

    public void onStop(Activity activity) {
        reached("onStop");
    }

    public void onRestart(Activity activity) {
        reached("onRestart");
    }

    public void onDestroy(Activity activity) {
        reached("onDestroy");
        initialized = false;
        User.getInstance().current = null;
    }

    public void onNewIntent(Intent intent) {
        reached("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        reached("onActivityResult " + requestCode + " " + resultCode);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        reached("onConfigurationChanged");
    }

    private static void reached(String member) {
        Log.d(TAG, member + " reached");
    }
}
