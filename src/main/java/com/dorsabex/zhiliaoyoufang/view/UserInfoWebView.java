package com.dorsabex.zhiliaoyoufang.view;

/**
 * 个人信息相关的网页（提现、系统消息跳转）：与 AdvisoryWebView 同一页面（custom_web_view，请求头带 tk、source_from，
 * btn_left 返回）。UserInfoWebView_ViewBinding 把 btn_left 接到继承来的 onClick。
 */
public class UserInfoWebView extends AdvisoryWebView {
}
