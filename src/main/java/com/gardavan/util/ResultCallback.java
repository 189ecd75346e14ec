/*
 * Callback receiving a code string, pager and type numbers, and a request flag.
 */
package com.gardavan.util;

public interface ResultCallback {

	public void onResult(String code, int pager, int type, boolean isRequest);
}
