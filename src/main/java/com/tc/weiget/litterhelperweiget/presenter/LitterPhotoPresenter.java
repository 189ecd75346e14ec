/*
 * Compresses the picked image paths with Luban one at a time, then uploads each compressed file
 * through LitterHelperApi, either as a new photo or as a replacement, and also sends photo
 * deletion requests. The result and error methods turn a response into a flag for the view: a null
 * bean or any code other than 1 gives RESULT_FAIL, and code 1 gives RESULT_SUCCESS followed by a
 * user-status post. onCreate must run before the compress methods or reloadPersonalPhotos, because
 * all of them read the context field.
 */
package com.tc.weiget.litterhelperweiget.presenter;

import android.content.Context;

import com.app.util.AdStatsApi;
import com.app.util.UserStatusApi;
import com.orhanobut.logger.Logger;
import com.tc.weiget.litterhelperweiget.LitterHelperView;
import com.tc.weiget.litterhelperweiget.a.LitterHelperApi;
import com.tc.weiget.litterhelperweiget.constants.LitterConstants;
import com.tc.weiget.litterhelperweiget.model.DeletePhotosBean;
import com.tc.weiget.litterhelperweiget.model.UploadPrivateChangeAgainPhotosBean;
import com.tc.weiget.litterhelperweiget.model.UploadPrivatePhotosBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 照片选择上传器
 */
public class LitterPhotoPresenter extends BasePresenter {

    /**
     * 初始化变量
     */
    private Context context;
    private LitterHelperApi api;//请求接口Api

    /**
     * Litter主页面视图控制器
     */
    private final LitterHelperView view;

    /**
     * The API object is built here, but context stays null until onCreate is called.
     */
    public LitterPhotoPresenter(LitterHelperView view) {
        this.view = view;
        api = new LitterHelperApi(this);
    }

    @Override
    public void onCreate(Context context) {
        // Luban, SharedPrefsHelper and buildCountParams all use this context, so calling them
        // before this point passes null.
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        // The view itself is returned as the network callback, so the base presenter reports
        // through the same widget that receives the upload results.
        return view;
    }

