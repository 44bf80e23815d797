// Stand-in for the QuickSDK channel SDK: how init ends.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
