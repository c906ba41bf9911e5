/*
 * Wraps a single question title, stored in qus_title, for the list that
 * ServiceInfoModel.ServiceTree holds.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A question of the customer-service question tree.
 */
public class QuestionModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String qus_title;

    public String getQus_title() {
        return qus_title;
    }

    public void setQus_title(String qus_title) {
        this.qus_title = qus_title;
    }
}
