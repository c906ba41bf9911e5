/*
 * Stores one system message: which doctor, patient and order it concerns, its state and price,
 * when it happened, where tapping it leads, and whether it was read. Apart from compareTo every
 * member is a plain accessor, so list order comes from compareTo alone, which puts larger date
 * values first and breaks ties by msg_date.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * A system message from a push (NotificationExtrasModel.params), stored in MessageDataBase; msg_date
 * is the primary key. Column names follow the fields (see MessageDao_Impl). Lists sort newest first.
 */
public class MessageDatabaseModel implements Comparable<MessageDatabaseModel>, Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * False until setRead(true) is called, so a newly built message counts as unread.
     */
    private boolean isRead;
    private String doc_id;
    private int notice_type;
    private String title;
    private String content;
    private String pat_name;
    private int state;
    private String state_name;
    private int prices;
    /**
     * First sort key in compareTo; a larger value sorts earlier.
     */
    private long date;
    private int pid;
    private int ptype;
    private String order_no;
    /**
     * Besides serving as the key, this is the second sort key in compareTo when two dates are
     * equal.
     */
    private long msg_date;
    private String jump_url;
    private String extra;

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getDoc_id() {
        return doc_id;
    }

    public void setDoc_id(String doc_id) {
        this.doc_id = doc_id;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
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

    public String getPat_name() {
        return pat_name;
    }

    public void setPat_name(String pat_name) {
        this.pat_name = pat_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public int getPrices() {
        return prices;
    }

    public void setPrices(int prices) {
        this.prices = prices;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public long getMsg_date() {
        return msg_date;
    }

    public void setMsg_date(long msg_date) {
        this.msg_date = msg_date;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Newest first: by date, and by msg_date where two messages have the same date.
     */
    @Override
    public int compareTo(MessageDatabaseModel o) {
        // Equal dates fall through to msg_date; otherwise date alone decides.
        if (date != o.date) {
            // The arguments are swapped (o first) so the larger date comes first: this.date 200
            // against o.date 100 gives Long.compare(100, 200) = -1, placing this message ahead.
            // Long.compare is used rather than subtraction, which could overflow for far-apart
            // longs and flip the sign.
            return Long.compare(o.date, date);
        }
        // Same reversed order on msg_date, so 0 comes back only when both date and msg_date match;
        // with equal dates, msg_date 7 against 9 gives Long.compare(9, 7) = 1, so the 9 sorts
        // first.
        return Long.compare(o.msg_date, msg_date);
    }
}
