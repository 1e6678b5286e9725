package com.jz.bincar.event;

/**
 * Posted by ChildrenModePwdSetActivity after the youth-mode password was checked. fromWhere is the
 * request that asked for it (1002 live gift, 1003 article reward, 1004 logout, ...).
 */
public class YoungModePwdCheckEvent {
    private boolean success;
    private int fromWhere;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }
}
