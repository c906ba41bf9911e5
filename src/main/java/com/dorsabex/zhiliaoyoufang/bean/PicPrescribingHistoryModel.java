/*
 * Holds one photo-order list entry as plain get/set fields: its id, the patient name, the creation
 * time, and a status number with its display label.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A photo prescription of drug/photo-order-list; created in epoch seconds.
 */
public class PicPrescribingHistoryModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Kept as a String, though most other models in this package use int ids.
     */
    private String photo_order_id;
    private String name;
    /**
     * Epoch seconds in an int. Multiply by 1000L, not 1000, to get milliseconds; for example,
     * 1,600,000,000 × 1000 overflows the int range.
     */
    private int created;
    private int status;
    private String status_name;

    public String getPhoto_order_id() {
        return photo_order_id;
    }

    public void setPhoto_order_id(String photo_order_id) {
        this.photo_order_id = photo_order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
