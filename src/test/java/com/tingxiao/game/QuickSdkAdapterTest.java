/*
 * Drives the adapter the way the engine would. Each test starts a Robolectric MainActivity and
 * sets a listener that appends each callback or event to answers as one line, such as "callback 1
 * 0". It then issues callSdk calls and compares those lines. The SDK's side is seen through the
 * messages it logs under the QuickSDK tag, which ShadowLog records. It is also reached through the
 * notifiers that the adapter registered on QuickSDK, which registered reads by reflection so that
 * a test can answer as the SDK would.
 */
package com.tingxiao.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The jobs of QuickSdkAdapter, run through MainActivity and SdkAdapter's entry and listener. */
@RunWith(RobolectricTestRunner.class)
public class QuickSdkAdapterTest {
    /**
     * Init param whose apppCode and appKey must equal productCode and productKey in
     * quicksdk.properties, because Sdk.init compares them there before init can answer 0.
     */
    private static final String INIT = "{\"apppCode\":\"43219876\",\"appKey\":\"5ffee7f6613ca35e\"}";
    /**
     * Role fields shared by the payment and uploadRoleInfo params, kept without braces so that
     * each test can append its own fields.
     */
    private static final String ROLE = "\"serverId\":\"s1\",\"serverName\":\"一服\",\"roleId\":\"r9\","
            + "\"roleName\":\"张三\",\"roleLevel\":\"12\",\"roleTimeCreate\":\"1700000000\","
            + "\"alliance\":\"a7\",\"syceeBalance\":\"300\"";
    /**
     * Each listener answer as one line, in arrival order; tests read it by index.
     */
    private final List<String> answers = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private SdkAdapter adapter;

    @Before
    public void start() {
        // create, start and resume run onCreate2, onStart2 and onResume2, so each test begins with
        // a resumed activity and a new adapter.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        adapter = controller.get().getSdkAdapter();
        adapter.setListener(GameConsole.lines(answers::add));
    }

    @After
    public void end() {
        // Sdk.onDestroy clears the init flag and the signed-in user. A test that already destroyed
        // the activity itself is not destroyed again.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void startRegistersNotifiersAndForwardsEachLifecycleCall() {
        // init with the matching code and key answers "callback 1 0".
        adapter.callSdk("1", "init", INIT);
        assertEquals(List.of("callback 1 0"), answers);

        MainActivity activity = controller.get();
        // restart between stop and resume reaches onRestart, and newIntent reaches onNewIntent2.
        controller.pause().stop().restart().resume().newIntent(new Intent());
        // Called on the activity directly; the log must read "onActivityResult 3 4 reached", so
        // both codes pass through.
        activity.onActivityResult(3, 4, new Intent());
        activity.onConfigurationChanged(new Configuration());
        controller.pause().stop().destroy();
        // Read after destroy, so the log also holds onDestroy.
        String sdkLog = sdkLog();
        for (String hook : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onNewIntent", "onActivityResult 3 4", "onConfigurationChanged", "onDestroy"}) {
            // Each hook is matched as a substring followed by " reached", so the order of the
            // hooks is not checked.
            assertTrue(hook, sdkLog.contains(hook + " reached"));
        }
    }

    @Test
    public void initAnswersZeroOrTheSdkMessageAndRunsWithDefaultsWhenApppCodeIsMissing() {
        // Right code but wrong key: codeMatches is true in Sdk.init, so the message is "wrong
        // productKey", and the adapter answers that message instead of 0.
        adapter.callSdk("1", "init", INIT.replace("5ffee7f6613ca35e", "wrong"));
        // Without apppCode the adapter still calls init, passing -1 for both code and key as the
        // log shows, so the code check fails with "unknown productCode -1".
        adapter.callSdk("2", "init", "{\"appKey\":\"5ffee7f6613ca35e\"}");
        // A later correct init still answers 0, so a failed init does not block a retry.
        adapter.callSdk("3", "init", INIT);
        assertEquals(List.of("callback 1 wrong productKey", "callback 2 unknown productCode -1", "callback 3 0"),
                answers);
        assertTrue(sdkLog().contains("init -1 -1 reached"));
    }

