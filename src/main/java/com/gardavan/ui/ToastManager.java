/*
 * Keeps at most one toast on screen: every show call first cancels and drops the toast held by the
 * lazily created singleton, then builds a new one. show uses the platform text toast, centered;
 * showCustom inflates a layout, optionally recolors it and its text view, and positions it by
 * gravity with a cached offset.
 */
package com.gardavan.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavan.util.NetworkUtil;

/**
 * 全面接管toast，避免重复点击导致toast过多堆积在屏幕上的问题
 * 
 * 给Toast添加单例，避免重复创建，同一时刻只有一个Toast显示。
 */
public class ToastManager
{
    private static ToastManager instance = null;
    
    /**
     * The toast last shown, or null after cancel; only this reference is cancelled, so toasts
     * created elsewhere are not affected.
     */
    private Toast toast = null;
    
    private final int baseOffset = 50;
    /**
     * Pixel value of baseOffset, computed on the first TOP or BOTTOM use with that call's context
     * and reused afterwards; 0 means not computed yet.
     */
    private int cachedOffset = 0;
    
    
    private ToastManager()
    {
        // nothing.
    }

    public static ToastManager getInstance()
    {
        if (instance == null)
        {
            instance = new ToastManager();
        }
        return instance;
    }
    
    
    /**
     * 取消toast显示
     */
    public void cancel ()
    {
        if (toast != null)
        {
            toast.cancel();
            toast = null;
        }
    }
    
    /**
     * 普通toast显示
     */
    public void show(Context context, String message)
    {
        // A null context shows nothing and leaves the current toast in place.
        if (context == null)
            return;

        cancel();

        // An empty or null message still cancels the previous toast but shows nothing.
        if (!TextUtils.isEmpty(message))
        {
        	toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        	
        	toast.setDuration(Toast.LENGTH_SHORT);
            // 在正中间显示
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.setText(message);
        	toast.show();
        }
    }
    
    /**
     * 自定义显示的toast页面，文字显示在 toast_text_id 指定的TextView中
     */
    public void showCustom(Context context, String text, int toast_layout, int toast_text_id, int gravity, int bgcolor,int textBgcolor)
    {
        if (context == null)
            return;
        
        cancel();
        
        // Any exception inside, such as toast_text_id missing from the layout, is swallowed; since
        // cancel already ran, nothing is shown.
        try
        {
            if (!TextUtils.isEmpty(text))
            {
                View layout = View.inflate(context, toast_layout, null);
                // -1 leaves the layout's own background.
                if (bgcolor!=-1) {
					layout.setBackgroundColor(bgcolor);
				}
                
                TextView tv = (TextView)layout.findViewById(toast_text_id);
                if (textBgcolor!=-1) {
                	tv.setBackgroundColor(textBgcolor);
				}
                tv.setText(text);
                
                toast = new Toast(context);
                // 设置toast的显示时间
                toast.setDuration(Toast.LENGTH_SHORT);
                
                if (gravity == Gravity.TOP)
                {
                    // For TOP the cached offset moves the toast down from the top edge; the BOTTOM
                    // branch below passes the same offset negated.
                    if (cachedOffset == 0)
                    {
                        cachedOffset = (int)NetworkUtil.dpToPx(context, baseOffset);
                    }
                    
                    toast.setGravity(gravity, 0, cachedOffset);
                }
                else if (gravity == Gravity.BOTTOM)
                {
                    if (cachedOffset == 0)
                    {
                        cachedOffset = (int)NetworkUtil.dpToPx(context, baseOffset);
                    }
                    
                    toast.setGravity(gravity, 0, -cachedOffset);
                }
                else
                    toast.setGravity(gravity, 0, 0);
                
                toast.setView(layout);
                toast.show();
            }
        }
        catch (Exception e)
        {
            // do nothing.
        }
    }
}
