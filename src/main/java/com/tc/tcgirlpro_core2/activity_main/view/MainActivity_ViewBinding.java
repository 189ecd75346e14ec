/*
 * Binds the main activity's layout views to fields of a MainActivity, or a subclass, under
 * ButterKnife's Unbinder contract. The constructor looks up each view by id under the given root
 * view and stores it on the target. unbind sets those fields and the target reference to null, so
 * a binding can be released exactly once.
 */
package com.tc.tcgirlpro_core2.activity_main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tc.tcgirlpro_core2.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from source or the view has a different
    // class. Each of these ids must therefore exist in the inflated layout with the listed type.
    target.relativeLayoutMainActivity = Utils.findRequiredViewAsType(source, R.id.relative_layout_main_activity, "field 'relativeLayoutMainActivity'", FrameLayout.class);
    target.delLayout = Utils.findRequiredViewAsType(source, R.id.del_layout, "field 'delLayout'", LinearLayout.class);
    target.rdoBtnYuanfenMain = Utils.findRequiredViewAsType(source, R.id.rdoBtn_yuanfen_main, "field 'rdoBtnYuanfenMain'", RadioButton.class);
    target.rdoBtnFujinMain = Utils.findRequiredViewAsType(source, R.id.rdoBtn_fujin_main, "field 'rdoBtnFujinMain'", RadioButton.class);
    target.rdoBtnXiaoxiMain = Utils.findRequiredViewAsType(source, R.id.rdoBtn_xiaoxi_main, "field 'rdoBtnXiaoxiMain'", RadioButton.class);
    target.rdoBtnWodeMain = Utils.findRequiredViewAsType(source, R.id.rdoBtn_wode_main, "field 'rdoBtnWodeMain'", RadioButton.class);
    target.homeRadiogroup = Utils.findRequiredViewAsType(source, R.id.home_radiogroup, "field 'homeRadiogroup'", RadioGroup.class);
    target.tvMsgCount = Utils.findRequiredViewAsType(source, R.id.tvMsgCount, "field 'tvMsgCount'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call super so that these fields are also cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.relativeLayoutMainActivity = null;
    target.delLayout = null;
    target.rdoBtnYuanfenMain = null;
    target.rdoBtnFujinMain = null;
    target.rdoBtnXiaoxiMain = null;
    target.rdoBtnWodeMain = null;
    target.homeRadiogroup = null;
    target.tvMsgCount = null;

    // Clearing target last is what makes the check above fail on a repeated call.
    this.target = null;
  }
}
