/*
 * Empty subclass of the JPush SDK's JCommonService, so all of its behavior comes from the base
 * class.
 */
package com.dorsabex.zhiliaoyoufang.application;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