    /**
     * 压缩相册选择的图片并上传
     *
     * @param id                    H5传入的id
     * @param bitmapToBase64Strings 相册选择的图片路径
     */
    public void compressAndAddPhotos(final String id, final ArrayList<String> bitmapToBase64Strings) {
        // The personal id is read once before the loop, so every file in one batch is uploaded
        // under the same id.
        final String personalId = SharedPrefsHelper.getInstance(context).getString("personalId");
        // Each path starts its own Luban job and nothing waits between them. Three paths start
        // three compressions and, on success, three separate uploads that may finish in any order.
        // An empty list starts nothing, and no result reaches the view.
        for (int i = 0; i < bitmapToBase64Strings.size(); i++) {
            Logger.d("imagePath--" + bitmapToBase64Strings.get(i));
            // With Luban's ignoreBy(900), files below that size in KB are passed through without
            // compressing.
            Luban.with(context)//传入上下文
                    .load(bitmapToBase64Strings.get(i))//传入压缩图片
                    .ignoreBy(900)
                    .setCompressListener(new OnCompressListener() {
                        //压缩监听
                        @Override
                        public void onStart() {
                            //压缩开始前
                            Logger.d("压缩开始前");
                        }

                        @Override
                        public void onSuccess(File file) {
                            //压缩成功
                            Logger.d("压缩开始成功");
                            // The constant arguments are the same in both upload paths; only the
                            // API method differs.
                            api.uploadPhotos(id, personalId, LitterConstants.VALUE_TWO, LitterConstants.VALUE_TWO, file,
                                    LitterConstants.VALUE_ZERO, LitterConstants.VALUE_TWO, LitterConstants.KEY_FILE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            //压缩失败
                            Logger.d("压缩开始失败");
                            // A failed compression only shows a message, so the page gets no
                            // addPhotosToNetResult call for that file.
                            view.showMessage("图片格式异常，请稍后再试");
                        }
                    }).launch();//启动压缩
        }
    }

    /**
     * 网络请求回调--上传图片到网络
     *
     * @param uploadPrivatePhotosBean 上传图片到网络的结果
     */
    public void onUploadPrivatePhotosResult(UploadPrivatePhotosBean uploadPrivatePhotosBean) {
        // A null bean and a non-1 code are both treated as failure; only code 1 counts as success.
        if (null != uploadPrivatePhotosBean) {
            if (uploadPrivatePhotosBean.getCode() == 1) {
                view.onPrivateUploadSuccess(LitterConstants.RESULT_SUCCESS);
                // The status post is sent only after the view has been told about the success.
                reloadPersonalPhotos();
            } else {
                view.onPrivateUploadSuccess(LitterConstants.RESULT_FAIL);
            }
        } else {
            view.onPrivateUploadSuccess(LitterConstants.RESULT_FAIL);
        }
    }

    /**
     * 网络请求回调--上传图片到网络错误回调
     */
    public void onUploadError() {
        // An error reports failure but never triggers the status post.
        view.onPrivateUploadSuccess(LitterConstants.RESULT_FAIL);
    }

    /**
     * 压缩图片并用于替换图片
     *
     * @param id                    H5传入的id
     * @param bitmapToBase64Strings 图片路径
     */
    public void compressAndChangePhotos(final String id, final ArrayList<String> bitmapToBase64Strings) {
        final String personalId = SharedPrefsHelper.getInstance(context).getString("personalId");
        // Works the same way as compressAndAddPhotos, except that each compressed file goes to
        // uploadChangedPhotos.
        for (int i = 0; i < bitmapToBase64Strings.size(); i++) {
            Logger.d("imagePath--" + bitmapToBase64Strings.get(i));
            Luban.with(context)//传入上下文
                    .load(bitmapToBase64Strings.get(i))//传入压缩图片
                    .ignoreBy(900)
                    .setCompressListener(new OnCompressListener() {
                        //压缩监听
                        @Override
                        public void onStart() {
                            //压缩开始前
                            Logger.d("压缩开始前");
                        }

                        @Override
                        public void onSuccess(File file) {
                            //压缩成功
                            Logger.d("压缩开始成功");
                            api.uploadChangedPhotos(id, personalId, LitterConstants.VALUE_TWO, LitterConstants.VALUE_TWO, file,
                                    LitterConstants.VALUE_ZERO, LitterConstants.VALUE_TWO, LitterConstants.KEY_FILE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            //压缩失败
                            Logger.d("压缩开始失败");
                            view.showMessage("图片格式异常，请稍后再试");
                        }
                    }).launch();//启动压缩
        }
    }

    /**
     * 网络请求回调--替换图片在网络
     *
     * @param uploadChangeAgainPhotosResult 上传图片到网络的结果
     */
    public void onChangeAgainResult(UploadPrivateChangeAgainPhotosBean uploadChangeAgainPhotosResult) {
        // Uses the same null and code-1 mapping as the upload result, but reports through
        // onChangeUploadSuccess.
        if (null != uploadChangeAgainPhotosResult) {
            if (uploadChangeAgainPhotosResult.getCode() == 1) {
                view.onChangeUploadSuccess(LitterConstants.RESULT_SUCCESS);
                reloadPersonalPhotos();
            } else {
                view.onChangeUploadSuccess(LitterConstants.RESULT_FAIL);
            }
        } else {
            view.onChangeUploadSuccess(LitterConstants.RESULT_FAIL);
        }
    }

    /**
     * 网络请求回调--替换图片在网络失败回调
     */
    public void onChangeAgainError() {
        view.onChangeUploadSuccess(LitterConstants.RESULT_FAIL);
    }

    /**
     * 删除网络图片
     *
     * @param id 删除图片的id参数
     */
    public void deletePhotos(String id) {
        // A deletion needs only the id, with VALUE_ONE and an empty string; no compression or
        // personal id is involved.
        api.deletePhotos(id, LitterConstants.VALUE_ONE, "");
    }

    /**
     * 网络请求回调--删除网络图片回调
     *
     * @param deletePhotosResult 删除网络图结果
     */
    public void onDeleteResult(DeletePhotosBean deletePhotosResult) {
        // A null bean and a non-1 code both report failure; only code 1 reports success and
        // triggers the status post.
        if (null != deletePhotosResult) {
            if (deletePhotosResult.getCode() == 1) {
                view.onDeleteSuccess(LitterConstants.RESULT_SUCCESS);
                reloadPersonalPhotos();
            } else {
                view.onDeleteSuccess(LitterConstants.RESULT_FAIL);
            }
        } else {
            view.onDeleteSuccess(LitterConstants.RESULT_FAIL);
        }
    }

    /**
     * 网络请求回调--删除网络图失败回调
     */
    public void onDeleteError() {
        view.onDeleteSuccess(LitterConstants.RESULT_FAIL);
    }

    /**
     * 构建参数并提交状态
     */
    public void reloadPersonalPhotos() {
        // Builds the count parameters with VALUE_TWO and posts them to pushApiPath. This runs
        // after each successful upload, change or delete, and also when the page calls
        // deletePhotosToSign.
        Map<String, String> param = AdStatsApi.getInstance().buildCountParams(LitterConstants.VALUE_TWO, context);
        UserStatusApi.getInstance().postUserStatus(UserStatusApi.pushApiPath, param);
    }
}
