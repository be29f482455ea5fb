/*
 * Adapts the game-facing ISYApi contract to the XTSDKApi SDK: init, login, account switch, logout,
 * exit, payment and role reporting are forwarded to XTSDKApi, and its asynchronous callbacks are
 * turned into SYSDK callback calls, with status 1 for success and 2 for failure. Init reads
 * comma-separated channel parameters from ConfigInfo, registers with XTSDKApi on the UI thread
 * and, on success, installs the global listeners. Login works in two stages: XTSDKApi.login only
 * starts authentication, and the game learns the outcome from the real-name listener installed in
 * setListener. Static flags shared by all instances stop duplicate login callbacks, overlapping
 * login attempts and repeated listener registration.
 */
package com.pelmetia.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.open.ISYApi;
import com.pelmetia.sdk.open.SYSDK;
import com.pelmetia.sdk.qudao.LoginInfo;
import com.xiantu.sdk.open.XTSDKApi;
import com.xiantu.sdk.open.api.OnAntiAddictionCallbacks;
import com.xiantu.sdk.open.api.OnAuthCallbacks;
import com.xiantu.sdk.open.api.OnExitGameCallbacks;
import com.xiantu.sdk.open.api.OnInitCallbacks;
import com.xiantu.sdk.open.api.OnLogoutCallbacks;
import com.xiantu.sdk.open.api.OnRealNameAuthCallbacks;
import com.xiantu.sdk.open.api.OnRechargeResultCallbacks;
import com.xiantu.sdk.open.api.OnSecondAccountSwitchCallbacks;
import com.xiantu.sdk.open.api.OnUserPlayerCharactersCallbacks;
import com.xiantu.sdk.open.data.AuthResult;
import com.xiantu.sdk.open.data.Option;
import com.xiantu.sdk.open.data.OrderBody;
import com.xiantu.sdk.open.data.RoleBody;

public class ThirdApi implements ISYApi {
    private static final String TAG = "3011sdk";
    /**
     * Gates every showLog call; while true, messages go to Logcat under TAG at debug level.
     */
    private boolean isShowLog = true;
    @Override
    public void showFloatWindow(Activity activity) {

    }


    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        showLog("onActivityResult");
        // Forwards to XTSDKApi with SYSDK's current activity, not the activity passed in.
        XTSDKApi.with().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    private void showLog(String msg) {
        if (isShowLog) Log.d(TAG, msg);
    }

    /**
     * Every XTSDKApi call and every UI-thread hop in this class gets its activity here. If SYSDK
     * returns null, the getClass call throws NullPointerException before anything is returned.
     */
    private Activity getActivity() {
        Activity activity = SYSDK.getInstance().getActivity();
        showLog("activity:" + activity.getClass().getName());
        return activity;
    }


