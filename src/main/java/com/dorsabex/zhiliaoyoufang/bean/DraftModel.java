/*
 * Serializable summary of one draft, with accessors only and no checks on any value.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

public class DraftModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String nickname;//就诊人昵称
    private String diagnose;//诊断
    private int state;//处方状态
    /**
     * Stored as an int, so a seconds count fits up to 2147483647, while a current milliseconds
     * count would overflow.
     */
    private int updated;//最后保存时间
    private int tmpid;//临时id，用于再次编辑时

    /**
     * tmpid and state read 0 when never set.
     */
    public int getTmpid() {
        return tmpid;
    }

    public void setTmpid(int tmpid) {
        this.tmpid = tmpid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDiagnose() {
        return diagnose;
    }

    public void setDiagnose(String diagnose) {
        this.diagnose = diagnose;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUpdated() {
        return updated;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

}
