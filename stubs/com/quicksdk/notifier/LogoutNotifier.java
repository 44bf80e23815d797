// Stand-in for the QuickSDK channel SDK: how a logout ends.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
