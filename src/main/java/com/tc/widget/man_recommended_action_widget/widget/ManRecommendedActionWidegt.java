/*
 * Android widget that inflates its layout, then asks an outer view to show the recommended action
 * in the widget's frame layout. It forwards showRecommendedAction and getManRecommendedActionBean
 * to the view given to setWidgetView, and it creates its ActionPresenter on the first getPresenter
 * call. Both forwarding methods use widgetView without a null check, so it must be set before
 * either runs.
 */
package com.tc.widget.man_recommended_action_widget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tc.widget.man_recommended_action_widget.R;
import com.tc.widget.man_recommended_action_widget.presenter.ActionPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;

/**
 * 用途：男士推荐行为widget
 */
public class ManRecommendedActionWidegt extends BaseWidget implements ActionWidgetView {

    /**
     * Outer view that receives the forwarded calls; only setWidgetView assigns it.
     */
    private ActionWidgetContract widgetView;
    private FrameLayout frameLayout;

    public ManRecommendedActionWidegt(Context context) {
        super(context);
    }

    public ManRecommendedActionWidegt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ManRecommendedActionWidegt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        inflateLayout(R.layout.widegt_man_recommended_action);
        findViews();
        // Passes the container's id rather than the view; widgetView must already be set here.
        showRecommendedAction(R.id.man_framelayout);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void setWidgetView(NetCallback widgetView) {
        // The cast throws ClassCastException if the callback does not implement
        // ActionWidgetContract.
        this.widgetView = ((ActionWidgetContract) widgetView);
    }


    /**
     * 关联控件资源
     */
    private void findViews(){
        frameLayout=((FrameLayout) findViewById(R.id.man_framelayout));
    }


    private ActionPresenter presenter;

    /**
     * 懒加载获取Presenter实例
     */
    @Override
    public BasePresenter getPresenter() {
        // The presenter is created and its onCreate called once; later calls return the same
        // instance.
        if (presenter == null) {
            presenter = new ActionPresenter(this);
            presenter.onCreate(getContext());
        }

        return presenter;
    }

    @Override
    public String getManRecommendedActionBean() {
        return widgetView.getManRecommendedActionBean();
    }

    @Override
    public void netUnable() {
    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void showRecommendedAction(int resId) {
        widgetView.showRecommendedAction(resId);
    }

    @Override
    public void requestDataFinish() {
    }

    @Override
    public void requestDataFail(String msg) {
    }
}
