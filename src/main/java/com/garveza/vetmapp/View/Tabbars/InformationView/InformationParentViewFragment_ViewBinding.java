/*
 * Connects InformationParentViewFragment's list field to the view with id info_list_view in its
 * inflated layout, and releases that reference again in unbind.
 */
package com.garveza.vetmapp.View.Tabbars.InformationView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class InformationParentViewFragment_ViewBinding implements Unbinder {
  private InformationParentViewFragment target;

  @UiThread
  public InformationParentViewFragment_ViewBinding(InformationParentViewFragment target,
      View source) {
    this.target = target;

    // The lookup is required: a missing view or a view of another type stops binding with an error
    // rather than leaving the field null.
    target.infoListView = Utils.findRequiredViewAsType(source, R.id.info_list_view, "field 'infoListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationParentViewFragment target = this.target;
    // A second unbind call throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoListView = null;
  }
}
