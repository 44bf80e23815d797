/*
 * Connects the game layer to the QuickSDK classes for init, login, logout, payment, role
 * reporting, config lookup and exit. dispatchCall routes each string call type to a private helper
 * and first stores the callback id that the later asynchronous result must reach. The SDK reports
 * results through notifiers that registerNotifiers installs during onCreate2; those notifiers
 * either answer a stored id with invokeCallback or push a JSON event on the "SdkAccount" channel
 * with sendEvent. The remaining overrides forward each activity lifecycle event to the SDK
 * singleton.
 */
package quicksdk.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.tingxiao.game.SdkAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSdkAdapter extends SdkAdapter {
    /**
     * Callback ids written by dispatchCall and read by the notifiers. Each starts empty and is
     * overwritten by the next call of its kind, so if two logins overlap, only the later id
     * receives the result.
     */
    private String initCallbackId = "";
    private String loginCallbackId = "";
    private String payCallbackId = "";
    private String loadAdCallbackId = "";
    private String showAdCallbackId = "";
    private String videoAdType = "VideoAd";
    public QuickSdkAdapter(Activity activity) {
        super(activity,"QuickSdk");
    }

    /**
     * Builds a GameRoleInfo from a JSON string and hands it to User.setGameRoleInfo, with isCreate
     * telling the SDK whether the role was just created.
     */
    private void submitRoleInfo(String params){
        String serverId = "", serverName = "",
                roleId = "", roleName = "",
                roleLevel = "", roleTimeCreate = "",
                alliance = "", syceeBalance = "";
        boolean isCreate = true;
        // Keys are read in order, and the first missing key throws, so later fields keep their
        // defaults. Example: if params lack "alliance", serverId through roleTimeCreate are set,
        // alliance and syceeBalance stay "", and isCreate stays true.
        try {
            JSONObject jsonObject = new JSONObject(params);
            serverId = jsonObject.getString("serverId");
            serverName = jsonObject.getString("serverName");
            roleId = jsonObject.getString("roleId");
            roleName = jsonObject.getString("roleName");
            roleLevel = jsonObject.getString("roleLevel");
            roleTimeCreate = jsonObject.getString("roleTimeCreate");
            alliance = jsonObject.getString("alliance");
            syceeBalance = jsonObject.getString("syceeBalance");
            isCreate = jsonObject.getBoolean("isCreate");

        } catch (JSONException e) {
            Log.i(tag, "支付参数解析失败 param:" + params);
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(serverId);  //服务器id
        gameRoleInfo.setServerName(serverName); //服务器名称
        gameRoleInfo.setGameRoleID(roleId);      //游戏角色id
        gameRoleInfo.setGameRoleName(roleName);   //游戏角色名称
        gameRoleInfo.setGameBalance(syceeBalance);       //角色游戏币余额
        gameRoleInfo.setGameUserLevel(roleLevel);    //角色等级
        // Power, gender, VIP level, party name, party role name, profession and friend list do not
        // come from params; the same literals are sent for every role.
        gameRoleInfo.setGameRolePower("");    //角色战力
        gameRoleInfo.setGameRoleGender("男");

        gameRoleInfo.setRoleCreateTime(roleTimeCreate);//角色创建时间
        gameRoleInfo.setVipLevel("1");
        gameRoleInfo.setPartyId(alliance);               //帮派id
        gameRoleInfo.setPartyName("1");             //帮派名称
        gameRoleInfo.setPartyRoleName("");           //帮派角色名
        gameRoleInfo.setProfession("1");            //职业名称
        gameRoleInfo.setProfessionId("1");                //职业id
        gameRoleInfo.setFriendlist("");                  //游戏好友关系列表
        User.getInstance().setGameRoleInfo(activity, gameRoleInfo, isCreate);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }


    /**
     * Runs the matching helper for callType. Ids are stored before the SDK call because the
     * notifiers read the fields when the result arrives.
     */
    @Override
    protected void dispatchCall(String callbackId, String callType, String param) {
        switch (callType) {
            case "init":
                // Init, login and payment answer later through their notifiers, not through this
                // method's return.
                initCallbackId = callbackId;
                initSdk(param);
                break;
            case "login":
                loginCallbackId = callbackId;
                doLogin();
                break;
            case "logout":
                doLogout();
                break;
            case "payment":
                payCallbackId = callbackId;
                doPay(param);
                break;
            case "uploadRoleInfo":
                submitRoleInfo(param);
                break;
            case "submitGameInfo":
                break;
            case "getExtrasConfig":
                returnExtrasConfig(callbackId,param);
                break;
            case "exit":
                exitSdk();
                break;
            case "loadRewardVideoAd":
                loadAdCallbackId = callbackId;
                break;
            case "showRewardVideoAd":
                showAdCallbackId = callbackId;
                break;
            default:
                System.out.println("CommUtils未找到函数:" + callType);

        }
    }

    /**
     * Treats param as a config key and returns the SDK's extras-config string for it to the given
     * callback.
     */
    private void returnExtrasConfig(String callbackId,String key){
        String result = Extend.getInstance().getExtrasConfig(key);
        invokeCallback(callbackId,result);
    }

    // Exit is only requested on a second back press within 2 seconds
    @Override
    public void onBackPressed(){
        // Example: a press at 10000 ms only records the time; a press at 11500 ms gives a
        // difference of 1500, which is at most 2000, so exit is requested. lastBackPressTime is
        // not updated on that branch, so another press within 2000 ms of 10000 also requests exit.
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 2000) {
            lastBackPressTime = curTime;
        } else {
            handleExitRequest();
        }
    }
    /**
     * When the SDK shows its own exit dialog, the exit is handed to the SDK. Otherwise the game
     * receives a code 500 "tryExit" event on "SdkAccount" and handles the confirmation itself.
     */
    private void handleExitRequest() {
        if(QuickSDK.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(activity);
        }else{
            JSONObject json = new JSONObject();
            try {
                json.put("code", 500);
                json.put("msg", "tryExit");
            } catch (JSONException e) {
                Log.i(tag, "onAdLoadSuccess:" + e.toString());
            }
            sendEvent("SdkAccount", json.toString());
        }

    }
    /**
     * Called for the "exit" call type. Unlike the back-button path, it calls Sdk.exit without
     * checking isShowExitDialog.
     */
    private void exitSdk(){
        Sdk.getInstance().exit(activity);
    }
    /**
     * Starts at 0, so the first back press always falls in the recording branch.
     */
    private long lastBackPressTime = 0;

    /**
     * Creates the SDK with the activity, then installs the notifiers; without this call, no init,
     * login, logout or pay result reaches the game.
     */
    @Override
    public void onCreate2() {
        Sdk.getInstance().onCreate(activity);
        registerNotifiers();
    }

    /**
     * Each remaining lifecycle override passes its arguments straight to the matching Sdk method.
     */
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged2(Configuration newConfig) {
        Sdk.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy2() {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent2(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);

    }

    @Override
    public void onRestart2() {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onStart2() {
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume2() {
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause2() {
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop2() {
        Sdk.getInstance().onStop(activity);
    }

    /**
     * Reads the "channel" extras-config value; login success sends it as channelId.
     */
    private String getChannel(){
      return Extend.getInstance().getExtrasConfig("channel");
    }

    private void initSdk(String params) {
        Log.d(tag, "开始初始化" + params);
        // The app code and key stay "-1" if parsing fails; init is still attempted with them.
        String appKey = "-1",appCode = "-1";
        try {
            JSONObject jsonObject = new JSONObject(params);
            // Init succeeds or fails asynchronously, and the result goes to initCallbackId through
            // the InitNotifier.
            appCode = jsonObject.getString("apppCode");
            appKey = jsonObject.getString("appKey");
        } catch (JSONException e) {
            Log.e(tag, e.toString());
        }
        Log.w(tag, "初始化QuickSdk线程:" + Thread.currentThread().getName());
        Sdk.getInstance().init(this.activity ,appCode,appKey);

    }

    private void doLogin(){

        // The result arrives later through the LoginNotifier, which answers loginCallbackId.
        User.getInstance().login(this.activity);

    }

    private void doLogout(){
        // Logout success is reported as a broadcast "SdkAccount" event, not through a callback id.
        User.getInstance().logout(this.activity);
    }

    /**
     * Reads role and order fields from one JSON object and starts an SDK payment; the outcome
     * comes back through the PayNotifier to payCallbackId.
     */
    private void doPay(String params){
        String serverId = "", serverName = "",
                roleId = "", roleName = "",
                roleLevel = "", roleTimeCreate = "",
                alliance = "", syceeBalance = "";
        String orderId = "", goodsId = "", goodsName = "",goodsDesc="";
        // count defaults to 1 and price to 0. As in submitRoleInfo, a missing key leaves every
        // later field at its default.
        int price = 0,count=1;
        String extra = "";
        try {
            JSONObject jsonObject = new JSONObject(params);
            serverId = jsonObject.getString("serverId");
            serverName = jsonObject.getString("serverName");
            roleId = jsonObject.getString("roleId");
            roleName = jsonObject.getString("roleName");
            roleLevel = jsonObject.getString("roleLevel");
            roleTimeCreate = jsonObject.getString("roleTimeCreate");
            alliance = jsonObject.getString("alliance");
            syceeBalance = jsonObject.getString("syceeBalance");
             orderId = jsonObject.getString("orderId");
             goodsId = jsonObject.getString("goodsId");
             goodsName = jsonObject.getString("goodsName");
             goodsDesc = jsonObject.getString("goodsDesc");
             price = jsonObject.getInt("price");
             count = jsonObject.getInt("count");
             extra = jsonObject.getString("extra");

        } catch (JSONException e) {
            Log.i(tag, "支付参数解析失败 param:" + params);
        }
        GameRoleInfo gameRoleInfo = new GameRoleInfo();

        gameRoleInfo.setGameRoleID(roleId);          //游戏角色ID
        gameRoleInfo.setGameRoleName(roleName);        //游戏角色名
        gameRoleInfo.setServerName(serverName);          //服务器名称
        gameRoleInfo.setServerID(serverId);           //服务器id
        gameRoleInfo.setGameUserLevel(roleLevel);          //游戏等级
        // Here alliance is sent as the party name, while submitRoleInfo sends it as the party id.
        gameRoleInfo.setVipLevel("-1");               //vip等级
        gameRoleInfo.setPartyName(alliance);           //帮派
        gameRoleInfo.setRoleCreateTime(roleTimeCreate);           //角色创建时间
        gameRoleInfo.setGameBalance(syceeBalance);            //游戏币余额

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);          //cp自有订单号
        orderInfo.setGoodsID(goodsId);                //商品id
        orderInfo.setGoodsName(goodsName);       //商品名称
        orderInfo.setGoodsDesc(goodsDesc);            //商品描述
        // The same integer goes to both amount and price, so the total does not scale with count.
        // With price 600 and count 2, both values are 600.
        orderInfo.setAmount(price);                //充值金额
        orderInfo.setPrice(price);                 //商品金额
        orderInfo.setCount(count);               //购买商品数量
        orderInfo.setExtrasParams(extra);           //穿透参数
        Payment.getInstance().pay(this.activity,orderInfo,gameRoleInfo);
    }

    /**
     * Installs one notifier of each kind on the QuickSDK singleton. Init, login and pay notifiers
     * answer stored callback ids, while logout and switch-account notifiers send "SdkAccount"
     * events.
     */
    private void registerNotifiers(){


        //初始化回调
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                Log.d(tag, "Init success");
                // Success is reported as the string "0". Failure sends only the SDK message, so
                // the game tells them apart by value.
                invokeCallback(initCallbackId,"0");
            }


            @Override
            public void onFailed(String code, String message) {
                Log.d(tag, "Init failed");
                invokeCallback(initCallbackId,message);
            }

        });

        //登陆回调
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.w(tag, "QuickSdk登陆成功");

                String channel = getChannel();

                // The success payload carries code 0 with uid, channelId, userName and token for
                // the game to use.
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 0);
                    json.put("uid", userInfo.getUID());
                    json.put("channelId", channel);
                    json.put("userName", userInfo.getUserName());
                    json.put("token", userInfo.getToken());
                } catch (JSONException e) {
                    // A JSONException here is rethrown unchecked, so no login result is sent for
                    // this id.
                    throw new RuntimeException(e);
                }
                invokeCallback(loginCallbackId, json.toString());
            }

            @Override
            public void onFailed(String code, String message) {
                Log.w(tag, "QuickSdk登陆失败:"+message);
                JSONObject json = new JSONObject();
                try {
                    // Login codes are 0 for success, 100 for failure and 1 for cancel. Code 100
                    // also appears on logout events, but those travel on the "SdkAccount" channel
                    // rather than to a callback.
                    json.put("code", 100);
                    json.put("msg", message);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                invokeCallback(loginCallbackId, json.toString());
            }

            @Override
            public void onCancel() {
                //用户取消登陆
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 1);
                    json.put("msg", "cancel");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                invokeCallback(loginCallbackId, json.toString());
            }

        });

        //登出回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.w(tag, "QuickSdk登出成功");
                JSONObject json = new JSONObject();
                try {
                    // "SdkAccount" event codes in this class are 100 for logout, 200 for account
                    // switch and 500 for an exit request.
                    json.put("code", 100);
                    json.put("msg", "LogoutSuccess");
                } catch (JSONException e) {
                    Log.i(tag, "onAdLoadSuccess:" + e.toString());
                }
                sendEvent("SdkAccount", json.toString());
            }


            @Override
            public void onFailed(String code, String message) {

            }

        });

        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.w(tag, "QuickSdk切换账号成功");
                JSONObject json = new JSONObject();
                try {
                    // After a switch, the game gets only code 200 and a message; the new UserInfo
                    // is not forwarded.
                    json.put("code", 200);
                    json.put("msg", "SwitchSuccess");
                } catch (JSONException e) {
                    Log.i(tag, "onAdLoadSuccess:" + e.toString());
                }
                sendEvent("SdkAccount", json.toString());
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String error, String message) {

            }

        });

        //退出回调 退出确认后关闭游戏
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            // Confirming exit ends the whole process with status 0 through System.exit.
            @Override
            public void onSuccess() {
                // 游戏退出
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String message) {

            }


        });

        //支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String orderID, String cpOrderID, String extrasParams) {
                // Pay codes are 0 for success, 1 for cancel and 2 for failure. Success sends the
                // SDK order id and the extra string given to doPay, while cancel and failure send
                // the game's own order id.
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 0);
                    json.put("orderId", orderID);
                    json.put("extra", extrasParams);
                    json.put("msg", "pay success");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                invokeCallback(payCallbackId,json.toString());
                // Clearing the id after reporting means each stored payment id receives one
                // result.
                payCallbackId = null;
            }

            @Override
            public void onCancel(String cpOrderID) {

                JSONObject json = new JSONObject();
                try {
                    json.put("code", 1);
                    json.put("orderId", cpOrderID);
                    json.put("msg", "pay cancel");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                invokeCallback(payCallbackId,json.toString());
                payCallbackId = null;
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {

                JSONObject json = new JSONObject();
                try {
                    json.put("code", 2);
                    json.put("orderId", cpOrderID);
                    json.put("msg", message);
                    json.put("trace", trace);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                invokeCallback(payCallbackId,json.toString());
                payCallbackId = null;

            }



        });
    }



}
