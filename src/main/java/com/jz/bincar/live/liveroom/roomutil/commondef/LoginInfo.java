package com.jz.bincar.live.liveroom.roomutil.commondef;

/**
 * The account that logs in to the live room.
 */
public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
