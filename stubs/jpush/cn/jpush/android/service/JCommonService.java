/*
 * Stand-in for JPush's JCommonService (cn.jpush.android.service), written for this app.
 * A plain Service base class the app's PushService extends; it offers no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
