/*
 * Connects InformationViewDetailFragment's WebView field to the view with id info_web_view, and
 * clears that reference again in unbind.
 */
package com.garveza.vetmapp.View.Tabbars.InformationView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class InformationViewDetailFragment_ViewBinding implements Unbinder {
  private InformationViewDetailFragment target;

  @UiThread
  public InformationViewDetailFragment_ViewBinding(InformationViewDetailFragment target,
      View source) {
    this.target = target;

    // The lookup is required: a missing view or one that is not a WebView makes binding fail
    // instead of leaving the field null.
    target.infoWebView = Utils.findRequiredViewAsType(source, R.id.info_web_view, "field 'infoWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationViewDetailFragment target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoWebView = null;
  }
}
