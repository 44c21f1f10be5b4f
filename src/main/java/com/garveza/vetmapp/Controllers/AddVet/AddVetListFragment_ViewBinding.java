/*
 * Assigns the toolbar, search field and list of the vet picker from the given view, and wires the
 * new-vet button to the fragment's onClick through a debounced listener. The button is not a field
 * of the fragment, so its view is kept here only for unbind. unbind nulls the three fields,
 * removes that listener and forgets the view, and a second unbind throws.
 */
package com.garveza.vetmapp.Controllers.AddVet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garveza.vetmapp.R;

/**
 * Binds the views of AddVetListFragment and routes its new-vet button to target.onClick.
 * unbind() undoes every field and listener set here.
 */
public class AddVetListFragment_ViewBinding implements Unbinder {
  private AddVetListFragment target;

  private View btnNewVetView;

  @UiThread
  public AddVetListFragment_ViewBinding(final AddVetListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted member, when the id is absent or of another
    // type. A layout change therefore fails at bind time rather than on first use.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.search_list_view, "field 'searchListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_new_vet, "method 'onClick'");
    btnNewVetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVetListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.etSearch = null;
    target.searchListView = null;

    btnNewVetView.setOnClickListener(null);
    btnNewVetView = null;
  }
}
