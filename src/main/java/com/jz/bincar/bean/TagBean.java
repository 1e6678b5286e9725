package com.jz.bincar.bean;

import java.io.Serializable;

/** An article tag. Tags are equal by name; the "add" entry (id "-1") is equal only to itself. */
public class TagBean implements Serializable {

    private String id;
    private String name;
    private boolean select;

    /** Id of the entry that opens the tag input. */
    public static final String ADD_ID = "-1";

    public static TagBean createTabBean(String name) {
        TagBean bean = new TagBean();
        bean.setName(name);
        return bean;
    }

    public static TagBean createAddTabBean() {
        TagBean bean = new TagBean();
        bean.setId(ADD_ID);
        bean.setName("+ 添加标签");
        // Drawn selected so it stands apart from the real tags.
        bean.setSelect(true);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagBean)) {
            return false;
        }
        TagBean other = (TagBean) o;
        if (ADD_ID.equals(id) || ADD_ID.equals(other.id)) {
            return ADD_ID.equals(id) && ADD_ID.equals(other.id);
        }
        return name == null ? other.name == null : name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return ADD_ID.equals(id) ? -1 : (name == null ? 0 : name.hashCode());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
