/*
 * Describes one classic-prescription category and its sub-types, each with its own selection flag
 * for the menu. The server's selected value and the local isSelect flags are independent fields.
 * Choosing an entry must therefore set them explicitly; nothing links them.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A classic-prescription category (tmp-type) with its sub-types; selected 1 marks the default.
 */
public class ClassicMenuModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String name;
    /**
     * selected is the server's int flag, and isSelect below is a separate boolean. Setting one
     * never changes the other, so code that marks the default must copy selected == 1 into
     * isSelect itself.
     */
    private int selected;
    /**
     * This list stays null when it was never set. Callers must tell that case apart from an empty
     * list of sub-types.
     */
    private List<ChildMenuModel> subType;
    private boolean isSelect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public List<ChildMenuModel> getSubType() {
        return subType;
    }

    public void setSubType(List<ChildMenuModel> subType) {
        this.subType = subType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * A sub-type; its tid filters tmp-lis.
     */
    public static class ChildMenuModel implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * tid is a String, so comparing two tids requires equals rather than ==.
         */
        private String tid;
        private String name;
        /**
         * Each child tracks its own flag, and nothing here clears the other children when one is
         * selected. Keeping a single choice is up to the caller.
         */
        private boolean isSelect;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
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
}
