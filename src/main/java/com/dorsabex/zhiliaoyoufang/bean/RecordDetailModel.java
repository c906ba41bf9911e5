/*
 * One model serves both cases and progress notes: a case fills c_id and a note fills pn_id, and
 * whichever id is never set stays 0. It extends BaseIndexBean so that a list of these can be
 * grouped under index headers; the index tag lives in the inherited part, not in the fields here.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import com.dorsabex.common.indexbar.bean.BaseIndexBean;

import java.io.Serializable;
import java.util.List;

/**
 * A case (my/get-consilia-list, c_id) or a progress note (patient/get-progress-notes, pn_id);
 * created is in epoch seconds. In the case list the index tag is the month the case was created.
 */
public class RecordDetailModel extends BaseIndexBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int c_id;
    private int pn_id;
    private String title;
    private String content;
    /**
     * Epoch seconds in an int. Convert with created * 1000L so the millisecond value cannot
     * overflow int.
     */
    private int created;
    /**
     * Images attached to the record, as UploadModel objects; null until set.
     */
    private List<UploadModel> note_imgs;
    private List<RecordTagModel> tags;
    /**
     * A nested prescription object, null when none was set.
     */
    private RecordPrescripitonModel prescription;

    public int getC_id() {
        return c_id;
    }

    public void setC_id(int c_id) {
        this.c_id = c_id;
    }

    public int getPn_id() {
        return pn_id;
    }

    public void setPn_id(int pn_id) {
        this.pn_id = pn_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCreated() {
        return created;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public List<UploadModel> getNote_imgs() {
        return note_imgs;
    }

    public void setNote_imgs(List<UploadModel> note_imgs) {
        this.note_imgs = note_imgs;
    }

    public List<RecordTagModel> getTags() {
        return tags;
    }

    public void setTags(List<RecordTagModel> tags) {
        this.tags = tags;
    }

    public RecordPrescripitonModel getPrescription() {
        return prescription;
    }

    public void setPrescription(RecordPrescripitonModel prescription) {
        this.prescription = prescription;
    }
}
