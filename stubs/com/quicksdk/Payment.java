// Stand-in for the QuickSDK channel SDK's billing: nothing is paid here, each order is answered
// unpaid.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(Sdk.TAG, "pay " + orderInfo + " for " + gameRoleInfo);
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(),
                "unpaid: billing is not available", "");
    }
}
