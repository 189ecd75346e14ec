/*
 * Reports screen width and height in pixels from the default display's metrics, and converts dp
 * values to pixels using the display density.
 */
package com.gardavan.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the area available to apps, which can leave out system decorations
        // such as the navigation bar.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    /**
     * @Description 获得屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics2(context).widthPixels;
    }

    /**
     * @Description 获得屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return getDisplayMetrics2(context).heightPixels;
    }

    /**
     * @Description dp2px
     * @Param DP值
     */
    public static int dpToPx(Context context, float DP) {
        float dens = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, giving 5 pixels.
        return (int) (DP * dens + 0.5f);
    }

}
