package com.jz.bincar.event;

/**
 * Posted after login with the invite code the user arrived with, so the invite reward can be
 * claimed.
 */
public class InviteCodeEvent {
    private String inviteCode;

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
