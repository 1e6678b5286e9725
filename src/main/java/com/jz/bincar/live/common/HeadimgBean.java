package com.jz.bincar.live.common;

/**
 * An audience member's avatar in the live room's top list; two with the same id are the same
 * member.
 */
public class HeadimgBean {

    private String id;
    private String headimg;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeadimgBean)) {
            return false;
        }
        String otherId = ((HeadimgBean) o).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }
}
