/*
 * Groups disease tag names under one title. Each DiseaseItemModel adds a local selection flag, so
 * tags can be toggled one at a time without affecting the others.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of disease tags (user/check-tag).
 */
public class DiseaseListModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    /**
     * This list is null until it is set.
     */
    private List<DiseaseItemModel> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DiseaseItemModel> getList() {
        return list;
    }

    public void setList(List<DiseaseItemModel> list) {
        this.list = list;
    }

    public static class DiseaseItemModel implements Serializable {

        private static final long serialVersionUID = 1L;
        private String name;
        /**
         * isSelect defaults to false and only changes through setSelect, so a freshly built list
         * starts with nothing selected.
         */
        private boolean isSelect;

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
}
