/*
 * Soft keyboard helpers: hideKeyboard closes the input method for a view's window, and
 * showKeyboard focuses an EditText and opens the keyboard for it after a delay.
 */
package com.gardavan.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软件盘工具类
 */
public class KeyboardUtils {

   /**
    * 隐藏虚拟键盘
    * @param activity
    */
   public static void hideKeyboard(Context activity, View view) {
      // Any exception, such as a null view, is swallowed and the keyboard stays as it was.
      try {
         InputMethodManager imm = (InputMethodManager) activity .getSystemService(Context.INPUT_METHOD_SERVICE);
         if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
         }
      } catch (Exception e) {
         // do nothing.
      }
   }

   /**
    * 弹出虚拟键盘
    * @param activity
    * @param editText 节点
    * @param millis 延迟毫秒数量
    */
   public static void showKeyboard(Activity activity, final EditText editText, int millis) {

      // Focus is set first so the delayed showSoftInput targets a focused view; the window's soft
      // input mode is also set to always visible.
      editText.setFocusable(true);
      editText.setFocusableInTouchMode(true);
      editText.requestFocus();
      activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

      // A new Timer per call; its task runs on the Timer's own thread after millis milliseconds,
      // not on the UI thread.
      Timer timer = new Timer();
      timer.schedule(
              new TimerTask() {
                 @Override
                 public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.showSoftInput(editText, 0);

                 }
              }, millis);
   }
}
