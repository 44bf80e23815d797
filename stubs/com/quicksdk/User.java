// Stand-in for the QuickSDK channel SDK: signs in a new guest at each login, as the SDK's own
// window would, and logs the role info it is given.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    UserInfo current;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        QuickSDK sdk = QuickSDK.getInstance();
        if (!Sdk.getInstance().initialized) {
            sdk.loginNotifier.onFailed("1", "login before a successful init");
            return;
        }
        String uid = UUID.randomUUID().toString().substring(0, 8);
        UserInfo previous = current;
        current = new UserInfo(uid, "guest_" + uid, UUID.randomUUID().toString());
        if (previous == null) {
            sdk.loginNotifier.onSuccess(current);
        } else {
            sdk.switchAccountNotifier.onSuccess(current);
        }
    }

    public void logout(Activity activity) {
        if (current == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("1", "no user signed in");
            return;
        }
        current = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreate) {
        Log.d(Sdk.TAG, "setGameRoleInfo " + gameRoleInfo + " isCreate=" + isCreate);
    }
}
