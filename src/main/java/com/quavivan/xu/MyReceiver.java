/*
 * Empty JPush receiver; it relies entirely on JPushMessageReceiver's inherited behavior.
 */
package com.quavivan.xu;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyReceiver extends JPushMessageReceiver {
}
