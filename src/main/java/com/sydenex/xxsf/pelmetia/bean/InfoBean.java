/*
 * Read-only role report parsed from the page's JSON, with the same six fields SYRoleInfo can set.
 * Keys missing from the JSON stay null. MainActivityTest shows that a report lacking roleId and
 * roleLevel ends in onSetRoleInfoFailed.
 */
package com.sydenex.xxsf.pelmetia.bean;

/**
 * 页面上报的角色信息
 */
public class InfoBean {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleCreateTime;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }
}
