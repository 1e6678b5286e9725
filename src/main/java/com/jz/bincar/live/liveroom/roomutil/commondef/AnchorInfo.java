package com.jz.bincar.live.liveroom.roomutil.commondef;

/**
 * An anchor (or a co-hosting viewer) pushing a stream in a room; accelerateURL is the stream to play.
 */
public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;

    public AnchorInfo() {
    }

    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }
}
