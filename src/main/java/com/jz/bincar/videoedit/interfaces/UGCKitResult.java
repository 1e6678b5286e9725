package com.jz.bincar.videoedit.interfaces;

/**
 * Posted on EventBus when an export finished: the exported video and its cover image.
 */
public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
}
