/*
 * Runs a camera screen that records a short video by long-press, plays it back, then passes its
 * path on or uploads it. A long press starts recording plus a 100 ms timer that fills the progress
 * bar; release, or the timer's 60th tick, ends it through stopRecording, which keeps clips of one
 * second or more and swaps camera preview for playback on the same texture view. While recordPath
 * is set, resume and surface callbacks replay the clip instead of previewing, and the close and
 * choose buttons act on it. Pausing releases camera, player and timers; EventBus registration
 * spans initView to recycle.
 */
package com.tc.weiget.videoauthenticationweiget.weiget;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.eventbean.AboutPermissionsEvent;
import com.app.eventbean.PriveteVideoPathEvent;
import com.orhanobut.logger.Logger;
import com.tc.weiget.videoauthenticationweiget.AuthenticationView;
import com.tc.weiget.videoauthenticationweiget.R;
import com.tc.weiget.videoauthenticationweiget.VideoAuthView;
import com.tc.weiget.videoauthenticationweiget.camera.CameraController;
import com.tc.weiget.videoauthenticationweiget.camera.CameraProgressBar;
import com.tc.weiget.videoauthenticationweiget.camera.CameraView;
import com.tc.weiget.videoauthenticationweiget.camera.VideoPlayer;
import com.tc.weiget.videoauthenticationweiget.presenter.VideoAuthPresenter;
import com.tc.weiget.videoauthenticationweiget.util.FileUtil;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.SharedPrefsHelper;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for its two buttons and as the VideoAuthView the presenter reports
 * to; several callbacks just forward to the host view.
 */
public class VideoAuthenticationWeiget extends BaseWidget implements View.OnClickListener, VideoAuthView {

    private Context context;
    private TextureView textureView;
    private CameraView cameraView;
    private CameraProgressBar recordProgressBar;
    private ImageView closeButton;
    private ImageView chooseButton;
    private TextView hintText;
    private ProgressBar loadingBar;

    private AuthenticationView view;
    private VideoAuthPresenter presenter;
    private CameraController cameraManager;
    private VideoPlayer previewHelper;
    /**
     * True only between a successful startRecording and the next stopRecording; keeps the timer
     * and the finger release from both stopping one take.
     */
    private boolean recordStarted;
    /**
     * Set from the picture callback's save result; makes the close button resume preview instead
     * of finishing the host.
     */
    private boolean recordSaved;
    /**
     * True while the progress button is held; initCamera maps it to focus type 1, otherwise 0.
     */
    private boolean recording;

    /**
     * Path of the current clip; null or empty means no clip is kept, which decides between preview
     * and playback throughout.
     */
    private String recordPath;
    private long recordStartTime;
    /**
     * Clip length in ms, estimated as timer ticks times 100 rather than from wall-clock time.
     */
    private int recordDuration;
    /**
     * Time of the last accepted choose tap, used to ignore further taps for 8 seconds.
     */
    private long lastChooseTime = 0;
    private Subscription progressSubscription;
    private Subscription saveSubscription;

    public VideoAuthenticationWeiget(Context context) {
        super(context);
    }

    public VideoAuthenticationWeiget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAuthenticationWeiget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setWidgetView(NetCallback d) {
        // The host must pass an AuthenticationView or the cast throws; initCamera and the
        // forwarding callbacks use this field, so it has to be set before initView runs.
        view = (AuthenticationView) d;
    }

    @Override
    protected void initView() {
        inflateLayout(R.layout.weiget_video_authentication);
        // Registered here and unregistered in recycle, so onMoonEvent receives permission events
        // for the widget's whole lifetime.
        EventBus.getDefault().register(this);

        context = getContext();
        bindViews();
        // Must follow bindViews, since initCamera attaches listeners to the bound views.
        initCamera();
    }

    @Override
    protected void initEvents() {
        closeButton.setOnClickListener(this);
        chooseButton.setOnClickListener(this);
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once on first request; the upload in onClick reads the presenter field directly
        // and so depends on this having run.
        if (presenter == null) {
            presenter = new VideoAuthPresenter(this);
            presenter.onCreate(getContext());
        }
        return presenter;
    }

    @Override
    public void netUnablePrompt() {

    }

