/*
 * Builds an album screen as a BaseWidget with a title bar, a video layout holding a RecyclerView,
 * and a progress bar. getPresenter creates a PhotosVideosPresenter lazily, passing it this widget
 * and its Handler. initData asks the presenter to load videos. A message with what 1 on the
 * Handler hides the progress bar and asks the presenter to show them. Toasts, page finishing and
 * the Application are forwarded to the host PhotosVideosView set through setWidgetView.
 */
package com.tc.weiget.photosvideoweiget.weiget;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.photosvideoweiget.PhotosVideosListView;
import com.tc.weiget.photosvideoweiget.PhotosVideosView;
import com.tc.weiget.photosvideoweiget.presenter.PhotosVideosPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.zhy.autolayout.AutoRelativeLayout;

public class PhotosViedoWeiget extends BaseWidget implements View.OnClickListener, PhotosVideosListView{
    /**
     * Null until getPresenter runs, so initData and the Handler rely on getPresenter having been
     * called first.
     */
    private PhotosVideosPresenter presenter;
    private ProgressBar progressBar;
    private TextView titleName;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private AutoRelativeLayout rightLayout;
    private TextView rightText;
    private AutoRelativeLayout videoLayout;
    private RecyclerView recyclerView;
    /**
     * Host set by setWidgetView; the forwarding methods and the back click dereference it, so it
     * must be set before any of them run.
     */
    private PhotosVideosView videoView;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * widget and handles messages there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // what 1 ends loading: the spinner turned on by showLoading goes away before the
                // presenter fills the list; other codes are ignored.
                case 1:
                    progressBar.setVisibility(GONE);
                    presenter.showVideos();
                    break;
            }
        }
    };

    public PhotosViedoWeiget(Context context) {
        super(context);
    }
    public PhotosViedoWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PhotosViedoWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private void initViews() {
        titleName = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        videoLayout = (AutoRelativeLayout) findViewById(R.id.rl_video_show);
        recyclerView = (RecyclerView) findViewById(R.id.rcl_video_show);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }
    @Override
    protected void initView() {
        // Inflation must come before initViews, or every findViewById lookup returns null.
        inflateLayout(R.layout.weiget_photos_video);
        initViews();
    }
    @Override
    public void setWidgetView(NetCallback view) {
        // Any NetCallback other than a PhotosVideosView fails here with ClassCastException.
        videoView = (PhotosVideosView) view;
    }
    @Override
    protected void initData() {
        presenter.loadVideos();
    }
    @Override
    protected void initEvents() {
        titleName.setText("我的相册");
        backLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
    }
    @Override
    public BasePresenter getPresenter() {
        // Later calls reuse the same presenter, so onCreate runs once per widget.
        if (presenter == null) {
            presenter = new PhotosVideosPresenter(this,handler);
            presenter.onCreate(getContext());
        }
        return presenter;
    }
    @Override
    public void showToast11(String message) {
        videoView.showToast11(message);
    }
    @Override
    public void finishPage() {
        videoView.finishPage();
    }
    @Override
    public Application getApplications() {
        return videoView.getApplications();
    }
    @Override
    public void showEmpty() {
        // Hides the whole video area, RecyclerView included; showContent restores it.
        videoLayout.setVisibility(GONE);
    }
    @Override
    public void showContent() {
        videoLayout.setVisibility(VISIBLE);
    }
    @Override
    public RecyclerView getRecycler() {
        return recyclerView;
    }
    @Override
    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void requestDataFail(String str) {

    }
    @Override
    public void requestDataFinish() {

    }
    @Override
    public void netUnable() {

    }
    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void onClick(View v) {
        // Only the back area has a branch here, and it closes the host page.
        if (v.getId() == R.id.rl_title_back) {
            videoView.finishPage();
        }
    }
}
