/*
 * Carries the custom-fee settings entirely as strings. Flags, amount and type all arrive as text
 * and are stored without parsing, so any comparison or arithmetic happens in the caller.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;

/**
 * Reply of define-fee-config: the custom fee ("1" = on), its price in yuan as text, title and
 * type ("1" = fixed amount, otherwise a rate of the drug fee).
 */
public class DefineFeeConfigModel implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * This is a String, so the on-check must be "1".equals(value). Using == compares references,
     * and calling a method on a null value would throw.
     */
    private String open_user_define_money;
    /**
     * The value must be converted before any arithmetic. For example, Double.parseDouble("12.5")
     * gives 12.5, but empty or non-numeric text throws NumberFormatException.
     */
    private String user_define_money_price;
    private String user_define_money_title;
    /**
     * Like the on flag, this is compared as text. Anything other than "1", including null, is
     * treated as the rate case.
     */
    private String user_define_money_type;

    public String getOpen_user_define_money() {
        return open_user_define_money;
    }

    public void setOpen_user_define_money(String open_user_define_money) {
        this.open_user_define_money = open_user_define_money;
    }

    public String getUser_define_money_price() {
        return user_define_money_price;
    }

    public void setUser_define_money_price(String user_define_money_price) {
        this.user_define_money_price = user_define_money_price;
    }

    public String getUser_define_money_title() {
        return user_define_money_title;
    }

    public void setUser_define_money_title(String user_define_money_title) {
        this.user_define_money_title = user_define_money_title;
    }

    public String getUser_define_money_type() {
        return user_define_money_type;
    }

    public void setUser_define_money_type(String user_define_money_type) {
        this.user_define_money_type = user_define_money_type;
    }
}
