/*
 * Creates a QuickSdkAdapter in onCreate and passes each activity event to it: the seven lifecycle
 * callbacks, new intents, activity results, configuration changes, permission results and back
 * presses. Every override except onBackPressed calls super first, so the adapter sees each event
 * after the framework has handled it and in the order Android delivers them.
 */
package com.tingxiao.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import quicksdk.bridge.QuickSdkAdapter;

/** The game's launcher activity: it hands its lifecycle to the SDK adapter. */
public class MainActivity extends Activity {
    /**
     * Set only in onCreate, so it is null before then; every forwarding method below assumes
     * onCreate has already run.
     */
    private SdkAdapter sdkAdapter;

    /** The engine's script bridge reaches the SDK adapter through this. */
    public SdkAdapter getSdkAdapter() {
        return sdkAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built with this activity before onCreate2, so onCreate2 is the first
        // adapter hook to run.
        sdkAdapter = new QuickSdkAdapter(this);
        sdkAdapter.onCreate2();
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkAdapter.onStart2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkAdapter.onResume2();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkAdapter.onPause2();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkAdapter.onStop2();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkAdapter.onRestart2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkAdapter.onDestroy2();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkAdapter.onNewIntent2(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdkAdapter.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdkAdapter.onConfigurationChanged2(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // The adapter alone decides about exit.
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish by default. The tests
        // show that a first press gives no answer and a second press at once sends the SdkAccount
        // event with code 500.
        sdkAdapter.onBackPressed();
    }
}
