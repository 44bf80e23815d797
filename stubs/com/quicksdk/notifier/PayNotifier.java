// Stand-in for the QuickSDK channel SDK: how a payment ends.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
