/*
 * Counts rapid clicks and calls onMultiClick on every fourth click that follows the previous one
 * within 1000 ms; subclasses supply onMultiClick.
 */
package com.gardavan.ui;

import android.view.View;

/**
 * 连续快速点击监听：相邻两次点击间隔不超过1s时累计点击次数，累计满4次时回调 onMultiClick(View v)
 * 抽象类 不能被实例化，需重写onMultiClick(View v)
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

	/**
	 * Static, so every instance shares one count and timestamp; 0 means no click is pending.
	 */
	private static long lastClickTime = 0;
	private static int clickCount = 0; // 累计点击次数

	@Override
	public void onClick(View v) {
		long currentTime = System.currentTimeMillis();

		// 判断是否发生了连续快速点击
		if ((currentTime - lastClickTime) > 1000 && lastClickTime != 0L) {
			// 还原规则
			clickCount = 0;
			lastClickTime = 0L;
		} else {
			// 累计点击次数
			clickCount++;
			// 记录时间
			lastClickTime = currentTime;
			// 连续快速点击满4次，响应监听器
			if (clickCount >= 4) {
				onMultiClick(v);
				// 还原规则
				clickCount = 0;
			}
		}
	}

	// 抽象方法
	public abstract void onMultiClick(View v);
}
