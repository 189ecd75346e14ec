/*
 * Marker type the recommend widget implements; it adds no methods.
 */
package com.tc.widget.recommendwomenwidget;

public interface RecommendWomenView extends RecommendWomenUi{

}
