package com.xiantu.sdk.open.data;

/** Stand-in for the channel SDK (com.xiantu.sdk.open), which no registry serves: see README. */
public class AuthResult {
    private final int code;
    private final String uid;
    private final String token;

    public AuthResult(int code, String uid, String token) {
        this.code = code;
        this.uid = uid;
        this.token = token;
    }

    public int getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