    @Test
    public void loginAnswersTheUserOrCode100OnFailureOrCode1OnCancel() throws Exception {
        // Login before any init: User.login calls loginNotifier.onFailed, and the adapter answers
        // a JSON object with code 100.
        adapter.callSdk("1", "login", "");
        assertEquals(1, answers.size());
        assertEquals(100, json(0).getInt("code"));

        adapter.callSdk("2", "init", INIT);
        // Drops the init answer so that index 0 is the login answer.
        answers.clear();
        adapter.callSdk("3", "login", "");
        JSONObject user = json(0);
        assertEquals(0, user.getInt("code"));
        // channelId is the extras value for "channel", the same value that getExtrasConfig
        // answers.
        assertEquals(Extend.getInstance().getExtrasConfig("channel"), user.getString("channelId"));
        // Each guest is named guest_ followed by its uid, so userName must follow uid.
        assertEquals("guest_" + user.getString("uid"), user.getString("userName"));
        assertFalse(user.getString("token").isEmpty());

        // A cancel that comes after the success still answers under callback id 3, so the adapter
        // keeps the login id after its first answer.
        this.<LoginNotifier>registered("loginNotifier").onCancel();
        assertEquals("callback 3 {\"code\":1,\"msg\":\"cancel\"}", answers.get(1));
    }

    @Test
    public void logoutSendsSdkAccount100() {
        adapter.callSdk("1", "init", INIT);
        adapter.callSdk("2", "login", "");
        adapter.callSdk("3", "logout", "");
        // Index 2 follows the init and login answers.
        assertEquals("event SdkAccount {\"code\":100,\"msg\":\"LogoutSuccess\"}", answers.get(2));
    }

    @Test
    public void secondLoginSwitchesAccountAndSendsSdkAccount200() {
        adapter.callSdk("1", "init", INIT);
        adapter.callSdk("2", "login", "");
        adapter.callSdk("3", "login", "");
        // A second login while a user is signed in goes through switchAccountNotifier, which the
        // adapter reports as the SdkAccount event with code 200.
        assertEquals("event SdkAccount {\"code\":200,\"msg\":\"SwitchSuccess\"}", answers.get(2));
    }

    @Test
    public void paymentAnswersItsCallbackOnceAndALaterAnswerGoesWithNullId() throws Exception {
        // Payment.pay fails every order with the message "unpaid: billing is not available" and an
        // empty trace, which the adapter answers as code 2 with the game's orderId.
        adapter.callSdk("7", "payment", "{" + ROLE + ",\"orderId\":\"cp-1\",\"goodsId\":\"g1\","
                + "\"goodsName\":\"元宝\",\"goodsDesc\":\"60\",\"price\":6,\"count\":2,\"extra\":\"x\"}");
        assertEquals("callback 7 {\"code\":2,\"orderId\":\"cp-1\",\"msg\":\"unpaid: billing is not available\","
                + "\"trace\":\"\"}", answers.get(0));
        // The logged order keeps count 2 and extra x when price is given.
        assertTrue(sdkLog().contains("count=2, extrasParams=x}"));

        // A success that arrives after the failure answer goes out with callback id null. Its
        // orderId is the SDK's sdk-9, not the game's cp-1.
        this.<PayNotifier>registered("payNotifier").onSuccess("sdk-9", "cp-1", "x");
        assertEquals("callback null {\"code\":0,\"orderId\":\"sdk-9\",\"extra\":\"x\",\"msg\":\"pay success\"}",
                answers.get(1));
    }

