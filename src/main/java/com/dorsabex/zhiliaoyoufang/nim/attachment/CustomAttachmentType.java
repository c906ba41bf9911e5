package com.dorsabex.zhiliaoyoufang.nim.attachment;

/**
 * Type codes carried in the JSON type field. Codes must stay unique because CustomAttachParser
 * switches on them, and a duplicate case label would not compile. SnapChat, Guess and FakeTips
 * have no parser case.
 */
public interface CustomAttachmentType {

    int SnapChat        = 2;//阅后即焚
    int Sticker         = 3;//贴图
    int RTS             = 4;//白板通话

    int Voice           = 20;//语音
    int Perfect         = 21;//病历完善提醒
    int Advisory         = 22;//咨询建议
    int Prescription    = 23;//处方发送
    int WorkTime         = 24;//工作状态
    int Finish         = 25;//结束本次咨询
    int Refund         = 26;//退款

    int Guess           = 1;//图片竞猜
    int Image           = 36;//竞猜答案
    int Ask             = 37;//发送自主咨询邀请
    int Asked           = 38;//填写自主咨询邀请信息

    int BuySuccess      = 29;//购买成功
    int AutoRefund      = 30;//自动退款
    int Expire          = 31;//过期退款
    int PhoneRefund     = 33;//聊天时，退款
    int PhoneAutoRefund     = 34;//开启询问后，退款
    int PhoneBuySuccess = 35;//聊天时，购买成功
    int FollowUp = 40;//问诊随访
    int WorkTimeNew      = 41;//开启/结束接诊通知
    int PrescriptionFail = 42;//处方审核发送失败提示
    int UnperfectCase   = 65;//待完善病历
    int PerfectCase     = 66;//已完善病历
    int ServiceImage  = 54;//图片消息
    int ServiceLinkText   = 53;//服务中执行短链
    int ServiceImageLinkText  = 56;//服务中图文组合
    int RegulationsTips = 69;//规范服务提示
    int Evaluate      = 68;//评论
    int Reminder = 70;//催复诊通知
    int FakeTips        = 998;//虚拟提示
    int ServiceTree     = 999;
    int Case = 921;
}
