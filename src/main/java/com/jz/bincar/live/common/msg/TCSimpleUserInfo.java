/*
 * Public fields set once by the constructor. Nothing checks them, so any of them may be null.
 */
package com.jz.bincar.live.common.msg;

/**
 * The sender of a room message.
 */
public class TCSimpleUserInfo {
    public String userid;
    public String nickname;
    public String avatar;

    public TCSimpleUserInfo(String userid, String nickname, String avatar) {
        this.userid = userid;
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
