/*
 * Frame widget that inflates a container layout and hands that container's id to an outer
 * MineSwitchBaseView, which fills it with fragments. initView inflates the layout, setWidgetView
 * stores the outer view, and initData passes the id on, so setWidgetView must happen before
 * initData. The network-state callbacks are left empty.
 */
package com.tc.weiget.mineswitchweiget.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tc.weiget.mineswitchweiget.MineSwitchBaseView;
import com.tc.weiget.mineswitchweiget.MineSwitchView;
import com.tc.weiget.mineswitchweiget.presenter.MineSwitchPresenter;
import com.tc.weiget.mineweiget.R;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;

public class MineSwitchWeiget  extends BaseWidget  implements MineSwitchView {

    private MineSwitchPresenter presenter;


    //frameLayout
    private FrameLayout frameLayout;
    /**
     * Outer view that does the fragment work; this widget's setFragmentManagers only forwards to
     * it.
     */
    private MineSwitchBaseView widgetView;

    public MineSwitchWeiget(Context context) {
        super(context);
    }

    public MineSwitchWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineSwitchWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        inflateLayout(R.layout.mine_switch_weiget);
        frameLayout = (FrameLayout) findViewById(R.id.mine_frame_switch_laout);
    }
    /**
     * 接口回调--子类要实现该方法做具体处理
     *
     * @param widgetView
     */
    @Override
    public void setWidgetView(NetCallback widgetView) {
        // The cast throws ClassCastException if the argument is not a MineSwitchBaseView.
        this.widgetView = (MineSwitchBaseView) widgetView;
    }
    /**
     * 加载数据
     */
    @Override
    protected void initData() {
        // Passes the FrameLayout's view id, not a layout resource, so the receiver can place
        // fragments into that container.
        setFragmentManagers(R.id.mine_frame_switch_laout);
    }

    /**
     * 设置监听事件
     */
    @Override
    protected void initEvents() {

    }

    /**
     * 返回逻辑处理类
     *
     * @return
     */
    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call, with onCreate run once using this widget's context.
        if (presenter == null) {
            presenter = new MineSwitchPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    /**
     * 网络无网
     */
    @Override
    public void netUnable() {

    }

    /**
     * 网络无网显示提示语
     */
    @Override
    public void netUnablePrompt() {

    }

    /**
     * 当数据请求完成时的逻辑处理，如隐藏软盘等
     */
    @Override
    public void requestDataFinish() {

    }

    /**
     * 当数据请求失败的逻辑处理
     *
     * @param msg
     */
    @Override
    public void requestDataFail(String msg) {

    }

    @Override
    public void setFragmentManagers(int layout) {
        // Throws NullPointerException if setWidgetView has not run yet.
        widgetView.setFragmentManagers(layout);

    }
}
