/*
 * Hosts the roaming-location settings widget in a fragment and handles the widget's requests for
 * toasts, closing the host activity and location permission. The permission outcome goes back
 * through settingsWidget.onPermissionResult: "1" when granted, and "2" after the user answers the
 * dialog shown on denial, whichever button is pressed. The widget is recycled when the fragment is
 * destroyed.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.widget.roaminglocationsettingswidget.widget.RoamingLocationSettingsWidget;
import com.tc.widget.roaminglocationsettingswidget.widget.SettingsWidgetView;
import com.gardavan.util.PermissionHelper;
import com.yanzhenjie.permission.Permission;

/**
 * 漫游定位设置
 */

public class RoamingLocationSettingsFragment extends BaseFragment implements SettingsWidgetView {

    /**
     * Created lazily and reused, so a new message replaces the current toast's text instead of
     * queuing another.
     */
    private Toast toast;
    private RoamingLocationSettingsWidget settingsWidget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roaming_location_settings, container, false);
        settingsWidget = (RoamingLocationSettingsWidget) view.findViewById(R.id.widget_roaming_location_settings);
        settingsWidget.setWidgetView(this);
        settingsWidget.initWidget();
        return view;
    }

    @Override
    public void showToast(String message) {
        // Without a context no toast can be built, so the message is dropped.
        if (getContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            }
            toast.setText(message);
            toast.show();
        }
    }

    @Override
    public void goBack() {
        // getActivity returns null once the fragment is detached, in which case the finish call is
        // skipped.
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void requestPermission() {
        requestLocationPermission();
    }

    // 申请定位权限
    private void requestLocationPermission() {
        PermissionHelper.getInstance().requestPermission(getContext(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                settingsWidget.onPermissionResult("1");
            }
            @Override
            public void onDenied() {
                // The dialog is not cancelable, so back presses and outside taps cannot close it;
                // one of its two buttons must report the result.
                new AlertDialog.Builder(getContext())
                        .setTitle("")
                        .setCancelable(false)
                        .setMessage("我们需要的(定位权限)可能被您拒绝，请您到设置页面手动授权，否则功能无法正常使用！")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Context context = getContext();
                                // Opens the system details page for this app's package, where the
                                // user can grant location by hand; the launch uses request code 0.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                startActivityForResult(intent, 0);
                                // "2" is reported right after the settings page is launched,
                                // without waiting for the user's choice there.
                                settingsWidget.onPermissionResult("2");
                            }
                        })
                        .setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Declining reports the same "2" value as opening settings, so the
                                // widget cannot tell the two answers apart.
                                settingsWidget.onPermissionResult("2");
                            }
                        }).show();
            }
        }, Permission.LOCATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is recycled after the fragment's own teardown in super.onDestroy.
        settingsWidget.recycle();
    }

    @Override public void netUnable() {}
    @Override public void netUnablePrompt() {}
    @Override public void requestDataFinish() {}
    @Override public void requestDataFail(String s) {}
}
