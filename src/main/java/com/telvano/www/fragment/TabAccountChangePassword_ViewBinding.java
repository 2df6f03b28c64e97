/*
 * Connects TabAccountChangePassword's three password EditText fields to the views of a given
 * layout and later clears them. The constructor looks each view up by id in source and stores it
 * on the target. unbind then sets those fields to null and can run only once.
 */
package com.telvano.www.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvano.www.R;

public class TabAccountChangePassword_ViewBinding implements Unbinder {
  private TabAccountChangePassword target;

  @UiThread
  public TabAccountChangePassword_ViewBinding(TabAccountChangePassword target, View source) {
    this.target = target;

    // Each lookup carries the field's description, which appears in the error raised when the id
    // is missing or the view is not an EditText.
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.etOldPassword, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.etNewPassword, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'etConfirmPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabAccountChangePassword target = this.target;
    // A second unbind call throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;
  }
}
