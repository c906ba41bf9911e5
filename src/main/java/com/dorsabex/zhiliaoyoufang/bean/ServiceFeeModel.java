/*
 * Keeps two point values, service_fee and add_fee, apart along with a RangeModel list; the class
 * does no arithmetic on them.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceFeeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int service_fee;//当前药品处方的处方点数
    private int add_fee;//所有药品的超出剂数加收的处方点数
    /**
     * The list is stored and returned by reference, and is null until set.
     */
    private List<RangeModel> range;

    public int getAdd_fee() {
        return add_fee;
    }

    public void setAdd_fee(int add_fee) {
        this.add_fee = add_fee;
    }

    public int getService_fee() {
        return service_fee;
    }

    public void setService_fee(int service_fee) {
        this.service_fee = service_fee;
    }

    public List<RangeModel> getRange() {
        return range;
    }

    public void setRange(List<RangeModel> range) {
        this.range = range;
    }
}
