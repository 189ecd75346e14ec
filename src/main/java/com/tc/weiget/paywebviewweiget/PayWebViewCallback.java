/*
 * Callback type the pay web view presenter talks to; it adds nothing to PayWebViewIView.
 */
package com.tc.weiget.paywebviewweiget;

public interface PayWebViewCallback extends PayWebViewIView {
}
