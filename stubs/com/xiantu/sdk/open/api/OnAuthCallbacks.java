package com.xiantu.sdk.open.api;

import com.xiantu.sdk.open.data.AuthResult;

/** Stand-in for the channel SDK (com.xiantu.sdk.open), which no registry serves: see README. */
public interface OnAuthCallbacks {
    void onAuthSuccess(AuthResult result);
    void onAuthFailure(String msg);
    void onDeclinePrivacyAgreement();
}
