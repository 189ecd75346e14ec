/*
 * Frame-layout host widget that switches pages in response to EventBus change events and turns the
 * back key into an event. It registers with EventBus in initView and unregisters in recycle, so
 * each instance must be recycled to stop receiving events. Page changes are not done here:
 * showPage forwards to the ContainerView given through setWidgetView, and initData starts with
 * page "1".
 */
package com.tc.widget.roaminglocationcontainerwidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.app.eventbean.RoamingLocationContainerChangeEvent;
import com.orhanobut.logger.Logger;
import com.tc.widget.roaminglocationcontainerwidget.R;
import com.tc.widget.roaminglocationcontainerwidget.presenter.RoamingContainerPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoamingLocationContainerWidget extends BaseWidget implements RoamingContainerView {
    /**
     * Assigned only by setWidgetView, and both showPage and initData need it to be set first.
     */
    private ContainerView containerView;
    private RoamingContainerPresenter presenter;

    private FrameLayout container;

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.framelayout_container);
    }

    public RoamingLocationContainerWidget(Context context) {
        super(context);
    }

    public RoamingLocationContainerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoamingLocationContainerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.widget_roaming_location_container);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback iviewRef) {
        this.containerView = (ContainerView) iviewRef;
    }

    /**
     * 默认加载第1页
     */
    @Override
    protected void initData() {
        showPage("1");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeContainerPage(RoamingLocationContainerChangeEvent event) {
        if(event!=null){
            String eventType = event.getType();
            Logger.d("载体收到通知--event==" + event.toString());
            if("1".equals(eventType)){
                showPage(event.getPageNumber());
            }
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily on the first call and reused afterwards.
        if (presenter == null) {
            presenter = new RoamingContainerPresenter(this);
        }
        return presenter;
    }

    public Context getContexts() {
        return getContext();
    }

    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    /**
     * Returns the id of the frame layout that pages are placed into.
     */
    public int getFragmentId() {
        return R.id.framelayout_container;
    }

    /**
     * 切换到某一页
     *
     * @param pageNumber 页数
     */
    @Override
    public void showPage(String pageNumber) {
        containerView.showPage(pageNumber);

    }

    @Override
    public void recycle() {
        super.recycle();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String error) {

    }

    private long lastBackTime;

    /**
     * 处理默认返回事件，1秒内只发送一次返回通知
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, but the event is posted at most once per 1000 ms. For example,
        // presses at t, t+600 and t+1200 ms post at t and t+1200. Other keys go to the default
        // handling.
        boolean isConsure;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (System.currentTimeMillis() - lastBackTime > 1000) {
                lastBackTime = System.currentTimeMillis();

                // Posts a change event built from "2" rather than navigating back directly.
                EventBus.getDefault().post(new RoamingLocationContainerChangeEvent("2"));
            }
            isConsure = true;

        } else {
            isConsure = super.onKeyDown(keyCode, event);
        }
        return isConsure;
    }
}
