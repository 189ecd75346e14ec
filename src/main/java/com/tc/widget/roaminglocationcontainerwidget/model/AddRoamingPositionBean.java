/*
 * A mutable place record shared by own-location rows, nearby or saved places and search tips.
 * MultiItemEntity exposes itemType so a multi-type list adapter can choose the row layout for each
 * place. Coordinates are kept as strings. toString prints name, address, coordinates, region and
 * roaming id for logs.
 */
package com.tc.widget.roaminglocationcontainerwidget.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gardavan.util.BaseBean;

/**
 * A place in the roaming lists: item type 1 own location, 2 nearby or saved place, 3 search tip. It travels as
 * JSON in the map marker's snippet. region_code and roaming_id stay -1 until known (-1 is "none" to the callers).
 */
public class AddRoamingPositionBean extends BaseBean implements MultiItemEntity {
    /**
     * Returned by getItemType to the list adapter to pick a row layout.
     */
    private int itemType;
    private String name;
    /**
     * Kept as text, in the form the place was received in, and not parsed here.
     */
    private String address;
    private String longitude;
    private String latitude;
    private int province_code;
    /**
     * Province and city codes default to 0, unlike region_code, which starts at -1.
     */
    private int city_code;
    private int region_code = -1;
    private String province_name;
    private String city_name;
    private boolean selectedStatus;
    private boolean whetherTheHeadIsShown;
    private boolean current;
    /**
     * A long, matching the roaming_id of the roaming-list and add or select replies.
     */
    private long roaming_id = -1;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getProvince_code() {
        return province_code;
    }

    public void setProvince_code(int province_code) {
        this.province_code = province_code;
    }

    public int getCity_code() {
        return city_code;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public int getRegion_code() {
        return region_code;
    }

    public void setRegion_code(int region_code) {
        this.region_code = region_code;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public boolean isSelectedStatus() {
        return selectedStatus;
    }

    public void setSelectedStatus(boolean selectedStatus) {
        this.selectedStatus = selectedStatus;
    }

    public boolean isWhetherTheHeadIsShown() {
        return whetherTheHeadIsShown;
    }

    public void setWhetherTheHeadIsShown(boolean whetherTheHeadIsShown) {
        this.whetherTheHeadIsShown = whetherTheHeadIsShown;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public long getRoaming_id() {
        return roaming_id;
    }

    public void setRoaming_id(long roaming_id) {
        this.roaming_id = roaming_id;
    }

    @Override
    public String toString() {
        // A place not yet saved prints as AddRoamingPositionBean{Park, Main Road, 39.9,116.4,
        // region -1, roaming -1}, latitude first, with no space before the longitude.
        return "AddRoamingPositionBean{" + name + ", " + address + ", " + latitude + "," + longitude + ", region " + region_code
                + ", roaming " + roaming_id + "}";
    }
}
