package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Error block of TempPrescribingModel; no field is read.
 */
public class ErrorModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
