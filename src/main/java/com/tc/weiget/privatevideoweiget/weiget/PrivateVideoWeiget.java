/*
 * A widget screen for showing, uploading, replacing and deleting one private video, whose state is
 * just the text of two labels: the title-bar right label and the upload label. onClick reads both
 * labels and chooses to upload, switch into or out of delete mode, delete, or open the
 * recorder/gallery picker. Presenter callbacks reset the labels and reload the list. A path picked
 * elsewhere arrives as a PriveteVideoPathEvent over EventBus, registered in initView and
 * unregistered in recycle. videoId, videoPath and extraParam hold the current video and are passed
 * to presenter.showVideos to draw the list, while host carries out toasts, closing and opening the
 * recorder or picker.
 */
package com.tc.weiget.privatevideoweiget.weiget;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.app.eventbean.PriveteVideoPathEvent;
import com.orhanobut.logger.Logger;
import com.tc.weiget.litterhelperweiget.R;
import com.tc.weiget.privatevideoweiget.PrivateVideoView;
import com.tc.weiget.privatevideoweiget.PrivateVideoBaseView;
import com.tc.weiget.privatevideoweiget.presenter.PrivateVideoPresenter;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.PhotoOptionsDialog;
import com.gardavan.util.ThumbnailLoader;
import com.zhy.autolayout.AutoRelativeLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateVideoWeiget extends BaseWidget implements View.OnClickListener, PrivateVideoView {

    private AutoRelativeLayout backLayout;
    private AutoRelativeLayout rightIconLayout;
    private AutoRelativeLayout rightLayout;
    private TextView rightText;
    private TextView titleText;
    private AutoRelativeLayout videoListLayout;
    private RecyclerView videoList;
    private TextView uploadText;
    private PrivateVideoPresenter presenter;
    private ProgressBar progressBar;
    private PhotoOptionsDialog pickerDialog;
    /**
     * Time in milliseconds of the last accepted upload-label tap; it starts at 0, so the first tap
     * always passes the two-second check.
     */
    private long lastClickTime;
    /**
     * Together with videoPath and extraParam, holds the current video; showAuditInfo and the path
     * event fill them, and showEmptyState clears the path and extra value.
     */
    private String videoId;
    private String videoPath;
    private String extraParam;
    /**
     * Set in setWidgetView; every toast, close and recorder or picker request goes through it, so
     * it must be set before any of those run.
     */
    private PrivateVideoBaseView host;
    private AutoRelativeLayout playerLayout;
    private JzvdStd videoPlayer;
    private ImageView closeButton;
    /**
     * Both labels are cached copies, re-read at the start of onClick and onMoonEvent before any
     * comparison.
     */
    private String rightLabel;
    private String uploadLabel;

    public PrivateVideoWeiget(Context context) {
        super(context);
    }

    public PrivateVideoWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivateVideoWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The lookups only work after the layout is inflated, which is why initView calls this after
     * inflateLayout.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_name);
        backLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_back);
        rightIconLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right_icon);
        rightLayout = (AutoRelativeLayout) findViewById(R.id.rl_title_right);
        rightText = (TextView) findViewById(R.id.tv_title_right);
        videoListLayout = (AutoRelativeLayout) findViewById(R.id.rl_video_show);
        videoList = (RecyclerView) findViewById(R.id.rcl_video_show);
        uploadText = (TextView) findViewById(R.id.tv_upload_video);
        playerLayout = (AutoRelativeLayout) findViewById(R.id.rl_player);
        videoPlayer = (JzvdStd) findViewById(R.id.videoplayer);
        closeButton = (ImageView) findViewById(R.id.iv_close_player);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_private_video);
        // Pairs with the unregister in recycle; without it onMoonEvent would never receive a
        // picked path.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void setWidgetView(NetCallback widget) {
        // The cast throws ClassCastException if the callback given is not a PrivateVideoBaseView.
        host = (PrivateVideoBaseView) widget;
    }

    @Override
    protected void initData() {
        loadVideos();
    }

    private void loadVideos() {
        // presenter is dereferenced without a check, so getPresenter must have created it before
        // this runs.
        presenter.loadPrivateVideos();
    }

    @Override
    protected void initEvents() {
        titleText.setText("编辑私密视频");
        backLayout.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        uploadText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once on first call and reused afterwards, so onCreate runs only once per widget.
        if (presenter == null) {
            presenter = new PrivateVideoPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    /**
     * Runs on the main thread because it changes views. It redraws the list with the new path and
     * no type, then picks the matching confirm state. A blank right label with upload-video below
     * means a first upload, so it becomes sure plus upload-video. Edit plus again-upload means a
     * replacement, so it becomes sure plus again-upload. Any other pair, such as delete mode,
     * keeps its labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(PriveteVideoPathEvent event) {
        videoPath = event.getPath();
        requestVideos(videoId, videoPath, null);
        rightLabel = rightText.getText().toString().trim();
        uploadLabel = uploadText.getText().toString().trim();
        Logger.d("titleRight==" + rightLabel +
                ",upload" + uploadLabel + ",videoPaths==" + videoPath);
        if (TextUtils.isEmpty(rightLabel) && getResources().getString(R.string.upload_video).equals(uploadLabel)) {
            showUploadState();
        } else if (getResources().getString(R.string.edit).equals(rightLabel) && getResources().getString(R.string.againUpload).equals(uploadLabel)) {
            showAgainUploadState();
        }
    }

    @Override
    public void showToast12(String msg) {
        host.showToast12(msg);
    }

    @Override
    public void close() {
        host.close();
    }

    @Override
    public void openVideoRecorder() {
        host.openVideoRecorder();
    }

    @Override
    public Application getApplications() {
        return host.getApplications();
    }

    /**
     * The sure label is what onClick reads as a request to upload for the first time.
     */
    public void showUploadState() {
        rightText.setText(getResources().getString(R.string.sure));
        uploadText.setText(getResources().getString(R.string.upload_video));
    }

    /**
     * State when a video exists: edit on the right, again-upload below.
     */
    @Override
    public void showContent() {
        rightText.setText(getResources().getString(R.string.edit));
        uploadText.setText(getResources().getString(R.string.againUpload));
    }

    /**
     * State with no video. The blank right label matches none of the onClick cases, and the path
     * and type are cleared before the list is redrawn with only the id.
     */
    @Override
    public void showEmptyState() {
        rightText.setText("");
        uploadText.setText(getResources().getString(R.string.upload_video));
        videoPath = null;
        extraParam = null;
        requestVideos(videoId, videoPath, extraParam);
    }

    public void showAgainUploadState() {
        rightText.setText(getResources().getString(R.string.sure));
        uploadText.setText(getResources().getString(R.string.againUpload));
    }

    /**
     * onClick reads cancel plus delete-video as delete mode: a tap on the upload label deletes,
     * and a tap on the right label leaves.
     */
    public void showDeleteState() {
        rightText.setText(getResources().getString(R.string.cancel));
        uploadText.setText(getResources().getString(R.string.delete_video));
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Shows the player overlay, sets the url up in normal window mode with an empty title, and
     * uses a bitmap loaded from the same url as the cover.
     */
    @Override
    public void setPlayers(String url) {
        playerLayout.setVisibility(VISIBLE);
        videoPlayer.setUp(url, "", Jzvd.SCREEN_WINDOW_NORMAL);
        Bitmap bitmap = ThumbnailLoader.getVideoThumbnail(url, 1);
        videoPlayer.thumbImageView.setImageBitmap(bitmap);
    }

    @Override
    public void showEmptyList() {
        videoListLayout.setVisibility(View.GONE);
    }

    @Override
    public void showList() {
        videoListLayout.setVisibility(VISIBLE);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void openVideoPicker() {
        host.openVideoPicker();
    }

    @Override
    public void showAuditInfo(String ids, String paths, String type) {
        videoId = ids;
        videoPath = paths;
        extraParam = type;
        if (TextUtils.isEmpty(videoPath)) {
            return;
        }
        requestVideos(videoId, videoPath, extraParam);
    }

    private void requestVideos(String ids, String paths, String type) {
        presenter.showVideos(ids, paths, type, videoList);
    }

    @Override
    public void onUploadSuccess() {
        hideLoading();
        host.showToast12(getResources().getString(R.string.upload_success));
        showContent();
        loadVideos();
    }

    @Override
    public void showUploadError() {
        hideLoading();
        host.showToast12(getResources().getString(R.string.bad_internet));
        showUploadState();
    }

    /**
     * showEmptyState already redraws the list without a path; loadVideos then fetches it again.
     */
    @Override
    public void showDeleteSuccess() {
        hideLoading();
        host.showToast12(getResources().getString(R.string.delete_video_success));
        showEmptyState();
        loadVideos();
    }

    @Override
    public void showDeleteError() {
        hideLoading();
        host.showToast12(getResources().getString(R.string.bad_internet));
        showDeleteState();
        loadVideos();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        rightLabel = rightText.getText().toString().trim();
        uploadLabel = uploadText.getText().toString().trim();
        if (id == R.id.rl_title_back) {
            host.close();
        } else if (id == R.id.rl_title_right) {
            if (getResources().getString(R.string.sure).equals(rightLabel) && getResources().getString(R.string.upload_video).equals(uploadLabel)) {
                Logger.d("第一次上传视频--videoPaths==" + videoPath+",videoIds=="+videoId);
                progressBar.setVisibility(View.VISIBLE);
                presenter.uploadVideo(videoId,videoPath);
            } else if (getResources().getString(R.string.sure).equals(rightLabel) && getResources().getString(R.string.againUpload).equals(uploadLabel)) {
                Logger.d("更新视频--videoPaths==" + videoPath+",videoIds=="+videoId);
                progressBar.setVisibility(View.VISIBLE);
                presenter.uploadVideo(videoId,videoPath);
            } else if (getResources().getString(R.string.edit).equals(rightLabel) && getResources().getString(R.string.againUpload).equals(uploadLabel)) {
                showDeleteState();
            } else if (getResources().getString(R.string.cancel).equals(rightLabel) && getResources().getString(R.string.delete_video).equals(uploadLabel)) {
                showContent();
            } else {
                host.showToast12("请稍后再试");
            }
        } else if (id == R.id.tv_upload_video) {
            // While the label reads delete-video a tap deletes the current id; otherwise it opens
            // the source picker.
            if (!getResources().getString(R.string.delete_video).equals(uploadLabel)) {
                // ignore repeated taps within two seconds
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                    showPickerDialog();
                }
            } else {

                progressBar.setVisibility(View.VISIBLE);
                presenter.deleteVideo(videoId);
            }
        } else if (id == R.id.iv_close_player) {
            // Releases every Jzvd player, not only this one, before hiding the overlay.
            Jzvd.releaseAllVideos();
            playerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new PhotoOptionsDialog on each call. Its delete slot is relabelled as shoot and
     * opens the recorder, and its photo slot opens the gallery picker; each choice dismisses the
     * dialog first.
     */
    private void showPickerDialog() {
        pickerDialog = new PhotoOptionsDialog(getContext());
        pickerDialog.setDeleteText("拍摄");
        pickerDialog.setCheckPhotoText("选择相册");
        pickerDialog.setCancelText("取消");
        pickerDialog.setDeleteListener(new PhotoOptionsDialog.OnDeleteListener() {
            @Override
            public void onDelete() {
                pickerDialog.dismiss();
                host.openVideoRecorder();
            }
        });
        pickerDialog.setCheckPhotoListener(new PhotoOptionsDialog.OnCheckPhotoListener() {
            @Override
            public void onCheckPhoto() {
                pickerDialog.dismiss();
                host.openVideoPicker();
            }
        });
        pickerDialog.setCancelListener(new PhotoOptionsDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                pickerDialog.dismiss();
            }
        });
        pickerDialog.show();
    }

    /**
     * The network callbacks are left empty here; loading and errors are shown through the upload
     * and delete callbacks instead.
     */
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
    public void requestDataFail(String message) {

    }

    @Override
    public void recycle() {
        super.recycle();
        EventBus.getDefault().unregister(this);
    }
}
