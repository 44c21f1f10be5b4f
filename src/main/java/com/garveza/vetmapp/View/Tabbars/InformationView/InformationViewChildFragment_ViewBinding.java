/*
 * Connects InformationViewChildFragment's title list field to the view with id
 * info_titles_list_view, and clears that reference again in unbind.
 */
package com.garveza.vetmapp.View.Tabbars.InformationView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class InformationViewChildFragment_ViewBinding implements Unbinder {
  private InformationViewChildFragment target;

  @UiThread
  public InformationViewChildFragment_ViewBinding(InformationViewChildFragment target,
      View source) {
    this.target = target;

    // A missing view or a view of the wrong type makes this required lookup fail instead of
    // leaving the field null.
    target.infoTitlesListView = Utils.findRequiredViewAsType(source, R.id.info_titles_list_view, "field 'infoTitlesListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationViewChildFragment target = this.target;
    // Calling unbind twice throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTitlesListView = null;
  }
}
