/*
 * Eager singleton that loads a string resource by id and fills its format specifiers from the
 * arguments with String.format.
 */
package com.gardavan.util;

import android.content.Context;

/**
 * 用于格式化资源字符串
 */
public class ResourceFormatter {
	private static ResourceFormatter instance = new ResourceFormatter();
	
	private ResourceFormatter(){}
	
	public static ResourceFormatter getInstance() {
		return instance;
	}
	
	public <T> String format(Context context, int strID, T ...arg) {
		return String.format(context.getResources().getString(strID), arg);
	}
}
