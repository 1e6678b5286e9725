/*
 * Callbacks a gold-coin task source sends to listeners: a success result, a failure message,
 * countdown progress and a start.
 */
package com.jz.bincar.task;

public interface IGoldTaskListener  {
    // 成功结果
    void success(GoldTaskResult result, boolean success, boolean isFloat);
    // 失败结果
    void fail(String msg, boolean take, boolean isFloat);
    // 进度
    void progress(GoldTaskResult result, long progress, boolean isFloat);
    // 开始
    void start(GoldTaskResult result, long progress);


}
