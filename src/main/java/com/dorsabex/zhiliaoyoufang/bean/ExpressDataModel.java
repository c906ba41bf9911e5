package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Express record of an order's delivery data (OrderExpressModel); no field is read.
 */
public class ExpressDataModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
