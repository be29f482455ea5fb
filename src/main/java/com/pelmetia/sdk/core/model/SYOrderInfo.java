/*
 * Read-only holder of one purchase request: product, price, server, role, the two order ids and a
 * pass-through extString. It has no setters or constructor, so its fields can only be filled
 * reflectively, for example by a JSON mapper matching the field names.
 */
package com.pelmetia.sdk.core.model;

/**
 * 游戏下单信息，由页面的 JSON 填充
 */
public class SYOrderInfo {
    private String productName;
    private String productDesc;
    /**
     * The price stays text. ThirdApiTest shows that a value which is not a number ends in
     * onPayFailed rather than an exception.
     */
    private String money;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String cpOrderId;
    private String orderId;
    private String extString;

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getMoney() {
        return money;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtString() {
        return extString;
    }
}