    @Override
    public void netUnable() {

    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void requestDataFail(String s) {

    }

    @Override
    public void finishAndRefresh() {
        view.finishAndRefresh();
    }

    @Override
    public Application getApplications() {
        return view.getApplications();
    }

    @Override
    public void showToast12(String message) {
        view.showToast12(message);
    }

    @Override
    public void showContent() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onUploadProgress(long progress, long total) {
        // The long byte counts are cast to int for the ProgressBar; the bar stays visible until
        // showContent hides it.
        loadingBar.setMax((int) total);
        loadingBar.setProgress((int) progress);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        textureView = (TextureView) findViewById(R.id.mTextureView);
        cameraView = (CameraView) findViewById(R.id.mCameraView);
        recordProgressBar = (CameraProgressBar) findViewById(R.id.mProgressbar);
        chooseButton = (ImageView) findViewById(R.id.iv_choice);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        hintText = (TextView) findViewById(R.id.tv_hint);
    }

    protected void initCamera() {
        Application applications=view.getApplications();
        cameraManager = CameraController.getInstance(applications);
        previewHelper = VideoPlayer.getInstance(applications);
        // Reads the type stored under "CameraParametersType", which onLongClickUp sets to 1 after
        // a focus failure, so that fallback carries into the next setup.
        cameraManager.setParametersType(SharedPrefsHelper.getInstance(getContext().getApplicationContext()).getInt("CameraParametersType"));
        try {
            // recording is false unless a press is in progress, giving focus type 0; a failure is
            // only toasted and logged, and setup continues.
            cameraManager.setFocusType(recording ? 1 : 0);
        }catch (Exception e){
            view.showToast12("\u5f55\u5236\u6709\u8bef\uff0c\u8bf7\u8054\u7cfb\u5b98\u65b9\u5ba2\u670d");
            Logger.d("\u5bf9\u7126\u95ee\u9898=="+e.getMessage());
        }
        // 60 matches take(60) below: one unit per 100 ms tick, so a full bar is 6 seconds.
        recordProgressBar.setMaxProgress(60);

        recordProgressBar.setOnProgressTouchListener(new CameraProgressBar.OnProgressTouchListener() {
            @Override
            public void onClick(CameraProgressBar drawWeightsButton) {

            }

            @Override
            public void onLongClick(CameraProgressBar drawWeightsButton) {
                // This start time is only logged in stopRecording; the kept duration comes from
                // the bar instead.
                recordStartTime = System.currentTimeMillis();
                recording = true;
                hintText.setVisibility(GONE);
                try {
                    // Switching to focus type 1 must succeed first; on failure the press is
                    // abandoned and nothing is recorded.
                    cameraManager.setFocusType(1);
                }catch (Exception e){
                    view.showToast12("\u5f55\u5236\u6709\u8bef\uff0c\u8bf7\u8054\u7cfb\u5b98\u65b9\u5ba2\u670d");
                    Logger.d("\u5bf9\u7126\u95ee\u9898=="+e.getMessage());
                    return;
                }
                recordPath = FileUtil.getVideoPath(context);
                // With an empty path nothing records and no ticks run. The release then sees
                // progress 0 and treats the clip as too short. A recording that fails to start
                // leaves no path either, and asks for another try.
                if (!TextUtils.isEmpty(recordPath)) {
                    if (!cameraManager.startRecording(recordPath)) {
                        FileUtil.deleteFile(new File(recordPath));
                        recordPath = null;
                        view.showToast12("\u5f55\u5236\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u5f55\u5236");
                        return;
                    }
                    // Set only once recording has actually begun, so the release and pause paths
                    // stop the recorder only while it runs.
                    recordStarted = true;

                    // 控制进度条
                    progressSubscription = Observable.interval(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                            .take(60)
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {
                                    stopRecording(true);
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    onTick((Long) o);
                                }

                                // The emitted count is ignored; each tick just adds one to the
                                // bar, so after 25 ticks the bar reads 25 and a stop yields 2500
                                // ms.
                                private void onTick(Long millisUntilFinished) {
                                    recordProgressBar.setProgress(recordProgressBar.getProgress() + 1);
                                }
                            });
                }
            }

            @Override
            public void onLongClickUp(CameraProgressBar drawWeightsButton) {
                recording = false;
                try {
                    // Back to focus type 0. On failure the fallback type 1 is both persisted and
                    // applied, and the user is asked to record again.
                    cameraManager.setFocusType(0);
                }catch (Exception e){
                    SharedPrefsHelper.getInstance(getContext().getApplicationContext()).putInt("CameraParametersType",1);
                    cameraManager.setParametersType(1);
                    view.showToast12("\u5f55\u5236\u6709\u8bef\uff0c\u8bf7\u91cd\u65b0\u5f55\u5236");
                    Logger.d("\u5bf9\u7126\u95ee\u9898=="+e.getMessage());
                }

                // Skipped when the timer already ended the take, because its onCompleted cleared
                // recordStarted.
                if (recordStarted) {
                    stopRecording(true);
                }
                // Unsubscribed after stopRecording has read the bar; both run on the main thread,
                // so no tick lands in between.
                if (progressSubscription != null) {
                    progressSubscription.unsubscribe();
                }
            }

            @Override
            public void onPointerDown(float x, float y) {
                if (VideoAuthenticationWeiget.this.textureView != null) {
                    cameraView.setFoucsPoint(new PointF(x, y));
                }
            }

            @Override
            public void onZoom(boolean zoomIn) {
                cameraManager.adjustZoom(zoomIn);
            }
        });
        // Touches on the preview itself drive zoom and tap-to-focus on the camera directly.
        cameraView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleZoom(boolean zoomIn) {
                cameraManager.adjustZoom(zoomIn);
            }

            @Override
            public void handleFocus(float x, float y) {
                cameraManager.focusAtPoint(x, y);
            }
        });
    }

    /**
     * 控制拍照按钮的显示和隐藏
     */
    private void setTakeButtonShow(boolean isShow) {
        if (isShow) {
            recordProgressBar.setVisibility(VISIBLE);
        } else {
            recordProgressBar.setVisibility(GONE);
        }
    }

    /**
     * Ends a take: stops the recorder, turns bar progress into ms and resets the bar. Under 1000
     * ms the file is deleted and recording offered again; otherwise, when start is true and the
     * texture is ready, the camera is released and the clip plays on the same surface. With start
     * false the path is kept so onResume can replay it.
     */
    private void stopRecording(boolean start) {
        Logger.d("" + (System.currentTimeMillis() - recordStartTime));
        recordStarted = false;
        cameraManager.stopRecording();
        // Example: 7 ticks give 700 ms and the clip is dropped; 10 ticks give exactly 1000 ms and
        // it is kept.
        recordDuration = recordProgressBar.getProgress() * 100;
        recordProgressBar.reset();
        if (recordDuration < 1000) {
            // An empty path means nothing was recorded, so there is no file to delete.
            if (!TextUtils.isEmpty(recordPath)) {
                FileUtil.deleteFile(new File(recordPath));
                recordPath = null;
                recordDuration = 0;
            }
            setTakeButtonShow(true);
        } else {
            if (start && textureView != null && textureView.isAvailable()) {
                setTakeButtonShow(false);
                recordProgressBar.setVisibility(GONE);
                chooseButton.setVisibility(VISIBLE);
                // The camera is released before playback takes over the texture's surface; the
                // close button restarts preview later.
                cameraManager.releaseCamera();
                previewHelper.play(new Surface(textureView.getSurfaceTexture()), recordPath);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the texture already exists no availability callback will come, so preview or playback
        // starts here; otherwise surfaceListener does the same once the texture is ready.
        if (textureView.isAvailable()) {
            // A kept clip is replayed in place of the camera preview, for example after pausing
            // mid-take.
            if (!TextUtils.isEmpty(recordPath)) {
                chooseButton.setVisibility(VISIBLE);
                setTakeButtonShow(false);
                previewHelper.play(new Surface(textureView.getSurfaceTexture()), recordPath);
            } else {
                chooseButton.setVisibility(GONE);
                setTakeButtonShow(true);
                cameraManager.startPreview(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            }
        } else {
            textureView.setSurfaceTextureListener(surfaceListener);
        }
    }

    @Override
    public void onPause() {
        // Timers are cancelled first so no tick or save result arrives after the camera and player
        // are released.
        if (progressSubscription != null) {
            progressSubscription.unsubscribe();
        }
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        if (recordStarted) {
            // start is false here: the clip is kept or discarded by its length, but no playback
            // begins while pausing.
            stopRecording(false);
        }

        cameraManager.releaseCamera();
        previewHelper.release();
        super.onPause();
    }

    @Override
    public void recycle() {
        cameraView.release();
        // Clears the "videoTypes" flag that the choose button reads, so a later screen defaults to
        // uploading.
        SharedPrefsHelper.getInstance(getContext()).putInt("videoTypes", 0);
        super.recycle();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Installed by onResume only when the texture was not yet available; it makes the same choice
     * between playback and preview.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (!TextUtils.isEmpty(recordPath)) {
                chooseButton.setVisibility(VISIBLE);
                setTakeButtonShow(false);
                previewHelper.play(new Surface(surface), recordPath);
            } else {
                setTakeButtonShow(true);
                chooseButton.setVisibility(GONE);
                cameraManager.startPreview(surface, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Saves a taken picture off the main thread and reports the result back on it; a successful
     * save shows the choose button and sets recordSaved, which the close button checks.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            setTakeButtonShow(false);
            // 在后台保存图片，回到主线程更新界面
            saveSubscription = Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Skips the file work when already unsubscribed, as onPause does through
                    // saveSubscription.
                    if (!subscriber.isUnsubscribed()) {
                        String picturePath = FileUtil.getPicturePath(context);
                        recordSaved = FileUtil.savePicture(picturePath, data, cameraManager.getCameraPosition());
                        subscriber.onNext(recordSaved);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            onSaved((Boolean) o);
                        }

                        private void onSaved(Boolean saved) {
                            // A null or false result brings the take button back so the user can
                            // try again.
                            if (saved != null && saved) {
                                chooseButton.setVisibility(VISIBLE);
                            } else {
                                setTakeButtonShow(true);
                            }
                        }
                    });
        }
    };

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // Close with a clip discards it and returns to live preview; with a saved picture it
            // resumes preview; with neither it finishes the host screen.
            if (!TextUtils.isEmpty(recordPath)) {
                hintText.setVisibility(VISIBLE);
                FileUtil.deleteFile(new File(recordPath));
                recordPath = null;
                recordDuration = 0;
                previewHelper.release();
                setTakeButtonShow(true);
                chooseButton.setVisibility(GONE);
                cameraManager.startPreview(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
            } else {
                if (recordSaved) {
                    hintText.setVisibility(VISIBLE);
                    recordSaved = false;
                    chooseButton.setVisibility(GONE);
                    setTakeButtonShow(true);
                    cameraManager.resumePreview();
                } else {
                    this.view.finishAndRefresh();
                }
            }
        } else if (id == R.id.iv_choice) {
            if (!TextUtils.isEmpty(recordPath)) {
                // A zero-length file counts as a failed recording: the camera switches to
                // parameters type 1, not persisted here, and a toast is shown.
                if (new File(recordPath).length() > 0) {
                    // Throttle: taps within 8000 ms of the last accepted one do nothing, so a
                    // second tap 3 s later is ignored without a message.
                    if (System.currentTimeMillis() - lastChooseTime > 8000) {
                        lastChooseTime = System.currentTimeMillis();
                        int types = SharedPrefsHelper.getInstance(getContext()).getInt("videoTypes");
                        Logger.d("types==" + types + ", recorderPath==" + recordPath);
                        // videoTypes 1 resets the flag, hands the path to EventBus subscribers and
                        // closes the screen; any other value uploads the file through the
                        // presenter.
                        if (types == 1) {
                            SharedPrefsHelper.getInstance(getContext()).putInt("videoTypes", 0);
                            EventBus.getDefault().post(new PriveteVideoPathEvent(recordPath));
                            this.view.finishAndRefresh();
                        } else {
                            File file = new File(recordPath);
                            presenter.uploadVideo(file);
                            Logger.d("recorderPath==" + recordPath + ",file.toString()==" + file.toString() + ",file.length()==" + file.length());
                        }
                    }
                } else {
                    cameraManager.setParametersType(1);
                    this.view.showToast12("\u5f55\u5236\u6709\u8bef\uff0c\u8bf7\u8054\u7cfb\u5b98\u65b9\u5ba2\u670d");
                }
            } else {
                this.view.showToast12("\u5f55\u5236\u6709\u8bef\uff0c\u8bf7\u8054\u7cfb\u5b98\u65b9\u5ba2\u670d");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(AboutPermissionsEvent e) {
        // Only permission type "1" triggers a request for camera, storage and microphone together.
        if ("1".equals(e.getPermissionsType())) {
            PermissionHelper.getInstance().requestPermission(getContext(), new PermissionHelper.PermissionCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied() {
                    // Denial only shows a dialog whose two buttons both just dismiss it; nothing
                    // is requested again.
                    new AlertDialog.Builder(getContext())
                            .setMessage("\u6211\u4eec\u9700\u8981\u7684(" + "\u76f8\u673a" + "/" + "\u5b58\u50a8" + "/" + "\u9ea6\u514b\u98ce\u6743\u9650)\u53ef\u80fd\u88ab\u60a8\u62d2\u7edd\uff0c\u8bf7\u60a8\u5230\u8bbe\u7f6e\u9875\u9762\u624b\u52a8\u6388\u6743\uff0c\u5426\u5219\u529f\u80fd\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\uff01")
                            .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }, Permission.CAMERA, Permission.STORAGE, Permission.MICROPHONE);
        }
    }


}
