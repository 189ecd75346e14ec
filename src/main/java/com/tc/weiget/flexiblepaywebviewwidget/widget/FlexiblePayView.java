/*
 * Marker subtype of the pay view contract; it adds no methods.
 */
package com.tc.weiget.flexiblepaywebviewwidget.widget;

public interface FlexiblePayView extends FlexiblePayBaseView {

}
