package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Brewing entry of an order's delivery data (OrderExpressModel); no field is read.
 */
public class BrewInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
