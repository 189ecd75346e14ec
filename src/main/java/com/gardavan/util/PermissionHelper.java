/*
 * Wraps AndPermission runtime permission requests behind a shared singleton and reports results
 * through PermissionCallback. requestPermission keeps the caller's context and callback in fields
 * that permissionListener reads and clears when the result arrives, and on a permanent refusal it
 * also opens the settings dialog. requestPermissionSecondary uses its own callback slot and
 * listener and only reports granted or denied. Each path holds one pending callback, so a new
 * request on the same path before the previous one answers replaces it, and only the latest
 * callback is notified.
 */
package com.gardavan.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class PermissionHelper {

    private static PermissionHelper sInstance = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return sInstance;
    }

    private Context context;

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // State is cleared before the callback runs so the callback can start another request
            // without its new state being wiped afterwards.
            PermissionCallback answered = callback;
            callback = null;
            context = null;
            if (answered != null) {
                answered.onGranted();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // The context is captured before clearing because the always-denied check and the
            // settings dialog both need it.
            Context answeredContext = context;
            PermissionCallback answered = callback;
            context = null;
            callback = null;
            // onDenied and the settings dialog happen only when a denied permission was refused
            // permanently. For an ordinary refusal the callback is cleared without being called.
            if (AndPermission.hasAlwaysDeniedPermission(answeredContext, deniedPermissions)) {
                // 失败，并且是用户拒绝授权，弹框引导用户授权。弹出Setting界面。
                for (int i = 0; i < deniedPermissions.size(); i++) {
                    com.orhanobut.logger.Logger.d("onFailed()--申请权限失败==" + i+"权限--"+deniedPermissions.get(i).toString(), new Object[0]);
                }
                if (answered != null) {
                    answered.onDenied();
                    // 这里使用一个Dialog展示没有这些权限应用程序无法继续运行，询问用户是否开启权限
                    AndPermission.defaultSettingDialog(answeredContext).show();
                }
            }

        }
    };

    private PermissionCallback callback;


    private PermissionCallback secondCallback;

    /**
     * Each permissions argument is an array of permission names. If AndPermission asks for a
     * rationale, the dialog is shown with the caller's context.
     */
    public void requestPermission(final Context context, final PermissionCallback callback, String[]... permissions) {
        this.context = context;
        this.callback = callback;
        AndPermission.with(context)
                .permission(permissions)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 提示框。
                        AndPermission.rationaleDialog(context, rationale)
                                .show();
                    }
                }).start();
    }

    private PermissionListener secondPermissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            PermissionCallback answered = secondCallback;
            secondCallback = null;
            if (answered != null) {
                answered.onGranted();
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Unlike the main listener, any failure calls onDenied, and no settings dialog is
            // offered.
            PermissionCallback answered = secondCallback;
            secondCallback = null;
            // 权限申请失败回调。
            if (answered != null) {
                answered.onDenied();
            }
        }
    };

    public void requestPermissionSecondary(final Context context, final PermissionCallback callback, String[]... permissions) {
        this.secondCallback = callback;
        AndPermission.with(context)
                .permission(permissions)
                .callback(secondPermissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 提示框。
                        AndPermission.rationaleDialog(context, rationale)
                                .show();
                    }
                }).start();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
