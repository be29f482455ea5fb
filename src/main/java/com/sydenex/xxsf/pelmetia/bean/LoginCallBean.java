/*
 * Write-only payload handed to the page after login; it has no getters, so only serialization
 * reads it. The login test finds the token from onLoginSuccess under the key "token" in the JSON
 * given to userInfo. The field names, access_token included, therefore show up as the page's keys,
 * and renaming a field changes what the page receives.
 */
package com.sydenex.xxsf.pelmetia.bean;

/**
 * 登录成功后交给页面的数据
 */
public class LoginCallBean {
    private String code;
    private int qhage;
    private String access_token;
    private String msg;
    private String gameuid;
    private int showxh;
    private String token;
    private String unid;

    public void setCode(String code) {
        this.code = code;
    }

    public void setQhage(int qhage) {
        this.qhage = qhage;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setGameuid(String gameuid) {
        this.gameuid = gameuid;
    }

    public void setShowxh(int showxh) {
        this.showxh = showxh;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnid(String unid) {
        this.unid = unid;
    }
}
