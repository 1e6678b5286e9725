package com.jz.bincar.videoedit.paster;

/**
 * A sticker offered in the list: its folder name, icon file and type (PasterView.TYPE_CHILD_VIEW_*).
 */
public class TCPasterInfo {
    private String name;
    private String iconPath;
    private int pasterType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public int getPasterType() {
        return pasterType;
    }

    public void setPasterType(int pasterType) {
        this.pasterType = pasterType;
    }
}
