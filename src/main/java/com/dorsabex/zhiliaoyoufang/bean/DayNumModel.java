package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Daily-dose limits of a supplier: the allowed values as numeric strings and the default.
 */
public class DayNumModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int default_num;
    private List<String> list;

    public int getDefault_num() {
        return default_num;
    }

    public void setDefault_num(int default_num) {
        this.default_num = default_num;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
