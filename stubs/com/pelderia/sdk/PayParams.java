/*
 * Stand-in for the host framework's pay parameters (package com.pelderia.sdk, not served by any
 * registry): what the game hands to the plug-in's pay.
 */
package com.pelderia.sdk;

public class PayParams {
    private String orderID;
    private int price;
    private String productId;
    private String productName;
    private String serverId;
    private String roleId;
    private String roleName;
    private String extension;

    public PayParams(String orderID, int price, String productId, String productName,
                     String serverId, String roleId, String roleName, String extension) {
        this.orderID = orderID;
        this.price = price;
        this.productId = productId;
        this.productName = productName;
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getExtension() {
        return extension;
    }
}
