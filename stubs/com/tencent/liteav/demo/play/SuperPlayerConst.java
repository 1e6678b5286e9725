// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): the numbers the players and the app use for modes, states and stream types.
package com.tencent.liteav.demo.play;

public class SuperPlayerConst {
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;

    /** Nothing loaded, or reset. */
    public static final int PLAYSTATE_IDLE = 0;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    /** Played to the end, or failed. */
    public static final int PLAYSTATE_END = 4;

    public static final int PLAYTYPE_VOD = 1;
    public static final int PLAYTYPE_LIVE = 2;
    public static final int PLAYTYPE_LIVE_SHIFT = 3;
}
