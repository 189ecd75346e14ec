/*
 * Hosts the roaming-location widget inside a fragment: onCreateView inflates the layout, attaches
 * this fragment as the widget's container and initializes it. onResume and onDestroy are forwarded
 * to the widget. The widget asks the fragment to show toasts, open the add-city screen or open a
 * payment page, and it uses the child fragment manager for its own fragments. Network and request
 * status callbacks are accepted and do nothing.
 */
package com.tc.tcgirlpro_core2.module.fragment_mine.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gardavan.ui.BaseFragment;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.AddRoamingPositionActivity;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.tc.widget.roaminglocationwidget.widget.RoamingLocationContainer;
import com.tc.widget.roaminglocationwidget.widget.RoamingLocationWidget;

/**
 * 漫游定位
 */

public class RoamingLocationFragment extends BaseFragment implements RoamingLocationContainer {

    private RoamingLocationWidget locationWidget;
    /**
     * Created lazily and reused, so repeated messages update one toast instead of stacking
     * several.
     */
    private Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_roaming_location, container, false);
        locationWidget = (RoamingLocationWidget) view.findViewById(R.id.widget_roaming_location);
        locationWidget.setWidgetView(this);
        locationWidget.initWidget();
        return view;
    }

    // 显示Toast
    @Override
    public void showToast(String message) {
        // Skipped when the fragment has no context, for example after it is detached.
        if (getContext() != null) {
            if (toast == null) {
                toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
            }
            toast.setText(message);
            toast.show();
        }
    }

    // 启动新增漫游城市界面
    @Override
    public void showAddLocation() {
        startActivity(new Intent(getContext(), AddRoamingPositionActivity.class));
    }

    // 打开支付页面
    @Override
    public void openRoute(String tid, String service, String source, String oid) {
        // tid becomes payUrl, source becomes oppositeBehavior and oid becomes oppositeId. For
        // example, openRoute(u, s, "b", "7") starts PayWebViewActivity with payUrl=u,
        // oppositeBehavior=b and oppositeId=7.
        Intent intent = new Intent(getContext(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", tid);
        bundle.putString("oppositeBehavior", source);
        bundle.putString("oppositeId", oid);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        // The child manager ties the widget's fragments to this fragment rather than to the host
        // activity.
        return getChildFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationWidget.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding onResume lets the widget act each time the fragment returns to the
        // foreground, for example after the add-city screen closes.
        locationWidget.onResume();
    }

    @Override public void netUnable() {}
    @Override public void netUnablePrompt() {}
    @Override public void requestDataFinish() {}
    @Override public void requestDataFail(String s) {}
}
