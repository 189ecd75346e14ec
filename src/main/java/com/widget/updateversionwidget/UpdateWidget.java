/*
 * Shows an update prompt whose two buttons only report their view id to the host, and draws
 * download progress received as events on the default EventBus. setWidgetView must supply the host
 * before any click or progress event arrives, since both paths call it. The widget registers in
 * initView, registers again on attach if it is missing, and unregisters on detach, so a detached
 * widget gets no progress.
 */
package com.widget.updateversionwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.eventbean.UpDatePercentageBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.widget.updateversionwidget.modle.VersionDataBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The update offer: "update" and "close" go to the host by view id; the download's progress
 * (UpDatePercentageBean) shows in a bar, and the host closes it when the download is done.
 */
public class UpdateWidget extends BaseWidget implements View.OnClickListener {
    private UpdateWidgetView widgetView;
    private ProgressBar progressBar;
    private TextView progressText;

    public UpdateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        inflateLayout(R.layout.widget_update_version);
        progressBar = (ProgressBar) findViewById(R.id.pb_update);
        progressText = (TextView) findViewById(R.id.tv_update_progress);
        findViewById(R.id.iv_update).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Registered here as well as in onAttachedToWindow; the isRegistered guard there keeps the
        // second call from registering twice, which EventBus rejects with an exception.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before the view leaves the window stops the default bus from keeping this
        // widget and calling onProgress on views no longer shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The release's answer names only its file, which the host downloads; the offer shows nothing of it.
     */
    public void setUpDataInfo(VersionDataBean.DataBean dataBean) {
    }

    @Override
    public void setWidgetView(NetCallback netCallback) {
        // The host must implement UpdateWidgetView; any other NetCallback fails this cast with a
        // ClassCastException.
        widgetView = (UpdateWidgetView) netCallback;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        widgetView.onUpdateSelect(v.getId());
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so it may touch views even when the event
     * is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(UpDatePercentageBean bean) {
        progressBar.setVisibility(VISIBLE);
        // The percentage goes straight into the bar; with ProgressBar's default maximum of 100, a
        // value of 45 fills 45 percent of it.
        progressBar.setProgress(bean.getPercentage());
        progressText.setText(getContext().getString(R.string.update_progress, bean.getPercentage()));
        if (bean.isFinish()) {
            widgetView.dismissUpdate();
        }
    }
}
