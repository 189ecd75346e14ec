/*
 * Supplies the map's custom info window. getInfoWindow inflates a fresh layout for each marker and
 * fills its name label from the marker title, while getInfoContents returns null.
 */
package com.tc.widget.addroaminglocationwidget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.tc.widget.roaminglocationcontainerwidget.R;

public class RoamingInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public RoamingInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_roaming_position_info_window, null);
        fillInfoWindow(marker, view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * A null or empty title writes an empty string, so the label never shows any default text the
     * layout defines.
     */
    public void fillInfoWindow(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.tv_name));
        if (!TextUtils.isEmpty(title)) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }

    }

}
