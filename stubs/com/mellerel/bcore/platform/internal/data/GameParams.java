// Stand-in for the host SDK's GameParams: the account, server and role that the game entered with.
package com.mellerel.bcore.platform.internal.data;

public class GameParams {
    private final String accountId;
    private final String serverId;
    private final String roleId;

    public GameParams(String accountId, String serverId, String roleId) {
        this.accountId = accountId;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }
}
