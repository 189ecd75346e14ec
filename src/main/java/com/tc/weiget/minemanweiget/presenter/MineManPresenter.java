/*
 * Drives the personal page. It reads the stored personalId and userToken, asks MineManApiImpl to
 * fetch user info or upload photos, and, as that API's MineManCallback, turns each result into
 * calls on MineManView. Photos are compressed with Luban before upload, one compression and one
 * upload per path, and upload results are also posted to the default EventBus as an AddPhotoEvent.
 * onCreate must run before loadPersonalInfo, openMemberPage or an upload with a non-empty
 * fileName, since these read preferences or resources through the saved context.
 */
package com.tc.weiget.minemanweiget.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.app.eventbean.AddPhotoEvent;
import com.orhanobut.logger.Logger;
import com.tc.weiget.minemanweiget.MineManView;
import com.tc.weiget.minemanweiget.api.MineManApi;
import com.tc.weiget.minemanweiget.api.MineManApiImpl;
import com.tc.weiget.mineweiget.R;
import com.tc.weiget.mineweiget.model.AddPhotoBean;
import com.tc.weiget.mineweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.SharedPrefsHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用于执行逻辑处理
 */

public class MineManPresenter extends BasePresenter implements MineManCallback {

    private MineManView view;
    private Context context;
    /**
     * Last page URL built by openMemberPage; it is reassigned on each matching flag.
     */
    private String url;
    private MineManApi api;

    public MineManPresenter(MineManView view) {
        this.view = view;
        // Passing this presenter as the callback routes every API response back into its
        // MineManCallback methods.
        api = new MineManApiImpl(this);

    }

    @Override
    public void onCreate(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public NetCallback getIView() {
        return view;
    }

    public void loadPersonalInfo() {
        // personalId is read from shared preferences on every call, so a value stored after an
        // earlier load is picked up by the next one.
        String personalId = SharedPrefsHelper.getInstance(context).getString("personalId");
        api.requestUserInfo(personalId);
    }
    public void openMemberPage(String flag) {
        // flag is compared with localized resource strings, so callers must pass exactly the text
        // of R.string.vip, R.string.diamond or R.string.monthly_letter, and any other value does
        // nothing. The VIP and diamond URLs go to openVipPage, while the monthly-letter URL goes
        // to showAvatar.
        if (context.getResources().getString(R.string.vip).equals(flag)) {
            url = BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath;
            view.openVipPage(url);
        } else if(context.getResources().getString(R.string.diamond).equals(flag)) {
            url = BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath;
            view.openVipPage(url);
        }else if (context.getResources().getString(R.string.monthly_letter).equals(flag)) {
            url = BaseUrl.loveUrl + "/v1" + BaseUrl.monthlyLetterPath;
            view.showAvatar(url);
        }
    }


    public void showUserInfo(UserInfoBean userInfoBean) {
        String message = userInfoBean.getMessage();
        // Only code 1 counts as success. For any other code the server message is toasted if it is
        // non-empty, and finishLoad runs in every case so the view can leave its loading state.
        if (userInfoBean.getCode() == 1) {
            view.showUserInfo(userInfoBean);
        } else if (!TextUtils.isEmpty(message)) {
            view.showToast(message);
        }
        view.finishLoad();
    }

    @Override
    public void showNetworkError() {
        // Only toasts; finishLoad is not called on this path.
        view.showToast("网络异常，请稍后再试");
    }


    /**
     * fileName is forwarded as the API's imgType, so it must be "icon" or "gallery" to choose an
     * upload endpoint. Each path is compressed and uploaded on its own, so three paths give three
     * uploads and three results, and an empty list does nothing.
     */
    public void uploadPhotos(List<String> pathList,final String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            view.showToast("照片选取失败，请重试");
        } else {
            SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
            final String personalId = sharedPrefsHelper.getString("personalId");
            final String userToken = sharedPrefsHelper.getString("userToken");
            for (int i = 0; i < pathList.size(); i++) {
                Logger.d("imagePath--" + pathList.get(i));
                // With Luban's ignoreBy(900), files under 900 KB are left uncompressed. launch
                // starts compression asynchronously and reports through the listener.
                Luban.with(context)
                        .load(pathList.get(i))
                        .ignoreBy(900)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Logger.d("压缩开始前");
                            }

                            @Override
                            public void onSuccess(File file) {
                                Logger.d("压缩开始成功");
                                // "file" is the form field name of the uploaded part.
                                api.uploadPhoto(personalId, userToken, "file", file, fileName);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d("压缩开始失败");
                                // A compression failure only toasts. That photo is not uploaded,
                                // and the other paths carry on.
                                view.showToast("图片格式异常，请稍后再试");
                            }
                        }).launch();

            }
        }
    }


    @Override
    public void showPhotoResult(AddPhotoBean addPhotoBean) {
        String message = addPhotoBean.getMessage();
        // The event is posted whatever the message says. hideProgress runs on the first result,
        // even while other uploads are still going.
        if (!TextUtils.isEmpty(message)) {
            view.showToast(message);
        }
        view.hideProgress();
        EventBus.getDefault().post(new AddPhotoEvent(true));
    }

    @Override
    public void showProgress(long current, long total) {
        view.showProgress(current, total);
    }

    @Override
    public void showUploadFailed() {
        // An upload failure toasts and hides progress, and no AddPhotoEvent is posted.
        view.showToast("网络异常");
        view.hideProgress();
    }
}
