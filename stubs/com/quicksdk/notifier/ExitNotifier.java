// Stand-in for the QuickSDK channel SDK: how an exit ends.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
