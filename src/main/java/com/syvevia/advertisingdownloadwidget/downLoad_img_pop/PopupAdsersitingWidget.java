/*
 * Shows an advertisement image with a close button inside a BaseWidget. The widget does not fetch
 * data itself. setWidgetView stores the NetCallback it receives as an AdvertisingDataSource, and
 * getAdversiting forwards to it. initEvents and initData both read the ad from that source.
 * initData then loads the picture with rounded corners and shows a default drawable while it loads
 * or if loading fails. All network callbacks are empty.
 */
package com.syvevia.advertisingdownloadwidget.downLoad_img_pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.photo.GlideImageLoader;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.syvevia.advertisingdownloadwidget.R;
import com.syvevia.advertisingdownloadwidget.bean.ScreenAdvertisingBean;

public class PopupAdsersitingWidget extends BaseWidget implements View.OnClickListener, AdvertisingPopupView {

    private ImageView adImageView;
    private ImageView closeButton;

    private AdvertisingDataSource dataSource;

    private ScreenAdvertisingBean.DataBean adData;


    public PopupAdsersitingWidget(Context context) {
        super(context);
    }

    public PopupAdsersitingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupAdsersitingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_popup_adsersiting);
        adImageView = (ImageView) findViewById(R.id.iv_adsersiting);
        closeButton = (ImageView) findViewById(R.id.iv_close);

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
    public void requestDataFail(String result) {

    }

    /**
     * The cast throws if p does not implement AdvertisingDataSource. This method must run before
     * getAdversiting is reached, or dataSource is null.
     */
    @Override
    public void setWidgetView(NetCallback p) {
        dataSource = (AdvertisingDataSource) p;

    }

    @Override
    protected void initData() {

        // Fetches the ad again only if initEvents has not already stored one. A null result from
        // the source fails at getPicture below.
        if (adData == null) {
            adData = getAdversiting();
        }

        // Uses the application context for the image load, with the default popup drawable as both
        // placeholder and error image and a corner value of 7.
        GlideImageLoader.loadRoundedImage(getContext().getApplicationContext(),
                adData.getPicture(),
                adImageView,
                R.drawable.defaule_popup_adv,
                R.drawable.defaule_popup_adv,
                7,
                0);
    }

    @Override
    protected void initEvents() {
        // Replaces any earlier ad with the source's current one each time events are initialised.
        adData = getAdversiting();
        adImageView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    /**
     * Returns null, so this widget has no presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public ScreenAdvertisingBean.DataBean getAdversiting() {
        return dataSource.getAdversiting();
    }

    @Override
    public void onClick(View v) {
    }


}
