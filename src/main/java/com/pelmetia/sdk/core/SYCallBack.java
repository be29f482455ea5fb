/*
 * Turns a channel's numeric result into the matching call on the game's ISdkResultListener. Code 1
 * selects the success method and any other code the failure method, and the message or order ids
 * are passed through. setListener must run before any result arrives, since each method calls the
 * listener without a null check.
 */
package com.pelmetia.sdk.core;

import com.pelmetia.sdk.open.ISdkResultListener;
import com.pelmetia.sdk.qudao.LoginInfo;

/**
 * 把渠道的结果（1 成功，2 失败）转给游戏的监听
 */
public class SYCallBack {
    private static final int SUCCESS = 1;
    private ISdkResultListener listener;

    public void setListener(ISdkResultListener listener) {
        this.listener = listener;
    }

    public void initSdk(String msg, int code) {
        if (code == SUCCESS) {
            listener.onInitSuccess();
        } else {
            listener.onInitFailed(msg);
        }
    }

    /**
     * This overload ignores code and always reports success, passing only the token and dropping
     * the uid.
     */
    public void login(LoginInfo loginInfo, int code) {
        listener.onLoginSuccess(loginInfo.getToken());
    }

    /**
     * The String overload always reports failure, whatever the code.
     */
    public void login(String msg, int code) {
        listener.onLoginFailed(msg);
    }

    public void logout(String msg, int code) {
        if (code == SUCCESS) {
            listener.onLogoutSuccess();
        } else {
            listener.onLogoutFailed(msg);
        }
    }

    public void exit(String msg, int code) {
        if (code == SUCCESS) {
            listener.onExitSuccess();
        } else {
            listener.onExitFailed(msg);
        }
    }

    /**
     * Only success carries extString. For example, code 1 with o-9, cp-9, x gives
     * onPaySuccess(o-9, cp-9, x), while code 2 gives onPayFailed(o-9, cp-9).
     */
    public void pay(int code, String orderId, String cpOrderId, String extString) {
        if (code == SUCCESS) {
            listener.onPaySuccess(orderId, cpOrderId, extString);
        } else {
            listener.onPayFailed(orderId, cpOrderId);
        }
    }

    public void submitRoleInfo(String msg, int code) {
        if (code == SUCCESS) {
            listener.onSetRoleInfoSuccess();
        } else {
            listener.onSetRoleInfoFailed(msg);
        }
    }
}
