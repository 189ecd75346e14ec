/*
 * Looks up the three title views of Fragment_fate by id in the given root view and stores them in
 * the fragment's fields. Unbinding nulls those fields and the target reference.
 */
package com.tc.tcgirlpro_core2.module.fragment_home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tc.tcgirlpro_core2.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class Fragment_fate_ViewBinding<T extends Fragment_fate> implements Unbinder {
  protected T target;

  @UiThread
  public Fragment_fate_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field in the message.
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rlTitleBack = Utils.findRequiredViewAsType(source, R.id.rl_title_back, "field 'rlTitleBack'", AutoRelativeLayout.class);
    target.rlTitleRightIcon = Utils.findRequiredViewAsType(source, R.id.rl_title_right_icon, "field 'rlTitleRightIcon'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitleName = null;
    target.rlTitleBack = null;
    target.rlTitleRightIcon = null;

    this.target = null;
  }
}
