package com.tc.weiget.commonwebviewweiget;

/**
 * 类描述：加载一个webview进行显示的web view
 */
public interface CommonWebviewView extends CommonWebviewDataView {

}