    @Test
    public void paymentWithoutPriceStillPaysWithCountOneAndEmptyExtra() {
        adapter.callSdk("7", "payment", "{" + ROLE + ",\"orderId\":\"cp-2\",\"goodsId\":\"g1\","
                + "\"goodsName\":\"元宝\",\"goodsDesc\":\"60\",\"count\":3,\"extra\":\"x\"}");
        // Without price the order gets amount 0 and price 0, and count becomes 1 in place of the
        // given 3. extrasParams is empty although extra is x.
        assertTrue(sdkLog().contains("{cpOrderID=cp-2, goodsID=g1, goodsName=元宝, goodsDesc=60, amount=0, "
                + "price=0, count=1, extrasParams=}"));
        assertTrue(answers.get(0).startsWith("callback 7 {\"code\":2,\"orderId\":\"cp-2\""));
    }

    @Test
    public void uploadRoleInfoHandsTheRoleAndIsCreateToTheSdk() {
        adapter.callSdk("1", "uploadRoleInfo", "{" + ROLE + ",\"isCreate\":false}");
        // roleLevel maps to gameUserLevel and syceeBalance to gameBalance. gameRolePower comes out
        // empty and gameRoleGender comes out 男, although the param gives neither.
        assertTrue(sdkLog().contains("setGameRoleInfo {serverID=s1, serverName=一服, gameRoleID=r9, "
                + "gameRoleName=张三, gameBalance=300, gameUserLevel=12, gameRolePower=, gameRoleGender=男, "
                + "roleCreateTime=1700000000"));
        assertTrue(sdkLog().contains("isCreate=false"));
        // uploadRoleInfo sends back no answer.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void getExtrasConfigAnswersTheValueForTheKey() {
        adapter.callSdk("5", "getExtrasConfig", "channel");
        // The value is the extras.channel setting in quicksdk.properties.
        assertEquals(List.of("callback 5 standin"), answers);
    }

    @Test
    public void exitReachesTheSdkExit() {
        final boolean[] exited = {false};
        // Replaces the notifier that the adapter registered, so this flag sees Sdk.exit's call
        // directly.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                exited[0] = true;
            }

            @Override
            public void onFailed(String code, String message) {
            }
        });
        adapter.callSdk("1", "exit", "");
        // Sdk.exit calls the notifier before returning, so the flag is already set when callSdk
        // returns.
        assertTrue(exited[0]);
    }

    @Test
    public void secondBackPressAtOnceSendsTryExit() {
        controller.get().onBackPressed();
        assertTrue(answers.isEmpty());
        controller.get().onBackPressed();
        assertEquals(List.of("event SdkAccount {\"code\":500,\"msg\":\"tryExit\"}"), answers);
    }

    @Test
    public void unknownCallTypeIsPrintedAndNotAnswered() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Unknown types are printed to System.out, so it is swapped for a buffer and restored in
        // finally even if callSdk throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            adapter.callSdk("1", "teleport", "");
        } finally {
            System.setOut(out);
        }
        // Trimmed to drop the newline that println adds.
        assertEquals("CommUtils未找到函数:teleport", printed.toString(StandardCharsets.UTF_8).trim());
        assertTrue(answers.isEmpty());
    }

    private JSONObject json(int index) throws Exception {
        // A line reads "callback <id> <json>"; the limit of 3 keeps any spaces inside the JSON in
        // the third part.
        return new JSONObject(answers.get(index).split(" ", 3)[2]);
    }

    private static String sdkLog() {
        StringBuilder log = new StringBuilder();
        // Joins each message logged under the SDK's tag, one per line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("QuickSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    // The notifier that the adapter registered, so that a test can answer as the SDK would.
    @SuppressWarnings("unchecked")
    private <T> T registered(String field) throws ReflectiveOperationException {
        // QuickSDK keeps its notifiers in package-private fields with no getters, so the field
        // name given must match one of those fields.
        Field notifier = QuickSDK.class.getDeclaredField(field);
        notifier.setAccessible(true);
        return (T) notifier.get(QuickSDK.getInstance());
    }
}
