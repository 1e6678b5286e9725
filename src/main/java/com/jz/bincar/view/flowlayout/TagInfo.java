package com.jz.bincar.view.flowlayout;

/**
 * One tag of a FlowLayout: the text shown, the id sent back to the server, and a caller-defined
 * type.
 */
public class TagInfo {
    public int type;
    public String tagName;
    public String tagId;
}
