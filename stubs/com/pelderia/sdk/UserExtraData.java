/*
 * Stand-in for the host framework's role data (package com.pelderia.sdk, not served by any
 * registry): what the game reports when a role is created or enters the game.
 */
package com.pelderia.sdk;

public class UserExtraData {
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;

    private final int dataType;
    private final String roleID;
    private final String roleName;
    private final String roleLevel;
    private final int serverID;

    public UserExtraData(int dataType, String roleID, String roleName, String roleLevel, int serverID) {
        this.dataType = dataType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverID = serverID;
    }

    public int getDataType() {
        return dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getServerID() {
        return serverID;
    }
}
