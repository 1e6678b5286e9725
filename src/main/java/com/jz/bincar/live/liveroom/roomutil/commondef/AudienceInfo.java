/*
 * MLVBLiveRoom builds this from the login's userID and the current name and avatar for its enter
 * and exit notices.
 */
package com.jz.bincar.live.liveroom.roomutil.commondef;

/**
 * A viewer in a room.
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;

    public AudienceInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
