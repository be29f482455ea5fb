package com.xiantu.sdk.open.data;

/** Stand-in for the channel SDK (com.xiantu.sdk.open), which no registry serves: see README. */
public class OrderBody {
    private String productName;
    private String productDesc;
    private double productPrice;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    private String cpNumber;

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCpNumber(String cpNumber) {
        this.cpNumber = cpNumber;
    }
}
