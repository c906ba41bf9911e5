/*
 * Declares a serializable type with no fields, so an instance serializes to its class descriptor
 * alone.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class TalkedModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
