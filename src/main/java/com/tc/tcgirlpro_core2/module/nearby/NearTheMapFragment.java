/*
 * Hosts a NearTheMapWidget and acts as its NearTheMapHost. On creation it initialises the widget
 * and passes the saved state to the widget's map view. When the widget asks to restart a search, a
 * location permission request runs and its outcome goes back through onPermissionResult.
 * requestUrl opens PayWebViewActivity. Lifecycle events are forwarded to the widget, and saved
 * state is forwarded to the map view.
 */
package com.tc.tcgirlpro_core2.module.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.maps.MapView;
import com.gardavan.ui.BaseFragment;
import com.example.nearthemapwidget.widget.NearTheMapHost;
import com.example.nearthemapwidget.widget.NearTheMapWidget;
import com.tc.tcgirlpro_core2.R;
import com.tc.tcgirlpro_core2.module.fragment_mine.activity.PayWebViewActivity;
import com.gardavan.util.PermissionHelper;
import com.yanzhenjie.permission.Permission;

public class NearTheMapFragment extends BaseFragment implements NearTheMapHost {
    private NearTheMapWidget mapWidget;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_the_map, container, false);
        mapWidget = (NearTheMapWidget) view.findViewById(R.id.widget_near_the_map);
        mapWidget.setWidgetView(this);
        mapWidget.initWidget();

        // This call fills the mapView field, which the onCreate call below and onSaveInstanceState
        // rely on.
        getMapView();
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }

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
    public void requestDataFail(String message) {

    }


    private Toast toast;

    @Override
    public void showMessage(String msg) {
        // Once the fragment is detached there is no context, so the message is dropped.
        if (getContext() == null) return;
        // The toast is created once and its text replaced on later calls.
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }
    @Override
    public void restartSearch() {
        // Each restart goes through a new permission request, whose callback decides what the
        // widget does next.
        requestPermissions();
    }
    @Override
    public void requestUrl(String url, String json, String oppositeBehavior, String oppositeId) {
        // The link and opposite data travel as bundle extras under the keys PayWebViewActivity is
        // given here.
        Intent intent = new Intent(getContext(), PayWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("payUrl",url);
        bundle.putString("oppositeBehavior",oppositeBehavior);
        bundle.putString("oppositeId",oppositeId);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public FragmentManager getFragmentManagers() {
        return getChildFragmentManager();
    }

    MapView mapView;

    /**
     * Assigns the field and then fetches the widget's map view a second time for the return value.
     */
    public MapView getMapView() {
        mapView = mapWidget.getMapViews();
       return mapWidget.getMapViews();
    }

    private void requestPermissions() {

        //动态权限
        PermissionHelper.getInstance().requestPermissionSecondary(getContext(), new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {//请求权限成功
                // "1" reports granted and "2" reports denied to the widget.
                mapWidget.onPermissionResult("1");
            }

            @Override
            public void onDenied() {//请求权限失败
                mapWidget.onPermissionResult("2");
            }
        }, new String[][]{Permission.LOCATION});
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover lifecycle calls that arrive when onCreateView has not set
        // mapWidget.
        if (mapWidget != null) mapWidget.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapWidget != null) mapWidget.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is forwarded only if getMapView found a map view.
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapWidget != null) mapWidget.recycle();
    }

}
