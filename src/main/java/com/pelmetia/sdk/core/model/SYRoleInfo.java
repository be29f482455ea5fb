/*
 * Role details handed to ISYApi.submitRoleInfo. The six fields that have setters match the six
 * fields InfoBean reads from the page. vip, moneyNum, fightValue and attach have only getters, so
 * an object built through the setters returns null for those four.
 */
package com.pelmetia.sdk.core.model;

/**
 * 上报的角色信息
 */
public class SYRoleInfo {
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleCreateTime;
    private String vip;
    private String moneyNum;
    private String fightValue;
    private String attach;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getVip() {
        return vip;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getFightValue() {
        return fightValue;
    }

    public String getAttach() {
        return attach;
    }
}
