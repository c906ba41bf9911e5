package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A case / progress-note tag (my/get-tags). A tag typed by the doctor has no tag_id yet (0).
 */
public class RecordTagModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int tag_id;
    private String name;
    private boolean isSelect;

    public int getTag_id() {
        return tag_id;
    }

    public void setTag_id(int tag_id) {
        this.tag_id = tag_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
