package com.xiantu.sdk.open.api;

/** Stand-in for the channel SDK (com.xiantu.sdk.open), which no registry serves: see README. */
public interface OnAntiAddictionCallbacks {
    void onCallback(int code);
}
