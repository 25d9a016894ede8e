// Stand-in for the JPush push SDK.
package cn.jpush.android.service;

import android.content.*;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
