/*
 * Process-wide singleton holding two timestamps, the open time and the login time, which other
 * code sets and reads. Both read 0 until they are set.
 */
package com.quadatix.android.gatasdkbase.util.game;

public class GATAGameTime {

    private static GATAGameTime gameTimeUtil;
    private long openTime;

    public long getOpenTime() {
        return openTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    private long loginTime;

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Lazily creates the single instance. It is synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized GATAGameTime getGameTimeInstall() {
        if (gameTimeUtil == null) {
            gameTimeUtil = new GATAGameTime();
        }
        return gameTimeUtil;
    }
}
