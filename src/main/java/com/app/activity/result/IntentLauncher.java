package com.app.activity.result;

/**
 * 启动页面并接收其结果的页面
 */
public interface IntentLauncher {

}