    /**
     * Re-reads the config on each call. For example "1001,Demo,key,true" splits into four elements
     * that initSdk reads by index 0 to 3. If the lookup yields null, String.valueOf turns it into
     * the text "null", so the array has one element.
     */
    private String[] getParams() {
        String channelParams = String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("channel_param"));
        showLog("third api param:" + channelParams);
        // 渠道参数以逗号分隔：gameId,gameName,accessKey,debug
        return channelParams.split(",");
    }


    /**
     * 小途游戏 gameId
     */
    private String gameId;
    private String gameName;
    private String accessKey;
    private boolean debug;

    private boolean initSuccess = false;

    @Override
    public void initSdk(Context context) {
        // Once onInitSuccess has set initSuccess, later calls return at once, without reading the
        // parameters or registering again.
        if (initSuccess) return;
        // getParams runs four times here, and each run reads and logs the config again.
        gameId = getParams()[0];
        gameName = getParams()[1];
        accessKey = getParams()[2];
        // Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
        // including a missing fourth value, gives false.
        debug = Boolean.parseBoolean(getParams()[3]);
        // Registration is posted to the UI thread, so initSdk returns before the outcome. The
        // result reaches the game later through initSdk status 1 or 2.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myInit();
            }
        });

    }

    /**
     * Set by login when it is called before init has succeeded, so that onInitSuccess starts the
     * login the game already asked for.
     */
    private boolean isAutoLogin;

    private void myInit() {
        try {
            // Exceptions thrown while the options are built or register runs are caught below and
            // reported as init failure 2. Failures reported later by the SDK arrive through
            // onInitFailure.
            XTSDKApi.with().register(getActivity(), Option.newBuilder()
                            .setPromoteId("0")
                            .setPromoteAccount(String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("promote_game_id")))
                            .setGameId(gameId)// 小途游戏 gameId
                            .setGameName(gameName)// 小途游戏 名
                            .setAccessKey(accessKey)// 小途游戏分配的 accessKey
                            .setDebug(debug)// true 调试模式
                            .build(),
                    new OnInitCallbacks() {
                        @Override
                        public void onInitSuccess() {
                            // initSuccess is set before the auto-login call so that login takes
                            // its authenticating branch instead of calling myInit again.
                            initSuccess = true;
                            // Stops XTSDKApi from logging the user back in after a switch. The
                            // switch listener reports the switch to the game as a logout instead.
                            XTSDKApi.with().setAfterSwitchAccountAutoLogin(false);
                            showLog("初始化成功");
                            SYSDK.getInstance().getCallBack().initSdk("初始化成功", 1);
                            // 初始化有可能在调用登录之后加载
                            if (isAutoLogin) {
                                login(getActivity());
                            }
                            setListener();
                        }

                        @Override
                        public void onInitFailure(String msg) {
                            showLog("初始化失败,msg:" + msg);
                            SYSDK.getInstance().getCallBack().initSdk("初始化失败", 2);
                        }
                    });
        } catch (Exception e) {
            showLog("初始化失败,msg:" + e.getMessage());
            SYSDK.getInstance().getCallBack().initSdk("初始化失败", 2);
        }
    }

    // 是否登录成功
    private static boolean loginSuccess = false;
    //是否正在登录
    private static boolean isLogining = false;
    // 回调设置一次
    private static boolean setListenerSuccess = false;

    private void setListener() {
        // The guard flag is static, so the listeners are installed once per process, even if
        // several ThirdApi instances reach this point.
        if (setListenerSuccess) return;
        setListenerSuccess = true;
        showLog("setListener");
        // 防沉迷回调
        XTSDKApi.with().setOnAntiAddictionCallbacks(new OnAntiAddictionCallbacks() {
            @Override
            public void onCallback(int code) {
                // The anti-addiction codes 0 to 3 are only logged and sent to no game callback.
                // Any other code is ignored.
                switch (code) {
                    case 0:
                        showLog("防沉迷回调：用户满足防沉迷限制不做处理");
                        break;
                    case 1:
                        showLog("防沉迷回调：限制用户游戏收益");
                        break;
                    case 2:
                        showLog("防沉迷回调：超过限定防沉迷时间，用户下线");
                        break;
                    case 3:
                        showLog("防沉迷回调：疲劳时间，用户下线！");
                        break;
                }
            }
        });
        // 实名制回调
        XTSDKApi.with().setOnRealNameAuthCallbacks(new OnRealNameAuthCallbacks() {
            @Override
            public void onCallback(AuthResult result) {
                // Cleared for every real-name result, so a later login call can start a new
                // authentication whatever this outcome was.
                isLogining = false;
                // Only code 1 produces a login. Codes 0, 2 and -1 report a login failure with
                // code 2. Other codes are logged, and the game gets no callback.
                switch (result.getCode()) {
                    case 0:
                        showLog("实名认证回调：未实名认证");
                        SYSDK.getInstance().getCallBack().login("登录失败", 2);
                        break;
                    case 1:
                        // 实名成功，回调登录结果
                        String token = result.getToken();
                        String userId = result.getUid();
                        showLog("实名认证回调：实名成功userid = " + userId);
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setUid(userId);
                        loginInfo.setToken(token);
                        // Stops a second login callback while the user is already logged in. The
                        // flag is cleared only by logout code 1 or switch code 2.
                        if (!loginSuccess) {
                            loginSuccess = true;
                            SYSDK.getInstance().getCallBack().login(loginInfo, 1);
                        }
                        break;
                    case 2:
                        showLog("实名认证回调：实名完成，但达到防沉迷限制");
                        SYSDK.getInstance().getCallBack().login("登录失败", 2);
                        break;
                    case -1:
                        showLog("实名认证回调：实名失败");
                        SYSDK.getInstance().getCallBack().login("登录失败", 2);
                        break;

                }
            }
        });
        // 注销回调
        XTSDKApi.with().setOnLogoutCallbacks(new OnLogoutCallbacks() {
            @Override
            public void onCallback(int code) {
                switch (code) {
                    case 1:
                        // Logout success is forwarded only if a login was reported, so repeated
                        // logouts or a logout before any login produce no game callback. Code -1
                        // is forwarded as status 2 in every case.
                        if (loginSuccess) {
                            showLog("注销成功");
                            loginSuccess = false;
                            SYSDK.getInstance().getCallBack().logout("注销成功", 1);
                        }
                        break;
                    case -1:
                        showLog("注销失败");
                        SYSDK.getInstance().getCallBack().logout("注销失败", 2);
                        break;
                }
            }
        });
        // 退出回调
        XTSDKApi.with().setOnExitGameCallbacks(new OnExitGameCallbacks() {
            @Override
            public void onCallback() {
                showLog("退出成功");
                // Fired after the player confirms the dialog that exit opens. The game receives
                // exit status 1.
                SYSDK.getInstance().getCallBack().exit("退出成功", 1);
            }
        });
        // 切换账号回调
        XTSDKApi.with().setOnSecondAccountSwitchCallbacks(new OnSecondAccountSwitchCallbacks() {

            @Override
            public void onResult(AuthResult result) {
                // A successful switch (code 2) reaches the game as logout status 1 and clears
                // loginSuccess, so the next real-name success is reported as a new login. A failed
                // switch (code -2) is reported as logout status 2, and other codes are ignored.
                switch (result.getCode()){
                    case 2: // 切换账号成功
                        if(loginSuccess){
                            showLog("切换账号成功");
                            loginSuccess = false;
                            SYSDK.getInstance().getCallBack().logout("切换账号成功", 1);
                        }
                        break;
                    case -2: // 切换账号失败
                        showLog("切换账号失败");
                        SYSDK.getInstance().getCallBack().logout("切换账号失败", 2);
                        break;
                }
            }
        });

    }


    @Override
    public void login(Activity activity) {
        // Before init has succeeded, this call only sets isAutoLogin and calls myInit directly on
        // the caller's thread. The login itself runs from onInitSuccess.
        if (initSuccess) {
            showLog("调用登录");
            // While an authentication is in progress, further calls are dropped without any
            // callback. isLogining is cleared by the real-name listener, onAuthFailure or
            // onDeclinePrivacyAgreement.
            if (!isLogining) {
                isLogining = true;
                XTSDKApi.with().login(new OnAuthCallbacks() {

                    @Override
                    public void onAuthSuccess(AuthResult result) {
                        // 登录结果由实名制回调通知游戏
                        showLog("登录成功：" + result.toString());
                    }


                    @Override
                    public void onAuthFailure(String msg) {
                        showLog("登录失败,msg:" + msg);
                        // Both failure paths clear isLogining before reporting login status 2, so
                        // the game can retry straight away.
                        isLogining = false;
                        SYSDK.getInstance().getCallBack().login("登录失败", 2);
                    }

                    @Override
                    public void onDeclinePrivacyAgreement() {
                        showLog("拒绝SDK授权与隐私协议");
                        isLogining = false;
                        SYSDK.getInstance().getCallBack().login("登录失败", 2);
                    }
                });
            }
        } else {
            showLog("未初始化");
            isAutoLogin = true;
            myInit();
        }
    }

    @Override
    public void switchAccount(Activity activity) {
        // Makes the same XTSDKApi call as logout. The result reaches the game only through the
        // listeners that setListener installed.
        showLog("调用切换账号");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XTSDKApi.with().logout();
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        showLog("调用登出");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XTSDKApi.with().logout();
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        showLog("调用退出");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only shows the SDK's exit dialog. The game is told about the exit by the exit
                // listener, not here.
                XTSDKApi.with().showExitGameAlertDialog();
            }
        });
    }

    @Override
    public void pay(SYOrderInfo syOrderInfo, Activity activity) {
        // The try covers only the synchronous steps. A recharge call that throws later on the UI
        // thread is outside this catch.
        try {
            showLog("调用支付," + syOrderInfo.toString());
            OrderBody orderBody = new OrderBody();
            orderBody.setProductName(syOrderInfo.getProductName());//商品名
            orderBody.setProductDesc(syOrderInfo.getProductDesc());//商品描述
            // The money text is parsed as a double, so "6.00" becomes 6.0. Non-numeric or null
            // text throws, and the catch below reports pay status 2 at once.
            orderBody.setProductPrice(Double.parseDouble(syOrderInfo.getMoney()));//商品价格
            orderBody.setGameServerId(syOrderInfo.getServerId());//服务器id
            orderBody.setGameServerName(syOrderInfo.getServerName());//服务器名
            orderBody.setRoleId(syOrderInfo.getRoleId());//角色id
            orderBody.setRoleName(syOrderInfo.getRoleName());//角色名
            orderBody.setCpNumber(syOrderInfo.getCpOrderId());//游戏订单号
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XTSDKApi.with().recharge(orderBody, new OnRechargeResultCallbacks() {
                        @Override
                        public void onResult(int code) {
                            // Only code 1 counts as a successful payment; any other code is
                            // reported as status 2. Both outcomes return the order id, the CP
                            // order id and the extra string from the original order.
                            if (code == 1) {
                                showLog("支付成功");
                                SYSDK.getInstance().getCallBack().pay(1, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
                            } else {
                                showLog("支付失败");
                                SYSDK.getInstance().getCallBack().pay(2, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            showLog("创建支付订单出错,msg:" + e.getMessage());
            SYSDK.getInstance().getCallBack().pay(2, syOrderInfo.getOrderId(), syOrderInfo.getCpOrderId(), syOrderInfo.getExtString());
        }
    }

    @Override
    public void submitRoleInfo(SYRoleInfo syRoleInfo, Activity activity) {

        try {
            showLog("上传角色信息:" + syRoleInfo.toString());
            RoleBody roleBody = new RoleBody();
            roleBody.setServerId(syRoleInfo.getServerId());//服务id
            roleBody.setServerName(syRoleInfo.getServerName());//服务器名
            roleBody.setRoleId(syRoleInfo.getRoleId());//角色id
            roleBody.setRoleName(syRoleInfo.getRoleName());//角色名
            roleBody.setRoleLevel(syRoleInfo.getRoleLevel());//角色等级
            roleBody.setRoleVipLevel(syRoleInfo.getVip());//角色VIP等级
            roleBody.setRoleGold(syRoleInfo.getMoneyNum());//角色身上金币
            // Diamond, profession and reincarnation level are sent as fixed text instead of values
            // from syRoleInfo.
            roleBody.setRoleDiamond("0");//角色身上钻石
            roleBody.setRoleProfession("111");//角色职业，字符串类型
            roleBody.setReincarnationLevel("111");//角色转身等级 字符串类型
            roleBody.setCombat(syRoleInfo.getFightValue());//角色战力
            roleBody.setExtend(syRoleInfo.getAttach());//扩展字段
            // Upload is posted to the UI thread. The game then gets submitRoleInfo status 1 or 2
            // from the callbacks below, while exceptions from building roleBody are reported as
            // status 2 by the catch.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    XTSDKApi.with().setUserPlayerCharacters(roleBody, new OnUserPlayerCharactersCallbacks() {
                        @Override
                        public void onSuccess() {
                            showLog("角色信息上传成功");
                            SYSDK.getInstance().getCallBack().submitRoleInfo("角色信息上传成功", 1);
                        }

                        @Override
                        public void onFailure(String msg) {
                            showLog("角色信息上传失败");
                            SYSDK.getInstance().getCallBack().submitRoleInfo("角色信息上传失败", 2);
                        }
                    });
                }
            });
        } catch (Exception e) {
            showLog("创建角色信息出错,msg:" + e.getMessage());
            SYSDK.getInstance().getCallBack().submitRoleInfo("创建角色信息出错", 2);
        }
    }
}
