/*
 * Describes one drug supplier as a serializable bean: identity and display fields, flags for
 * default, selected and commonly used, prescription limits, warning and tip texts, packaging and
 * auxiliary lists, and an ordering switch with its message. Limits come in two parallel groups of
 * the same types, TotalNumModel, DayNumModel and SingleNumModel: one plain and one with the wy_
 * prefix. A DefaultTotalNum split is held by an inner class. Every accessor is a direct field read
 * or write, so unset ints read as 0, booleans as false, and objects, strings and lists as null.
 */
package com.dorsabex.zhiliaoyoufang.bean;

import java.io.Serializable;
import java.util.List;

public class Supplier implements Serializable {

    /**
     * A fixed UID lets data written before a field was added still deserialize, with the new field
     * at its default; renaming a field drops its stored value on read.
     */
    private static final long serialVersionUID = 1L;

    private String name;//供货商名字
    private int supplyId;//供货商ID
    private int is_granule;//是否是颗粒
    /**
     * The field is isSelect but its accessors are isSelect() and setSelect(), so under JavaBeans
     * naming the property is select, not isSelect.
     */
    private boolean isSelect;
    private String shot_name;
    private String logo;
    /**
     * An int flag, not a boolean: unset, it reads as 0, which the listed codes treat as not
     * default.
     */
    private int isDefault;//是否是默认的供货商 1 是，0 否
    private String shot_introduce;
    private String detail_url;//供货商详细页地址
    private String tag;//字母标签
    /**
     * Kept apart from isDefault; nothing here ties the two flags together, so a supplier can be
     * both, either or neither.
     */
    private boolean commonUsed;//是最常用的
    private String address;
    private int signleFee;//挂号费

    /**
     * Holds an instance of the inner DefaultTotalNum, which can only be created through an
     * enclosing Supplier; it is null until set.
     */
    private DefaultTotalNum default_totle_num;//饮片 单品总量限定，截取自系统默认值(用作中草药切割)
    private TotalNumModel totle_num;//饮片 总量限定
    private DayNumModel day_num;//饮片 一日量 限定
    private SingleNumModel signle_num;//饮片 单剂量 限定

    /**
     * Same three limit types as the group above, held as separate objects; any of the six may be
     * null independently of the others.
     */
    private TotalNumModel wy_totle_num;//无源 总量 限定
    private DayNumModel wy_day_num;//无源 日量 限定
    private SingleNumModel wy_signle_num;//无源 单剂量 限定

    private String waring_msg;//警戒信息
    private String tips_msg;//提示信息
    /**
     * Kept as a string, so any arithmetic on it needs a parse first.
     */
    private String loss;//损耗 危化用
    /**
     * An unset state reads as 0, outside the three listed styles.
     */
    private int state;//处方笺样式：1 正常样式，2 危化样式，3 高端协定方样式
    private String state_name;
    private String note;//更多服务须知
    /**
     * pack, auxiliary and short_brew_range are stored and returned as the same list objects the
     * setters received, with no copy and no null check.
     */
    private List<PackModel> pack;
    private List<AuxiliaryModel> auxiliary;
    private List<String> short_brew_range;//中药的展现范围
    private int minimum_amount;//最小出货量
    /**
     * The take unit is text and the take count an int, stored separately with no consistency
     * checked between them.
     */
    private String default_take_unit;
    private int default_take_num;
    /**
     * showRange is a plain flag behind isShowRange() and setShowRange(); nothing here derives it
     * from short_brew_range.
     */
    private boolean showRange;
    private int nsw_type;

    private String drug_type_tips_msg;
    private int supply_type;//供货商支持的类型
    /**
     * Unset, this reads as 0, the code listed for allowing orders; suspend_order_msg is an
     * independent field and stays null unless set.
     */
    private int suspend_order;//0 表示允许下单，1 表示不允许下单
    private String suspend_order_msg;//暂停下单提示

    public String getDrug_type_tips_msg() {
        return drug_type_tips_msg;
    }

    public void setDrug_type_tips_msg(String drug_type_tips_msg) {
        this.drug_type_tips_msg = drug_type_tips_msg;
    }

    public String getTips_msg() {
        return tips_msg;
    }

    public void setTips_msg(String tips_msg) {
        this.tips_msg = tips_msg;
    }

    public int getSuspend_order() {
        return suspend_order;
    }

    public void setSuspend_order(int suspend_order) {
        this.suspend_order = suspend_order;
    }

    public String getSuspend_order_msg() {
        return suspend_order_msg;
    }

    public void setSuspend_order_msg(String suspend_order_msg) {
        this.suspend_order_msg = suspend_order_msg;
    }

