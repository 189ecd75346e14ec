/*
 * Greeting widget view type; it adds nothing to SayHiView.
 */
package com.tc.widget.onekeysayhiwidget;

public interface OneKeyView extends SayHiView {
}
