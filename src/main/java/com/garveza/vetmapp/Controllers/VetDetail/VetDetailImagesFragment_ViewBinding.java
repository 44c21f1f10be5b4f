/*
 * Finds the toolbar in the given view and stores it on VetDetailImagesFragment. unbind nulls it
 * and clears the stored fragment, so a second unbind throws. No click listeners are set.
 */
package com.garveza.vetmapp.Controllers.VetDetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

/**
 * Sets and clears the toolbar field of VetDetailImagesFragment.
 */
public class VetDetailImagesFragment_ViewBinding implements Unbinder {
  private VetDetailImagesFragment target;

  @UiThread
  public VetDetailImagesFragment_ViewBinding(VetDetailImagesFragment target, View source) {
    this.target = target;

    // Throws if the view has no view with the toolbar id, or if that view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VetDetailImagesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
