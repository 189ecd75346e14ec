/*
 * Widget that shows an image gallery: it inflates a layout holding a ViewPager, asks the host view
 * given to setWidgetView for the image list and starting position, and hands both, with the pager,
 * to an ImagePresenter. initData needs the pager from initView, the host from setWidgetView and
 * the presenter created by getPresenter, so all three must have run first.
 */
package com.tc.widget.personaldata.weiget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.tc.widget.personaldata.R;
import com.tc.widget.personaldata.presenter.ImagePresenter;
import com.tc.widget.personaldata.PhotoPreviewView;
import com.tc.widget.personaldata.ImagePreviewView;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;

public class ImageWeiget extends BaseWidget implements PhotoPreviewView {
    private ViewPager pager;

    private ImagePresenter presenter=null;
    private ImagePreviewView dataView;

    public ImageWeiget(Context context) {
        super(context);
    }

    public ImageWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageWeiget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_image);
        pager = (ViewPager) findViewById(R.id.pager);
    }
    @Override
    public void setWidgetView(NetCallback callback) {
        // The callback must be an ImagePreviewView or this cast throws ClassCastException;
        // getImaList and getImgPosition both read from it.
        dataView = (ImagePreviewView) callback;
    }
    @Override
    protected void initData() {
        String imglist=getImaList();
        int imgPosition=getImgPosition();
        presenter.showImages(imglist,imgPosition,pager);

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public BasePresenter getPresenter() {
        // Created once, with onCreate called straight away so the presenter has a Context before
        // showImages runs.
        if (presenter == null){
            presenter=new ImagePresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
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
    public void requestDataFail(String errMsg) {

    }

    @Override
    public String getImaList() {
        return dataView.getImaList();
    }

    @Override
    public int getImgPosition() {
        return dataView.getImgPosition();
    }
}
