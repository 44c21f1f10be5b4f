/*
 * Binds the search field and list view of a ListViewFragment from its inflated layout and sets
 * them back to null on unbind.
 */
package com.garveza.vetmapp.View.Tabbars;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

public class ListViewFragment_ViewBinding implements Unbinder {
  private ListViewFragment target;

  @UiThread
  public ListViewFragment_ViewBinding(ListViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'searchListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.searchListView = null;
  }
}
