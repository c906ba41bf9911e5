/*
 * Holds a project name and an int price in fen. To display yuan, divide by 100.0; for example,
 * 12050 shows as 120.50.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A TCM therapy project of the clinic; price in fen.
 */
public class TcmProjectModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String project_name;
    private int price;

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
