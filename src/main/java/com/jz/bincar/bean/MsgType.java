package com.jz.bincar.bean;

/**
 * Order is the declaration order used by ordinal and values().
 */
public enum MsgType {
    TEXT,   // 文本消息
    HINT,   // 提示消息
    TIME   // 时间提醒消息
}
