/*
 * Shows a new-message prompt as a non-focusable PopupWindow built from a caller-supplied layout
 * with an avatar and two buttons. The constructor inflates the layout, wires both buttons to one
 * NotifyClickListener and keeps default dimensions; setListener must be called before a button is
 * tapped. showAvatar fills the avatar from a message bean, and show picks either the caller's size
 * or the defaults before anchoring.
 */
package com.tc.tcgirlpro_core2.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.app.TcGirlproApplication;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.util.NotifinationMessageBean;
import com.gardavan.util.ScreenUtil;

/**
 * Popup：新消息提示
 */

public class NotifyPopup  extends PopupWindow{
    private Context context;
    private View contentView;
    private ImageView avatarView;

    /**
     * Defaults used by show when it is not given a positive width and height: 52dp tall and the
     * full screen width.
     */
    private int height;
    private int width;
    private NotifyClickListener listener;

    public interface NotifyClickListener{
        void onClick(View view);
    }

    public void setListener(NotifyClickListener listener){
        this.listener=listener;
    }

    /**
     * Appended to every avatar URL so the image host is asked for a resized copy.
     */
    private String urlSuffix = "?x-oss-process=image/resize,p_50";

    /**
     * The layout must contain iv_avatar, tv_letGo and tv_chance. Both buttons call the same
     * onClick, so the receiver tells them apart by view id.
     */
    public NotifyPopup(Context context,int layoutId) {
        super(context);
        this.context=context;

        contentView= LayoutInflater.from(context).inflate(layoutId,null);
        avatarView=contentView.findViewById(R.id.iv_avatar);
        TextView tv_letGo=contentView.findViewById(R.id.tv_letGo);
        TextView tv_chance=contentView.findViewById(R.id.tv_chance);


        height= ScreenUtil.dpToPx(context,52.0F);
        width= ScreenUtil.getScreenWidth(context);

        // The popup window itself stays unfocused, while the content view is made focusable so the
        // key listener below can see key events.
        setFocusable(false);
        contentView.setFocusableInTouchMode(true);
        contentView.setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_BACK)//返回键时打印日志
                {
                    com.orhanobut.logger.Logger.d("OnKEYbANCK", new Object[0]);
                }

                // Returning false leaves the key event unconsumed, so the back key keeps its
                // normal effect after the log line.
                return false;
            }
        });
        setContentView(contentView);
        update();
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.ShowPopupAnimation);

        tv_chance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });

        tv_letGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });
    }

    /**
     * The default circular avatar serves as both placeholder and error image; nothing loads if the
     * layout lacks iv_avatar.
     */
    public void showAvatar(NotifinationMessageBean bean){
        if(avatarView!=null){
            GlideImageLoader.loadCircleImage(TcGirlproApplication.appContext,bean.getAvatar()+urlSuffix,avatarView,R.drawable.default_cir_avatar,R.drawable.default_cir_avatar);
        }
    }

    /**
     * A size is used only when both w and h are positive; for example show(false, anchor, 0, 100,
     * 20) falls back to 52dp by screen width and places the popup 20 pixels up from the bottom,
     * while yOffset is ignored in the drop-down path.
     */
    public void show(boolean isDropDown, View view, int w,int h,int yOffset){
        if(w>0&&h>0){
            setWidth(w);
            setHeight(h);
        }else{
            setWidth(width);
            setHeight(height);
        }
        if(isDropDown){
            showAsDropDown(view);
        }else{
            showAtLocation(view,Gravity.BOTTOM,0,yOffset);
        }
    }

}
