package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Express info block of an order's delivery data (OrderExpressModel); no field is read.
 */
public class ExpressInfoModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
