/*
 * Single entry point for the game. It owns one ISYApi implementation and one SYCallBack, forwards
 * lifecycle callbacks and actions to the former, and lets the game attach its listener to the
 * latter. onCreate must come first, because it loads ConfigInfo before the channel's own onCreate.
 * setSdkResultListener must come before any action whose result would otherwise reach a null
 * listener. The last Activity passed to onCreate or initSdk is kept for getActivity.
 */
package com.pelmetia.sdk.open;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.SYCallBack;
import com.pelmetia.sdk.core.model.SYOrderInfo;
import com.pelmetia.sdk.core.model.SYRoleInfo;
import com.pelmetia.sdk.third.ThirdApi;

/**
 * 游戏 SDK 的入口：把游戏的调用交给渠道接入（ThirdApi），结果经 SYCallBack 回给游戏
 */
public class SYSDK {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SYSDK instance;
    private final ISYApi api = new ThirdApi();
    private final SYCallBack callBack = new SYCallBack();
    private Activity activity;

    /**
     * synchronized, so two threads calling at once cannot build two instances, each with its own
     * ThirdApi and SYCallBack.
     */
    public static synchronized SYSDK getInstance() {
        if (instance == null) {
            instance = new SYSDK();
        }
        return instance;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The same SYCallBack that setSdkResultListener configures, so any result reported through it
     * reaches the game's listener.
     */
    public SYCallBack getCallBack() {
        return callBack;
    }

    /**
     * Replaces any earlier listener; only the latest one hears results.
     */
    public void setSdkResultListener(ISdkResultListener listener) {
        callBack.setListener(listener);
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        // Config is loaded before the channel starts. load does nothing once values exist, so a
        // repeated onCreate does not re-read the file.
        ConfigInfo.getInstance().load(activity);
        api.onCreate(activity);
    }

    public void initSdk(Activity activity, boolean b) {
        // Overwrites the stored activity, so getActivity returns the one init ran with.
        this.activity = activity;
        api.initSdk(activity);
    }

    public void onStart(Activity activity) {
        api.onStart(activity);
    }

    public void onRestart(Activity activity) {
        api.onRestart(activity);
    }

    public void onPause(Activity activity) {
        api.onPause(activity);
    }

    public void onResume(Activity activity) {
        api.onResume(activity);
    }

    public void onStop(Activity activity) {
        api.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        api.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        api.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        api.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity activity) {
        api.onBackPressed(activity);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        api.onConfigurationChanged(activity, newConfig);
    }

    public void showFloatWindow(Activity activity) {
        api.showFloatWindow(activity);
    }

    public void login(Activity activity) {
        api.login(activity);
    }

    public void switchAccount(Activity activity) {
        api.switchAccount(activity);
    }

    public void logout(Activity activity) {
        api.logout(activity);
    }

    public void exit(Activity activity) {
        api.exit(activity);
    }

    public void pay(SYOrderInfo orderInfo, Activity activity) {
        api.pay(orderInfo, activity);
    }

    public void submitRoleInfo(SYRoleInfo roleInfo, Activity activity) {
        api.submitRoleInfo(roleInfo, activity);
    }
}
