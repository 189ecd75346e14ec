package com.app.receiver;

import android.content.BroadcastReceiver;

/**
 *
 * =================================================================
 *
 * 描述信息：   广播接收者基类
 *
 * =================================================================
 */

abstract public class Receiver extends BroadcastReceiver {


}