    public int getSupply_type() {
        return supply_type;
    }

    public void setSupply_type(int supply_type) {
        this.supply_type = supply_type;
    }

    public TotalNumModel getWy_totle_num() {
        return wy_totle_num;
    }

    public void setWy_totle_num(TotalNumModel wy_totle_num) {
        this.wy_totle_num = wy_totle_num;
    }

    public DayNumModel getWy_day_num() {
        return wy_day_num;
    }

    public void setWy_day_num(DayNumModel wy_day_num) {
        this.wy_day_num = wy_day_num;
    }

    public SingleNumModel getWy_signle_num() {
        return wy_signle_num;
    }

    public void setWy_signle_num(SingleNumModel wy_signle_num) {
        this.wy_signle_num = wy_signle_num;
    }

    public TotalNumModel getTotle_num() {
        return totle_num;
    }

    public void setTotle_num(TotalNumModel totle_num) {
        this.totle_num = totle_num;
    }

    public DayNumModel getDay_num() {
        return day_num;
    }

    public void setDay_num(DayNumModel day_num) {
        this.day_num = day_num;
    }

    public SingleNumModel getSignle_num() {
        return signle_num;
    }

    public void setSignle_num(SingleNumModel signle_num) {
        this.signle_num = signle_num;
    }

    public DefaultTotalNum getDefault_totle_num() {
        return default_totle_num;
    }

    public void setDefault_totle_num(DefaultTotalNum default_totle_num) {
        this.default_totle_num = default_totle_num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isCommonUsed() {
        return commonUsed;
    }

    public void setCommonUsed(boolean commonUsed) {
        this.commonUsed = commonUsed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getSupplyId() {
        return supplyId;
    }

    public void setSupplyId(int supplyId) {
        this.supplyId = supplyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShot_name() {
        return shot_name;
    }

    public void setShot_name(String shot_name) {
        this.shot_name = shot_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getIs_granule() {
        return is_granule;
    }

    public void setIs_granule(int is_granule) {
        this.is_granule = is_granule;
    }

    public String getShot_introduce() {
        return shot_introduce;
    }

    public void setShot_introduce(String shot_introduce) {
        this.shot_introduce = shot_introduce;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getSignleFee() {
        return signleFee;
    }

    public void setSignleFee(int signleFee) {
        this.signleFee = signleFee;
    }

    public String getWaring_msg() {
        return waring_msg;
    }

    public void setWaring_msg(String waring_msg) {
        this.waring_msg = waring_msg;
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

    public List<PackModel> getPack() {
        return pack;
    }

    public void setPack(List<PackModel> pack) {
        this.pack = pack;
    }

    public List<AuxiliaryModel> getAuxiliary() {
        return auxiliary;
    }

    public void setAuxiliary(List<AuxiliaryModel> auxiliary) {
        this.auxiliary = auxiliary;
    }

    public int getMinimum_amount() {
        return minimum_amount;
    }

    public void setMinimum_amount(int minimum_amount) {
        this.minimum_amount = minimum_amount;
    }

    public int getDefault_take_num() {
        return default_take_num;
    }

    public void setDefault_take_num(int default_take_num) {
        this.default_take_num = default_take_num;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDefault_take_unit() {
        return default_take_unit;
    }

    public void setDefault_take_unit(String default_take_unit) {
        this.default_take_unit = default_take_unit;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public List<String> getShort_brew_range() {
        return short_brew_range;
    }

    public void setShort_brew_range(List<String> short_brew_range) {
        this.short_brew_range = short_brew_range;
    }

    public boolean isShowRange() {
        return showRange;
    }

    public void setShowRange(boolean showRange) {
        this.showRange = showRange;
    }

    public int getNsw_type() {
        return nsw_type;
    }

    public void setNsw_type(int nsw_type) {
        this.nsw_type = nsw_type;
    }

    /**
     * Inner, not static, so creating one needs an enclosing Supplier, as in supplier.new
     * DefaultTotalNum(), and serializing it writes that Supplier too. Unlike the ShareModel inner
     * classes, it declares its own UID. Both counts are ints and read as 0 until set.
     */
    public class DefaultTotalNum implements Serializable {

        private static final long serialVersionUID = 1L;

        private int zj;//则共分为几包(针对生产工艺 提示语) 针对中草药
        private int dj;//则每包多少g) 针对中草药

        public int getZj() {
            return zj;
        }

        public void setZj(int zj) {
            this.zj = zj;
        }

        public int getDj() {
            return dj;
        }

        public void setDj(int dj) {
            this.dj = dj;
        }
    }
}
