/*
 * Connects an AddVetActivity to its layout: construction looks up the required fragment container
 * in the given view, or in the window's decor view when none is passed, and stores it in the
 * activity field. Calling unbind clears that field, and calling it a second time throws.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class AddVetActivity_ViewBinding implements Unbinder {
  private AddVetActivity target;

  @UiThread
  public AddVetActivity_ViewBinding(AddVetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddVetActivity_ViewBinding(AddVetActivity target, View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
  }
}
