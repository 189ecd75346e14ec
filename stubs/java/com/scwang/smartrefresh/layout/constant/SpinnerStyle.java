/*
 * Stand-in for SmartRefreshLayout 1.0.x's SpinnerStyle (not served): only Translate, the header
 * or footer moving with the content, which is how the stand-in layout always shows them.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
