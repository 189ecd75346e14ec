package com.gardavan.ui;

/**
 * Callbacks for network availability and request outcome; see each method's note.
 */
public interface NetCallback {
	//不更新UI
	void netUnablePrompt();
	//中断请求 不更新UI、打开网络设置界面
	void netUnable();
	//完成请求 隐藏加载圈
	void requestDataFinish();
	//失败请求 隐藏加载圈
	void requestDataFail(String reason);

}
