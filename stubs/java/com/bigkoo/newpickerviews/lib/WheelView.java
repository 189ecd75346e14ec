/*
 * Stand-in for the picker library's WheelView (not served): only its divider type; the stand-in
 * pickers use the platform's NumberPicker as their wheels.
 */
package com.bigkoo.newpickerviews.lib;

public class WheelView {

    public enum DividerType {
        FILL, WRAP
    }
}
