// Stand-in for the host SDK's PlatformData: holds the game's data that the host sets when the game enters.
package com.mellerel.bcore.platform.internal;

import com.mellerel.bcore.platform.internal.data.GameParams;

import java.util.HashMap;
import java.util.Map;

public class PlatformData {
    private static final PlatformData INSTANCE = new PlatformData();
    private volatile GameParams gameData;

    public static PlatformData getInstance() {
        return INSTANCE;
    }

    public GameParams getGameData() {
        return gameData;
    }

    public void setGameData(GameParams gameData) {
        this.gameData = gameData;
    }

    public Map<String, String> getStatsData() {
        Map<String, String> stats = new HashMap<>();
        stats.put("account_id", gameData.getAccountId());
        stats.put("server_id", gameData.getServerId());
        stats.put("role_id", gameData.getRoleId());
        return stats;
    }
}
