// Stand-in for part of Tencent's SuperPlayer demo module (only three of its files are in this app's
// tree): what a player is told to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    /** Tencent Cloud app id; kept, nothing is looked up by it here. */
    public int appId;
    public String title;
    public String url;
}
