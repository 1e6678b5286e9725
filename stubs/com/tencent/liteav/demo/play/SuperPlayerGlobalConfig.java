// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): settings shared by every player; read when a player is created.
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {
    private static final SuperPlayerGlobalConfig sInstance = new SuperPlayerGlobalConfig();

    public static class TXRect {
        public int x;
        public int y;
        public int width;
        public int height;
    }

    /** Whether requestPlayMode(PLAYMODE_FLOAT) is honoured. */
    public boolean enableFloatWindow = true;
    public TXRect floatViewRect = new TXRect();
    public int maxCacheItem = 5;
    public boolean enableHWAcceleration = true;
    /** TXLiveConstants.RENDER_MODE_*. */
    public int renderMode = 1;

    public static SuperPlayerGlobalConfig getInstance() {
        return sInstance;
    }
}
