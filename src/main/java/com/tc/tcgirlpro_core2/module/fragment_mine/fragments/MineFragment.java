/*
 * Hosts the MineWeiget view and answers its MineBaseView callbacks by starting screens, showing
 * toasts, asking for permissions and opening a photo picker. The widget is found and initialised
 * in onCreateView. The lifecycle methods, onHiddenChanged and the permission grants all call into
 * it, so they need the view to exist first. Gallery and avatar picks share the mediaType field:
 * requestPermission or pickPhotos sets it, and the grant callback, openPhotoPicker and
 * onActivityResult read it later. Picker and camera results come back through onActivityResult,
 * which posts one count event per photo through loadUploadParams and hands the paths to the
 * widget.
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
import com.tc.tcgirlpro_core2.activity.ImageActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.BindingPhoneActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.CommonWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.GirlApproveActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.LittleHelperActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.MassFunctionWebviewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PhotosActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.SettingActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.UserInfoActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.VideoAuthenticationActivity;
import com.tc.weiget.mineweiget.MineBaseView;
import com.tc.weiget.mineweiget.weiget.MineWeiget;
import com.gardavan.util.Constants;
import com.gardavan.util.PermissionHelper;
import com.gardavan.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

/**
 * Screen for MineWeiget. Each MineBaseView callback starts an activity, shows a toast or asks for
 * a permission.
 */
