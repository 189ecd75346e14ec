/*
 * Hosts the MineManWeiget view and answers its MineManBaseView callbacks: it opens profile,
 * settings, verification, pay and chat screens, shows toasts, asks for permissions and starts a
 * photo picker. The widget is created in onCreateView, and the lifecycle methods, onHiddenChanged
 * and permission grants all call into it afterwards. The mediaType field links the steps of a
 * pick: requestPermission or pickPhotos sets it, and the grant callback, openPhotoPicker and
 * onActivityResult read it. Results from the picker or camera post one count event per photo
 * through loadUploadParams and then go to the widget for upload.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.util.AdStatsApi;
import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.BindingPhoneActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.FlexiblePayWebViewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.LittleHelperActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PhotosActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.SettingActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.UserInfoActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.VideoAuthenticationActivity;
import com.tc.weiget.minemanweiget.MineManBaseView;
import com.tc.weiget.minemanweiget.weiget.MineManWeiget;
import com.gardavan.util.Constants;
import com.gardavan.util.ManifestReader;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * Screen for MineManWeiget. Each MineManBaseView callback is handled here by starting an activity,
 * showing a toast or asking for a permission.
 */
public class MineManFragment extends BaseFragment implements MineManBaseView {

    /**
     * Holds paths only while onActivityResult runs; it is cleared before that method returns, so
     * the picker always opens with no preselection.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private MineManWeiget mineWidget;
    /**
     * "gallery" or "icon" when set by requestPermission; pickPhotos stores the widget's type as
     * given. Other values make the grant callback and openPhotoPicker do nothing.
     */
    private String mediaType;
    boolean initialized = false;
    /**
     * Last map built by loadUploadParams, reused when a later call passes a type other than 1 or
     * 2.
     */
    private Map<String, String> uploadParams;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_man, container, false);
        mineWidget = (MineManWeiget) view.findViewById(R.id.mine_man_weiget);
        // Registering this fragment before initWidget lets callbacks fired during initialisation
        // reach it.
        mineWidget.setWidgetView(this);
        mineWidget.initWidget();
        return view;
    }

    @Override
    public void openUserInfo() {
        startActivity(new Intent(getContext(), UserInfoActivity.class));
    }

    @Override
    public void openSettings() {
        startActivity(new Intent(getContext(), SettingActivity.class));
    }

    @Override
    public void requestDataFail(String failString) {

    }

    @Override
    public void openVideoVerification() {
        startActivity(new Intent(getContext(), VideoAuthenticationActivity.class));
    }

    @Override
    public void openVipPage(String payUrl) {
        Intent intent = new Intent(getContext(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", payUrl);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public void showAvatar(String payUrl) {
        // Same payUrl bundle as openVipPage, but the target is FlexiblePayWebViewActivity.
        Intent intent = new Intent(getContext(), FlexiblePayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", payUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openServiceChat() {
        // The target is an implicit intent whose action is the COM_TC_CHAT_ID value read from the
        // manifest meta-data. userId is sent as the string "0", and the bundle added after it is
        // empty.
        Intent intent = new Intent(ManifestReader.getInstance().getMetaData(getContext(), "COM_TC_CHAT_ID"));
        intent.putExtra("userId", "0");
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showToast(String status) {
        // getContext() is null after detach, and the toast is skipped rather than crashing.
        if (getContext() != null) {
            Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openBindPhone() {
        startActivity(new Intent(getContext(), BindingPhoneActivity.class));
    }

    @Override
    public void pickPhotos(int maxSelectNum, String type) {
        this.mediaType = type;
        openPhotoPicker(maxSelectNum);
    }

    @Override
    public void requestPermission(final String permission) {
        // Only "gallery" and "icon" go to the gallery request; all other strings go to
        // requestAudioPermission.
        if ("gallery".equals(permission) || "icon".equals(permission)) {
            this.mediaType = permission;
            requestGalleryPermission();

        } else {
            requestAudioPermission(permission);
        }
    }

    private void requestAudioPermission(final String permission) {
        // Requests camera, storage and microphone in one call. Only "record_Audios" has an effect
        // on grant, opening the little helper through the widget; denial does nothing.
        PermissionHelper.getInstance().requestPermission(getContext(),
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 用户授予了权限
                        if ("record_Audios".equals(permission)) {
                            mineWidget.openLittleHelper();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // 用户拒绝了权限
                    }
                },
                com.yanzhenjie.permission.Permission.CAMERA,
                com.yanzhenjie.permission.Permission.STORAGE,
                com.yanzhenjie.permission.Permission.MICROPHONE
        );
    }

    /**
     * 请求相册权限
     */
    private void requestGalleryPermission() {
        // The grant callback reads mediaType when it fires, not when the request is made. A
        // requestPermission or pickPhotos call in between changes which branch runs.
        PermissionHelper.getInstance().requestPermission(getContext(),
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 用户授予了权限，可以使用相关功能
                        if ("gallery".equals(mediaType)){
                            mineWidget.checkVideoAuth();
                        }else if ("icon".equals(mediaType)){
                            mineWidget.selectIcon();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // 用户拒绝了权限
                    }
                },
                com.yanzhenjie.permission.Permission.CAMERA,
                com.yanzhenjie.permission.Permission.STORAGE,
                com.yanzhenjie.permission.Permission.MICROPHONE
        );
    }

    @Override
    public void requestDataFinish() {

    }

    @Override
    public void openAlbum() {
        startActivity(new Intent(getContext(), PhotosActivity.class));
    }

    @Override
    public void openLittleHelper() {
        // An empty or missing saved helper address shows the request-failure toast instead of
        // opening LittleHelperActivity.
        String helperUrl = SharedPrefsHelper.getInstance(getContext()).getString("litter_helper_url");
        if (!TextUtils.isEmpty(helperUrl)) {
            Intent intent = new Intent(getContext(), LittleHelperActivity.class);
            intent.putExtra("litter_helper_url", helperUrl);
            startActivity(intent);
        } else {
            showToast(getString(R.string.internet_request_fail));
        }
    }

    @Override
    public void openWebPage(String url, String type, String id) {
        Intent intent = new Intent(getContext(), CommonWebviewActivity.class);
        intent.putExtra("common_webview_url", url);
        intent.putExtra("COMMON_WEBVIEW_TYPE", type);
        intent.putExtra("COMMON_WEBVIEW_BANNER_ID", id);
        startActivity(intent);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        // The widget receives the child manager, so anything it adds belongs to this fragment.
        return getChildFragmentManager();
    }

    @Override
    public void netUnable() {

    }

    @Override
    public void netUnablePrompt() {

    }


    /**
     * 启动相册选择
     */
    private void openPhotoPicker(int maxSeletNum) {
        // At most three photos: 4 becomes 3, and 1 stays 1.
        int seletNum = maxSeletNum > 3 ? 3 : maxSeletNum;
        // Gallery mode lists GIFs; icon mode sets the open-camera flag. The picker runs from the
        // host activity, so results return here only when a parent forwards them.
        if ("gallery".equals(mediaType)) {
            PhotoPicker.builder()
                    .setPhotoCount(seletNum)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else if ("icon".equals(mediaType)) {
            PhotoPicker.builder()
                    .setPhotoCount(seletNum)
                    .setShowCamera(true)
                    .setOpenCamera(true)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // These forwards rely on mineWidget having been set in onCreateView.
        mineWidget.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mineWidget.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mineWidget.recycle();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starting empty stops paths from an earlier result from being posted or uploaded again.
        selectedPhotos.clear();
        // 选择照片返回
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) && data != null) {
            // Reached for a successful picker result under either request code; a null extra is
            // replaced by an empty list, so nothing is sent.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }
            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                // Posts one count event per path, tagged with fifteenCode. For example, two photos
                // give two posts and then one uploadPhotos call.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    loadUploadParams(1);
                }
                mineWidget.uploadPhotos(selectedPhotos, mediaType);
            }
        }
        // 拍照返回
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            selectedPhotos.clear();
            // The camera returns a single path in CAMEAR_PATH; when it is empty nothing is posted
            // or uploaded.
            String camearPhoto = data.getStringExtra("CAMEAR_PATH");
            if (!TextUtils.isEmpty(camearPhoto)) {
                selectedPhotos.add(camearPhoto);
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    // A single camera path posts once, tagged with fourteenCode.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        loadUploadParams(2);
                    }
                    mineWidget.uploadPhotos(selectedPhotos, mediaType);
                }
            }
        }
        // The list is empty again after every result.
        selectedPhotos.clear();
    }

    public void loadUploadParams(int type) {
        // 1 selects fifteenCode and 2 selects fourteenCode. Any other value posts whatever map was
        // built last, which may be null.
        if (type == 1) {
            uploadParams = AdStatsApi.getInstance().buildUserParams(Constants.fifteenCode, getContext());
        } else if (type == 2) {
            uploadParams = AdStatsApi.getInstance().buildUserParams(Constants.fourteenCode, getContext());
        }
        AdStatsApi.getInstance().postNothing(AdStatsApi.countApiPath, uploadParams);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called from MineSwitchFragment's hidden-change forward; ads reload each time the screen
        // is shown again.
        if (!hidden) {
            //从隐藏到显示

            mineWidget.loadAdvertisements();
        }

    }
}
