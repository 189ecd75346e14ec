/*
 * Combines the advertising data-source contract into one type for the popup widget.
 */
package com.syvevia.advertisingdownloadwidget.downLoad_img_pop;

public interface AdvertisingPopupView extends AdvertisingDataSource {
}