public class MineFragment extends BaseFragment implements MineBaseView {
    /**
     * Paths from the latest picker or camera result. onActivityResult clears it before returning,
     * so it is empty whenever openPhotoPicker passes it as the preselection.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private MineWeiget mineWidget;
    boolean initialized = false;
    /**
     * Set to "gallery" or "icon" by requestPermission; pickPhotos stores whatever type the widget
     * passes. Any other value makes both the grant callback and openPhotoPicker do nothing.
     */
    private String mediaType;
    /**
     * Last map built by loadUploadParams. It is kept between calls, so a call with an unknown type
     * posts this previous map again.
     */
    private Map<String, String> uploadParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        mineWidget = (MineWeiget) view.findViewById(R.id.mine_weiget);
        // The widget gets this fragment as its view before initWidget runs, so any callback made
        // during initialisation already reaches this class.
        mineWidget.setWidgetView(this);
        mineWidget.initWidget();
        return view;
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
    public void requestDataFail(String failString) {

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
    public void openVideoVerification() {
        startActivity(new Intent(getContext(), VideoAuthenticationActivity.class));
    }

    @Override
    public void showAssistantUrl(String payUrl) {
        Intent intent = new Intent(getContext(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", payUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showToast(String status) {
        // getContext() returns null once the fragment is detached; the toast is then skipped
        // instead of failing.
        if (getContext() != null) {
            Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openBindPhone() {
        startActivity(new Intent(getContext(), BindingPhoneActivity.class));
    }

    @Override
    public void requestPermission(final String permission) {

        // Only these two values take the gallery path. Every other string, including
        // "record_Audios", goes to requestAudioPermission.
        if ("gallery".equals(permission) || "icon".equals(permission)) {
            this.mediaType = permission;
            requestGalleryPermission();

        } else {
            requestAudioPermission(permission);
        }
    }


    @Override
    public void pickPhotos(int maxSelectNum, String type) {
        this.mediaType = type;
        openPhotoPicker(maxSelectNum);
    }

    private void requestAudioPermission(final String permission) {
        // Asks for camera, storage and microphone together. Only "record_Audios" acts on grant, by
        // asking the widget to open the little helper; other strings and any denial leave the
        // screen unchanged.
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
        // The grant callback reads mediaType when it fires, so a pickPhotos or requestPermission
        // call made while the dialog is open changes which widget method runs.
        PermissionHelper.getInstance().requestPermission(getContext(),
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        // 用户授予了权限，可以使用相关功能
                        if ("gallery".equals(mediaType)){
                            mineWidget.checkVideoStatus();
                        }else if ("icon".equals(mediaType)){
                            mineWidget.requestIconUpload();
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
    public void openImageViewer(String imgList, int position) {
        Intent intent = new Intent(getContext(), ImageActivity.class);
        intent.putExtra("imgList", imgList);
        intent.putExtra("imgPosition", position);
        com.orhanobut.logger.Logger.d("startImageActivity--", new Object[0]);
        startActivity(intent);
    }

    @Override
    public void openAlbum() {
        startActivity(new Intent(getContext(), PhotosActivity.class));
    }

    @Override
    public void openLittleHelper() {
        // The helper address comes from shared preferences. If nothing was saved, or it is empty,
        // a request-failure toast is shown instead of opening the page.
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
    public void openVerification() {
        startActivity(new Intent(getContext(), GirlApproveActivity.class));
    }

    @Override
    public void openMassFunctionPage(String url, String type) {
        Intent intent = new Intent(getContext(), MassFunctionWebviewActivity.class);
        intent.putExtra("common_webview_url", url);
        intent.putExtra("COMMON_WEBVIEW_TYPE", "");
        startActivity(intent);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        // Hands the widget this fragment's child manager, so fragments it adds are tied to this
        // screen's lifecycle.
        return getChildFragmentManager();
    }

    /**
     * 启动相册选择
     */
    private void openPhotoPicker(int maxSeletNum) {
        // Caps the count at three: a request for 5 opens the picker with 3, and a request for 2
        // keeps 2.
        int seletNum = maxSeletNum > 3 ? 3 : maxSeletNum;

        // Gallery picks also list GIFs, while icon picks set the open-camera flag; any other
        // mediaType opens nothing. The picker starts from the host activity, so its result reaches
        // onActivityResult here only when a parent passes it down, as MineSwitchFragment does.
        if ("gallery".equals(mediaType)) {
            PhotoPicker.builder()
                    .setPhotoCount(seletNum)
                    .setShowCamera(true)
                    .setShowGif(true)
                    .setSelected(selectedPhotos)
                    .start(getActivity());
        } else if ("icon".equals(mediaType)){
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
        // mineWidget is assigned in onCreateView, so these lifecycle forwards assume the view was
        // created.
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
        // Clearing first means a cancelled or unrelated result leaves no paths from an earlier
        // pick.
        selectedPhotos.clear();

        // 选择照片返回
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666) && data != null) {
            // Reached for a successful picker result under either request code. A missing
            // SELECTED_PHOTOS extra becomes an empty list, so nothing is posted or shown.
            selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (selectedPhotos == null) {
                selectedPhotos = new ArrayList<>();
            }

            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                // One count event per path: three picked photos give three posts tagged with
                // fifteenCode, then a single showPhotos call.
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    loadUploadParams(1);
                }
                mineWidget.showPhotos(selectedPhotos, mediaType);
            }
        }

        // 拍照返回
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            selectedPhotos.clear();
            // A camera result carries one path in CAMEAR_PATH. An empty or missing path skips both
            // the post and the widget call.
            String camearPhoto = data.getStringExtra("CAMEAR_PATH");
            if (!TextUtils.isEmpty(camearPhoto)) {
                selectedPhotos.add(camearPhoto);
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    // With exactly one path this loop posts once, tagged with fourteenCode, before
                    // showPhotos.
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        loadUploadParams(2);
                    }
                    mineWidget.showPhotos(selectedPhotos, mediaType);
                }
            }
        }
        // Leaves the list empty after every result, whichever branch ran.
        selectedPhotos.clear();
    }

    public void loadUploadParams(int type) {
        // Type 1 tags the event with fifteenCode and type 2 with fourteenCode. Any other type
        // posts the previous uploadParams, which is null if none was ever built.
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
        // MineSwitchFragment forwards its own hidden changes here, so ads reload each time this
        // screen comes back into view.
        if (!hidden) {
            //从隐藏到显示
            mineWidget.loadFilterAds();
        }

    }
}
