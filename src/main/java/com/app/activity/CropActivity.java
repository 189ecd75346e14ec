/*
 * Loads a downsampled bitmap from the file named by the "path" extra. When the right title button
 * is pressed, it writes that bitmap as a JPEG to the "new_path" extra and returns that path as the
 * result data. Loading is deferred: onAfterCreate shows a progress indicator, and a background
 * thread sleeps one second and then posts message 0 to handler2. The handler hides the progress
 * and decodes on the thread that created it. The bitmap field is shared by the handler, the save
 * action and onDestroy, and each of them recycles it.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.BaseWidget;
import com.gardavan.util.LogUtil;
import com.yuanfen.base.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑图像
 */
public class CropActivity extends YFBaseActivity {

    // 图片资源路径
    private String path;

    // 新的资源路径
    private String newPath;
    /**
     * Assigned before the loader thread starts, so the thread's sendEmptyMessage never meets null.
     */
    private Handler handler2 = null;
    /**
     * Stays null until the delayed decode finishes; saving before then takes the error path.
     */
    private Bitmap bitmap = null;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // super.onCreateContent runs first because the base class locates the title view there;
        // without it, setTitle and setTitleStyle would do nothing.
        setTitle(R.string.crop_title);
        setTitleStyle(14, false);
        setTitleBackground(R.drawable.title_bg_black);
    }

    @Override
    protected BaseWidget onCreateWidget() {
        return null;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // A Handler built with no arguments binds to the looper of the creating thread, so
        // handleMessage runs on the main thread rather than on the loader thread.
        handler2 = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Progress is hidden for every message, but only message 0 triggers a decode.
                hideProgress();
                if (msg.what == 0) {
                    try {
                        File file = new File(path);
                        // Any earlier bitmap is recycled before the field is replaced, so a
                        // repeated message does not leave the old pixels allocated.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                        bitmap = decodeSampled(file);
                    } catch (Exception e) {
                        if (LogUtil.enabled) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        showProgress(R.string.crop_loding, false);
        super.onAfterCreate(savedInstanceState);
        Intent intent = getIntent();
        path = intent.getStringExtra("path");
        newPath = intent.getStringExtra("new_path");
        // With a missing or empty path no message is ever posted, so the handler never runs.
        if (!TextUtils.isEmpty(path)) {
            // 延迟1秒后加载图片
            new Thread() {
                @Override
                public void run() {
                    try {
                        // An interrupted sleep is printed and the message is still sent.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    handler2.sendEmptyMessage(0);
                }
            }.start();
        }
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setRightButtonRes(R.string.crop_submit, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveCroppedImage();
            }
        });
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 保存编辑后的图像并返回结果
     *
     */
    public void saveCroppedImage() {
        try {
            // Without a decoded bitmap the exception jumps to the catch, so no result is set and
            // the caller receives the default cancelled result when the activity finishes.
            if (bitmap == null) {
                throw new IllegalStateException("bitmap not decoded");
            }
            FileOutputStream out = new FileOutputStream(new File(newPath));
            // The output is always JPEG at quality 100, whatever the source format was.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            bitmap.recycle();
            bitmap = null;
            Intent intent = new Intent();
            // The result Uri is parsed from the plain path string, without a file scheme.
            intent.setData(Uri.parse(newPath));
            setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs on both success and failure.
        finish();
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the dimensions, then a second pass decodes
     * pixels with a power-of-two sample size.
     */
    private Bitmap decodeSampled(File fileName) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(fileName);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();
            int sampleSize = 1;
            int w = 720;
            // Images whose larger side exceeds 720 are sampled by 2 to the power of the rounded
            // base-0.5 log of 720/side. A 2880 px side gives a scale of 0.25, a log of 2 and a
            // sample of 4, for about 720 px. A 1000 px side gives 0.72, a log of about 0.47, which
            // rounds to 0, for a sample of 1 at full size.
            if (options.outHeight > w || options.outWidth > w) {
                double scale = (double) w / (double) Math.max(options.outHeight, options.outWidth);
                sampleSize = (int) Math.pow(2.0D, (double) ((int) Math.round(
                        Math.log(scale) / Math.log(0.5D))));
            }

            // A fresh Options object is used so inJustDecodeBounds is false and real pixels are
            // decoded.
            BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
            sampledOptions.inSampleSize = sampleSize;
            FileInputStream fis1 = new FileInputStream(fileName);
            bitmap = BitmapFactory.decodeStream(fis1, null, sampledOptions);
            fis1.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

}
