/*
 * Holds app-wide int and String constants, grouped by use: prescription states, login roles, share
 * callback codes, home-screen and chat-screen action codes, order-detail types and main-page
 * indexes. Values only need to differ inside one group and do repeat across groups. For example, 1
 * is a prescription state, a storage-permission request code and a main-page index. A code must
 * therefore be compared only against constants of its own group.
 */
package com.dorsabex.zhiliaoyoufang.constant;

public class Constants {

    /**
     * 处方状态
     */
    public static final int PRESCRIBING_DIALECTIAL = 1;
    /**
     * Prescription states run from 1 to 9 without gaps and then jump to the draft value.
     */
    public static final int PRESCRIBING_FACE = 2;
    public static final int PRESCRIBING_PHONE = 3;
    public static final int PRESCRIBING_CONFIRM = 4;
    public static final int PRESCRIBING_REUSE = 5;
    public static final int PRESCRIBING_RENEW = 6;
    public static final int PRESCRIBING_CONFIRM_PHONE = 7;
    public static final int PRESCRIBING_CONFIRM_FACE = 8;
    public static final int PRESCRIBING_PIC_AUTH = 9;
    /**
     * Using 16 leaves 10 to 15 unassigned in this group, so a new state can take one of those
     * without clashing.
     */
    public static final int PRESCRIBING_DRAFT = 16;

    /**
     * 登录类型
     */
    public static final int LOGIN_TYPE_DOCTOR = 0x111111;
    public static final int LOGIN_TYPE_ASSISTANT = 0x111112;

    /**
     * 文件保存通用工厂
     */
    public static final String COMMON_FACTORY = "COMMON_FACTORY";

    /**
     * 申请权限
     */
    public static final int REQUEST_PERMISSION_STORAGE = 1;

    /**
     * 申请添加模板返回码
     */
    public static final int ADD_TEMPLATE_RESULT_CODE = 11001;

    /**
     * 微信 app id
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 分享回调
     */
    public static final int SHARE_WX = 0xf1;
    /**
     * Share callback codes 0xf1 to 0xf4 are 241 to 244 in decimal, which keeps them apart from the
     * small request codes declared above.
     */
    public static final int SHARE_QR = 0xf2;
    public static final int SHARE_PT = 0xf3;
    public static final int SHARE_MOB = 0xf4;
    /**
     * 用户端分销商id
     */
    public static final String SERVICE_PID = "YOUR_SERVICE_PID";
    /**
     * 用户端 id
     */
    public static final String CLIENTID = "YOUR_CLIENT_ID";

    /**
     *邀请就诊
     */
    public static final int HOME_ACTION_INVITED_PATIENT = 0x100001;
    /**
     *门诊处方
     */
    public static final int HOME_ACTION_PRESCRIBING = 0x100002;
    /**
     *电子开方
     */
    public static final int HOME_ACTION_PRESCRIBING_PIC = 0x100003;
    /**
     *电话预约
     */
    public static final int HOME_ACTION_PHONE_ORDER = 0x100004;

    /**
     * 邀请同道
     */
    public static final int HOME_ACTION_INVITED_DOCTOR = 0x100005;
    /**
     *处方模板
     */
    public static final int HOME_ACTION_TEMPLATE = 0x100006;
    /**
     *会诊室
     */
    public static final int HOME_ACTION_COMSULTATION_ROOM = 0x100007;
    /**
     * 图文问诊
     */
    public static final int HOME_ACTION_PIC_AUTH = 0x100009;

    /**
     * 出诊申请
     */
    public static final int HOME_ACTION_SERVICE_SITE = 0x100008;

    /**
     * 宣教会诊
     */
    public static final int HOME_ACTION_ARTICLE = 0x100010;

    /**
     * These action values are hex. PUBLISH at 0x100011 comes right after ARTICLE at 0x100010, and
     * 0x10000a to 0x10000f are skipped after PIC_AUTH at 0x100009.
     */
    public static final int HOME_ACTION_PUBLISH = 0x100011;

    public static final int HOME_ACTION_DARFT = 0x100012;

    /**
     * IM页面处方按钮
     */
    public static final int IM_ACTION_PRESCRIBING = 0x200004;

    /**
     * 发送图片
     */
    public static final int IM_ACTION_PICK_IMAGE = 0x200001;
    /**
     * Chat actions share the 0x200000 prefix, but declaration order differs from value order:
     * PRESCRIBING (0x200004) is declared before PICK_IMAGE (0x200001).
     */
    public static final int IM_ACTION_SEND_ASK= 0x200002;
    public static final int IM_ACTION_COMMON_WORDS = 0x200003;

    /**
     * 更多
     */
    public static final int IM_ACTION_MORE_BTN = 0x200005;

    /**
     * 更多 完成诊疗
     */
    public static final int IM_ACTION_FINISH = 0x200007;
    /**
     * 更多 呼叫助手
     */
    public static final int IM_ACTION_RETURN = 0x200006;
    /**
     * 更多 提醒上班
     */
    public static final int IM_ACTION_WORK_TIME = 0x200008;
    /**
     * 更多 投诉助手
     */
    public static final int IM_ACTION_REPORT = 0x200009;

    /**
     * 默认空动作
     */
    public static final int IM_ACTION_NONE = 0x200010;
    /**
     * 订单详情
     */
    public static final int ORDER_DETAIL_TYPE_PRESCRIBED = 0x3000001;
    /**
     * Order-detail types carry one more hex digit than home and chat actions (0x3000001 against
     * 0x100001), so their values cannot coincide with those codes.
     */
    public static final int ORDER_DETAIL_TYPE_CLAIM = 0x3000002;
    public static final int ORDER_DETAIL_TYPE_PRESCRIBING = 0x3000003;
    public static final int ORDER_DETAIL_TYPE_IM = 0x3000004;
    public static final int ORDER_DETAIL_TYPE_NOTICE = 0x3000005;

    /**
     * 首页（患者）
     */
    public static final int MAIN_PAGE_HOME = 0;
    /**
     * 客服中心
     */
    public static final int MAIN_PAGE_MESSAGE = 1;
    /**
     * 健康档案
     */
    public static final int MAIN_PAGE_PATIENT = 2;
    /**
     * 我的
     */
    public static final int MAIN_PAGE_MINE= 3;

}
