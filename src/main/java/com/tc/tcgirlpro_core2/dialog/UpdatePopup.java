/*
 * Presents a version-upgrade prompt: the constructor inflates a caller-supplied layout, finds its
 * UpdateWidget, registers this popup as the widget's view, calls initView and then passes in the
 * version data. The widget drives the popup back through dismissUpdate, which closes it, and
 * onUpdateSelect, which forwards the chosen type to the OnVersionSelectListener set via
 * setListener. The request and network callbacks are left empty.
 */
package com.tc.tcgirlpro_core2.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.tc.tcgirlpro_core2.R;
import com.gardavan.util.ScreenUtil;
import com.widget.updateversionwidget.UpdateWidget;
import com.widget.updateversionwidget.UpdateWidgetView;
import com.widget.updateversionwidget.modle.VersionDataBean;

/**
 * Popup：版本升级
 */

public class UpdatePopup extends PopupWindow implements UpdateWidgetView{
    private Context context;
    private View contentView;
    private UpdateWidget updateWidget;

    private OnVersionSelectListener listener;

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String errMsg) {

    }

    @Override
    public void dismissUpdate() {
        dismiss();
    }

    @Override
    public void onUpdateSelect(int type) {
        // The type is passed through unchanged; setListener has to run before the widget reports a
        // choice.
        listener.onSelect(type);
    }

    public interface OnVersionSelectListener{
        void onSelect(int type);
    }



    private int height;
    private int width;

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    public void setListener(OnVersionSelectListener listener){
        this.listener=listener;
    }

    public UpdatePopup(Context context, int layoutId, VersionDataBean.DataBean dataBean) {
        super(context);
        this.context=context;

        contentView= LayoutInflater.from(context).inflate(layoutId,null);
        updateWidget=contentView.findViewById(R.id.update_widget);
        updateWidget.setWidgetView(this);
        updateWidget.initView();
        updateWidget.setUpDataInfo(dataBean);

        // Full-screen defaults, used by show when no positive width and height are supplied.
        height= ScreenUtil.getScreenHeight(context);
        width= ScreenUtil.getScreenWidth(context);

        setContentView(contentView);
        setFocusable(false);
        // Touches outside the popup are delivered to it; both interceptors below return false, so
        // the normal PopupWindow handling of those touches still runs.
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable());

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        setAnimationStyle(R.style.ShowPopupAnimation);

        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              return false;
            }
        });

    }

    /**
     * For example show(false, anchor, 0, 0) sizes the popup to the whole screen and centres it in
     * the window of anchor with no offset.
     */
    public void show(boolean isDropDown, View view, int w, int h){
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
            showAtLocation(view,Gravity.CENTER,0,0);
        }
    }

}
