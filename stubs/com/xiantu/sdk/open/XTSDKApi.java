package com.xiantu.sdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

import java.util.UUID;

/**
 * Stand-in for the channel SDK (com.xiantu.sdk.open), a sign-in and billing service that no
 * registry serves: see README. It answers on the main thread after the call returns, as the real
 * service does after a round trip. Sign-in needs no person, billing always answers unpaid.
 */
public class XTSDKApi {
    private static XTSDKApi instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private Option option;
    private boolean afterSwitchAccountAutoLogin;
    private int accounts;
    private OnAntiAddictionCallbacks antiAddictionCallbacks;
    private OnRealNameAuthCallbacks realNameAuthCallbacks;
    private OnLogoutCallbacks logoutCallbacks;
    private OnExitGameCallbacks exitGameCallbacks;
    private OnSecondAccountSwitchCallbacks secondAccountSwitchCallbacks;

    public static synchronized XTSDKApi with() {
        if (instance == null) {
            instance = new XTSDKApi();
        }
        return instance;
    }

    public void register(Activity activity, Option option, final OnInitCallbacks callbacks) {
        this.activity = activity;
        this.option = option;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(option.getGameId()) || TextUtils.isEmpty(option.getAccessKey())) {
                    callbacks.onInitFailure("gameId or accessKey is empty");
                } else {
                    callbacks.onInitSuccess();
                }
            }
        });
    }

    public void login(final OnAuthCallbacks callbacks) {
        accounts++;
        final AuthResult account = new AuthResult(1, String.valueOf(accounts), UUID.randomUUID().toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onAuthSuccess(account);
                realNameAuthCallbacks.onCallback(account);
            }
        });
    }

    public void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoutCallbacks.onCallback(1);
            }
        });
    }

    public void showExitGameAlertDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGameCallbacks.onCallback();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void recharge(OrderBody orderBody, final OnRechargeResultCallbacks callbacks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onResult(0);
            }
        });
    }

    public void setUserPlayerCharacters(final RoleBody roleBody, final OnUserPlayerCharactersCallbacks callbacks) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(roleBody.getRoleId()) || TextUtils.isEmpty(roleBody.getServerId())) {
                    callbacks.onFailure("roleId or serverId is empty");
                } else {
                    callbacks.onSuccess();
                }
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void setAfterSwitchAccountAutoLogin(boolean afterSwitchAccountAutoLogin) {
        this.afterSwitchAccountAutoLogin = afterSwitchAccountAutoLogin;
    }

    public void setOnAntiAddictionCallbacks(OnAntiAddictionCallbacks callbacks) {
        antiAddictionCallbacks = callbacks;
    }

    public void setOnRealNameAuthCallbacks(OnRealNameAuthCallbacks callbacks) {
        realNameAuthCallbacks = callbacks;
    }

    public void setOnLogoutCallbacks(OnLogoutCallbacks callbacks) {
        logoutCallbacks = callbacks;
    }

    public void setOnExitGameCallbacks(OnExitGameCallbacks callbacks) {
        exitGameCallbacks = callbacks;
    }

    public void setOnSecondAccountSwitchCallbacks(OnSecondAccountSwitchCallbacks callbacks) {
        secondAccountSwitchCallbacks = callbacks;
    }
}
