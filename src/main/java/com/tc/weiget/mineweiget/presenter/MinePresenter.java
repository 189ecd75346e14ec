/*
 * Drives the profile screen: it sends requests through MineApi, built with this presenter as its
 * callback, and its public result methods update MineView, write preferences or post EventBus
 * events. onCreate must run before any method that uses the context, since preferences, resources,
 * the compressor and the adapter all read it. Photo display turns comma-separated URL strings into
 * PhotoBean items plus a merged avatars string that the click handler passes to the image viewer.
 * Uploads compress each picked image and send each compressed file on its own.
 */
package com.tc.weiget.mineweiget.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.app.eventbean.AddPhotoEvent;
import com.app.eventbean.GroupFunctionSwitchEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.tc.weiget.mineweiget.MineView;
import com.tc.weiget.mineweiget.R;
import com.tc.weiget.mineweiget.api.MineApi;
import com.tc.weiget.mineweiget.adapter.PhotoAdapter;
import com.tc.weiget.mineweiget.model.AddPhotoBean;
import com.tc.weiget.mineweiget.model.GroupFunctionSwitchBean;
import com.tc.weiget.mineweiget.model.LitterHelperUrlBean;
import com.tc.weiget.mineweiget.model.PhotoBean;
import com.tc.weiget.mineweiget.model.UserInfoBean;
import com.gardavan.base.presenter.BasePresenter;
import com.gardavan.ui.NetCallback;
import com.gardavan.util.BaseUrl;
import com.gardavan.util.SharedPrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MinePresenter extends BasePresenter implements MineCallback {

    private final MineView view;
    private final MineApi api;

    /**
     * Set in onCreate; null until then.
     */
    private Context context;
    private ArrayList<PhotoBean> photoList;
    private PhotoAdapter adapter;
    /**
     * Comma-separated list of every shown photo URL, HD first and then blurred, rebuilt on each
     * showPhotos call; list positions are passed alongside it to the viewer.
     */
    private String avatars;
    private String url;

    public MinePresenter(MineView view) {
        this.view = view;
        this.api = new MineApi(this);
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

    //个人信息加载
    public void loadPersonalInfo() {
        String cache = SharedPrefsHelper.getInstance(context).getString("personalId");
        api.requestUserInfo(cache);
    }

    //充值页面地址
    public void openRechargePage(String buyType) {
        // buyType is compared with localized string resources, so callers must pass the exact
        // resource text for vip or diamond.
        if (context.getResources().getString(R.string.vip).equals(buyType)) {
            //会员充值
            url = BaseUrl.loveUrl + "/v1" + BaseUrl.buyVipAliasPath;
        } else if (context.getResources().getString(R.string.diamond).equals(buyType)) {
            //钻石充值
            url = BaseUrl.loveUrl + "/v1" + BaseUrl.buyMasonryPath;
        }
        view.showAssistantUrl(url);
    }

    //个人资料请求回调
    public void onUserInfoLoaded(UserInfoBean response) {
        String message = response.getMessage();
        // Code 1 means success; any other code shows the server message only when it is non-empty.
        if (response.getCode() == 1) {
            view.showUserInfo(response);
        } else {
            if (!TextUtils.isEmpty(message)) {
                view.showToast(message);
            }
        }
        // Runs on both outcomes so the loading state ends even when the server reports failure.
        view.finishLoad();
    }

    //失败回调
    public void showNetworkError() {
        view.showToast("网络异常，请稍后再试");
    }

    //压缩并上传图片
    public void uploadImages(List<String> images, String userAvatar) {
        // When userAvatar is empty nothing is compressed or uploaded; otherwise it is passed
        // unchanged to every upload call.
        if (TextUtils.isEmpty(userAvatar)) {
            view.showToast("照片选取失败，请重试");
            return;
        }
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance(context);
        String uid = sharedPrefsHelper.getString("personalId");
        String token = sharedPrefsHelper.getString("userToken");
        // Each image gets its own asynchronous compression, so uploads may finish in any order and
        // onPhotoAdded can run once per image.
        for (int i = 0; i < images.size(); i++) {
            Logger.d("imagePath--" + images.get(i), new Object[0]);

            // ignoreBy(900) makes Luban skip compression for files under 900 KB and return them as
            // they are.
            Luban.with(context)
                    .load(images.get(i))
                    .ignoreBy(900)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Logger.d("压缩开始前", new Object[0]);
                        }

                        @Override
                        public void onSuccess(File file) {
                            Logger.d("压缩开始成功", new Object[0]);
                            // uid and token were read once before the loop and are captured here;
                            // "file" is the upload field name.
                            api.uploadPhoto(uid, token, "file", file, userAvatar);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.d("压缩开始失败", new Object[0]);
                            // A failed compression only shows a toast; the other images in the
                            // batch carry on.
                            view.showToast("图片格式异常，请稍后再试");
                        }
                    }).launch();
        }
    }

    //上传成功回调
    public void onPhotoAdded(AddPhotoBean response) {
        String message = response.getMessage();
        if (!TextUtils.isEmpty(message)) {
            view.showToast(message);
        }
        view.hideProgress();
        // Posted after each successful upload so that listeners can refresh their photo lists.
        EventBus.getDefault().post(new AddPhotoEvent(true));
    }

    //上传进度
    public void updateProgress(long progress, long total) {
        view.showProgress(progress, total);
    }

    //展示头像
    public void showPhotos(RecyclerView recyclerView, String hdImgString, String blurImgString) {
        // Example: hd "a,b" and blur "c" give items a and b checked, c unchecked, and avatars
        // "a,b,c". Empty pieces such as the gap in "a,,b" are not added as items. When both
        // strings are empty the list is empty and avatars is "".
        photoList = new ArrayList<>();
        avatars = "";
        if (!TextUtils.isEmpty(hdImgString) || !TextUtils.isEmpty(blurImgString)) {
            String imgString;
            if (!TextUtils.isEmpty(hdImgString)) {
                String[] hdImgs = hdImgString.split(",");
                for (String hdImg : hdImgs) {
                    imgString = hdImg;
                    if (!TextUtils.isEmpty(imgString)) {
                        PhotoBean hdPb = new PhotoBean(imgString, true);
                        photoList.add(hdPb);
                    }
                }
                // The HD string is copied whole, so avatars starts in the same order as the list.
                avatars = hdImgString;
            }
            if (!TextUtils.isEmpty(blurImgString)) {
                String[] blurImgs = blurImgString.split(",");
                for (String blurImg : blurImgs) {
                    imgString = blurImg;
                    if (!TextUtils.isEmpty(imgString)) {
                        PhotoBean pb = new PhotoBean(imgString);
                        photoList.add(pb);
                    }
                }
                // Prevents a leading comma when there were no HD images.
                if (!TextUtils.isEmpty(avatars)) {
                    avatars = avatars + "," + blurImgString;
                } else {
                    avatars = blurImgString;
                }
            }
        }
        setupPhotoList(recyclerView, photoList);
    }

    /**
     * Builds a new adapter on each call; the click listener reads the avatars field when a tap
     * happens, so it sees the latest value.
     */
    private void setupPhotoList(RecyclerView photoRecyclerView, ArrayList<PhotoBean> photoList) {
        adapter = new PhotoAdapter(R.layout.item_icon, photoList, context);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (photoList != null && photoList.size() > 0) {
            // Scrolls to the last item, which is the final blurred photo when there is one.
            photoRecyclerView.scrollToPosition(photoList.size() - 1);
        }
        photoRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.d("点击事件-----position==" + position + ",avatars==" + avatars, new Object[0]);
                // MinePresenter.this is needed because the listener's parameter named view hides
                // the field.
                MinePresenter.this.view.openImageViewer(avatars, position);
            }
        });
    }

    //OSS链接
    public void loadOssUrl() {
        api.requestAssistant("ossUrl");
    }

    /**
     * Stores the returned content under "litter_helper_url"; a null bean or empty content leaves
     * the saved value unchanged.
     */
    public void saveLitterHelperUrl(LitterHelperUrlBean bean) {
        if (bean != null) {
            String url = bean.getContent();
            if (!TextUtils.isEmpty(url)) {
                SharedPrefsHelper.getInstance(context).putString("litter_helper_url", url);
            }
        }
    }

    //网络错误
    public void onNetworkError() {
        view.showToast("网络异常");
        // Also hides the upload progress, unlike showNetworkError, which only shows a toast.
        view.hideProgress();
    }


    //请求群功能开关
    public void updateAvatar(String type) {
        // Sends the stored user id with type unchanged.
        String uid = SharedPrefsHelper.getInstance(context).getString("personalId");
        api.requestGroupFunctionSwitch(uid, type);
    }

    public void onGroupFunctionSwitch(GroupFunctionSwitchBean bean) {
        if (bean != null) {
            // Code 1 with data "0" or "1" stores that value; code 1 with any other data, and code
            // 2, both clear it; other codes change nothing. Each store or clear posts
            // GroupFunctionSwitchEvent("1").
            switch (bean.getCode()) {
                //成功
                case 1:
                    String data = bean.getData();
                    if ("0".equals(data) || "1".equals(data)) {
                        SharedPrefsHelper.getInstance(context).putString("group_function_switch", data);
                        EventBus.getDefault().post(new GroupFunctionSwitchEvent("1"));
                    } else {
                        resetGroupFunctionSwitch("");
                    }
                    break;
                case 2:
                    resetGroupFunctionSwitch("");
            }
        }
    }

    /**
     * Clears the stored switch and posts the same event as the success path.
     */
    public void resetGroupFunctionSwitch(String data) {
        SharedPrefsHelper.getInstance(context).putString("group_function_switch", "");
        EventBus.getDefault().post(new GroupFunctionSwitchEvent("1"));
    }
}
