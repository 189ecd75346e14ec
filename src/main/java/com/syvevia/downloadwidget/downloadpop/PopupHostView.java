/*
 * Marker type that combines PopupView's callbacks; the web popup widget implements it.
 */
package com.syvevia.downloadwidget.downloadpop;

public interface PopupHostView extends PopupView {
}
