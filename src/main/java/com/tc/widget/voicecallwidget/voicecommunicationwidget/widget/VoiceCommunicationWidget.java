/*
 * Hosts the voice call screen in a FrameLayout but leaves the choice of page to a host object set
 * through setWidgetView. Every CommunicationBaseView method here only forwards to that host. At
 * start, the host's JSON value is checked and its page code is mapped to a page name. Later,
 * EventBus events on the main thread can switch the page. Any bad value shows a fixed prompt and
 * asks the host to close.
 */
package com.tc.widget.voicecallwidget.voicecommunicationwidget.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.tc.widget.videocallwidget.R;
import com.tc.widget.voicecallwidget.voicecommunicationwidget.presenter.CommunicationPresenterImpl;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.JsonUtil;
import com.gardavan.utilbean.VideoAndVoiceCommunicationDefaultBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：<通话主页面> <br>
 */
public class VoiceCommunicationWidget extends BaseWidget implements CommunicationView {
    /**
     * Looked up from the inflated layout. The host receives the container's id, not this field,
     * when a page is shown.
     */
    private FrameLayout containerLayout;
    private Handler handler = new Handler();
    private String defaultValue;
    private String imageSuffix = "?x-oss-process=image/resize,p_50";
    /**
     * Target of every delegate method. It is null until setWidgetView runs, so initData or
     * closeView before that throws NullPointerException.
     */
    private CommunicationBaseView view;

    private CommunicationPresenterImpl presenter;
    private Animation animation;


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
    public void requestDataFail(String s) {

    }



    public VoiceCommunicationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VoiceCommunicationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceCommunicationWidget(Context context) {
        super(context);
    }


    private void initContainer() {
        containerLayout = findViewById(R.id.framelayout_container);
    }

    /**
     * Created lazily on the first request and then reused, so recycle only destroys a presenter
     * that was actually requested.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new CommunicationPresenterImpl(this);
        }
        return presenter;
    }

    public Context getContexts() {
        return getContext();
    }

    public Context getApplicationContexts() {
        return getContexts().getApplicationContext();
    }

    @Override
    protected void initView() {
        // The layout must be inflated before initContainer, or findViewById finds no container.
        // The register here pairs with the unregister in recycle.
        inflateLayout(R.layout.widget_voice_communication);
        EventBus.getDefault().register(this);

        initContainer();

    }

    /**
     * The host's only start call (it never calls initWidget): takes the host and starts the widget.
     */
    public void setView(CommunicationBaseView host) {
        bindWidgetView(host);
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // Casts the generic callback, so a host that does not implement CommunicationBaseView
        // fails here with ClassCastException.
        this.view = (CommunicationBaseView) view;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {
        defaultValue = getDefaultValue();

        // TextUtils.isEmpty also covers null, so a missing start value goes to the error path
        // without parsing.
        if (TextUtils.isEmpty(defaultValue)) {
            getsTheWrongValue();
        } else {
            //解析业务信息判空
            VideoAndVoiceCommunicationDefaultBean value = JsonUtil.fromJson(defaultValue, VideoAndVoiceCommunicationDefaultBean.class);
            if (value != null) {
                // Only callType "2" is accepted. Any other value, including null, ends in
                // getsTheWrongValue.
                if ("2".equals(value.getCallType())) {
                    String communicationPage = value.getCommunicationPage();
                    String currentPage = "";
                    // Maps the page code to the name the host receives; for example,
                    // communicationPage "3" becomes "answer_type". A null code becomes "", which
                    // falls to the default case.
                    switch (communicationPage == null ? "" : communicationPage) {
                        case "1":
                            currentPage = "in_reverse_type";
                            break;
                        case "2":
                            currentPage = "call_type";
                            break;
                        case "3":
                            currentPage = "answer_type";
                            break;
                        case "4":
                            currentPage = "communicate_type";
                            break;
                        default:
                            // Returning here skips setCurrentPage and showCommunicationPage, so an
                            // unknown code shows no page.
                            getsTheWrongValue();
                            return;
                    }
                    // Stores the chosen name on the bean, so the host gets it both as the argument
                    // and inside the bean.
                    value.setCurrentPage(currentPage);
                    showCommunicationPage(R.id.framelayout_container, currentPage, value);
                } else {
                    getsTheWrongValue();
                }
            } else {
                getsTheWrongValue();
            }
        }

    }

    /**
     * Runs on the main thread for each posted VideoAndVoiceCommunicationDefaultBean while the
     * widget is registered, so other code can switch pages after start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeOrOpenCalling(VideoAndVoiceCommunicationDefaultBean callResultBean) {
        Logger.d("接收到改变页面通知--callResultBean==" + callResultBean.toString());
        if (callResultBean != null) {
            Logger.d("callResultBean==" + callResultBean.toString());
            int pageIndex = -1;
            String currentPage = callResultBean.getCurrentPage();
            // Only the four known names set an index. For example, "call_type" gives 1 and is
            // shown, while a null or unknown name leaves -1 and takes the error path.
            switch (currentPage == null ? "" : currentPage) {
                case "in_reverse_type":
                    pageIndex = 0;
                    break;
                case "call_type":
                    pageIndex = 1;
                    break;
                case "answer_type":
                    pageIndex = 2;
                    break;
                case "communicate_type":
                    pageIndex = 3;
                    break;
            }
            switch (pageIndex) {
                case 0:
                case 1:
                case 2:
                case 3:
                    showCommunicationPage(R.id.framelayout_container, callResultBean.getCurrentPage(), callResultBean);
                    break;
                default:
                    getsTheWrongValue();
                    break;
            }
        }
    }


    /**
     * Shared failure path: shows a prompt asking the caller to check the passed value's format,
     * then asks the host to close.
     */
    private void getsTheWrongValue() {
        //错误逻辑
        showMessage("请检查所传的值格式是否正确");
        closeView();
    }


    @Override
    public void closeView() {
        view.closeView();
    }

    @Override
    public String getDefaultValue() {
        return view.getDefaultValue();
    }

    @Override
    public void showMessage(String trim) {
        view.showMessage(trim);
    }

    @Override
    public void showCommunicationPage(int frameLayoutLayout, String communicationFragment, VideoAndVoiceCommunicationDefaultBean communicationDefaultBean) {
        view.showCommunicationPage(frameLayoutLayout, communicationFragment, communicationDefaultBean);
    }

    /**
     * Cancels any animation, lets an existing presenter clean up, and stops EventBus delivery so a
     * recycled widget no longer switches pages.
     */
    @Override
    public void recycle() {
        super.recycle();
        if (animation != null) {
            animation.cancel();
            animation = null;
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
