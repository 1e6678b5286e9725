package com.jz.bincar.live.liveroom.roomutil.commondef;

/**
 * Shared definitions of the live room.
 */
public class MLVBCommonDef {

    /**
     * How setCustomInfo changes a room's custom field: set it, add to it, or subtract from it.
     */
    public enum CustomFieldOp {
        SET,
        INC,
        DEC
    }
}
