/*
 * Holds one clash entry as a serializable value: a title, a medical_id list, a medical text and
 * content, each with its own getter and setter and no checks or derived values.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class ClashListModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private List<Integer> medical_id;//症状id类型列表
    private String medical;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, not a copy, and null until set.
     */
    public List<Integer> getMedical_id() {
        return medical_id;
    }

    public void setMedical_id(List<Integer> medical_id) {
        this.medical_id = medical_id;
    }

    public String getMedical() {
        return medical;
    }

    public void setMedical(String medical) {
        this.medical = medical;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
