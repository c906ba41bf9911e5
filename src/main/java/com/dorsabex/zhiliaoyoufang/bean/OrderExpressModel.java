/*
 * Serializable container grouping an order number with a list of brew entries, one express info
 * object and a list of express data entries. Each field is only stored and returned by its getter
 * and setter.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class OrderExpressModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String order_no;
    /**
     * Both lists are held by reference, and each field is null until set. A getter returns the
     * very list that was passed in, so changes made through one holder show in every other.
     */
    private List<BrewInfoModel> brew_info;
    private ExpressInfoModel express_info;
    private List<ExpressDataModel> express_data;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public List<BrewInfoModel> getBrew_info() {
        return brew_info;
    }

    public void setBrew_info(List<BrewInfoModel> brew_info) {
        this.brew_info = brew_info;
    }

    public ExpressInfoModel getExpress_info() {
        return express_info;
    }

    public void setExpress_info(ExpressInfoModel express_info) {
        this.express_info = express_info;
    }

    public List<ExpressDataModel> getExpress_data() {
        return express_data;
    }

    public void setExpress_data(List<ExpressDataModel> express_data) {
        this.express_data = express_data;
    }
}
