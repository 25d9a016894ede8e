/*
 * Empty subclass of JPush's JCommonService, adding no behavior of its own.
 */
package com.quavivan.xu;

import cn.jpush.android.service.JCommonService;

public class XService extends JCommonService {
}
