/*
 * Hides the soft keyboard from the activity's currently focused view, reaching the activity
 * through a weak reference.
 */
package com.gardavan.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

public class ActivityKeyboardHider {
	public static void hideKeyboard(WeakReference<Activity> act) {
		Activity ctx = act.get();
		
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides only when the input method is active and a focused view with a window token
		// exists.
		if (imm.isActive() && ctx.getCurrentFocus() != null && ctx.getCurrentFocus()
				.getWindowToken() != null) {
			imm.hideSoftInputFromWindow(ctx.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
