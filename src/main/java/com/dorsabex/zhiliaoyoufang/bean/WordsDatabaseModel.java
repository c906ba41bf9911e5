package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A quick-reply phrase or, with doctor_id -1 and isParent, a phrase group, stored in WordsDataBase.
 * wordsId is the local primary key (0 = not stored yet); id is the server's. Column names follow the
 * fields (see WordsDao_Impl).
 */
public class WordsDatabaseModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private int wordsId;
    private int stype;
    private String tag;
    private int id;
    private String note;
    private int uid;
    private int doctor_id;
    private boolean isParent;
    private boolean isSelect;

    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    public int getStype() {
        return stype;
    }

    public void setStype(int stype) {
        this.stype = stype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDoctor_id() {
        return doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
