package com.tingxiao.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The game's base class of its SDK adapters. The engine's script bridge hands each call of the
 * game to {@link #callSdk} and hears the answers through the {@link Listener} it sets.
 */
public abstract class SdkAdapter {
    /** What the engine's script bridge hears: each callback answer and each event. */
    public interface Listener {
        void onCallback(String callbackId, String result);

        void onEvent(String eventName, String data);
    }

    protected final Activity activity;
    protected final String tag;
    private Listener listener;

    public SdkAdapter(Activity activity, String name) {
        this.activity = activity;
        this.tag = name;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The entry that the engine's script bridge calls for each call of the game. */
    public void callSdk(String callbackId, String callType, String param) {
        dispatchCall(callbackId, callType, param);
    }

    protected abstract void dispatchCall(String callbackId, String callType, String param);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onBackPressed();

    public abstract void onCreate2();

    public abstract void onStart2();

    public abstract void onResume2();

    public abstract void onPause2();

    public abstract void onStop2();

    public abstract void onRestart2();

    public abstract void onDestroy2();

    public abstract void onNewIntent2(Intent intent);

    public abstract void onActivityResult2(int requestCode, int resultCode, Intent data);

    public abstract void onConfigurationChanged2(Configuration newConfig);

    protected void invokeCallback(String callbackId, String result) {
        listener.onCallback(callbackId, result);
    }

    protected void sendEvent(String eventName, String data) {
        listener.onEvent(eventName, data);
    }
}
