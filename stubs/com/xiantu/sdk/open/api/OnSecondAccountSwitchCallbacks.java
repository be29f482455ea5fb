package com.xiantu.sdk.open.api;

import com.xiantu.sdk.open.data.AuthResult;

/** Stand-in for the channel SDK (com.xiantu.sdk.open), which no registry serves: see README. */
public interface OnSecondAccountSwitchCallbacks {
    void onResult(AuthResult result);
}
