/*
 * View type for the change-password widget; it adds nothing to PasswordView.
 */
package com.tc.weiget.passwordwidget.weiget;

import com.tc.weiget.passwordwidget.PasswordView;

public interface ChangePasswordView extends PasswordView {
}
