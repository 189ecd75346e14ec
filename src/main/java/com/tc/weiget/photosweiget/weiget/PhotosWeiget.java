/*
 * An Android widget that shows a photo album: it inflates a layout with a title bar, a
 * RecyclerView and a progress bar, and hands photo fetching, uploading and limit checks to a
 * lazily created PhotoPresenter. The presenter reports back through the PhotosView methods, and
 * most of these are passed unchanged to the PhotosBaseView given to setWidgetView, which handles
 * toasts, pickers, permissions and closing. setWidgetView must run before any forwarded call or
 * click. getPresenter must run before onResume, showUserInfo, uploadPhotos or submitAvatars,
 * because those use the presenter field directly.
 */
package com.tc.weiget.photosweiget.weiget;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tc.weiget.photosweiget.R;
import com.tc.weiget.photosweiget.PhotosView;
import com.tc.weiget.photosweiget.PhotosBaseView;
import com.tc.weiget.photosweiget.presenter.PhotoPresenter;
import com.tc.weiget.photosweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.litepal.SqUserInfo;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.litepal.crud.DataSupport;

public class PhotosWeiget extends BaseWidget implements View.OnClickListener, PhotosView {
    private TextView titleView;
    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private TextView rightTextView;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * Host that receives forwarded calls; it is null until setWidgetView runs, and every method
     * that uses it dereferences it without a check.
     */
    private PhotosBaseView containerView;

    public PhotosWeiget(Context context) {
        super(context);
    }

    public PhotosWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotosWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(NetCallback view) {
        // The cast throws ClassCastException if the callback passed in is not a PhotosBaseView.
        containerView = (PhotosBaseView) view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Views can only be looked up once the layout is inflated, so bindViews must follow
        // inflateLayout.
        inflateLayout(R.layout.weiget_photos);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightTextView = (TextView) findViewById(R.id.tv_title_right);
        // recycler view
        recyclerView = (RecyclerView) findViewById(R.id.rcl_photo_show);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    @Override
    protected void initEvents() {
        // Uses titleView and backLayout, so it relies on initView having run bindViews first; it
        // sets a fixed title and shows the back button wired to onClick.
        titleView.setText("我的相册");
        backLayout.setVisibility(VISIBLE);
        backLayout.setOnClickListener(this);
    }

    /**
     * Created by getPresenter; methods that use this field directly assume getPresenter has
     * already run.
     */
    private PhotoPresenter presenter;

    @Override
    public BasePresenter getPresenter() {
        // Creating the presenter once, and calling onCreate only at that moment, means repeated
        // getPresenter calls return the same presenter without initialising it again.
        if (presenter == null) {
            presenter = new PhotoPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The back button goes through close on the container.
        if (v.getId() == R.id.rl_title_back) {
            containerView.close();
        }
    }

    @Override
    public void close() {
        containerView.close();
    }

    @Override
    public void showToast10(String content) {
        containerView.showToast10(content);
    }

    @Override
    public void pickPhotos(int count, String type) {
        containerView.pickPhotos(count, type);
    }

    @Override
    public void requestPermission(String type) {
        containerView.requestPermission(type);
    }

    @Override
    public LayoutInflater getLayoutInflaters() {
        return containerView.getLayoutInflaters();
    }

    @Override
    public void openImageViewer(String imgList, int position) {
        containerView.openImageViewer(imgList, position);
    }

    @Override
    public void netUnable() {
        containerView.netUnable();
    }

    @Override
    public void netUnablePrompt() {
        containerView.netUnablePrompt();
    }

    @Override
    public void requestDataFinish() {
        containerView.requestDataFinish();
    }

    @Override
    public void requestDataFail(String msg) {
        containerView.requestDataFail(msg);
    }

    /**
     * Avatar strings from the latest showUserInfo; they are null until then, and submitAvatars
     * sends them as they are.
     */
    private String avatars;
    private String checkAvatars;

    @Override
    public void showUserInfo(UserInfoBean userBean) {
        // A null bean or null data returns early, so the saved avatar fields, the database row and
        // the list stay untouched.
        if (userBean == null) {
            return;
        }

        UserInfoBean.DataBean data = userBean.getData();
        if (data == null)
            return;
        avatars = data.getAvatars();
        checkAvatars = data.getCheckAvatars();

        // Caches both strings locally before building the list; LitePal's DataSupport.update with
        // id 1 changes only the SqUserInfo row whose id is 1.
        ContentValues values = new ContentValues();
        values.put("avatars", avatars);
        values.put("checkAvatars", checkAvatars);
        DataSupport.update(SqUserInfo.class, values, 1);
        presenter.initPhotos(recyclerView, avatars, checkAvatars);

    }

    /**
     * Passes the picked file paths and the type straight to the presenter.
     */
    public void uploadPhotos(List<String> filePaths, String type) {
        presenter.uploadPhotos(filePaths, type);
    }

    @Override
    public void updateProgress(long sofar, long total) {
        // The max is reset on each callback so the bar follows the current transfer, and both
        // longs are narrowed to int; for example sofar 512000 of total 1024000 shows the bar half
        // full.
        progressBar.setMax((int) total);
        progressBar.setProgress((int) sofar);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoList() {
        // Hiding the bar also marks that no upload is running, which showMessage reads.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String msg) {
        // Progress bar visibility serves as the upload state: VISIBLE means an upload is running,
        // so a fixed please-wait toast is shown; GONE means idle, so msg is passed to
        // requestPermission as the type; INVISIBLE does neither.
        int visibility = progressBar.getVisibility();
        if (visibility == View.VISIBLE) {
            containerView.showToast10("照片正在上传中，请稍等");
        } else if (visibility == View.GONE) {
            containerView.requestPermission(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the photos again every time the widget resumes.
        presenter.fetchPhotos();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void submitAvatars() {
        // Sends the avatar strings saved by the latest showUserInfo.
        presenter.checkPhotoLimit(avatars, checkAvatars);
    }

    public void pickIcon() {
        // Sends the icon pick through pickPhotos with count 1 and type "icon".
        containerView.pickPhotos(1, "icon");
    }
}
