package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Reply of im/msg-token and im/consultation: values put into a chat message's push payload.
 */
public class IMTokenMolde implements Serializable {

    private static final long serialVersionUID = 1L;
    private String k;
    private String t;
    private String uid;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
