/*
 * Callbacks the game implements to learn each SDK outcome. SYCallBack calls them on the listener
 * set through SYSDK.setSdkResultListener.
 */
package com.pelmetia.sdk.open;

import com.pelmetia.sdk.core.model.SYUserInfo;

/**
 * 游戏设置给 SYSDK 的结果监听
 */
public interface ISdkResultListener {
    void onInitSuccess();

    void onInitFailed(String msg);

    /**
     * token is LoginInfo's token; the channel uid is not delivered.
     */
    void onLoginSuccess(String token);

    void onLoginFailed(String msg);

    void onLoginCancel();

    void onLogoutSuccess();

    void onLogoutFailed(String msg);

    void onExitSuccess();

    void onExitFailed(String msg);

    /**
     * orderId comes first, then cpOrderId, and extString is handed back exactly as the order JSON
     * gave it.
     */
    void onPaySuccess(String orderId, String cpOrderId, String extString);

    void onPayFailed(String orderId, String cpOrderId);

    void onPayCancel(String orderId);

    void onSetRoleInfoSuccess();

    void onSetRoleInfoFailed(String msg);

    void onSwitchAccountSuccess(SYUserInfo syUserInfo);

    void onSwitchAccountFailed(String msg);

    void onSwitchAccountCancel();
}
